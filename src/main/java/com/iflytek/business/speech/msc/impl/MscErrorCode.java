package com.iflytek.business.speech.msc.impl;

/**
 * Base of the speech error code tables (AsrErrorCode adds the recorder and offline codes); the
 * cloud service's own codes pass through as the engine reports them.
 */
public class MscErrorCode
{
}
