/*
 * Drives the contact options offered for a long-pressed candidate. showOptionDialog lists a delete
 * choice and a contact query choice, and OptionClickListener routes the pick either to the
 * callback or to lookupContact. lookupContact stores the matching contacts in matchedContacts,
 * which showContactChooser then hands to the checklist dialog. With no match, a decision dialog
 * can still delete the candidate.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.iflytek.contact.entities.ContactSet;
import com.iflytek.contact.manager.ContactManager;
import com.iflytek.util.DialogBuilder;

import java.util.ArrayList;

public final class ContactSelectionHandler
{
    
	/**
	 * Index of each choice in the option dialog's item array; these values must follow the order
	 * of that array.
	 */
	static int optionDelete = 0;
	static int optionQuery = 1;
	
	private Context context;

	CandidateManager callback;
	
	InputMethodUiController inputHandler;
	/**
	 * Set by lookupContact and read by showContactChooser, so the chooser is only shown after a
	 * lookup.
	 */
	private ArrayList matchedContacts;


	public ContactSelectionHandler(Context context, CandidateManager callback, InputMethodUiController outputHelper)
	{
		this.context = context;
		this.callback = callback;
		this.inputHandler = outputHelper;
	}
	
	private void showContactChooser(Context context, String sp, boolean directSelection)
	{
		AlertDialog list = (AlertDialog) DialogBuilder.createContactCheckListDialog( context,
																					sp,
																					matchedContacts, 
																					new ContactChooseListener(this, directSelection, sp));
		inputHandler.showDialog(list);
	}
	
	
	public final void showOptionDialog(int position, String sp) {
		String head = context.getString(R.string.speech_contacts_option);
		String delete = String.format(context.getString(R.string.delete_speech_hint), sp);
		String query = context.getString(R.string.query_candidate_contact);
		String[] item = new String[] { delete, query };

		AlertDialog optionDialog = (AlertDialog) DialogBuilder.createListDialog(context, head, item, new OptionClickListener(this, position, sp));

		inputHandler.showDialog(optionDialog);
	}
	
	/**
	 * Keeps the contacts whose name, reduced to its CJK ideographs, equals filter exactly.
	 * Letters, digits and spaces are dropped, a null name reduces to an empty string, and a null
	 * or empty source yields an empty list.
	 */
	private static ArrayList filterByName(ArrayList source, String filter) {
		ArrayList list = new ArrayList();
		if(source!=null&& source.size()>0){
			for (int i = 0; i < source.size(); i++) {
				String text = new String();
				String name = ((ContactSet)source.get(i)).getName();
				if(null!=name){
					// keep only the CJK characters of the name
					for (int j = 0; j < name.length(); j++) {
						char c = name.charAt(j);
						if (c >= 0x4e00 && c <= 0x9fbb) {
							text = text + c;
						}
					}
				}
				if (text.equals(filter)) {
					list.add(source.get(i));
				}
			} 
		}
		return list;
	}
	
	public final void lookupContact(int position, String queryStr) {
		matchedContacts = filterByName(new ContactManager(context).queryContactSetByName(true, queryStr, false), queryStr);
		int matchedNum = matchedContacts.size();

		// Zero matches offer deletion; one match makes ContactChooseListener prefix the query to
		// the chosen text; several matches pass the choice through unchanged.
		if (matchedNum <= 0)	{
			String noMatchedHead = context.getString(R.string.speech_contacts_option);
			String noMatchedText = String.format(context.getString(R.string.speech_contacts_no_match), queryStr);
			AlertDialog chooseDialog = (AlertDialog) DialogBuilder.createDecisionDialog(context, noMatchedHead, noMatchedText, new DeleteConfirmListener2(this, position, queryStr));
			inputHandler.showDialog(chooseDialog);
		} else if (matchedNum <= 1)	{

			showContactChooser(context, queryStr, true);
		} else {
			showContactChooser(context, queryStr, false);
		}

	}
	
}
