/*
 * Request kinds that callers queue for the recognition thread to dispatch.
 */
package com.iflytek.business.speech.msc.impl;

enum MscAction
{
    UNINIT,
    INIT,
    SESSBEGIN,
    AUDIOEND,
    ABORT,
    AUDIOWRITE,
    UPLOADUSERDATA,
    UPLOADCONTACT
}
