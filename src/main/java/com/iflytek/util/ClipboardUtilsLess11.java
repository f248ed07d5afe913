package com.iflytek.util;

public class ClipboardUtilsLess11
{
}
