package com.iflytek.business.speech.msc.impl;

/**
 * Kinds of cloud recognition; the name is what MscConfig matches to pick the session grammar.
 */
public enum MscType
{
    /**
     * MscConfig matches on the constant's name, so renaming one changes which grammar is picked.
     */
    sms, keyword, contact, other, url
}
