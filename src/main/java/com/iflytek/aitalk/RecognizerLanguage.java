/*
 * Languages for creatAitalk, each choosing an engine network code and grammar directory.
 */
package com.iflytek.aitalk;

public enum RecognizerLanguage
{
Chinese,

Cantonese,

ChineseSms;
}
