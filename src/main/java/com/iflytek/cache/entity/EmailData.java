package com.iflytek.cache.entity;

public class EmailData
{
}
