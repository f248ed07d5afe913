package com.iflytek.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程把加载结果交给回调
 */
final class AsyncImageLoader$LoaderHandler extends Handler {
	
	/**
	 * 加载结束，obj 为加载任务
	 */
	static final int MSG_LOADED = 1;
	
	/**
	 * 外部的AsyncImageLoader对象
	 */
	final AsyncImageLoader loader;
	
	/**
	 * 供AsyncImageLoader调用的构造方法，第二个参数不使用
	 */
	AsyncImageLoader$LoaderHandler(AsyncImageLoader loader, byte marker) {
		// Bound to the main looper, so callbacks run on the UI thread whatever thread builds the
		// handler.
		super(Looper.getMainLooper());
		this.loader = loader;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Once the loader is stopped, the callbacks of a finished task are never called.
		if (msg.what != MSG_LOADED || loader.stopped) {
			return;
		}
		AsyncImageLoader$ImageLoadTask task = (AsyncImageLoader$ImageLoadTask) msg.obj;
		Bitmap bitmap = task.bitmap;
		// takeCallbacks empties the list, so each callback is called at most once per task.
		for (AsyncImageLoader.ImageCallback callback : task.takeCallbacks()) {
			if (bitmap != null) {
				callback.imageLoadFinished(bitmap, task.url);
			} else {
				callback.imageLoadFailed(-1, task.url);
			}
		}
	}
}
