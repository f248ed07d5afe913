package com.iflytek.contact.interfaces;

public interface ContactListener
{
}
