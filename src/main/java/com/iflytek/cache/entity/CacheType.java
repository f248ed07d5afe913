/*
 * Integer codes for the kinds of cache, which CacheManager uses as keys when it registers and
 * looks up each cache table.
 */
package com.iflytek.cache.entity;

public class CacheType
{

    public static final int PRIVACY = 0x01;

    public static final int EMAIL = 0x02;

    public static final int SYMBOL = 0x03;

    public static final int APP = 0x04;

    public static final int PLUGIN = 0x05;

    public static final int THEME_CLASS = 0x06;

    public static final int SKIN = 0x07;
    
    public static final int EXPRESSION = 0x08;
    
}
