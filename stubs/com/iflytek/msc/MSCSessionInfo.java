/*
 * Stand-in for com.iflytek.msc.MSCSessionInfo of the maker's cloud speech SDK (not served): the
 * status block the SDK's calls fill in (see MSC).
 */
package com.iflytek.msc;

public class MSCSessionInfo {
    /** 0 when the call went well, else the SDK error code. */
    public int errorcode;
    /** Result status: 0 a result is there, 2 none yet, 5 the last result was given. */
    public int rsltstatus;
    /** End-point status of the audio: 0 none, 1 speech begun, 3 speech ended. */
    public int epstatus;
    /** Session status: 0 open, 1 ended. */
    public int sesstatus;
    /** Value of a parameter asked for. */
    public byte[] buffer;
    public int buflen;
}
