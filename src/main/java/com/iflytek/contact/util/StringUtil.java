package com.iflytek.contact.util;

public class StringUtil
{
}
