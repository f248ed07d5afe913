package unnamed;

import java.util.TreeMap;

/**
 * Resolves maps from cand.ini and routes nested type 2 references back to the candidate loader,
 * not keyboard.ini.
 */
final class CandidateSourceAdapter implements ParseContext {
    final SkinResourceManager owner;

    CandidateSourceAdapter(SkinResourceManager ctx) {
        owner = ctx;
    }

    @Override
    public final Object getValue(int type, String key, TreeMap c) {
        switch (type) {
        case 2:
            return owner.loadCandidate(key, c);
        default:
            return owner.loadResource(type, key, c);
        }
    }

    @Override
    public final TreeMap getMap(String key) {
        return owner.getResourceMap(3, key);
    }
}
