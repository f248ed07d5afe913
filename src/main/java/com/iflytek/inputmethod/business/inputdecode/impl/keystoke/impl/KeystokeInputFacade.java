/*
 * Exposes the pinyin input interface as one process-wide object that forwards each call to one of
 * two collaborators it creates together: a local engine and a cloud pinyin client. The local
 * engine handles key decoding, candidates, user words, class dictionaries, custom phrases and
 * conversions. Most methods are one-line pass-throughs to that engine and return its result
 * unchanged. Fuzzy rules, input mode and code conversion type are written to both collaborators,
 * so the cloud client holds the same values as the local engine. The listener, config, timeout,
 * key sending and cancelling go only to the cloud client. getInstance must come first, and
 * releaseSmartEngine ends the instance so that the next getInstance builds fresh collaborators.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.impl;

import android.content.Context;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.inputmethod.business.inputdecode.impl.engine.EngineWord;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.CustomPhrases;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.SmartResult;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.PinyinCloudCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.listener.OnPinyinCloudResultListener;

import java.util.Collection;

/**
 * 拼音输入门面类，拼音输入算法的调用入口
 * 
 */
public final class KeystokeInputFacade implements KeystokeInput
{
	/**
	 * Holds the one shared facade. It stays null until the first getInstance call and is set back
	 * to null by releaseSmartEngine, so its lifetime is create, use, release, and possibly create
	 * again.
	 */
	private static KeystokeInputFacade instance;

	// 本地拼音输入引擎
	private LocalKeystokeInputImpl engine;
	// 云拼音客户端
	private PinyinCloudClient cloud;

	/**
	 * 获取拼音输入单例<br>
	 * @param context
	 * @param callback
	 * @return
	 */
	public static KeystokeInputFacade getInstance(Context context,
			KeystokeCallback callback) {
		// Only the first call after start-up or after a release uses its context and callback. Any
		// later call returns the existing facade and ignores the arguments it passes, so handing
		// in a different callback there has no effect.
		if (null == instance) {
			instance = new KeystokeInputFacade(context, callback);
		}
		return instance;
	}

	/**
	 * 拼音输入门面类构造
	 * 
	 * @param context
	 * @param cb
	 */
	private KeystokeInputFacade(Context context, KeystokeCallback cb) {
		// Both collaborators are created here and live exactly as long as this facade. The local
		// engine receives the context and callback. The cloud client takes no arguments and gets
		// its settings later, through setPinyinCloudConfig and the setParam calls.
		this.engine = new LocalKeystokeInputImpl(context, cb);
		this.cloud = new PinyinCloudClient();
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#initialize()
	 */
	@Override
	public final void initialize() {
		// Only the local engine is initialized here; the cloud client is not touched, and it
		// receives settings only through setParam and setConfig.
		engine.initialize();
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#loadHotDictionary()
	 */
	@Override
	public final boolean loadHotDictionary() {
		return engine.loadHotDictionary();
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#importUserWords(java.lang.String, int)
	 */
	@Override
	public final int importUserWords(String szFilePath, int nWordType) {
		// The file path and word type go to the local engine without any checks here, and its int
		// result is returned exactly as the engine gives it.
		return engine.importUserWords(szFilePath, nWordType);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#saveUserWords(java.lang.String, int)
	 */
	@Override
	public final boolean saveUserWords(String szFilePath, int nWordType) {
		return engine.saveUserWords(szFilePath, nWordType);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#addUserCodeToEngine(char[], int)
	 */
	@Override
	public final boolean addUserCodeToEngine(char[] szUserCode, int nWordType) {
		return engine.addUserCodeToEngine(szUserCode, nWordType);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#addUserWordToEngine(char[], int)
	 */
	@Override
	public final boolean addUserWordToEngine(char[] szUserWord, int nWordType) {
		return engine.addUserWordToEngine(szUserWord, nWordType);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#deleteUserWord(char[], boolean)
	 */
	@Override
	public final boolean deleteUserWord(char[] szUserWord, boolean bAutoSelect) {
		return engine.deleteUserWord(szUserWord, bAutoSelect);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#queryWordInfo(char[], boolean, boolean)
	 */
	@Override
	public final int queryWordInfo(char[] word, boolean bUser,
			boolean bCustomPhrases) {
		return engine.queryWordInfo(word, bUser, bCustomPhrases);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#deleteUserWords(int)
	 */
	@Override
	public final boolean deleteUserWords(int nWordType) {
		// Bulk deletion by word type affects only the local engine's user words; the cloud client
		// is not told.
		return engine.deleteUserWords(nWordType);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#getCandidateWordByIndex(int)
	 */
	@Override
	public final SmartResult getCandidateWordByIndex(int nIndex) {
		// This index reads only the local engine's candidate list. Nothing from the cloud client
		// is merged into it at this point.
		return engine.getCandidateWordByIndex(nIndex);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#getCandidateWordsCount(boolean)
	 */
	@Override
	public final int getCandidateWordsCount(boolean bFull) {
		return engine.getCandidateWordsCount(bFull);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#getCombinationKeys(int)
	 */
	@Override
	public final String getCombinationKeys(int nIndex) {
		return engine.getCombinationKeys(nIndex);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#getCombinationKeysCount()
	 */
	@Override
	public final int getCombinationKeysCount() {
		return engine.getCombinationKeysCount();
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#getCombinationString(int)
	 */
	@Override
	public final String getCombinationString(int nIndex) {
		return engine.getCombinationString(nIndex);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#getDecodedKeys()
	 */
	@Override
	public final char[] getDecodedKeys() {
		return engine.getDecodedKeys();
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#getPredictWordsCount(char[], boolean)
	 */
	@Override
	public final int getPredictWordsCount(char[] szUserDecodedKeys,
			boolean bAutoSelect) {
		return engine.getPredictWordsCount(szUserDecodedKeys, bAutoSelect);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#getUserWord(int)
	 */
	@Override
	public final EngineWord getUserWord(int nIndex) {
		return engine.getUserWord(nIndex);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#getUserWord(int, int)
	 */
	@Override
	public final String getUserWord(int nIndex, int nType) {
		return engine.getUserWord(nIndex, nType);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#getUserWordsCount(int)
	 */
	@Override
	public final int getUserWordsCount(int nType) {
		return engine.getUserWordsCount(nType);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#loadUserDictionary()
	 */
	@Override
	public final boolean loadUserDictionary() {
		// Loads the user dictionary into the local engine only. The boolean result is the engine's
		// own report.
		return engine.loadUserDictionary();
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#processInputKey(char, java.lang.String)
	 */
	@Override
	public final int processInputKey(char siValue, String szOldKeyWord) {
		// Key handling is entirely local. Typing keys here sends nothing to the cloud client,
		// which receives keys only through sendPinyinCloudKeys.
		return engine.processInputKey(siValue, szOldKeyWord);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#processInputSingleKey(char)
	 */
	@Override
	public final int processInputSingleKey(char chSingleKey) {
		return engine.processInputSingleKey(chSingleKey);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#releaseSmartEngine()
	 */
	@Override
	public final void releaseSmartEngine() {
		// The steps run in order: release the local engine, then the cloud client, then clear the
		// singleton reference. Once the reference is cleared, a later getInstance creates a new
		// engine and cloud client. A caller that still holds this object keeps a reference whose
		// collaborators have already been released.
		engine.releaseSmartEngine();
		cloud.release();
		instance = null;
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#resetKeyProcessing(int)
	 */
	@Override
	public final void resetKeyProcessing(int dwMask) {
		engine.resetKeyProcessing(dwMask);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#saveUserWordsToDictionary()
	 */
	@Override
	public final void saveUserWordsToDictionary() {
		// This void overload and the overload that takes a file path both go to the local engine.
		// Only the path overload reports success to the caller.
		engine.saveUserWordsToDictionary();
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#saveUserWordsToDictionary(java.lang.String)
	 */
	@Override
	public final boolean saveUserWordsToDictionary(String szFilePath) {
		return engine.saveUserWordsToDictionary(szFilePath);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#setFuzzyRules(int)
	 */
	@Override
	public final void setFuzzyRules(int nRules) {
		// The local engine is updated before the cloud client. This method returns nothing, so
		// callers get no signal about whether either side accepted the rules.
		engine.setFuzzyRules(nRules);
		// 该函数本地引擎与云引擎都需要处理（参数 2：模糊规则）
		cloud.setParam(2, nRules);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#setInputMode(int)
	 */
	@Override
	public final boolean setInputMode(int dwMode) {
		// The cloud client is told the new mode whether or not the local switch succeeded. The
		// returned flag reflects the local engine only.
		boolean isOK = engine.setInputMode(dwMode);
		// 通知云拼音切换输入模式（参数 1：输入模式）
		cloud.setParam(1, dwMode);
		return isOK;
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#getMoreCandidateWords()
	 */
	@Override
	public final int getMoreCandidateWords() {
		return engine.getMoreCandidateWords();
	}
	
	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#loadClassDict(java.lang.String, boolean)
	 */
	@Override
	public final ClassDictInfo loadClassDict(String pdtId, boolean isFilterGroup) {
		// Class dictionaries are handled only by the local engine. The cloud client is not
		// informed when one is loaded or unloaded.
		return engine.loadClassDict(pdtId, isFilterGroup);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#unloadClassDict(java.lang.String)
	 */
	@Override
	public final boolean unloadClassDict(String pdtId) {
		return engine.unloadClassDict(pdtId);
	}
	
	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#getClassDictInfo(java.lang.String, boolean)
	 */
	@Override
	public final ClassDictInfo getClassDictInfo(String pdtId,
			boolean isFilterGroup) {
		return engine.getClassDictInfo(pdtId, isFilterGroup);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#getLoadedClassDictList()
	 */
	@Override
	public final Collection<ClassDictInfo> getLoadedClassDictList() {
		return engine.getLoadedClassDictList();
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#saveCustomPhrases(java.lang.String, int)
	 */
	@Override
	public final boolean saveCustomPhrases(String szFilePath, int nSortMode) {
		return engine.saveCustomPhrases(szFilePath, nSortMode);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#saveCustomPhrases()
	 */
	@Override
	public final boolean saveCustomPhrases() {
		// Saves custom phrases with the local engine's own defaults, since no path or sort mode is
		// given. The path-taking overload above forwards both of those values.
		return engine.saveCustomPhrases();
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#loadCustomPhrases(java.lang.String, int, boolean)
	 */
	@Override
	public final int loadCustomPhrases(String szFilePath, int nSortMode,
			boolean isAppend) {
		// Custom phrases live only in the local engine. The sort mode and append flag are passed
		// through without checks, and the int result is the engine's.
		return engine.loadCustomPhrases(szFilePath, nSortMode, isAppend);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#addCustomPhrase(char[], char[], int)
	 */
	@Override
	public final boolean addCustomPhrase(char[] szCode, char[] szWord,
			int nSortMode) {
		return engine.addCustomPhrase(szCode, szWord, nSortMode);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#deleteCustomPhrase(char[], char[])
	 */
	@Override
	public final boolean deleteCustomPhrase(char[] szCode, char[] szWord) {
		return engine.deleteCustomPhrase(szCode, szWord);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#setCustomPhrasesPos(int)
	 */
	@Override
	public final boolean setCustomPhrasesPos(int nPos) {
		return engine.setCustomPhrasesPos(nPos);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#getCustomPhraseCount()
	 */
	@Override
	public final int getCustomPhraseCount() {
		return engine.getCustomPhraseCount();
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#getCustomPhrase(int)
	 */
	@Override
	public final CustomPhrases getCustomPhrase(int nIndex) {
		return engine.getCustomPhrase(nIndex);
	}
	
	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#setCodeConvertType(int)
	 */
	@Override
	public final void setCodeConvertType(int dwType) {
		// Follows the same two-step order as setFuzzyRules: first the local engine, then the cloud
		// client under its own parameter key. After both calls, each side holds the same type
		// value.
		engine.setCodeConvertType(dwType);
		// 该函数本地引擎与云引擎都需要处理（参数 3：编码转换类型）
		cloud.setParam(3, dwType);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#convertChinese(char[], int)
	 */
	@Override
	public final String convertChinese(char[] szInputCode, int nOutSize) {
		// Conversion runs only in the local engine, even though the conversion type was also
		// handed to the cloud client.
		return engine.convertChinese(szInputCode, nOutSize);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#convertPinyin(char[])
	 */
	@Override
	public final String convertPinyin(char[] szInputCode) {
		return engine.convertPinyin(szInputCode);
	}
	
	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#setOnPinyinCloudResultListener(com.iflytek.inputmethod.business.inputdecode.impl.keystoke.listener.OnPinyinCloudResultListener)
	 */
	@Override
	public final void setOnPinyinCloudResultListener(OnPinyinCloudResultListener listener){
		// The facade keeps no copy of the listener. Whether a new listener replaces an earlier one
		// is decided by the cloud client.
		cloud.setOnPinyinCloudResultListener(listener);
	}

	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#cancelPinyinCloudRequest()
	 */
	@Override
	public final void cancelPinyinCloudRequest(){
		// Cancels only through the cloud client; the local engine's key and candidate state is
		// left as it was. resetKeyProcessing is a separate call if local input should also be
		// cleared.
		cloud.cancel();
	}
	
	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#setPinyinCloudTimeout(int)
	 */
	@Override
	public final void setPinyinCloudTimeout(int dwTimeout){
		// 参数 4：超时时间
		cloud.setParam(4, dwTimeout);
	}
	
	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#setPinyinCloudConfig(java.lang.String, com.iflytek.business.operation.entity.AppConfig, com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.PinyinCloudCallback)
	 */
	@Override
	public final void setPinyinCloudConfig(String scene, AppConfig config, PinyinCloudCallback callback){
		// Scene, app config and callback go straight to the cloud client, and the facade stores
		// none of them. A release followed by getInstance therefore yields a new client without
		// this config, and it has to be set again.
		cloud.setConfig(scene, config, callback);
	}
	
	/* (non-Javadoc)
	 * @see com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput#sendPinyinCloudKeys(java.lang.String)
	 */
	@Override
	public final void sendPinyinCloudKeys(String keys){
		// The first two arguments are fixed to the null character and null. That leaves the keys
		// string as the only caller-supplied value sent to the cloud client.
		cloud.send('\0', null, keys);
	}
}
