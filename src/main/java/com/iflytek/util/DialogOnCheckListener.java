package com.iflytek.util;

/**
 * 用户协议对话框的结果回调
 */
public interface DialogOnCheckListener
{
    
    /**
     * 用户同意
     */
    void onCheck();
    
    /**
     * 用户取消
     */
    void onCancel();
    
    /**
     * 对话框关闭
     */
    void onDismiss();
}
