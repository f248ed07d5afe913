package com.iflytek.business.operation.entity;

import com.iflytek.business.operation.interfaces.OperationInfo;

/**
 * 服务器应答的基本结果：是否成功与描述信息
 */
public class BasicInfo implements OperationInfo {
    /**
     * False until set, so a result that was never filled in reads as a failure.
     */
    private boolean successful;

    private String desc;

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
