package com.iflytek.contact.entities;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一个联系人的全部信息：号码、邮箱、地址、单位，各自附带类型
 */
public class ContactSet
{
	private String name;

	private String contactId;

	/**
	 * Each value list pairs with the map below, which is keyed by the same strings. Setting one
	 * does not touch the other.
	 */
	private ArrayList<String> numbers = new ArrayList<String>();

	private HashMap<String, ContactType> numberTypes = new HashMap<String, ContactType>();

	private ArrayList<String> emails = new ArrayList<String>();

	private HashMap<String, ContactType> emailTypes = new HashMap<String, ContactType>();

	private ArrayList<String> addres = new ArrayList<String>();

	private HashMap<String, ContactType> addresTypes = new HashMap<String, ContactType>();

	private ArrayList<String> departments = new ArrayList<String>();

	private HashMap<String, ContactType> departmentTypes = new HashMap<String, ContactType>();

	/**
	 * Lists and maps start empty, so the getters return non-null until a setter passes null.
	 */
	public ContactSet(String name, String contactId)
	{
		this.name = name;
		this.contactId = contactId;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Returns the stored list itself, so a caller that adds to it changes this set.
	 */
	public ArrayList<String> getNumbers()
	{
		return numbers;
	}

	/**
	 * Stores the caller's list as is, without a copy; a null list is kept and later returned.
	 */
	public void setNumbers(ArrayList<String> numbers)
	{
		this.numbers = numbers;
	}

	public HashMap<String, ContactType> getNumberTypesHashMap()
	{
		return numberTypes;
	}

	public void setNumberTypeHashMap(HashMap<String, ContactType> numberTypes)
	{
		this.numberTypes = numberTypes;
	}

	public ArrayList<String> getEmails()
	{
		return emails;
	}

	public void setEmails(ArrayList<String> emails)
	{
		this.emails = emails;
	}

	public HashMap<String, ContactType> getEmailsTypeHashMap()
	{
		return emailTypes;
	}

	public void setEmailsTypeHashMap(HashMap<String, ContactType> emailTypes)
	{
		this.emailTypes = emailTypes;
	}

	public ArrayList<String> getAddres()
	{
		return addres;
	}

	public void setAddres(ArrayList<String> addres)
	{
		this.addres = addres;
	}

	public HashMap<String, ContactType> getAddresTypeHashMap()
	{
		return addresTypes;
	}

	public void setAddresTypeHashMap(HashMap<String, ContactType> addresTypes)
	{
		this.addresTypes = addresTypes;
	}

	public ArrayList<String> getDepartments()
	{
		return departments;
	}

	public void setDepartments(ArrayList<String> departments)
	{
		this.departments = departments;
	}

	public HashMap<String, ContactType> getDepartmentsTypeHashMap()
	{
		return departmentTypes;
	}

	public void setDepartmentsTypeHashMap(HashMap<String, ContactType> departmentTypes)
	{
		this.departmentTypes = departmentTypes;
	}
}
