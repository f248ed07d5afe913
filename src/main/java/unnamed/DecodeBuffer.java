package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys typed into the current composition: one character per key in buffer, and at the same
 * index in list the key's default sequence (null when the key has none). The two are changed
 * together so that their indices stay aligned.
 */
public final class DecodeBuffer {
    public final StringBuffer buffer = new StringBuffer();
    /**
     * Entry i belongs to buffer character i, so both must be appended and removed together.
     */
    public final List list = new ArrayList();
}
