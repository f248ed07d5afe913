/*
 * Optionally records VAD audio into WAV files in a vadaudio folder on external storage. Nothing is
 * recorded unless debug logging is on and enabled is true. start opens a new WavWriter, write
 * appends PCM bytes, and stop finalizes the writer and drops it. Each method except setEnabled is
 * synchronized on the class, so they take turns using the single shared writer.
 */
package com.iflytek.vad;

import com.iflytek.util.FileUtils;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.SDCardHelper;

/**
 *保存识别音频
 *
 */
public final class VadDebugRecorder
{
	private static final String dir = SDCardHelper.getExternalStorageDirectory() + "/"
			+ "vadaudio" + "/";

	private static WavWriter writer;

	private static boolean enabled = true;

	public static void setEnabled(boolean enabled) 
	{
		VadDebugRecorder.enabled = enabled;
	}

	public synchronized static boolean start(int mSampeleRate) 
	{

		if (Logging.isDebugLogging() == false || !enabled) return true;
		
		// The file name is VadSent plus the current time in milliseconds, and WavWriter appends
		// .wav to it.
		writer = new WavWriter(dir + "VadSent" + System.currentTimeMillis(),
				mSampeleRate);
		writer.start();
		return true;
	}

	public synchronized static void stop() 
	{
		if (Logging.isDebugLogging() == false || !enabled) return;
		if (writer != null) {
			writer.finish();
			writer = null;
		}
	}

	public synchronized static void write(byte[] data) {
		try
		{
        if (Logging.isDebugLogging() == false || !enabled) return;
        writer.writeData(data);
		}
		catch(Exception e)
		{
			System.out.print("");
		}
	}

	public synchronized static void clearDir() 
	{
		FileUtils.deleteFile(dir);
	}
}
