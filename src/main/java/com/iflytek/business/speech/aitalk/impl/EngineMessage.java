/*
 * Job record queued to EngineThread. type selects the job, and the payload and arg fields carry
 * its inputs.
 */
package com.iflytek.business.speech.aitalk.impl;

final class EngineMessage {
    int type;
    Object payload1;
    Object payload2;
    Object payload3;
    Object payload4;
    int arg1;
    int arg2;

    final AitalkRecognizer engine;

    EngineMessage(AitalkRecognizer engine) {
        this.engine = engine;
    }
}
