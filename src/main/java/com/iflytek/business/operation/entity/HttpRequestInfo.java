package com.iflytek.business.operation.entity;

import com.iflytek.business.operation.interfaces.OperationInfo;

/**
 * 一次业务请求完成后交回主线程的结果：请求类型、错误码、请求编号与解析结果
 */
public class HttpRequestInfo {
    /**
     * All fields are final, so a thread that receives the instance sees the values passed to the
     * constructor.
     */
    private final int requestType;

    private final int errorCode;

    private final long requestId;

    /**
     * May be null; the constructor does not check it.
     */
    private final OperationInfo operationInfo;

    public HttpRequestInfo(int requestType, int errorCode, long requestId, OperationInfo operationInfo) {
        this.requestType = requestType;
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.operationInfo = operationInfo;
    }

    public int getRequestType() {
        return requestType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getRequestId() {
        return requestId;
    }

    public OperationInfo getOperationInfo() {
        return operationInfo;
    }
}
