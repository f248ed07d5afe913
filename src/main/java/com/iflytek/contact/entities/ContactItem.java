package com.iflytek.contact.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条联系人号码
 */
public class ContactItem implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new ContactItemCreator();

	String id;

	String name;

	String alias;

	String number;

	String email;

	String location;

	/**
	 * Starts as an empty type, so writeToParcel can call its getters. The constructor keeps this
	 * default when it is given a null type.
	 */
	ContactType type = new ContactType();

	public ContactItem()
	{
	}

	public ContactItem(String id, String name, String alias, String number, String email, ContactType type)
	{
		this.id = id;
		this.name = name;
		this.alias = alias;
		this.number = number;
		this.email = email;
		if (type != null)
		{
			this.type = type;
		}
	}

	public String getName()
	{
		return name;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * 顺序与 ContactItemCreator 读出的顺序相同
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(alias);
		dest.writeString(number);
		dest.writeString(email);
		// Neither constructor sets location, so a new item writes null here.
		dest.writeString(location);
		dest.writeInt(type.getTypeInt());
		dest.writeString(type.getTypeStr());
	}
}
