package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Compares the current time with a fixed moment written as "yyyy-M-d HH:mm:ss".
 */
public final class UpgradeTimeHelper {

    /**
     * True when now is at or after the given time; a time that does not parse gives false.
     */
    public static boolean isTimeAfterAndEquals(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-M-d HH:mm:ss").parse(time);
            return System.currentTimeMillis() >= date.getTime();
        } catch (ParseException e) {
            return false;
        }
    }
}
