package com.iflytek.contact.util;

public class ContactHelper
{
}
