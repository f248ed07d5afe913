/*
 * Loads images by key through three layers: a map of soft references in memory, files under the
 * cache directory, and finally the callback's own source or an HTTP GET. loadDrawable lazily
 * creates the maps and handler on its first call and answers at once on a memory hit. Otherwise it
 * passes the request to an AsyncImageLoader$ImageLoadTask, reused per key from bitmapTasks.
 * loadBitmap is the loading sequence, and cacheBitmap and loadBitmapFromSdcard fill the memory
 * map; access to that map and to bitmapTasks is guarded by lock. The class also supplies the proxy
 * host and credentials for its own HTTP requests.
 */
package com.iflytek.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.SimpleGetObjectExecutor;
import com.iflytek.http.interfaces.SimpleHttpGet;
import com.iflytek.thread.WorkThreadManager;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

import unnamed.ImeEnvironment;

/**
 * 异步加载图片的类
 * 
 * 
 */
public class AsyncImageLoader implements HttpContext {

	/**
	 * 图片加载的回调；imageLoadFinished 与 imageLoadFailed 在主线程调用，loadBitmapFromPath 在加载线程调用
	 */
	public interface ImageCallback {

		/**
		 * 从本地取图片，取不到时返回 null，再从网络加载
		 * 
		 * @param path loadDrawable 的第一个参数，即图片的编号
		 */
		Bitmap loadBitmapFromPath(String path);

		/**
		 * Receives the bitmap together with the url given to loadDrawable. On a memory hit,
		 * loadDrawable calls this directly on the caller's thread.
		 */
		void imageLoadFinished(Bitmap bitmap, String url);

		void imageLoadFailed(int result, String url);
	}
	
	static final String logTag = AsyncImageLoader.class.getSimpleName();
	
	/**
	 * 缓存的bitmap软引用
	 */
	private HashMap softCache;
	
	/**
	 * 是否不需要压缩 
	 */
	private boolean highDefinition;
	
	/**
	 * bitmap缓存文件路径
	 */
	private String imageCachePath = ImeEnvironment.imageCacheDir;
	
	/**
	 * 是否需要用MD5生成缓存key
	 */
	private boolean needMD5 = true;
	
	/**
	 * 锁常量
	 */
	byte[] lock = new byte[0];
	
	/**
	 * 重试次数
	 */
	HashMap retryCounts;
	
	/**
	 * 下载图片的任务表
	 */
	HashMap bitmapTasks;
	
	/**
	 * 内部handler
	 */
	AsyncImageLoader$LoaderHandler loaderHandler;
		
	/**
	 * 是否停止下载
	 */
	boolean stopped;

	/**
	 * 是否使用固定线程
	 */
	boolean fixThread;

	/**
	 * 构造函数
	 */
	public AsyncImageLoader() {
		
	}
	
	/**
	 * 将图片保存到缓存文件并放入内存缓存
	 * 
	 * @param bitmap
	 *            解析后的图片内容
	 * @param key
	 *            缓存key
	 * @return 缓存的图片
	 */
	final Bitmap cacheBitmap(Bitmap bitmap, String key) {
		// The bitmap is written to the cache file before the lock is taken, so disk work does not
		// hold up readers of the memory map. A null key skips only the map entry.
		Bitmap newBitmap = null;
		if (bitmap == null) {
			return null;
		}
		
		newBitmap = bitmap;
		BitmapUtils.saveBitmapToFile(newBitmap, imageCachePath, key, highDefinition);
		synchronized (lock) {
			if (key != null) {
				// A SoftReference lets the collector reclaim the bitmap under memory pressure;
				// getDrawableFromCache then misses and the file is read again.
				softCache.put(key, new SoftReference(newBitmap));
			}
		}
		
		return newBitmap;
	}
	
	/**
	 * 依次从SD卡缓存、本地路径和网络加载图片，网络加载同一key最多尝试3次
	 * 
	 * @param imageCallback
	 *            回调对象
	 * @param path
	 *            本地路径
	 * @param url
	 *            网络地址
	 * @param cacheKey
	 *            缓存key
	 * @return 图片内容
	 */
	Bitmap loadBitmap(ImageCallback imageCallback, String path, String url, String cacheKey) {
		// Sources are tried in order: the cache file, then the callback's loadBitmapFromPath, then
		// the network. A path or network result goes through cacheBitmap, so it is also written to
		// disk.
		Bitmap bitmap = loadBitmapFromSdcard(cacheKey);
		if (bitmap == null) {
			Bitmap loaded = imageCallback.loadBitmapFromPath(path);
			// The network is tried only when path, url and cacheKey are all non-null. Otherwise a
			// null result falls through to cacheBitmap, which returns null.
			if (loaded == null && path != null && url != null && cacheKey != null) {
				Integer retry = (Integer) retryCounts.get(cacheKey);
				int count;
				if (retry == null) {
					count = 0;
				} else {
					count = retry;
				}
				// retryCounts counts network attempts per key and is not reset here. The first
				// call moves the count from 0 to 1 and the third from 2 to 3; from the fourth call
				// on, 3 exceeds 2 and null is returned without a request.
				if (count > 2) {
					return null;
				}
				count++;
				retryCounts.put(cacheKey, count);
				loaded = loadBitmapFromUrl(url);
				if (DebugLog.isDebugLogging()) {
					DebugLog.d(logTag, "get bitmap from url| bitmap = " + loaded);
				}
			}
			bitmap = cacheBitmap(loaded, cacheKey);
		}
		return bitmap;
	}
	
	/**
	 * 从SD卡缓存文件加载图片，并放入内存缓存
	 */
	final Bitmap loadBitmapFromSdcard(String cacheKey) {
		Bitmap bitmap = null;
		
		// The file name is the cache key appended directly to imageCachePath, so that path needs
		// its own trailing separator.
		File f = new File(imageCachePath + cacheKey);
		if (f.exists()) {
			bitmap = BitmapUtils.createBitmapFromFile(imageCachePath + cacheKey);
			
			if (DebugLog.isDebugLogging()) {
				DebugLog.d(logTag, "get bitmap from sdcardcache| bitmap = " + cacheKey + " " + bitmap);
			}
			
			if (bitmap != null) {
				// On a hit, the file's modification time is set to the current time.
				f.setLastModified(System.currentTimeMillis());
				synchronized (lock) {
					if (cacheKey != null) {
						softCache.put(cacheKey, new SoftReference(bitmap));
					}
				}
			}
		}
		
		return bitmap;
	}
	
	/**
	 * 异步删除旧的图片缓存
	 */
	public static void asynDeleteOldImageCache() {
		// Runs deleteOldImageCache on the WorkThreadManager pool so the deletions happen off the
		// caller's thread.
		WorkThreadManager.executeTaskInPool(new Runnable() {
			
			public void run() {
				deleteOldImageCache();
			}
		});
	}
	
	/**
	 * Hex-encodes the MD5 of the string's bytes in the default charset. Each byte is made unsigned
	 * and padded to two digits: -1 becomes 255 and "ff", and 10 becomes "0a". Returns null if MD5
	 * is unavailable or data is null.
	 */
	private static String md5(String data) {
		String ret = null;
		try {
		    MessageDigest md = MessageDigest.getInstance("MD5");
		    md.update(data.getBytes());
		    byte[] digest = md.digest();
		    StringBuilder builder = new StringBuilder();
		    for (int i = 0; i < digest.length; i++) {
		        int b = digest[i];
		        if (b < 0) {
		            b += 0x100;
		        }
		        if (b < 0x10) {
		            // Appending the int 0 adds the character '0', the pad for single-digit values.
		            builder.append(0x0);
		        }
		        builder.append(Integer.toHexString(b));
		    }
		    ret = builder.toString();
		} catch (NoSuchAlgorithmException e) {
	    } catch (NullPointerException e) {
		}
		return ret;
	}
	
	/**
	 * 删除旧的图片缓存
	 */
	public static void deleteOldImageCache() {
		// Uses the default ImeEnvironment.imageCacheDir, not a path set with setImageCachePath.
		// The filter accepts every entry, so all listed files are deleted regardless of age.
		File cacheFile = new File(ImeEnvironment.imageCacheDir);  
	    if (cacheFile.exists()) {
		    File[] files = cacheFile.listFiles(new FileFilter() {
		    	
		    	        public boolean accept(File pathname) {
		    	            return true;
		    	        }
			});
		    
		    if (files != null) {
		    	File f;
		    	int num = files.length;
		    	for (int i = 0; i < num; i++) {
		    		f = files[i];
		    		f.delete();
		    	}
		    }
	    }
	}
	
	/**
	 * When an id is given, its hash forms the key. Otherwise, or if hashing yields null, the url
	 * itself is the key, so the same id under different urls shares one cache entry.
	 */
	public static String getKeyFromUrlAndId(String url, String id) {
		String key = url;
		if(id != null) {
			key = md5(id);
		}
		
		if(key == null) {
			key = url;
		}
		
		return key;
	}
	
	/**
	 * 
	 * 删除cache
	 */
	public void deleteImageCache() {
		FileUtils.deleteFile(imageCachePath);
	}
	
	/**
	 * No Context is supplied to the HTTP layer.
	 */
	public Context getContext() {
		return null;
	}
	
	/**
	 * 根据缓存Key获取已经加载的图片
	 * 
	 * @param cacheKey
	 *            缓存Key
	 * @return 图片内容
	 */
	public Bitmap getDrawableFromCache(String cacheKey) {
		Bitmap bitmap = null;
		
		// Before the first loadDrawable the map does not exist, so every lookup misses.
		if (softCache == null) {
			return null;
		}

		synchronized (lock) {
			SoftReference softBIndex = (SoftReference) softCache.get(cacheKey);
			if (softBIndex != null) {
				// The referent may already have been collected, in which case null is returned as
				// a miss.
				bitmap = (Bitmap) softBIndex.get();
				
				if (DebugLog.isDebugLogging()) {
					DebugLog.d(logTag, "get bitmap from cache| bitmap = " + bitmap + " " + cacheKey);
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Proxy host and credentials come from the shared ImeEnvironment.
	 */
	public HttpHost getHttpHost() {
		return ImeEnvironment.getInstance().getHttpHost();
	}
	
	public String getImageCachePath() {
		return imageCachePath;
	}
	
	public UsernamePasswordCredentials getUserPasswordCred() {
		return ImeEnvironment.getInstance().getUserPasswordCred();
	}
	
	/**
	 * 从网络上加载图片
	 * 
	 * @param url
	 *            网络地址
	 * @return 图片结果对象
	 */
	public Bitmap loadBitmapFromUrl(String url) {
		SimpleGetObjectExecutor executor;
		Bitmap bitmap = null;
		
		if (url == null) {
			return null;
		}
		
		// 执行HTTP请求
		SimpleHttpGet get = HttpRequestFactory.newSimpleGetInstance(this);
		executor = new AsyncImageLoader$HttpImageLoader(this, (byte) 0);
		// The bitmap is read from the executor once getSynchro returns; it stays null if no stream
		// was decoded.
		get.getSynchro(url, executor);
		
		bitmap = ((AsyncImageLoader$HttpImageLoader) executor).getBitmap();
		
		return bitmap;
	}
	
	/**
	 * 加载图片，如果缓存中没有，则直接从网络加载
	 * 
	 * @param url
	 *            远程地址
	 * @param imageCallback
	 *            加载后操作
	 */
	public void loadDrawable(String url, ImageCallback imageCallback) {
		loadDrawable(url, null, imageCallback);
	}
	
	/**
	 * 加载图片，如果缓存中没有，则直接从网络加载
	 * 
	 * @param url
	 *            远程地址
	 * @param id
	 *            图片ID数据
	 * @param imageCallback
	 *            加载后操作
	 */
	public void loadDrawable(String url, String id, ImageCallback imageCallback) {
		Bitmap bitmap = null;
		String cacheKey;
		
		if (url == null || imageCallback == null) {
			return;
		}
		
		// Each request clears the flag that stopLoadDrawable sets.
		stopped = false;
		// The first call creates the handler together with the memory map and the retry counts;
		// loadBitmap and cacheBitmap rely on these maps existing.
		if (loaderHandler == null) {
			loaderHandler = new AsyncImageLoader$LoaderHandler(this, (byte) 0);
			softCache = new HashMap();
			retryCounts = new HashMap();
		}
		
		if(needMD5) {
			cacheKey = getKeyFromUrlAndId(url, id);
		} else {
			cacheKey = url;
		}
		
		//从内存中直接取
		bitmap = getDrawableFromCache(cacheKey);
		if (bitmap != null) {
			imageCallback.imageLoadFinished(bitmap, url);
			return;
		}

		synchronized (lock) {
			AsyncImageLoader$ImageLoadTask task = null;
			// Under the lock, a task already registered for this key in bitmapTasks is reused for
			// the new request; otherwise a new task is created.
			if (bitmapTasks == null || bitmapTasks.get(cacheKey) == null) {
				task = new AsyncImageLoader$ImageLoadTask(this, (byte) 0);
			} else {
				task = (AsyncImageLoader$ImageLoadTask) bitmapTasks.get(cacheKey);
			}
			task.load(url, id, cacheKey, imageCallback);
		}
	}
	
	public void recycle() {
		Object[] entries;
		int count;
		
		// Recycles every bitmap still reachable through the map, then empties it. The cache files
		// and retry counts are kept.
		synchronized (lock) {
			if (softCache != null && !softCache.isEmpty()) {
				// The entries are copied to an array before iterating over them.
				entries = softCache.entrySet().toArray();
				count = entries.length;
				for (int i = 0; i < count; i++) {
					Map.Entry entry = (Map.Entry) entries[i];
					if (entry == null) {
						continue;
					}
					
					final SoftReference softReference = (SoftReference) entry.getValue();
					if (softReference == null) {
						continue;
					}
					
					Bitmap bitmap = (Bitmap) softReference.get();
					if (bitmap == null) {
						continue;
					}
					
					bitmap.recycle();
				}
				softCache.clear();
			}
		}
	}
	
	public void setFixThread(boolean fixThread) {
		this.fixThread = fixThread;
	}
	
	/**
	 * 设置是否保存高清图片
	 */
	public void setHighDefinition(boolean highDefinition) {
		this.highDefinition = highDefinition;
	}
	
	/**
	 * 设置缓存地址
	 */
	public void setImageCachePath(String imageCachePath) {
		this.imageCachePath = imageCachePath;
	}
	
	public void setNeedMD5(boolean needMD5) {
		this.needMD5 = needMD5;
	}
	
	/**
	 * 停止耗时任务
	 */
	public void stopLoadDrawable() {
		// This only sets the flag; the next loadDrawable clears it again.
		stopped = true;
	}
	
}
