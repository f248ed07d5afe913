package com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity;

/**
 * 手写识别结果的来源
 */
public enum SourceType
{
    /**
     * HcrResult counts a result as LOCAL when no source is set.
     */
    LOCAL, CLOUD
}
