package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

/**
 * Helper class for Gravity parsing
 * 
 */
public final class GravityParser {
	/**
	 * Parsing the configuration of Gravity
	 * 
	 * @param gravityStr
	 *            string which indicates the location of the gravity
	 * @return the gravity flags for this align
	 */
	public static int parseGravity(final String gravityStr) {
		// Gives 0 when the split yields null. A lone "center" gives both center bits, and unknown
		// words add nothing.
		int Gravity;
		String[] gravity = SkinUtils.splitEscaped(gravityStr, '|');
		if (null == gravity) {
			return 0;
		}

		if (gravity.length == 1 && gravity[0].equalsIgnoreCase("center")) {
			Gravity = 0x00110000;
		} else {
			Gravity = 0;
			for (String item : gravity) {
				if (item.equalsIgnoreCase("left")) {
					Gravity |= 0x1;
				} else if (item.equalsIgnoreCase("right")) {
					Gravity |= 0x100;
				} else if (item.equalsIgnoreCase("bottom")) {
					Gravity |= 0x1000;
				} else if (item.equalsIgnoreCase("top")) {
					Gravity |= 0x10;
				} else if (item.equalsIgnoreCase("center")) {
					Gravity |= 0x00110000;
				}
			}
			// "center" combined with an edge is replaced by a fixed value for that edge
			if ((Gravity & 0x00110000) == 0x00110000) {
				if ((Gravity & 0x1) != 0) {
					Gravity = 0x00100001;
				} else if ((Gravity & 0x100) != 0) {
					Gravity = 0x00100100;
				} else if ((Gravity & 0x10) != 0) {
					Gravity = 0x00010010;
				} else if ((Gravity & 0x1000) != 0) {
					Gravity = 0x00011000;
				}
			}
		}
		return Gravity;
	}

}
