/*
 * Parses INI text into a map from section name to a TreeMap of key to value, both sorted by name.
 * IniSource constructors open the stream and call parse, which wraps it in a reader for
 * parseReader; failed stays true until a full read succeeds. mergeFrom layers one parsed file over
 * another section by section, which the skin loader uses to stack folder variants.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class IniFile2 extends IniSource {
    /**
     * Set by parse from inside the superclass constructor, so this field must keep no initializer:
     * one would run afterwards and wipe the parsed map.
     */
    protected TreeMap sections;

    public IniFile2(Context context, String filePath, boolean usingAssets) {
        super(context, filePath, usingAssets);
    }

    public IniFile2(BufferedReader bufReader) throws IOException {
        // Marked failed first, so a null reader leaves a failed file with null sections, and an
        // IOException from readLine propagates with failed still true.
        this.failed = true;
        if (bufReader != null) {
            this.sections = new TreeMap();
            parseReader(bufReader);
        }
    }

    public IniFile2(InputStream inStream) {
        super(inStream);
    }

    public IniFile2(IniFile2 aIniFile2) {
        super(aIniFile2);
        // The new map is shallow, so both copies share the same inner section maps. A null or
        // failed source gives an empty copy.
        this.sections = aIniFile2 == null || aIniFile2.sections == null ? new TreeMap() : new TreeMap(aIniFile2.sections);
    }

    private void parseReader(BufferedReader bufReader) throws IOException {
        // Section currently receiving keys; null until the first header, so key lines before any
        // header are dropped.
        TreeMap localTreeMap1 = null;
        boolean needBOMFix = true;
        while (true) {
            String line = bufReader.readLine();
            if (line == null)
                break;
            String str1 = line.trim();
            // strip a byte order mark from the first line
            if (needBOMFix) {
                if (str1.startsWith("\uFEFF"))
                    str1 = str1.substring(1);
                needBOMFix = false;
            }
            if (str1.startsWith("#"))
                continue;
            // Any line that is not a bracketed header is tried as a key line: "a = b = c" splits
            // at the first '=' into key "a" and value "b = c", an empty key is dropped, and a
            // later duplicate key in the same section replaces the earlier value.
            if ((!(str1.startsWith("["))) || (!str1.endsWith("]"))) {
                if (str1.contains("=")) {
                    int eqIdx = str1.indexOf("=");
                    String key = str1.substring(0, eqIdx).trim();
                    String value = str1.substring(eqIdx + 1).trim();
                    if ((key.length() > 0) && (localTreeMap1 != null))
                        localTreeMap1.put(key, value);
                }
                continue;
            }
            line = str1.substring(1, str1.length() - 1);
            // An empty header "[]" starts no section, so following keys stay in the previous one;
            // a repeated section name replaces the earlier map with a fresh one.
            if (line.length() > 0) {
                localTreeMap1 = new TreeMap();
                this.sections.put(line, localTreeMap1);
            }
        }
        // Reached only after the whole input was read.
        this.failed = false;
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter this file.
     */
    public final TreeMap getSections() {
        if (!failed)
            return this.sections;
        else
            return null;
    }

    /**
     * A failed file counts as empty too.
     */
    public final boolean isEmpty() {
        return failed || sections == null || sections.isEmpty();
    }

    /**
     * Null for a failed file or an unknown section name.
     */
    public final TreeMap getSection(String sectionName) {
        if ((!failed) && (this.sections != null))
            return (TreeMap) this.sections.get(sectionName);
        else
            return null;
    }

    @Override
    protected final void parse(InputStream dataStream) {
        BufferedReader bufReader = null;
        InputStreamReader localInputStreamReader = null;
        // Failed until parseReader finishes; a null stream also leaves sections null.
        this.failed = true;
        if (dataStream != null) {
            this.sections = new TreeMap();
            try {
                localInputStreamReader = new InputStreamReader(dataStream, this.encoding);
                bufReader = new BufferedReader(localInputStreamReader, 8192);
                parseReader(bufReader);
            } catch (IOException ex1) {
                // a read error leaves the file marked as failed
            } finally {
                // Closing the buffered reader already closes the underlying stream; the later
                // closes are extra attempts whose errors are ignored.
                if (bufReader != null) {
                    try {
                        bufReader.close();
                    } catch (IOException ex2) {
                    }
                }
                if (localInputStreamReader != null) {
                    try {
                        localInputStreamReader.close();
                    } catch (IOException ex2) {
                    }
                }
                try {
                    dataStream.close();
                } catch (IOException ex2) {
                }
            }
        }
    }

    /**
     * Sections are replaced whole, not merged key by key: a section in the source hides this
     * file's section of the same name, and the source's inner maps are put by reference. A failed
     * source changes nothing and returns false; otherwise this file becomes non-failed even if its
     * own parse failed, so a missing primary file merged with a readable fallback yields the
     * fallback's sections.
     */
    public final boolean mergeFrom(IniFile2 aIniFile2) {
        boolean bResult;
        if (aIniFile2.isFailed()) {
            bResult = false;
        } else {
            if (this.sections == null)
                this.sections = new TreeMap();
            TreeMap srcSections = !aIniFile2.failed ? aIniFile2.sections : null;

            Iterator entryIter = srcSections.entrySet().iterator();
            while (entryIter.hasNext()) {
                Map.Entry<Object, Object> entry = (Map.Entry<Object, Object>) entryIter.next();
                this.sections.put(entry.getKey(), entry.getValue());
            }

            this.failed = false;
            bResult = true;
        }
        return bResult;
    }
}
