/*
 * Lists the kinds of speech-recognition failure. handleError picks one kind, and the -1068 details
 * key turns that kind into a matching error dialog.
 */
package com.iflytek.inputmethod.process.impl;

public enum SpeechKeyHandler$SpeechErrorType {
    NetWork_Not_Available,
    NetWork_Connection_Error,
    NetWork_Transfer_Error,
    System_Error,
    Local_Error,
    Create_Record_Error,
    Msp_No_Data_Error,
    Vad_No_Data_Error,
    Unknown;
}
