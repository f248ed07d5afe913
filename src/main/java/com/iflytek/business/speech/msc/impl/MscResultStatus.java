package com.iflytek.business.speech.msc.impl;

/**
 * State of a cloud session's results after one poll.
 */
public enum MscResultStatus
{
    /**
     * noResult: poll again. hasResult and resultOver: the data is kept for getResult. error: no
     * session, or the client reported a code.
     */
    noResult, hasResult, resultOver, error
}
