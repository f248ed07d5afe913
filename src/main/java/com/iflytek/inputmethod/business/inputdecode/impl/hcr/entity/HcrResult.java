package com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity;

/**
 * 一条手写识别结果；未标明来源时视为本地结果
 */
public class HcrResult
{
    /**
     * Stays null until setResult is called; readers must allow for that.
     */
    private String result;
    private SourceType sourceType = SourceType.LOCAL;

    public String getResult()
    {
        return result;
    }

    public void setResult(String result)
    {
        this.result = result;
    }

    public SourceType getSourceType()
    {
        return sourceType;
    }

    /**
     * Passing null replaces the LOCAL default with null.
     */
    public void setSourceType(SourceType sourceType)
    {
        this.sourceType = sourceType;
    }
}
