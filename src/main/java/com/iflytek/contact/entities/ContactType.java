package com.iflytek.contact.entities;

/**
 * 号码、邮箱、地址等的类型：系统的类型值，自定义类型（值为 0）时另有类型名
 */
public class ContactType
{
	/**
	 * An unset type reads 0, the custom value, with a null name.
	 */
	private int typeInt;

	private String typeStr;

	public int getTypeInt()
	{
		return typeInt;
	}

	public void setTypeInt(int typeInt)
	{
		this.typeInt = typeInt;
	}

	public String getTypeStr()
	{
		return typeStr;
	}

	public void setTypeStr(String typeStr)
	{
		this.typeStr = typeStr;
	}
}
