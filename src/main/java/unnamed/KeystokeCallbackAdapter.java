/*
 * Gives the keystroke decoder its dictionary paths, raw-resource file descriptors and preference
 * values, and builds the 26-key fuzzy key map. The map is parsed from an XML resource into the
 * owner's shared field the first time it is asked for. Later calls, from this adapter or from
 * others made by the same owner, get that same map back.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.KeySequence;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeCallback;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.util.log.Logging;

import java.io.File;
import java.util.HashMap;
import java.util.List;

final class KeystokeCallbackAdapter implements KeystokeCallback {
    final DecoderCallbacks owner;

    KeystokeCallbackAdapter(DecoderCallbacks owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final HashMap get26KeyFuzzyKeyMap() {
        // Parsing runs only while the owner's map is null. Once it is set, even an empty or
        // partial map is returned without parsing again.
        if (owner.fuzzyKeyMap == null) {
            if (owner.fuzzyKeyMap != null) {
                owner.fuzzyKeyMap.clear();

            } else {
                owner.fuzzyKeyMap = new HashMap();
            }

            XmlResourceParser parser = owner.context.getResources().getXml(XmlResources.fuzzyKeyMap);
            boolean inKeyMap = false;
            boolean inKeyMapTable = false;
            try {
                // The loop pulls parser events until END_DOCUMENT. The two flags track nesting,
                // but they do not decide which entries are stored.
                do {
                    int eventType = parser.next();
                    //START_TAG
                    if (eventType == 2) {
                        String tagName = parser.getName();
                        if ("KeyMapTable".equals(tagName)) {
                            inKeyMapTable = true;
                            
                        } else if ("KeyMap".equals(tagName)) {
                            // The attribute indices follow StyleableResources.keyMap: 0 holds the
                            // key codes, 1 the char code and 2 the key char code.
                            TypedArray attributes = owner.context.obtainStyledAttributes(Xml
                                    .asAttributeSet(parser), StyleableResources.keyMap);
                            String charCode = attributes.getString(1);
                            String keyCharCode = attributes.getString(2);
                            String keyCodes = attributes.getString(0);
                            attributes.recycle();
                            String codes[] = null;
                            if (keyCodes != null) {
                                // The codes are split on commas and read with Integer.decode, so
                                // decimal, 0x hex and leading-zero octal forms all work. For
                                // example, "0x61,98" gives [97, 98].
                                codes = keyCodes.split(",");
                                if (codes == null) {
                                    codes = (new String[] {keyCodes});
                                }
                            }

                            // A KeyMap tag with no codes, char code or key char code adds no
                            // entry.
                            if (codes != null && codes.length > 0 && keyCharCode != null && charCode != null) {
                                int[] ints = new int[codes.length];
                                // Only the first character of the char code becomes the map key,
                                // stored as a Short.
                                Short key = Short.valueOf((short) charCode.charAt(0));
                                for (int j = 0; j < ints.length; j++) {
                                    ints[j] = Integer.decode(codes[j]).intValue();
                                }

                                // When a char code repeats, the later KeyMap entry replaces the
                                // earlier one.
                                owner.fuzzyKeyMap.put(key, new KeySequence(keyCharCode, ints));
                            }
                            
                            inKeyMap = true;
                        }
                        
                    //END_TAG
                    } else if (eventType == 3) {
                        // An END_TAG closes an open KeyMap first, and only then the table.
                        if (inKeyMap) {
                            inKeyMap = false;
                            
                        } else if (inKeyMapTable) {
                            inKeyMapTable = false;
                        }
                        
                    } else {
                        //END_DOCUMENT
                        if (eventType != 1) {
                            // Events other than start tag, end tag and end of document, such as
                            // text, are skipped.
                            continue;
                        }

                        break;
                    }
                    
                } while (true);
                
            } catch (Exception exception) {
                // Any exception, such as a bad number, stops parsing. Entries already added stay
                // in the map, and the map is never parsed again because it is no longer null.
                Logging.e("ImDecoderService", (new StringBuilder("Parse error:"))
                        .append(exception).toString());
            }
        }
        
        return owner.fuzzyKeyMap;
    }

    @Override
    public final List getClassDictPathList() {
        // No class dictionaries are supplied.
        return null;
    }

    @Override
    public final String getCustomPhraseFullName() {
        // The custom phrase file sits in the app's private files directory as "cphrase".
        return (new File(owner.context.getFilesDir(), "cphrase")).getPath();
    }

    @Override
    public final AssetFileDescriptor getEnglishMapFd() {
        // Opens the same raw resource as getPinyinMapFd.
        return owner.context.getResources().openRawResourceFd(RawResources.pinyinMap);
    }

    @Override
    public final int getFuzzyRules() {
        return ((Integer) PreferenceHelper.themeStore.getSetting("setting_fuzzy_rule"))
                .intValue();
    }

    @Override
    public final String getHotWordFullName() {
        return PreferenceHelper.settingsStore.getHotDictPath(owner.context);
    }

    @Override
    public final AssetFileDescriptor getInternalCustomPhraseFd() {
        return owner.context.getResources().openRawResourceFd(RawResources.customPhrase);
    }

    @Override
    public final String getLogFileName() {
        return ImeDecoderService.getSmartCrashLogPath();
    }

    @Override
    public final AssetFileDescriptor getPinyinMapFd() {
        return owner.context.getResources().openRawResourceFd(RawResources.pinyinMap);
    }

    @Override
    public final AssetFileDescriptor getStrokeMapFd() {
        AssetFileDescriptor assetFileDescriptor =
                owner.context.getResources().openRawResourceFd(RawResources.strokeMap);
        // Falls back to the stroke package helper when the raw resource gives no descriptor.
        if (assetFileDescriptor == null) {
            assetFileDescriptor = StrokePackageUtils.getStrokeMapDescriptor(owner.context);
        }

        return assetFileDescriptor;
    }

    @Override
    public final AssetFileDescriptor getSymbolsFd() {
        return owner.context.getResources().openRawResourceFd(RawResources.symbols);
    }

    @Override
    public final String getUserDictFullName() {
        return PreferenceHelper.settingsStore.getUserDictPath(owner.context);
    }
}
