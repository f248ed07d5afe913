package com.iflytek.business.operation.interfaces;

/**
 * 一次业务请求经 OperationResultFactory 解析后的结果
 */
public interface OperationInfo {
}
