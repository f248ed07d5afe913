package com.iflytek.inputmethod.business.inputdecode.impl.asr.recognizer;

/**
 * Worker thread events.
 */
enum RecognizeEvent {
    /**
     * Audio begins
     */
    AUDIOBEGIN,

    /**
     * Audio input received.
     */
    AUDIOWRITE,

    /**
     * No more audio.
     */
    AUDIOEND,

    /**
     * Audio error received.
     */
    AUDIOERROR,

    /**
     * Abort
     */
    ABORT,

    /**
     * Retry
     */
    RETRY,

    /**
     * Retry with Aitalk.
     */
    RETRY_AITALK_REAL
}
