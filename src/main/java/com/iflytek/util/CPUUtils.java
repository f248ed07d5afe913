package com.iflytek.util;

public class CPUUtils
{
}
