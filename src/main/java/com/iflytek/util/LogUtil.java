package com.iflytek.util;

import com.iflytek.util.log.Logging;

/**
 * 浏览器组件的日志，调试状态由 webcore.Settings 设置
 */
public class LogUtil extends Logging
{
}
