/*
 * One queued request for the recognition thread: an action plus two action-dependent payload
 * objects.
 */
package com.iflytek.business.speech.msc.impl;

final class MscMessage
{
    final MscRecognizer recognizer;
    
    public MscAction type;
    public Object data;
    public Object extra;
    
    MscMessage(MscRecognizer recognizer)
    {
        super( );
        this.recognizer = recognizer;
    }
}
