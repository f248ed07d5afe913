package com.iflytek.business.operation.listener;

import com.iflytek.business.operation.interfaces.OperationInfo;

/**
 * 业务请求的结果回调
 */
public interface OnOperationResultListener {

    /**
     * @param errorCode 0 表示请求成功（结果仍可能为 null：应答无法解析），其它为网络错误码
     * @param result 解析后的结果
     * @param requestId 发起请求时返回的编号
     * @param requestType 请求类型（OperationType）
     */
    void onResult(int errorCode, OperationInfo result, long requestId, int requestType);
}
