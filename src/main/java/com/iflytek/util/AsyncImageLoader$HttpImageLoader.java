/*
 * Executor handed to an HTTP GET that decodes the response stream into a Bitmap and holds it for
 * the caller to read afterwards through getBitmap.
 */
package com.iflytek.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.iflytek.http.interfaces.SimpleGetObjectExecutor;

import java.io.InputStream;

/**
 * 从网络加载图片的内容执行器，主要是在Http传输过程中，取出返回的Bitmap内容 
 * 
 * 
 */
class AsyncImageLoader$HttpImageLoader implements SimpleGetObjectExecutor {
	
	/**
	 * 返回的Bitmap
	 */
	private Bitmap bitmap;
	
	/**
	 * 外部的AsyncImageLoader对象
	 */
	final AsyncImageLoader loader;
	
	/**
	 * 构造方法
	 * @param loader
	 */
	private AsyncImageLoader$HttpImageLoader(AsyncImageLoader loader) {
		this.loader = loader;
	}
	
	/**
	 * 供AsyncImageLoader调用的构造方法，第二个参数不使用
	 */
	AsyncImageLoader$HttpImageLoader(AsyncImageLoader loader, byte marker) {
		// The byte argument is ignored; it only selects this package-visible constructor over the
		// private one.
		this(loader);
	}
	
	/**
	 * 实现接口
	 */
	public void execute(InputStream in) {
		if (in == null) {
			return;
		}
		
		try {
			// An out-of-memory error during decoding leaves the result null instead of
			// propagating. occurError records nothing either, so null is the only failure signal.
			bitmap = BitmapFactory.decodeStream(in);
		} catch (OutOfMemoryError e) {
			bitmap = null;
		}
	}
	
	/**
	 * 实现接口
	 */
	public void occurError(int code, String hints) {
	}
	
	/**
	 * 获取bitmap
	 * 
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
