/*
 * Rebuilds ContactItem objects from a Parcel and allocates ContactItem arrays for the Parcelable
 * framework.
 */
package com.iflytek.contact.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class ContactItemCreator implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel source)
	{
		ContactItem item = new ContactItem();
		item.id = source.readString();
		item.name = source.readString();
		item.alias = source.readString();
		item.number = source.readString();
		item.email = source.readString();
		item.location = source.readString();
		// Values are read in a fixed order: six strings, then the type int, then the type string.
		// The writing side must use the same order, or every later field shifts.
		item.type.setTypeInt(source.readInt());
		item.type.setTypeStr(source.readString());
		return item;
	}

	@Override
	public final Object[] newArray(int t)
	{
		return new ContactItem[t];
	}
}
