/*
 * Looks up an optional updater class by number using reflection: 1 and 2 each name one class, and
 * any other number yields nothing. isAvailable reports whether that class can be loaded.
 * createInstance builds it through its no-argument constructor and casts it to
 * ThirdAssistantUpdater.
 */
package unnamed;

public final class ThirdAssistantFactory {
	public static boolean isAvailable(int which) {
		boolean isAvailable = false;
		String pkName = null;
		switch (which) {
		case 1:
			pkName = "com.iflytek.inputmethod.phoneassistant.assis360.UpdateVersion360";
			break;
		case 2:
			pkName = "com.iflytek.inputmethod.phoneassistant.assis91.UpdateVersion91";
			break;
		default: {
			break;
		}
		}
		Class pkClass = null;
		if (pkName != null) {
			// A missing class is caught and ignored, so an absent module reads as unavailable
			// instead of throwing.
			try {
				pkClass = Class.forName(pkName);
			} catch (ClassNotFoundException e) {
			}
		}
		if (pkClass != null) {
			isAvailable = true;
		} else {
			isAvailable = false;
		}
		return isAvailable;
	}

	public static ThirdAssistantUpdater createInstance(int which) {
		String pkName = null;
		switch (which) {
		case 1: {
			pkName = "com.iflytek.inputmethod.phoneassistant.assis360.UpdateVersion360";
			break;
		}
		case 2: {
			pkName = "com.iflytek.inputmethod.phoneassistant.assis91.UpdateVersion91";
			break;
		}
		default:
		}

		Class pkClass = null;
		if (pkName != null) {
			try {
				pkClass = Class.forName(pkName);
			} catch (ClassNotFoundException e) {
			}
		}
		Object instance = null;
		if (pkClass == null) {
			instance = null;
		} else {
			instance = null;
			// Construction failures also end in null, so callers get null for unknown numbers,
			// missing classes and failed construction alike.
			try {
				instance = pkClass.newInstance();
			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			}
			if (instance == null) {
				return null;
			}
		}
		return (ThirdAssistantUpdater) instance;
	}
}
