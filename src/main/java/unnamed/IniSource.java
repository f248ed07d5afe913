/*
 * Base for parsed sources: each constructor picks where the text comes from and hands the stream
 * to the subclass parse, with the failed flag recording whether that parse succeeded.
 */
package unnamed;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public abstract class IniSource {
    /**
     * Defaults to false, so the no-argument constructor and a copy of null start as non-failed.
     */
    protected boolean failed = false;

    protected abstract void parse(InputStream inStream);

    public IniSource() {
        this.encoding = "utf-8";
    }

    public IniSource(Context context, String filePath, boolean usingAssets) {
        // encoding must be set before parse runs, since parsing decodes the stream with it.
        this.encoding = "utf-8";
        parse(openStream(context, filePath, usingAssets));
    }

    public IniSource(InputStream inStream) {
        this.encoding = "utf-8";
        parse(inStream);
    }

    protected String encoding;

    public IniSource(IniSource aIniSource) {
        this.encoding = "utf-8";
        // This copies failed from the source, so a copy of a failed source stays failed.
        if (aIniSource != null)
            this.failed = aIniSource.failed;
    }

    /**
     * usingAssets chooses the app's asset manager over a file system path; an open failure yields
     * null, which parse treats as failure.
     */
    private static InputStream openStream(Context context, String filePath, boolean usingAssets) {
        InputStream inStream = null;
        if (usingAssets)
            try {
                inStream = context.getAssets().open(filePath);
            } catch (IOException e2) {
            }
        else
            try {
                inStream = new FileInputStream(filePath);
            } catch (FileNotFoundException e1) {
            }
        return inStream;
    }

    public final boolean isFailed() {
        return this.failed;
    }
}
