package com.iflytek.notification;

public class NotificationController
{
}
