package com.iflytek.cache.entity;

public class CacheData
{
}
