/*
 * Maps a phone-number type code to its localized label for the contact chooser. Codes 1 to 20 each
 * have their own string resource. Any other code, including 0 and negative values, falls back to
 * the home-fax label, which is also the label of code 7.
 */
package unnamed;

import android.content.Context;

public final class ContactTypeLabels {
	/**
	 * Holds no state; all the work is in the static method.
	 */
	public ContactTypeLabels() {

	}

	/**
	 * Example: code 16 gives the mobile label and code 21 gives the home-fax label.
	 */
	public static String getTypeLabel(Context context, int type) {
		String label = "";
		switch (type) {
		case 1:
			label = context.getString(R.string.contact_type_aim);
			break;
		case 2:
			label = context.getString(R.string.contact_type_assistant);
			break;
		case 3:
			label = context.getString(R.string.contact_type_note_email);
			break;
		case 4:
			label = context.getString(R.string.contact_type_callback);
			break;
		case 5:
			label = context.getString(R.string.contact_type_carphone);
			break;
		case 6:
			label = context.getString(R.string.contact_type_company_main_tel);
			break;
		case 7:
			label = context.getString(R.string.contact_type_home_fax);
			break;
		case 8:
			label = context.getString(R.string.contact_type_home);
			break;
		case 9:
			label = context.getString(R.string.contact_type_work_phone);
			break;
		case 10:
			label = context.getString(R.string.contact_type_work_phone2);
			break;
		case 11:
			label = context.getString(R.string.contact_type_work_mobile);
			break;
		case 12:
			label = context.getString(R.string.contact_type_fax);
			break;
		case 13:
			label = context.getString(R.string.contact_type_bleeper);
			break;
		case 14:
			label = context.getString(R.string.contact_type_telex);
			break;
		case 15:
			label = context.getString(R.string.contact_type_tty_tdd);
			break;
		case 16:
			label = context.getString(R.string.contact_type_mobile);
			break;
		case 17:
			label = context.getString(R.string.contact_type_radio);
			break;
		case 18:
			label = context.getString(R.string.contact_type_other);
			break;
		case 19:
			label = context.getString(R.string.contact_type_work_fax2);
			break;
		case 20:
			label = context.getString(R.string.contact_type_mms);
			break;
		default:
			label = context.getString(R.string.contact_type_home_fax);
			break;
		}
		return label;
	}
}
