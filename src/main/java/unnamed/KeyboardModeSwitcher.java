/*
 * Input mode manager that maps input types to layout types using the stored keyboard mode
 * preference, and picks an init routine for each panel type.
 */
package unnamed;

/**
 * KeyboardModeSwitcher is the mode switching class of keyboards
 *
 */
public final class KeyboardModeSwitcher extends BaseInputModeManager {

	public KeyboardModeSwitcher(InputHost service) {
		super(service);
	}

	/*
	 * get the layout type for the given input type
	 */
	@Override
	protected final byte computeLayout(byte inputType, final boolean checkOrientation) {
		int modeType = (Integer) PreferenceHelper.themeStore
				.getValue("setting_keyboard_mode_type");
		switch (inputType) {
		case 1: {
			return (byte) ((checkOrientation && (modeType == 2 || modeType == 1)) ? 2 : 1);
		}
		case 2: {
			return 1;
		}
		case 3: {
			return 1;
		}
		case 4: {
			return (byte) (modeType == 0 ? 1 : 2);
		}
		default:
			return 2;
		}
	}

	@Override
	protected final void applyPanelType(byte inputType) {
		switch (inputType) {
		case 2: {
			initDefaultModes();
			break;
		}
		case 3:
		case 5: {
			initDefaultLayout();
			break;
		}
		case 7:
		case 8: {
			initDefaults();
			break;
		}
		case 9: {
			initEnglishMode();
			break;
		}
		case 4: {
			initPanel();
			break;
		}
		default: {
			initDefaultLayout();
			break;
		}
		}
	}
}
