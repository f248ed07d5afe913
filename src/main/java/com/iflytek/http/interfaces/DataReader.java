package com.iflytek.http.interfaces;

/**
 * 在发送时才提供请求数据
 */
public interface DataReader {

    /**
     * 要发送的数据，没有数据时为 null
     */
    byte[] read();
}
