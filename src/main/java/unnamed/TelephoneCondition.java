/*
 * Holds a rule whose conditions are matched position by position against the device's local
 * telephone fields.
 */
package unnamed;

import android.text.TextUtils;

import com.iflytek.util.TelephoneMessageUtils;

public final class TelephoneCondition {
    public int priority;
    public float weight;
    public String name;
    public String value;
    public int type;
    private boolean enabled = false;
    public String[] conditions;

    public final boolean matchesLocalTelephone() {
        // A null or single-element list matches, and so does an empty one, since the loop never
        // runs.
        if (this.conditions == null || this.conditions.length == 1) {
            return true;
        }
        int n = this.conditions.length;
        String[] localTeleMsgArray = TelephoneMessageUtils.getLocalTeleMsgArray();
        boolean isMatch = true;
        // Only as many positions as both arrays have are compared, and both values are trimmed
        // first.
        for (int localMsgNumber = 0; localMsgNumber < localTeleMsgArray.length && localMsgNumber < n; localMsgNumber++) {
            String trim = localTeleMsgArray[localMsgNumber].trim();
            String teleMsg = this.conditions[localMsgNumber].trim();
            // Empty or case-insensitively equal entries pass. Otherwise, a leading <, > or =
            // compares the values as integers, and any other text fails.
            if (teleMsg != null && !TextUtils.isEmpty(teleMsg) && !teleMsg.equalsIgnoreCase(trim)) {
                if (teleMsg.startsWith("<")) {
                    teleMsg = teleMsg.substring(1);
                    if (Integer.valueOf(trim).intValue() < Integer.valueOf(teleMsg).intValue()) {
                        isMatch = true;
                    } else {
                        isMatch = false;
                    }
                } else if (teleMsg.startsWith(">")) {
                    teleMsg = teleMsg.substring(1);
                    // For example, the condition ">2" against local "1" gives 1 > 2, which is
                    // false, so the method returns false at once; local "5" would pass and
                    // continue.
                    if (Integer.valueOf(trim).intValue() > Integer.valueOf(teleMsg).intValue()) {
                        isMatch = true;
                    } else {
                        isMatch = false;
                    }
                } else if (teleMsg.startsWith("=")) {
                    teleMsg = teleMsg.substring(1);
                    if (Integer.valueOf(trim).intValue() == Integer.valueOf(teleMsg).intValue()) {
                        isMatch = true;
                    } else {
                        isMatch = false;
                    }
                } else {
                    isMatch = false;
                }
            } else {
                isMatch = true;
            }
            // The first failing position decides the result; later positions are not read.
            if (!isMatch) {
                return isMatch;
            }
        }
        return isMatch;
    }
}
