package com.iflytek.logcollection.interfaces;

/**
 * 拼音输入日志处理接口
 */
public interface PinyinInputLogHandler {

	/**
	 * 选词
	 * 
	 * @param sBegin
	 *            拼音开始串
	 * @param clickCandidate
	 *            使用点击的是候选
	 */
	public void chooseWord(String sSyl, String sBegin, int sCandPos, boolean clickCandidate);

	/**
	 * 设置拼音控件的Config
	 */
	public void setConfig(String config, String value);

	/**
	 * 设置拼音控件的参数
	 * 
	 * @param dicID
	 *            字典号
	 * @param userDicDefWordNum
	 *            用户自定以词数
	 */
	public void setEngineParams(int dicID, int userDicDefWordNum);
}
