package com.iflytek.business.operation.entity;

/**
 * 用户反馈的类别，以序号作为反馈协议中的 type
 */
public enum FeedbackType {
    /**
     * The ordinal is what gets sent, so SUGGESTION is 0 and ASRERR is 1. Reordering or inserting
     * values changes the type sent.
     */
    SUGGESTION, ASRERR
}
