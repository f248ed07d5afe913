/*
 * Holds the values Vad2 fills in: volume from checkVAD, status and data arrays from fixFetchData,
 * and speech segment details from getVadAudioInfo.
 */
package com.iflytek.vad;

/**
 *该类用于保存vad的相关信息
 *
 */
public final class VadResult{
	
	public int status;
	
	/**
	 * 音量大小
	 */
	public int volume;

	public byte[] wavData;

	public byte[] featureData;
	
	public byte[] cmpFeatureData;
	
	/**
	 * 有效音频起始点
	 */
	public int speechPosStart;
	
	/**
	 * 有效音频结束点
	 */
	public int speechPosEnd;
	
	/**
	 * 说话音量和噪声音量之比例
	 */
	public int speechQuality;
	
	
	/**
	 * 允许的前端延时
	 */
	public int firstOut;
}
