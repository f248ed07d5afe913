package com.iflytek.business.operation.interfaces;

/**
 * CommonAlarmManager 的闹钟到时回调
 */
public interface OnAlarmActionListener {

    /**
     * 闹钟到时
     * 
     * @param action 闹钟的 action
     */
    void onAlarmAction(String action);

    /**
     * 闹钟被取消
     */
    void onCancelAlarm();
}
