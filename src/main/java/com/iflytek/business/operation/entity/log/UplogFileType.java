package com.iflytek.business.operation.entity.log;

/**
 * upload 日志文件类型
 *
 */
public class UplogFileType {
	/*crash log 文件*/
	public static final String CRASHLOG  = "CrashLog";
	/*pinyin log文件*/
	public static final String PINYINLOG = "PinyinLog";
	/*symbol log 文件*/
	public static final String SYMBOLLOG = "SymbolLog";
	/*smartcrash log 文件*/
	public static final String SMARTCRASHLOG = "SmartCrashLog";
	/*engine experience log 文件*/
	public static final String ENGINEXPERIENCELOG="EnginExperienceLog";
}
