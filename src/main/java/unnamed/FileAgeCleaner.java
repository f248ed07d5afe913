package unnamed;

import java.io.File;

/**
 * Deletes files that have not been changed for a number of days.
 */
public final class FileAgeCleaner {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * @param pattern "*" for every file, "*.ext" for names ending in ".ext", else one exact name
     * @param now the time the age is measured from
     */
    public final void deleteOldFiles(File[] files, String pattern, int days, long now) {
        for (File file : files) {
            if (file.isFile() && matches(file.getName(), pattern)
                    && now - file.lastModified() > days * DAY_MILLIS) {
                // A failed delete is ignored.
                file.delete();
            }
        }
    }

    private static boolean matches(String name, String pattern) {
        if (pattern.equals("*")) {
            return true;
        }
        // Only a leading "*" is a wildcard: "*.log" matches "a.log", and a "*" anywhere else must
        // match exactly.
        if (pattern.startsWith("*")) {
            return name.endsWith(pattern.substring(1));
        }
        return name.equals(pattern);
    }
}
