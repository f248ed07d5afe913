package com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces;

import android.view.MotionEvent;

/**
 * 手写输入接口：收集笔迹，交给本地与云端识别，结果经监听返回
 */
public interface HcrInput
{
    /**
     * 创建本地与云端识别引擎
     */
    void initialize();

    /**
     * 加入一个触摸事件；抬起事件结束当前笔画
     */
    void addHcrMotionEvent(MotionEvent event);

    /**
     * 书写超时，开始取当前字的识别结果
     */
    void setHcrTimeout();

    /**
     * Results and errors of recognition reach the caller only through this listener.
     */
    void setHcrWorkListener(HcrInputListener listener);

    /**
     * 开始一次手写，按当前引擎模式开启识别线程
     */
    void startHcrWork();

    /**
     * Ends the session begun by startHcrWork.
     */
    void stopHcrWork();

    /**
     * 设置识别方式（单字、叠写、行写等）
     */
    void setHcrRecogManner(int recogManner);

    /**
     * Frees the engines created by initialize.
     */
    void releaseHcrEngine();

    void setGestureEnable(boolean isGestureEnable);

    void setWritingArea(int left, int top, int right, int bottom);

    /**
     * 放弃当前字的笔迹与识别
     */
    void cancelCurrentRecog();
}
