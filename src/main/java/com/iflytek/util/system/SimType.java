package com.iflytek.util.system;

/**
 * SIM 卡所属运营商
 */
public enum SimType
{
    /**
     * NULL means no operator code could be read. UNKNOWN means a code was read but is not
     * recognised.
     */
    NULL, UNKNOWN, CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM
}
