package com.iflytek.business.operation.entity;

/**
 * 资费入口信息
 */
public class FeeInfo extends BasicInfo {
    /**
     * All three are strings. feeType is not parsed here, and each stays null until set.
     */
    private String feeUrl;

    private String feeType;

    private String feeDesc;

    public String getFeeUrl() {
        return feeUrl;
    }

    public void setFeeUrl(String feeUrl) {
        this.feeUrl = feeUrl;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getFeeDesc() {
        return feeDesc;
    }

    public void setFeeDesc(String feeDesc) {
        this.feeDesc = feeDesc;
    }
}
