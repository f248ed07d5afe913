/*
 * One row of the contact chooser: either a contact's name header or one labelled value, with its
 * checked state and the position of its header row.
 */
package unnamed;

public final class ContactItem2 {
	private int contactId;

	String value;

	String label;

	 boolean checked;

	 boolean header;

	 int headerIndex;

	public ContactItem2(int id, String value, String label, boolean header,
			int headerIndex) {
		this.contactId = id;
		this.value = value;
		this.label = label;
		this.checked = false;
		this.header = header;
		this.headerIndex = headerIndex;
	}
}
