package com.iflytek.util;

public class MyClassLoader
{
}
