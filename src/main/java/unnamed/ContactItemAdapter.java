/*
 * Flattens a list of contact sets into checkable list rows and joins the checked rows into text.
 * For each contact, buildItems adds a name header row when there is more than one contact. It then
 * adds one row per phone number, email, address and department, each labelled by its type. getView
 * draws header rows as plain text and value rows with a label, value and checkbox, while
 * toggleItem and getSelectedText work on the same row list by position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iflytek.contact.entities.ContactSet;
import com.iflytek.contact.entities.ContactType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ContactItemAdapter extends BaseAdapter
{		
	private LayoutInflater inflater;

	/**
	 * ContactItem2 rows in display order; indexes here are the adapter positions.
	 */
	private ArrayList items;

	/**
	 * Incremented once per added row, so it equals items.size() before each add and a header's id
	 * equals its position.
	 */
	private int nextId;

	/**
	 * True when at most one contact was given; no header rows are created then.
	 */
	private boolean singleContact;

	public ContactItemAdapter(Context context, ArrayList contactSetList)
	{
		inflater = LayoutInflater.from(context);
		items = new ArrayList();

		// Pre-checks the first value row: row 0 when there are no headers, otherwise row 1, just
		// after the first header; this expects the first contact to have at least one value, or
		// get fails.
		buildItems(context,contactSetList);
		
		if(singleContact)
			((ContactItem2) items.get(0)).checked = true;
		else 
			((ContactItem2) items.get(1)).checked = true;
	}

	private void buildItems(Context context,ArrayList contactSetList) {
		Map<String, ContactType> telephoneNumMap = new HashMap<String, ContactType>();
		Map<String, ContactType> emailMap = new HashMap<String, ContactType>();
		Map<String, ContactType> addressMap = new HashMap<String, ContactType>();
		Map<String, ContactType> deparmentMap = new HashMap<String, ContactType>();

		
		
		if(contactSetList.size() <= 1){
			singleContact = true;
		}else {
			singleContact = false;
		}
		
		for(int i = 0;i  < contactSetList.size();i ++){
			// Header position for this contact's value rows; stays 0 in single-contact mode, where
			// headerIndex is never read.
			int j=0;
			ContactSet contactSet = (ContactSet)contactSetList.get(i);
			telephoneNumMap = contactSet.getNumberTypesHashMap();
			emailMap = contactSet.getEmailsTypeHashMap();
			addressMap = contactSet.getAddresTypeHashMap();
			deparmentMap = contactSet.getDepartmentsTypeHashMap();
			
			if(!singleContact){
				// Taken before nextId is incremented, so it is the index the header row is about
				// to occupy.
				j=nextId;
				String s = (String) contactSet.getName();
				int k = nextId++;
				ContactItem2 item = new ContactItem2(k, s, null, true,j);
				items.add(item);
			}
			
			if(contactSet.getNumbers() != null && contactSet.getNumbers().size() != 0){
				for(int h = 0;h<contactSet.getNumbers().size();h++){
					String s = (String) contactSet.getNumbers().get(h);
					String sp = "";
					// Each number is expected to have a ContactType entry in the set's map; its
					// type decides the label.
					ContactType ct = telephoneNumMap.get(contactSet.getNumbers().get(h));
					
					// Type 0 carries a custom label string; when that is null, the label for code
					// 2 from ContactTypeLabels is used instead.
					if(ct.getTypeInt() == 0){
					    sp = ct.getTypeStr();
					        
						if(null == sp){
							sp = ContactTypeLabels.getTypeLabel(context, 2);
						}
					}else
						sp = ContactTypeLabels.getTypeLabel(context, ct.getTypeInt());
					
					int k = nextId++;
					
					ContactItem2 item = new ContactItem2(k, s, sp,false,j);
					items.add(item);
				}
			}
			
			if(contactSet.getEmails() != null && contactSet.getEmails().size() != 0){
				for(int h = 0;h<contactSet.getEmails().size();h++){
					String s = (String) contactSet.getEmails().get(h);
					String sp = "";
					ContactType ct = emailMap.get(contactSet.getEmails().get(h));
					
					// Type 0 uses the custom label; codes 1 to 4 have their own strings and any
					// other code reuses the code-3 string.
					if(ct.getTypeInt() == 0){
						sp = ct.getTypeStr();
					}else{
						switch (ct.getTypeInt()){
					    	case 1:
					    		sp = context.getString(R.string.contact_email_item_home);
					    		break;
					    	case 2:
					    		sp = context.getString(R.string.contact_email_item_office);
					    		break;
					    	case 3:
					    		sp = context.getString(R.string.contact_email_item_consts);
					    		break;
					    	case 4:
					    		sp = context.getString(R.string.contact_email_item_useless);
					    		break;
					    	default:
					    		sp = context.getString(R.string.contact_email_item_consts);
					    	break;
					    	}
					}

					int k = nextId++;
					
					ContactItem2 item = new ContactItem2(k, s, sp,false,j);
					items.add(item);
				}
			}
			
			if(contactSet.getAddres() != null && contactSet.getAddres().size() != 0){
				for(int h = 0;h<contactSet.getAddres().size();h++){
					String s = (String) contactSet.getAddres().get(h);
					String sp = "";
					ContactType ct = addressMap.get(contactSet.getAddres().get(h));
					// Addresses reuse the email label strings: codes 1 to 3 map directly, any
					// other code gets the code-3 string, and type 0 uses the custom label.
					if(ct.getTypeInt() == 0){
						sp = ct.getTypeStr();
					}else{
						switch (ct.getTypeInt()){
					    	case 1:
					    		sp = context.getString(R.string.contact_email_item_home);
					    		break;
					    	case 2:
					    		sp = context.getString(R.string.contact_email_item_office);
					    		break;
					    	case 3:
					    		sp = context.getString(R.string.contact_email_item_consts);
					    		break;
					    	default:
					    		sp = context.getString(R.string.contact_email_item_consts);
					    	break;
					    	}
					}

					int k = nextId++;
					
					ContactItem2 item = new ContactItem2(k, s, sp,false,j);
					items.add(item);
				}
			}
			
			if(contactSet.getDepartments() != null && contactSet.getDepartments().size() != 0){
				for(int h = 0;h<contactSet.getDepartments().size();h++){
					String s = (String) contactSet.getDepartments().get(h);
					String sp = "";
					ContactType ct = deparmentMap.get(contactSet.getDepartments().get(h));
					
					// Type 0 uses the custom label; codes 1 and 2 have their own strings and every
					// other code falls back to the company string.
					if(ct.getTypeInt() == 0){
						sp = ct.getTypeStr();
					}else{
						switch (ct.getTypeInt()){
				    	case 1:
				    		sp = context.getString(R.string.contact_department_item_hotel);
				    		break;
				    	case 2:
				    		sp = context.getString(R.string.contact_department_item_business);
				    		break;
				    	default:
				    		sp = context.getString(R.string.contact_department_item_company);
				    		break;
					}
					}

					int k = nextId++;
					
					ContactItem2 item = new ContactItem2(k, s, sp,false,j);
					items.add(item);
				}
			}
		}
		
		
		
	}

	/**
	 * Builds the text from the checked rows in list order, separated by spaces: header rows
	 * contribute their value and value rows contribute "label:value".
	 */
	public final String getSelectedText()
	{
		// Headers come before their entries, so a header checked by a later entry in this pass
		// stays checked. Example: rows Ann header, Mobile 555, Bob header, Work 777 with both
		// values checked give "Ann Mobile:555 Bob Work:777".
		if(singleContact==false){
			// a checked header is unchecked; a checked entry checks its header
			for (int i = 0; i < getCount(); i++) {
				ContactItem2 item = (ContactItem2) items.get(i);
				if (item.checked) {
					if (item.header == true) {
						item.checked = false;
					} else {
						int j = item.headerIndex;
						((ContactItem2) items.get(j)).checked = true;
					}
				}
			}
		}

		StringBuilder tempBuffer = new StringBuilder();

		for (int i = 0; i < getCount(); i++)
		{
			ContactItem2 item = (ContactItem2) items.get(i);

			if (item.checked == true)
			{
				// The space depends on the position, not on whether text was already added, so an
				// unchecked row 0 leaves a leading space.
				if (i > 0)
				{
					tempBuffer.append(' ');
				}
				if(item.header){
					 tempBuffer.append(item.value);
				}else{
					tempBuffer.append(item.label + ":" + item.value);
				}
				
			}
		}

		String selected = tempBuffer.toString();
		return selected;
	}

	/**
	 * Flips the checked state of the row at that adapter position; getView shows it on the next
	 * redraw.
	 */
	public final void toggleItem(int position)
	{
		((ContactItem2) items.get(position)).checked = !((ContactItem2) items.get(position)).checked;
	}

	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		// Positions double as ids, which stays consistent because rows are only added while
		// building.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A recycled row keeps its ViewHolder in the tag, so the child view lookups run once per
		// inflated view.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.contact_dialog_line, null);
			holder.headerView = (TextView) convertView
					.findViewById(ViewIds.headerText);
			holder.valueView = (TextView) convertView
					.findViewById(ViewIds.valueText);
			holder.labelView = (TextView) convertView
					.findViewById(ViewIds.labelText);
			holder.checkBox = (CheckBox) convertView
					.findViewById(ViewIds.checkBox);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		ContactItem2 item = (ContactItem2)items.get(position);

		// Single-contact lists have no header rows, so only the header view is hidden and the
		// other views are never toggled.
		if (singleContact) {
			holder.headerView.setVisibility(View.GONE);
			holder.labelView.setText(item.label);
			holder.valueView.setText(item.value);
			holder.checkBox.setChecked(item.checked);
		} else {
			// Visibility is set on every bind because a recycled view may last have shown the
			// other kind of row.
			if (item.header) {

				holder.headerView.setVisibility(View.VISIBLE);
				holder.valueView.setVisibility(View.GONE);
				holder.labelView.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.GONE);
				
				holder.headerView.setText(item.header?item.value:(item.label+"\n"+item.value));
			} else {
				holder.headerView.setVisibility(View.GONE);
				holder.valueView.setVisibility(View.VISIBLE);
				holder.labelView.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
				
				holder.labelView.setText(item.label);
				holder.valueView.setText(item.value);
				holder.checkBox.setChecked(item.checked);
			}
		}

		return convertView;
	}
}
