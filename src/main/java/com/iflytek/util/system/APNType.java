package com.iflytek.util.system;

/**
 * 所需的 APN 类型
 */
public enum APNType
{
    WAP, NET
}
