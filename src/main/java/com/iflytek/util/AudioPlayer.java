/*
 * A single shared wrapper around one MediaPlayer that plays music-stream audio from an asset
 * descriptor, a file path, or a content or resource URI. creatMediaPlayer or getInstance creates
 * the instance. A setDataSource call resets and prepares the player and sets initialized, after
 * which start, pause and stop drive playback. release frees the player and clears the instance so
 * the next getInstance builds a new one. Completion and errors are forwarded to an
 * OnMediaListener.
 */
package com.iflytek.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;

import java.io.IOException;

public class AudioPlayer {

	/**
	 * 播放过程的回调
	 */
	public interface OnMediaListener {

		void onCompleted(MediaPlayer mp);

		void onError(MediaPlayer mp, int what, int extra);

		void onPrepared(MediaPlayer mp);
	}
	
	private static Context appContext;

	private static AudioPlayer instance = null;
	
	private MediaPlayer mediaPlayer;
	
	private boolean initialized = false;

	OnCompletionListener completionListener = new OnCompletionListener() {
			
		@Override
		public void onCompletion(MediaPlayer arg0) {
			if(mediaListener!=null){
				mediaListener.onCompleted(arg0);
			}
		}
	};
	
	OnPreparedListener preparedListener = new OnPreparedListener() {
		
		@Override
		public void onPrepared(MediaPlayer arg0) {
		}
	};
	
	OnErrorListener errorListener = new OnErrorListener() {
		
		@Override
		public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
			// An error marks the source unusable until the next setDataSource. Returning false
			// lets MediaPlayer also call the completion listener.
			initialized = false;
			if(mediaListener!=null){
				mediaListener.onError(arg0, arg1, arg2);
			}
			return false;
		}
	};

	OnMediaListener mediaListener;

	private AudioPlayer() {
		mediaPlayer = new MediaPlayer();
	}

	/**
	 * The context is stored only if this call creates the instance; a later call with another
	 * context changes nothing.
	 */
	public synchronized static void creatMediaPlayer(Context context){
		if(instance==null){
			instance = new AudioPlayer();
			appContext = context;
		}
	}

	public static synchronized AudioPlayer getInstance() {
		if(instance==null){
			instance = new AudioPlayer();
		}

		return instance;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isPlaying() {
		// This checks the shared instance field, which release clears, so after release it reports
		// false.
		return instance != null ? mediaPlayer.isPlaying() : false;
	}

	public synchronized void pause() {
		if (instance != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
	}

	public synchronized void release() {
		if (instance != null) {
			// stop runs first, while instance is still set, so its guard passes and initialized is
			// cleared.
			stop();
			mediaPlayer.release();
			instance = null;
		}
	}

	public synchronized void setDataSource(AssetFileDescriptor afd) {
		try {
			// reset returns the player to the idle state from any state, which a new data source
			// requires. Listeners are attached only after prepare succeeds, so any failure leaves
			// initialized false.
			mediaPlayer.reset();
			mediaPlayer.setOnPreparedListener(null);
			mediaPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepare();
		} catch (IOException e) {
			initialized = false;
			e.printStackTrace();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			initialized = false;
			return;
		}

		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnErrorListener(errorListener);
		initialized = true;
	}

	public synchronized void setDataSource(String path) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setOnPreparedListener(null);
			// URI-style paths need the stored application context; any other string is passed on
			// as a plain path.
			if ((path.startsWith("content://") || path
					.startsWith("android.resource://"))) {
				mediaPlayer.setDataSource(appContext, Uri.parse(path));
			} else {
				mediaPlayer.setDataSource(path);
			}

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepare();
		} catch (IOException e) {
			initialized = false;
			return;
		} catch (Exception e) {
			initialized = false;
			return;
		}
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnErrorListener(errorListener);
		initialized = true;
	}

	public synchronized void setDataSourceAsync(String path) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(preparedListener);
			// Here initialized becomes true as soon as preparation is requested, before it
			// finishes, and preparedListener takes no action.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			initialized = false;
			return;
		} catch (IllegalArgumentException e) {
			initialized = false;
			return;
		}

		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnErrorListener(errorListener);
		initialized = true;
	}

	public synchronized void setLooping(boolean isLooping) {
		if (instance != null) {
			try {
				mediaPlayer.setLooping(isLooping);
			} catch (Exception e) {
				DebugLog.d("AudioPlayer", "setLooping error");
				// Any failure tears the whole player down through release, so a new instance must
				// be obtained before further use.
				release();
			}
		}
	}

	public void setOnMediaListener(OnMediaListener listener){
		mediaListener = listener;
	}

	public synchronized void start() {
		if (instance != null) {
			try {
				mediaPlayer.start();
			} catch (Exception e) {
				DebugLog.d("AudioPlayer", "start error");
				// As with setLooping, a failed start releases the player and clears the shared
				// instance.
				release();
			}
		}
	}

	public synchronized void stop() {
		if (instance != null) {
			try {
				mediaPlayer.stop();
			} catch (Exception e) {
				DebugLog.d("AudioPlayer", "stop error");
			}
			// After stop the player must be prepared again before it can play, so initialized is
			// cleared whether or not stop threw.
			initialized = false;
		}
	}
}
