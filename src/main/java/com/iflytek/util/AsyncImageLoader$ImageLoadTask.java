package com.iflytek.util;

import android.graphics.Bitmap;

import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 加载一张图片的任务：同一缓存key的多个请求共用一个任务，加载完成后一起回调
 */
final class AsyncImageLoader$ImageLoadTask extends WorkTask {
	
	/**
	 * 外部的AsyncImageLoader对象
	 */
	final AsyncImageLoader loader;
	
	String url;
	
	String id;
	
	String cacheKey;
	
	/**
	 * 加载结果，失败时为 null
	 */
	Bitmap bitmap;
	
	/**
	 * Guarded by its own monitor: load and takeCallbacks touch it on the caller's thread while
	 * execute reads it on a worker thread.
	 */
	private final ArrayList<AsyncImageLoader.ImageCallback> callbacks = new ArrayList<AsyncImageLoader.ImageCallback>();
	
	/**
	 * Only the first load call fills url, id and cacheKey and schedules the task; later calls for
	 * the same key only add a callback.
	 */
	private boolean started;
	
	/**
	 * 供AsyncImageLoader调用的构造方法，第二个参数不使用
	 */
	AsyncImageLoader$ImageLoadTask(AsyncImageLoader loader, byte marker) {
		this.loader = loader;
	}
	
	/**
	 * 加入一个回调，任务未开始时开始加载；调用者持有 loader.lock
	 */
	final void load(String url, String id, String cacheKey, AsyncImageLoader.ImageCallback callback) {
		synchronized (callbacks) {
			callbacks.add(callback);
		}
		if (started) {
			return;
		}
		started = true;
		this.url = url;
		this.id = id;
		this.cacheKey = cacheKey;
		if (loader.bitmapTasks == null) {
			loader.bitmapTasks = new HashMap();
		}
		loader.bitmapTasks.put(cacheKey, this);
		// 固定线程时在后台线程中排队，否则在线程池中并行加载
		if (loader.fixThread) {
			WorkThreadManager.executeTaskInBackground(this);
		} else {
			WorkThreadManager.executeTaskInPool(this);
		}
	}
	
	/**
	 * 取出并清空回调
	 */
	final ArrayList<AsyncImageLoader.ImageCallback> takeCallbacks() {
		synchronized (callbacks) {
			ArrayList<AsyncImageLoader.ImageCallback> list = new ArrayList<AsyncImageLoader.ImageCallback>(callbacks);
			callbacks.clear();
			return list;
		}
	}
	
	@Override
	protected void execute() {
		AsyncImageLoader.ImageCallback first;
		synchronized (callbacks) {
			// Only the first callback is passed to loadBitmap. With no callback nothing is loaded
			// and bitmap stays null, which is reported as a failure.
			first = callbacks.isEmpty() ? null : callbacks.get(0);
		}
		if (!loader.stopped && first != null) {
			// 调用者以第一个参数为图片的编号、第二个参数为图片地址：本地按编号取，取不到再按地址下载
			bitmap = loader.loadBitmap(first, url, id, cacheKey);
		}
		synchronized (loader.lock) {
			// Taken under loader.lock, the lock load callers hold, so the map does not change
			// while a caller is adding to it.
			loader.bitmapTasks.remove(cacheKey);
		}
		loader.loaderHandler.sendMessage(loader.loaderHandler.obtainMessage(AsyncImageLoader$LoaderHandler.MSG_LOADED, this));
	}
}
