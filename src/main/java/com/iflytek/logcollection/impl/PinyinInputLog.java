package com.iflytek.logcollection.impl;

import android.content.Context;

import com.iflytek.logcollection.interfaces.InputLogHandler;
import com.iflytek.logcollection.interfaces.PinyinInputLogHandler;
import com.iflytek.logcollection.interfaces.TextInputLogHandler;
import com.iflytek.util.log.Logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 拼音输入日志：记录一次编辑会话中选出的词（词、输入的拼音串、候选位置、是否分段选词），编辑框改变或释放时
 * 连同配置与引擎参数追加保存到应用目录下的日志文件
 */
public final class PinyinInputLog implements InputLogHandler, PinyinInputLogHandler, TextInputLogHandler {

	private static final String TAG = "PinyinInputLog";

	static final String LOG_FILE = "pinyin_input.log";

	private final File logFile;

	private final ArrayList<PinyinLogRecord> records = new ArrayList<PinyinLogRecord>();

	private String uid;

	private String version;

	private int inputMode;

	private int fuzzyRule;

	private String ssid;

	/**
	 * 选词之后文本被修改的次数
	 */
	private int textChanges;

	PinyinInputLog(Context context) {
		logFile = new File(context.getFilesDir(), LOG_FILE);
	}

	@Override
	public synchronized void chooseWord(String word, String keys, int candPos, boolean multiSegment) {
		records.add(new PinyinLogRecord(this, word, keys, candPos, multiSegment));
	}

	/**
	 * @param config 用户编号
	 * @param value 版本
	 */
	@Override
	public synchronized void setConfig(String config, String value) {
		uid = config;
		version = value;
	}

	/**
	 * @param dicID 输入方式
	 * @param userDicDefWordNum 模糊音规则
	 */
	@Override
	public synchronized void setEngineParams(int dicID, int userDicDefWordNum) {
		inputMode = dicID;
		fuzzyRule = userDicDefWordNum;
	}

	@Override
	public synchronized void setSSid(String ssid) {
		this.ssid = ssid;
	}

	@Override
	public synchronized void textChanged() {
		if (!records.isEmpty()) {
			textChanges++;
		}
	}

	@Override
	public void editorChange() {
		save();
	}

	@Override
	public void handle(int type, int name, Object object) {
		if (object instanceof String) {
			chooseWord((String) object, null, name, false);
		}
	}

	/**
	 * 追加保存本次会话，一行一条：会话|用户|版本|输入方式|模糊音|修改次数|词|拼音|位置|分段
	 */
	@Override
	public synchronized void save() {
		if (records.isEmpty()) {
			return;
		}
		StringBuilder builder = new StringBuilder();
		String head = ssid + "|" + uid + "|" + version + "|" + inputMode + "|" + fuzzyRule + "|" + textChanges;
		for (PinyinLogRecord record : records) {
			builder.append(head).append('|').append(record.text).append('|').append(record.source).append('|')
					.append(record.type).append('|').append(record.uploaded).append('\n');
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(logFile, true);
			out.write(builder.toString().getBytes("utf-8"));
		} catch (IOException e) {
			Logging.e(TAG, "save input log failed", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		records.clear();
		textChanges = 0;
	}
}
