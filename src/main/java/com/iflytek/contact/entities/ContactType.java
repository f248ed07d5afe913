package com.iflytek.contact.entities;

public class ContactType
{
}
