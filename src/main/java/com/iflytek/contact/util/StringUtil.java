package com.iflytek.contact.util;

/**
 * 联系人查询用的文本处理
 */
public class StringUtil
{
	/**
	 * 号码只保留数字与开头的加号，例如 "+86 138-0000-0000" 得到 "+8613800000000"
	 */
	public static String filterNumber(String number)
	{
		if (number == null)
		{
			return null;
		}
		StringBuilder builder = new StringBuilder(number.length());
		for (int i = 0; i < number.length(); i++)
		{
			char c = number.charAt(i);
			// A plus is kept only as the first kept character, so "+86+1" gives "+861". An empty
			// input gives "".
			if ((c >= '0' && c <= '9') || (c == '+' && builder.length() == 0))
			{
				builder.append(c);
			}
		}
		return builder.toString();
	}

	/**
	 * 去掉文本中的空白与号码分隔符（空格、横线、括号），用于模糊匹配
	 */
	public static String filterFixedNumber(String text)
	{
		if (text == null)
		{
			// Null gives an empty string here, unlike filterNumber, which returns null.
			return "";
		}
		StringBuilder builder = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (!Character.isWhitespace(c) && c != '-' && c != '(' && c != ')')
			{
				builder.append(c);
			}
		}
		return builder.toString();
	}

	/**
	 * 字与字之间插入 SQL 通配符 %，例如 "张三" 得到 "张%三"，用于 like 查询
	 */
	public static String addWildcard(String text)
	{
		// text must not be null. An empty or one-character text comes back unchanged.
		StringBuilder builder = new StringBuilder(text.length() * 2);
		for (int i = 0; i < text.length(); i++)
		{
			if (i > 0)
			{
				builder.append('%');
			}
			builder.append(text.charAt(i));
		}
		return builder.toString();
	}
}
