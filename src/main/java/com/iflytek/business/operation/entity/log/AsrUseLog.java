/*
 * Records timing for one speech-input session on top of the shared log fields: input start and
 * end, recording start and end, session mode and engine type. Durations are computed on demand
 * from the stored timestamps rather than stored, and toString appends them after the base prefix.
 * reset clears the four timestamps so the object can be reused.
 */
package com.iflytek.business.operation.entity.log;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/** ASR 输入过滤过的日志
 */
public class AsrUseLog extends IFlyLog implements Serializable {


	public static final int TYPE_MSC = 0;

	public static final int MODE_NORMAL = 0;
	public static final int MODE_RETRY = 1;

	protected long mStartTime;// 输入开始时间
	protected long mEndTime;// 输入结束时间

	protected long mRecordStart;// 录音开始时间
	protected long mRecordEnd;// 录音结束时间

	protected int mSessMode; // 录音模式
	protected int mEngineType; // 引擎类型

	public AsrUseLog() {
	}

	/**
	 * 设置开始时间，毫秒
	 * 
	 * @param time
	 */
	public void setStartTime(long time) {
		mStartTime = time;
	}

	/**
	 * 获取开始时间，毫秒
	 * 
	 * @return
	 */
	public long getStartTime() {
		// An unset start of 0 falls back to the inherited mCreateTime, and that value is then
		// kept.
		if (mStartTime == 0) {
			mStartTime = mCreateTime;
		}

		return mStartTime;
	}

	/**
	 * 获取ASR 输入所用的时间，毫秒
	 * 
	 * @return
	 */
	public long getUseTime() {
		// Reads mStartTime directly, so no creation-time fallback applies: start 0 and end 5000
		// gives 5000, start 1000 and end 3500 gives 2500, and an end of 0 gives 0 rather than a
		// negative value.
		if (mEndTime <= mStartTime) {
			return 0;
		} else {
			return (mEndTime - mStartTime);
		}
	}

	/**
	 * 获取录音时间
	 * 
	 * @return
	 */
	public long getRecordTime() {
		// Same rule for recording: a start of 2000 and an end of 2600 give 600, and an end at or
		// before the start gives 0.
		if (mRecordEnd <= mRecordStart) {
			return 0;
		} else {
			return (mRecordEnd - mRecordStart);
		}
	}

	/**
	 * 设置输入结束时间
	 * 
	 * @param time
	 */
	public void setEndTime(long time) {
		mEndTime = time;
	}

	/**
	 * 返回输入结束时间，毫秒
	 * 
	 * @return
	 */
	public long getEndTime() {
		return mEndTime;
	}

	/**
	 * 返回格式化的结束时间
	 * 
	 * @return
	 */
	public String getEndFormatTime()
	{
		String ret = null;
		// Returns null when no end time was set; otherwise the time is formatted in the default
		// time zone.
		if (mEndTime > 0)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ret = sdf.format(mEndTime);
		}
		
		return ret;
	}
	
	/**
	 * 设置录音开始时间
	 * 
	 * @param time
	 */
	public void setRecordStart(long time) {
		mRecordStart = time;
	}

	/**
	 * 设置录音结束时间
	 * 
	 * @param time
	 */
	public void setRecordEnd(long time) {
		mRecordEnd = time;
	}

	/**
	 * 设置录音模式
	 * 
	 * @param mode
	 */
	public void setSessMode(int mode) {
		mSessMode = mode;
	}

	/**
	 * 获取录音模式
	 * 
	 * @return
	 */
	public int getSessMode() {
		return mSessMode;
	}

	/**
	 * 设置引擎类型
	 * 
	 * @param type
	 */
	public void setEngineType(int type) {
		mEngineType = type;
	}

	/**
	 * 获取引擎类型
	 * 
	 * @return
	 */
	public int getEngineType() {
		return mEngineType;
	}

	public String toString() {
		// Passes the raw mStartTime, not getStartTime, so an unset start reaches getFormatTime as
		// 0.
		return super.toString() + "action:" + getAction() + ";starttime:"
				+ getFormatTime(mStartTime) + ";endtime:"
				+ getFormatTime(mEndTime) + ";recordtime:" + getRecordTime()
				+ ";usetime:" + getUseTime() + ";sessmode:" + getSessMode()
				+ ";enginetype:" + getEngineType();
	}
	
	@Override
	public void reset() {
		// Base fields are cleared first; session mode and engine type keep their values.
		super.reset();
		mRecordStart = 0;
		mRecordEnd = 0;
		mStartTime = 0;
		mEndTime = 0;
	}

}
