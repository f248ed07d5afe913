package com.iflytek.business.operation.entity;

/**
 * 通用消息结果
 */
public class CommonMsgInfo extends BasicInfo {
    /**
     * msg is null until set and is separate from desc in BasicInfo.
     */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
