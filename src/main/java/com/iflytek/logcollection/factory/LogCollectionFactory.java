package com.iflytek.logcollection.factory;

import android.util.SparseArray;

import com.iflytek.logcollection.impl.collect.AsrUseLogHandler;
import com.iflytek.logcollection.impl.collect.BaseLogHandler;
import com.iflytek.logcollection.impl.collect.ErrorLogHandler;
import com.iflytek.logcollection.impl.collect.ExceptionLogHandler;
import com.iflytek.logcollection.impl.collect.ImeStatisticsCollector;
import com.iflytek.logcollection.impl.collect.LogHandler;
import com.iflytek.logcollection.impl.collect.UserOperatorCollector;

/**
 * 各日志类型的采集处理者，每种类型一个实例
 */
public class LogCollectionFactory {

	private static final SparseArray<LogHandler> handlers = new SparseArray<LogHandler>();

	public static synchronized LogHandler obtain(int type) {
		LogHandler handler = handlers.get(type);
		// Each handler is created on first request and cached, so a type keeps one handler; the
		// lock stops two threads from creating two handlers.
		if (handler == null) {
			switch (type) {
			case 0:
				handler = new AsrUseLogHandler();
				break;
			case 2:
			// Types 2 and 5 share a class but get separate instances, each cached under its own
			// type.
			case 5:
				handler = new ErrorLogHandler();
				break;
			case 3:
				handler = new ImeStatisticsCollector();
				break;
			case 4:
				handler = new ExceptionLogHandler();
				break;
			case 8:
				handler = new UserOperatorCollector();
				break;
			default:
				// Unknown types get a BaseLogHandler, which is cached as well.
				handler = new BaseLogHandler();
				break;
			}
			handlers.put(type, handler);
		}
		return handler;
	}
}
