/*
 * Declares the operations a local keystroke decoding engine offers its callers: choosing an input
 * mode, feeding keys and reading back decoded keys, candidates and predictions, and managing user
 * words, custom phrases and separately loaded class dictionaries. Only signatures are given here,
 * so all behaviour comes from the implementing class.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces;

import com.iflytek.inputmethod.business.inputdecode.impl.engine.EngineWord;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.CustomPhrases;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.SmartResult;

import java.util.Collection;

public interface LocalKeystokeInput {
	public boolean		setInputMode(int inputMode);
	public String		getCombinationKeys(int isMore);
	public int			getCombinationKeysCount();
	public String		getCombinationString(int iMore);
	public SmartResult	getCandidateWordByIndex(int iIndex);
	public int			getCandidateWordsCount(boolean isFirst); // All predict result, maybe more than one page.
	public int			getPredictWordsCount(char[] decodedKeys,boolean isT9); // One page.
	public String		convertPinyin(char[] decoKeys);
	public void			releaseSmartEngine();
	public boolean		loadUserDictionary();
	public void			initialize();
	/**
	 * Unlike the overload that takes a path, this form returns nothing, so the caller cannot see
	 * whether the save failed.
	 */
	public void			saveUserWordsToDictionary();
	public boolean		saveUserWords(String path, int languageType);
	public boolean		addUserWordToEngine(char[] pinyin, int phraseNum);
	public boolean		loadHotDictionary();
	public boolean		deleteUserWord(char[] word, boolean autoSave);
	public boolean		deleteUserWords(int languageType);
	public boolean		saveUserWordsToDictionary(String path);
	public boolean		addUserCodeToEngine(char[] code, int codeType);
	public String		getUserWord(int index, int languageType);
	/**
	 * Overload of the language-typed lookup above; this one takes only an index and returns an
	 * EngineWord instead of a String.
	 */
	public EngineWord 	getUserWord(int nWordIndex);
	public int			getUserWordsCount(int languageType);
	public void			setCodeConvertType(int codeConvertType);
	public String		convertChinese(char[] decodeKeys1, int modeType);	
	public int			queryWordInfo(char[] decodedKeys, boolean isFuzzy, boolean isContinue);  // The number of the matched phrase  by decoded keys(t9 or pinyin)
	public boolean		saveCustomPhrases();
	/**
	 * Saving, adding and deleting custom phrases report through a boolean, while loading returns
	 * an int.
	 */
	public boolean		saveCustomPhrases(String path, int phraseType);
	public int			loadCustomPhrases(String path, int phraseType, boolean autoAdd);
	public boolean		addCustomPhrase(char[] decokey, char[] text, int cpIndex);
	public boolean		deleteCustomPhrase(char[] decokey, char[] text);
	public CustomPhrases getCustomPhrase(int i);
	public int			getCustomPhraseCount();
	public boolean		setCustomPhrasesPos(int customType);
	public void			setFuzzyRules(int rules);
	/**
	 * Takes the name of the source owner along with the key; processInputSingleKey below takes the
	 * key alone.
	 */
	public int			processInputKey(char ch, String srcOwnerName);
	public int			processInputSingleKey(char ch);
	public char[]		getDecodedKeys();
	public void			resetKeyProcessing(int nKeepInputStringNum);
	public int			importUserWords(String path, int languageType);
	public int			getMoreCandidateWords();
	//加载自定类词库
	public ClassDictInfo loadClassDict(String dictPath, boolean isSync);
	//卸载自定类词库
	public boolean 		unloadClassDict(String extraId);	
	//查询自定类词库
	public ClassDictInfo getClassDictInfo(String extraId, boolean isContain);
	//查询自定词库列表
	public Collection<ClassDictInfo> getLoadedClassDictList();
	
}
