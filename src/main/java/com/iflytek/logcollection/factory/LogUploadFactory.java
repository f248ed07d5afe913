package com.iflytek.logcollection.factory;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.logcollection.impl.upload.AppLogUploader;
import com.iflytek.logcollection.impl.upload.CrashLogUploader;
import com.iflytek.logcollection.impl.upload.EmptyLogUploader;
import com.iflytek.logcollection.impl.upload.ErrorLogUploader;
import com.iflytek.logcollection.impl.upload.LogUploader;
import com.iflytek.logcollection.impl.upload.StaticsLogUploader;
import com.iflytek.logcollection.impl.upload.UseLogUploader;
import com.iflytek.util.system.BaseEnvironment;

/**
 * 各日志类型的上传者
 */
public class LogUploadFactory {

	/**
	 * Builds a new uploader on every call. Types 2 and 5 share ErrorLogUploader but keep their own
	 * type through the type argument. Unknown types get EmptyLogUploader.
	 */
	public static LogUploader getLogUpload(Context context, BaseEnvironment env, AppConfig appConfig, int type) {
		switch (type) {
		case 0:
			return new UseLogUploader(context, env, appConfig, type);
		case 2:
		case 5:
			return new ErrorLogUploader(context, env, appConfig, type);
		case 3:
			return new StaticsLogUploader(context, env, appConfig, type);
		case 4:
			return new CrashLogUploader(context, env, appConfig, type);
		case 8:
			return new AppLogUploader(context, env, appConfig, type);
		default:
			return new EmptyLogUploader(context, env, appConfig, type);
		}
	}
}
