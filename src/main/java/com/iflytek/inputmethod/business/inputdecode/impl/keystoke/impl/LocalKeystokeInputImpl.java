/*
 * Wraps the native LocalEngine decoder: it loads symbols, dictionaries, class dictionaries and
 * phrase files, switches key mappings by input mode, forwards key presses and reads candidates
 * back. initialize must run first, and after it a session must be started with resetKeyProcessing.
 * Most other methods pass straight through to a LocalEngine native call. User words added here go
 * into the engine and are also appended to a temp file; initialize replays that file on the next
 * start, and every full save to the user dictionary deletes it. The callback supplies every path,
 * asset descriptor, fuzzy key map and fuzzy rule set, while inputMode and inputCharEnabled carry
 * the current mode from setInputMode to the key-processing methods.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.impl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;

import com.iflytek.inputmethod.business.inputdecode.impl.engine.EngineWord;
import com.iflytek.inputmethod.business.inputdecode.impl.engine.LocalEngine;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.ClassDictInfo;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.CustomPhrases;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.KeySequence;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity.SmartResult;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.LocalKeystokeInput;
import com.iflytek.util.log.Logging;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 本地输入解码引擎实现
 */
public class LocalKeystokeInputImpl implements LocalKeystokeInput
{

    /** 日志标签 */
    private static final String TAG = LocalKeystokeInputImpl.class.getSimpleName();

    /**
     * Shared single-zero key property array used whenever a key has no fuzzy mapping; it is passed
     * to the engine and never written here.
     */
    private static final int[] DEFAULT_KEY_PROPS = new int[]
    { 0 }; // 默认的键属性

    /**
     * Set only by initialize after the dictionaries load; while it is null, loadTempUserWords and
     * the temp-file cleanup in saveUserWordsToDictionary do nothing.
     */
    private String userWordsTempPath = null; // 用户输入过的词临时文件路径.
    private String userDictPath = null; // 用户词库文件路径.
    private String hotDictPath = null; // 热词文件词库文件路径.
    private String customPhrasePath = null; // 用户自定义短语文件路径
    /**
     * Keyed by the lowercase key char cast to short. It is non-null only while the high nibble of
     * the mode is 48, and when non-null it takes precedence over a caller's default sequence in
     * processInputKey.
     */
    private HashMap<Short, KeySequence> fuzzyKeyMap = null; // 模糊模式下键值映射
    private Context context = null; // 上下文对象
    /**
     * Starts at -1, so -1 & 0xf0 and -1 & 0xf differ from any ordinary mode and the first
     * setInputMode reloads both the fuzzy map and the key mapping.
     */
    private int inputMode = -1; // 输入模式
    private KeystokeCallback callback; // 回调接口
    /**
     * Opened lazily by appendUserWordToFile and closed and nulled by saveUserWordsToDictionary, so
     * a new stream is opened only after the previous one was dropped.
     */
    private DataOutputStream userDictWriter; // 用户词临时文件写入输出流
    /**
     * Created in loadClassDicts during initialize; keyed by dictionary id and holding only
     * dictionaries whose info reports them as loaded.
     */
    private HashMap<String, ClassDictInfo> loadedClassDicts; // 已加载类别词库信息列表
    /**
     * Reset to zero by every saveUserWordsToDictionary; once it passes 1024, the append path
     * forces a full save.
     */
    private int userWordWriteCount; // 临时文件中已写入的用户词数量
    /**
     * True only for key modes 1 and 5; in any other mode the engine receives 0 instead of the raw
     * key char.
     */
    private boolean inputCharEnabled; // 是否向引擎传递原始按键字符

    /**
     * 构造函数
     * 
     * @param context 上下文对象
     * @param callback 回调接口
     */
    public LocalKeystokeInputImpl(Context context, KeystokeCallback callback)
    {
        // Nothing is loaded here; the engine stays uninitialised until initialize runs.
        this.callback = callback;
        this.context = context;
    }

    /**
     * 初始化输入引擎，主要包括打开内部词库并设置输入法。在引擎初始化之后，必须调用resetKeyProcessing去开始一个输入会话。
     */
    @Override
    public void initialize()
    {
        // Locks the same monitor as the synchronized addUserWordToEngine and importUserWords, so
        // those cannot run while the start-up replay is in progress.
        synchronized (this)
        {
            LocalEngine.nativeSmartSetLogFile(callback.getLogFileName());
            // With a null context nothing after the log file setup runs, so the engine is never
            // initialised and userWordsTempPath stays null.
            if (null != context)
            {
                if (LocalEngine.nativeSmartInitEngine())
                {
                    userDictPath = callback.getUserDictFullName(); // 用户词库文件路径
                    hotDictPath = callback.getHotWordFullName(); // 热词词库文件路径
                    customPhrasePath = callback.getCustomPhraseFullName(); // 定制化短语
                    AssetFileDescriptor assetFd = callback.getSymbolsFd(); // 加载符号映射文件
                    // The three loads short-circuit in order: if the symbols fail, the main and
                    // auxiliary dictionaries are not attempted, and any failure releases the
                    // engine in the else branch.
                    if (LocalEngine.nativeSmartLoadSymbols(assetFd.getFileDescriptor(),
                            assetFd.getStartOffset(), assetFd.getLength())
                            && LocalEngine.nativeSmartLoadMainDict(null, 0, 0)
                            && LocalEngine.nativeSmartLoadAuxiDict(null, 0, 0))
                    {
                        // A failed user dictionary load is only logged; start-up still goes on
                        // with the temp words and the remaining dictionaries.
                        boolean loadUserResult = LocalEngine
                                .nativeSmartLoadUserDict(userDictPath);
                        Logging.d(TAG, "KeystokeInputImpl__create__2 LoadUserDict " //$NON-NLS-1$
                                + loadUserResult);
                        // 用户新增的词语暂存在临时文件中，启动时重新写入引擎并保存到用户词库
                        userWordsTempPath = context.getFilesDir() + "/temp_user_dict.dic"; //$NON-NLS-1$
                        File userTempFile = new File(userWordsTempPath);
                        // Replaying the temp words and then saving writes them into the user
                        // dictionary file and deletes the temp file, so the next append starts a
                        // fresh file.
                        if (userTempFile.exists())
                        {
                            loadTempUserWords();
                            saveUserWordsToDictionary();
                        }
                        loadHotDictionary();
                        // loadClassDicts also creates the loadedClassDicts map that loadClassDict
                        // and loadClassDictFromSource use, so class dictionaries can be loaded
                        // only after this point.
                        loadClassDicts(); // 加载所有已经存在的类别词库
                        assetFd = callback.getInternalCustomPhraseFd(); // 加载内部定制短语
                        int loadIct = LocalEngine.nativeSmartLoadInternalCustomDict(
                                assetFd.getFileDescriptor(), assetFd.getStartOffset(),
                                assetFd.getLength(), 1, true);
                        // The returned count is only logged; its value does not affect
                        // initialisation.
                        Logging.i(TAG, "load file custom phrases : " + loadIct); //$NON-NLS-1$
                    }
                    else
                    {
                        LocalEngine.nativeSmartReleaseEngine();
                        Logging.d(TAG, "KeystokeInputImpl__create__3 ERROR "); //$NON-NLS-1$
                    }
                }
            }
        }
    }

    /**
     * 加载所有可用的类别词库列表
     */
    private void loadClassDicts()
    {
        // Replaces any earlier map, so a repeated initialize forgets previously cached class
        // dictionaries.
        this.loadedClassDicts = new HashMap<String, ClassDictInfo>(); // 初始化已加载词库信息列表
        List<ClassDictInfo> classList = callback.getClassDictPathList(); // 提取全部可用类别词库文件列表
        if (classList != null && !classList.isEmpty())
        {
            // Each entry goes through loadClassDict, which caches it only if the engine reports it
            // as loaded.
            for (ClassDictInfo info : classList)
                loadClassDict(info.getDictPath(), info.isInAssets());
        }
    }

    /**
     * 读取用户输入的词，用于加入到引擎中
     */
    private void loadTempUserWords()
    {
        // Nothing is replayed before initialize has set the temp path.
        if (null != userWordsTempPath)
        {
            DataInputStream reader = null;
            try
            {
                reader = new DataInputStream(new FileInputStream(userWordsTempPath));
                char[] nameWordBuffer = null;
                boolean isWord = false;
                int length = 0;
                int freqcy = 0;

                // 读到文件末尾时以EOFException结束
                while (true)
                {
                    // Each record is a boolean word flag, an int char count, that many chars and
                    // an int frequency, exactly as appendUserWordToFile writes it. The loop ends
                    // when a read hits end of file and throws EOFException, and a record cut short
                    // also ends the replay there.
                    isWord = reader.readBoolean();
                    length = reader.readInt();
                    // A zero or negative length reads no chars but still consumes the frequency,
                    // and that record is skipped.
                    if (length > 0)
                    {
                        nameWordBuffer = new char[length];
                        for (int i = 0; i < length; i++)
                        {
                            nameWordBuffer[i] = reader.readChar();
                        }
                    }
                    else
                    {
                        nameWordBuffer = null;
                    }
                    freqcy = reader.readInt();
                    if (null != nameWordBuffer)
                    {
                        // True records go back in as words and false ones as reading codes,
                        // mirroring addUserWordToEngine and addUserCodeToEngine.
                        if (isWord)
                        {
                            LocalEngine.nativeSmartAddUserWord(nameWordBuffer, freqcy);
                        }
                        else
                        {
                            LocalEngine.nativeSmartAddUserCode(nameWordBuffer, freqcy);
                        }
                    }
                }
            }
            catch (FileNotFoundException e)
            {
                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch (IOException e1)
                    {
                    }
                }
            }
            catch (IOException e)
            {
                // EOFException arrives here as the normal end of the read loop.
                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch (IOException e1)
                    {
                    }
                }
            }
            finally
            {
                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
        }
    }

    /**
     * 这个函数通过位运算解析输入模式，来对模糊rules和字符映射表进行设置。
     * 
     * @param mode 输入模式
     * @return
     */
    @Override
    public boolean setInputMode(int mode)
    {
        // An unchanged mode returns true with no engine call and no reload of mappings or fuzzy
        // rules.
        if (mode == inputMode)
            return true; // 如果输入模式未变，直接返回
        // The high nibble picks the fuzzy key map. For example, mode 0x31 (49) gives 0x30 = 48 and
        // loads the 26-key map, while a high nibble of 0 clears the map.
        if ((mode & 0xf0) != (inputMode & 0xf0))
        {
            switch (mode & 0xf0)
            {
                case 48:
                    fuzzyKeyMap = callback.get26KeyFuzzyKeyMap(); // 26键的模糊模式映射表
                    break;
                default:
                    fuzzyKeyMap = null; // 默认情况下模糊模式的映射表为null
                    break;
            }
        }

        // The low nibble picks the key mapping: 4 loads the English map, 2 the stroke map, and 1
        // or 5 the pinyin map with raw chars enabled. Any other value returns false before the
        // engine mode or inputMode changes.
        final int KEY_MODE = mode & 0xf;
        if (KEY_MODE != (inputMode & 0xf))
        {
            // Cleared first so that only the pinyin cases turn it back on.
            inputCharEnabled = false;
            // 根据key mode选择字符映射。
            switch (KEY_MODE)
            {
            // 英文
                case 4:
                {
                    AssetFileDescriptor mAfd4 = callback.getEnglishMapFd();
                    // A missing English map is only logged; setInputMode still goes on and returns
                    // true.
                    if (null == mAfd4)
                    {
                        Logging.e(TAG, "setInputMode 2.1 mMappingFd null"); //$NON-NLS-1$
                    }
                    else
                    {
                        // The load result is ignored here, unlike in the stroke case.
                        LocalEngine.nativeSmartLoadMapping(mAfd4.getFileDescriptor(),
                                mAfd4.getStartOffset(), mAfd4.getLength());
                    }
                }
                    break;
                // 汉字笔画
                case 2:
                {
                    boolean loadMappingResult = true;
                    AssetFileDescriptor mAfd3 = callback.getStrokeMapFd();
                    if (null == mAfd3)
                    {
                        Logging.e(TAG, "setInputMode 2.1 mMappingFd null"); //$NON-NLS-1$
                        loadMappingResult = false;
                    }
                    else
                    {
                        loadMappingResult = LocalEngine.nativeSmartLoadMapping(
                                mAfd3.getFileDescriptor(), mAfd3.getStartOffset(),
                                mAfd3.getLength());
                    }
                    // Only the stroke mode fails the call when its mapping is absent or does not
                    // load; inputMode then keeps its old value.
                    if (!loadMappingResult)
                        return false;
                }
                    break;
                // 汉语拼音
                case 1:
                case 5:
                {
                    inputCharEnabled = true;
                    AssetFileDescriptor mAfd1 = callback.getPinyinMapFd();
                    if (null == mAfd1)
                    {
                        Logging.e(TAG, "setInputMode 2.1 mMappingFd null"); //$NON-NLS-1$
                    }
                    else
                    {
                        LocalEngine.nativeSmartLoadMapping(mAfd1.getFileDescriptor(),
                                mAfd1.getStartOffset(), mAfd1.getLength());
                    }
                }
                    break;
                default:
                    return false;
            }
        }

        final int INPUT_MODE = mode & 0xf;
        switch (INPUT_MODE)
        {
        // 汉字笔画只保留键模式
            case 2:
                // For key mode 2 the whole mode collapses to 2 and the high nibble is dropped:
                // mode 0x32 (50) is sent to the engine and stored as 2.
                mode = 2;
                break;
            default:
                break;
        }

        // The engine receives both the new and the previous mode; inputMode is updated only after
        // that call.
        LocalEngine.nativeSmartSetInputMethod(mode, inputMode);
        inputMode = mode;

        // Pinyin modes 1 and 5 re-read the fuzzy rules from the callback every time the mode
        // changes.
        if ((inputMode & 0xf) == 1)
        {
            final int fuzzyRules = callback.getFuzzyRules();
            setFuzzyRules(fuzzyRules);
        }
        else if ((inputMode & 0xf) == 5)
        {
            final int fuzzyRules = callback.getFuzzyRules();
            setFuzzyRules(fuzzyRules);
        }
        return true;
    }

    /**
     * 设置模糊音rules。
     * 
     * @param rules 模糊音规则
     */
    @Override
    public void setFuzzyRules(int rules)
    {
        LocalEngine.nativeSmartSetFuzzyPinyinRules(rules);
    }

    /**
     * 处理输入的key
     * 
     * @param key 输入的按键
     * @param defaultSequence 默认的按键序列
     * @return
     */
    @Override
    public int processInputKey(char key, String defaultSequence)
    {
        // Starts as the single key with the shared zero props; a fuzzy map entry overrides both,
        // and otherwise a non-empty default sequence does.
        int[] keyProps = DEFAULT_KEY_PROPS;
        String keySrquence = String.valueOf(key);
        if (fuzzyKeyMap != null) // 从映射表中提取模糊模式下键序列信息
        {
            // The lookup uses the lowercase key, and the mapped sequence then takes the key's
            // case: 'A' reads the 'a' entry and sends it upper-cased.
            KeySequence keyCodeSequence = fuzzyKeyMap.get((short) Character.toLowerCase(key));
            if (keyCodeSequence != null)
            {
                keySrquence = Character.isLowerCase(key) ? keyCodeSequence.keySequence
                        .toLowerCase(Locale.getDefault()) : keyCodeSequence.keySequence
                        .toUpperCase(Locale.getDefault());
                keyProps = keyCodeSequence.keyProp;
            }
        }
        else if (defaultSequence != null && defaultSequence.length() > 0)
        {
            // The props array has one zero per char of the default sequence; for example, a 3-char
            // sequence gets {0, 0, 0}.
            keyProps = new int[defaultSequence.length()];
            keySrquence = defaultSequence;
        }

        // 0 is sent in place of the key unless the current key mode is pinyin.
        final char inKey = !inputCharEnabled ? 0 : key;
        return LocalEngine.nativeSmartProcessInputKeys(keySrquence, keyProps, inKey);
    }

    /**
     * 处理单个按键
     */
    @Override
    public int processInputSingleKey(char key)
    {
        // Same as processInputKey, but with no fuzzy map lookup and no default sequence.
        final char inKey = !inputCharEnabled ? 0 : key;
        return LocalEngine.nativeSmartProcessInputKeys(String.valueOf(key), DEFAULT_KEY_PROPS,
                inKey);
    }

    /**
     * 告诉引擎去开始一个新的输入会话。 注意：首次使用引擎必须要调用该函数，一般在引擎开始初始化以及用户输入编辑值变化时调用
     * 
     * @param sessionID 会话ID
     */
    @Override
    public void resetKeyProcessing(int sessionID)
    {
        LocalEngine.nativeSmartBeginKeyProcessingSession(sessionID);
    }

    /**
     * 获取候选词数目
     * 
     * @param onlyGetSmber
     * @return
     */
    @Override
    public int getCandidateWordsCount(boolean onlyGetSmber)
    {
        return LocalEngine.nativeSmartGetOutputStringCount(onlyGetSmber);
    }

    /**
     * 获取联想词数目
     * 
     * @param userWords 用户词句
     * @param onlyGetSmber 是否只查找单字词
     * @return
     */
    @Override
    public int getPredictWordsCount(char[] userWords, boolean onlyGetSmber)
    {
        return LocalEngine.nativeSmartGetWordAssociation(userWords, onlyGetSmber);
    }

    /**
     * 获取指定索引位置的候选词
     * 
     * @param index
     * @return
     */
    @Override
    public SmartResult getCandidateWordByIndex(int index)
    {
        return LocalEngine.nativeSmartGetEmitStrings(index);
    }

    /**
     * 获取解码按键后的组合信息
     * 
     * @return
     */
    @Override
    public char[] getDecodedKeys()
    {
        return LocalEngine.nativeSmartGetParsedKeys();
    }

    /**
     * 获取解码后特定位置的组合字符串
     * 
     * @param index
     * @return
     */
    @Override
    public String getCombinationString(int index)
    {
        String reCombinationString = null;
        char[] pcInput = LocalEngine.nativeSmartGetEmitKeys(index);
        // Returns null, not an empty string, when the engine has no keys for this index.
        if (null != pcInput)
        {
            reCombinationString = String.valueOf(pcInput);
        }
        return reCombinationString;
    }

    /**
     * 获取笔画按键所代表的组合键数目
     * 
     * @return
     */
    @Override
    public int getCombinationKeysCount()
    {
        return LocalEngine.nativeSmartGetCombinationKeysCount();
    }

    /**
     * 获取笔画按键所代表的组合键
     * 
     * @param index
     * @return
     */
    @Override
    public String getCombinationKeys(int index)
    {
        String reCombinationString = null;
        // A null result from the engine is passed through as null.
        char[] pcInput = LocalEngine.nativeSmartGetCombinationKeys(index);
        if (null != pcInput)
        {
            reCombinationString = String.valueOf(pcInput);
        }
        return reCombinationString;
    }

    /**
     * 将给定的用户词语添加到输入解码引擎的用户词库中。
     * 
     * @param wordBuffer 要加入的词的文字
     * @param wordFrequency 词的频率值
     * @return
     */
    @Override
    synchronized public boolean addUserWordToEngine(char[] wordBuffer, int wordFrequency)
    {
        // The engine is updated first and the temp file only on success, so a rejected word is
        // never logged for replay.
        boolean retValue = LocalEngine.nativeSmartAddUserWord(wordBuffer, wordFrequency);
        if (retValue)
        {
            try
            {
                // This append may itself trigger a full save once more than 1024 records have been
                // written.
                appendUserWordToFile(true, wordBuffer, wordFrequency);
            }
            catch (IOException e)
            {
                // 如果写入临时文件失败则直接保存到用户词库文件
                saveUserWordsToDictionary();
            }
        }
        return retValue;
    }

    /**
     * 从引擎中添加本地用户reading&word对
     * 
     * @param readingBuffer 拼音reading
     * @param characterFrequency 修改频度
     * @return 返回布尔值 true, 成功 false, 失败
     */
    @Override
    public boolean addUserCodeToEngine(char[] readingBuffer, int characterFrequency)
    {
        // Same flow as addUserWordToEngine, but the entry is recorded with a false flag so the
        // replay re-adds it as a code.
        boolean retValue = LocalEngine.nativeSmartAddUserCode(readingBuffer, characterFrequency);
        if (retValue)
        {
            try
            {
                appendUserWordToFile(false, readingBuffer, characterFrequency);
            }
            catch (IOException e)
            {
                // 如果写入临时文件失败则直接保存到用户词库文件
                saveUserWordsToDictionary();
            }
        }
        return retValue;
    }

    /**
     * 将输入的用户词写到临时文件
     * 
     * @param isWord
     * @param wordBuffer
     * @param wordFrequency
     * @throws IOException
     */
    private void appendUserWordToFile(boolean isWord, char[] wordBuffer, int wordFrequency)
            throws IOException
    {
        // Opened without append mode, so an existing file is truncated; initialize replays and
        // deletes any leftover file when it finds one.
        if (null == userDictWriter)
        {
            userDictWriter = new DataOutputStream(new FileOutputStream(userWordsTempPath));
        }
        userDictWriter.writeBoolean(isWord);
        // The record layout must stay in step with loadTempUserWords: flag, int length, chars, int
        // frequency.
        int wordLength = wordBuffer.length;
        userDictWriter.writeInt(wordLength);
        for (int i = 0; i < wordBuffer.length; i++)
        {
            userDictWriter.writeChar(wordBuffer[i]);
        }
        userDictWriter.writeInt(wordFrequency);
        // Flushed per record so the file holds every completed record even if no save follows.
        userDictWriter.flush();
        ++userWordWriteCount;
        // The check comes after the increment, so the 1025th record triggers a save, which resets
        // the count, closes the writer and deletes the file.
        if (userWordWriteCount > 1024)
        {
            saveUserWordsToDictionary();
        }
    }

    /**
     * 删除一个存在的用户词语。如只有一个汉字，则isHZ为true，wordBuffer仅为一个汉字
     * 
     * @param wordBuffer 要被删除的词语
     * @param isHZ 要被删除的词语只包含一个汉字
     * @return
     */
    @Override
    public boolean deleteUserWord(char[] wordBuffer, boolean isHZ)
    {
        // A successful deletion is saved at once, writing it to the dictionary file and removing
        // the temp log, whose records can only add entries.
        boolean retValue = LocalEngine.nativeSmartDeleteUserWord(wordBuffer, isHZ);
        if (retValue)
        {
            saveUserWordsToDictionary();
        }
        return retValue;
    }

    /**
     * 查询指定的词语的信息。
     * 
     * @param wordBuffer 要查询的词语
     * @param isHZ 该条信息只包含一个汉字
     * @param updateHeat 是否在查询词时更新热度
     * @return
     */
    @Override
    public int queryWordInfo(char[] wordBuffer, boolean isHZ, boolean updateHeat)
    {
        return LocalEngine.nativeSmartQueryWordInfo(wordBuffer, isHZ, updateHeat);
    }

    /**
     * 删除指定类型的用户词语。
     */
    @Override
    public boolean deleteUserWords(int dictType)
    {
        // Same immediate save as deleteUserWord, for a whole dictionary type.
        boolean retValue = LocalEngine.nativeSmartDeleteUserWords(dictType);
        if (retValue)
        {
            saveUserWordsToDictionary();
        }
        return retValue;
    }

    /**
     * 获取用户词库中词条数量。
     */
    @Override
    public int getUserWordsCount(int dictType)
    {
        return LocalEngine.nativeSmartGetUserWordsCount(dictType);
    }

    /**
     * 提取指定用户词库索引位置的词条。
     * 
     * @param dictType 索引的词库类型
     * @param index 要获取的词条的索引
     * @return 如果获取成功返回词条字符串，否则返回null。
     */
    @Override
    public String getUserWord(int dictType, int index)
    {
        String result = null;
        // A null result from the engine gives null; otherwise the chars become a String.
        char[] readingBuffer = LocalEngine.nativeSmartGetUserWord(dictType, index);
        if (null != readingBuffer)
        {
            result = String.valueOf(readingBuffer);
        }
        return result;
    }

    /**
     * 提取词库中指定索引位置的词
     * 
     * @param index 要获取的词条的索引
     * @return
     */
    @Override
    public EngineWord getUserWord(int index)
    {
        return LocalEngine.nativeSmartGetUserWord(index);
    }

    /**
     * 保存用户词语到缺省的用户词库路径，并删除临时文件。
     */
    @Override
    public void saveUserWordsToDictionary()
    {
        // The dictionary is written before the temp file is removed, so logged words are already
        // in the saved dictionary when the file goes. The save result is not checked.
        LocalEngine.nativeSmartSaveUserWords(userDictPath, 0);
        userWordWriteCount = 0;
        if (null != userDictWriter)
        {
            try
            {
                userDictWriter.close();
            }
            catch (IOException e)
            {

            }
            finally
            {
                // Nulling the writer in finally makes the next append reopen a fresh file even if
                // close failed.
                userDictWriter = null;
            }
        }
        if (null != userWordsTempPath)
        {
            File userTempFile = new File(userWordsTempPath);
            if (userTempFile.exists())
            {
                userTempFile.delete();
            }
        }
    }

    /**
     * 保存用户词库
     * 
     * @param filename 用户词库文件路径
     * @return
     */
    @Override
    public boolean saveUserWordsToDictionary(String filename)
    {
        // Unlike the no-argument overload, this writes with type 1 to the given path and leaves
        // the temp file, writer and counter untouched.
        return LocalEngine.nativeSmartSaveUserWords(filename, 1);
    }

    /**
     * 加载用户词库
     * 
     * @return
     */
    @Override
    public boolean loadUserDictionary()
    {
        // On success the current inputMode is applied again with -1 as the previous mode, and for
        // pinyin modes 1 and 5 the fuzzy rules are re-read from the callback.
        boolean retCode = LocalEngine.nativeSmartLoadUserDict(userDictPath);
        // 加载后重新设置输入法和模糊音规则
        if (retCode)
        {
            LocalEngine.nativeSmartSetInputMethod(inputMode, -1);

            if ((inputMode & 0xf) == 1)
            {
                final int fuzzyRules = callback.getFuzzyRules();
                setFuzzyRules(fuzzyRules);
            }
            else if ((inputMode & 0xf) == 5)
            {
                final int fuzzyRules = callback.getFuzzyRules();
                setFuzzyRules(fuzzyRules);
            }

        }
        return retCode;
    }

    /**
     * 加载热词库
     * 
     * @return
     */
    @Override
    public boolean loadHotDictionary()
    {
        boolean retCode = false;
        // A missing hot word file returns false without calling the engine or re-applying the
        // mode.
        File file = new File(hotDictPath);
        if (file.exists())
        {
            retCode = LocalEngine.nativeSmartLoadHotDict(hotDictPath);
        }

        // 加载后重新设置输入法和模糊音规则
        if (retCode)
        {
            LocalEngine.nativeSmartSetInputMethod(inputMode, -1);

            if ((inputMode & 0xf) == 1)
            {
                final int fuzzyRules = callback.getFuzzyRules();
                setFuzzyRules(fuzzyRules);
            }
            else if ((inputMode & 0xf) == 5)
            {
                final int fuzzyRules = callback.getFuzzyRules();
                setFuzzyRules(fuzzyRules);
            }
        }
        return retCode;
    }

    /**
     * 释放输入解码引擎。
     */
    @Override
    public void releaseSmartEngine()
    {
        // Saving first writes the engine's user words to the dictionary file and clears the temp
        // log before the engine is released.
        saveUserWordsToDictionary();
        LocalEngine.nativeSmartReleaseEngine();
    }

    /*
     * 产生更多关于当前含有歧义的候选句。
     */
    @Override
    public int getMoreCandidateWords()
    {
        return LocalEngine.nativeSmartGetMoreOutputStringCount();
    }

    /**
     * 导入用户词路径
     * 
     * @param srcPath 源路径
     * @param action 操作
     * @return
     */
    @Override
    synchronized public int importUserWords(String srcPath, int action)
    {
        // Stays -1 when the source file does not exist, and the engine is not called in that case.
        int retCode = -1;
        File srcFile = new File(srcPath);
        if (srcFile.exists())
        {
            retCode = LocalEngine.nativeSmartImportUserDirs(srcPath, action);
        }

        // Only a positive count saves, which persists the imported words and clears the temp log.
        if (retCode > 0)
            saveUserWordsToDictionary();

        return retCode;
    }

    /**
     * 保存用户
     * 
     * @param filename 文件名
     * @param type 类型
     * @return
     */
    @Override
    public boolean saveUserWords(String filename, int type)
    {
        return LocalEngine.nativeSmartSaveUserWords(filename, type);
    }

    /**
     * 加载类别词库
     * 
     * @param dictPath 词库文件路径
     * @param inAssets 词库文件是否在assets文件夹中
     * @return
     */
    @Override
    public ClassDictInfo loadClassDict(String dictPath, boolean inAssets)
    {
        // false as the last argument makes this a real load rather than an info-only read.
        ClassDictInfo info = loadClassDictFromSource(dictPath, inAssets, false); // 加载指定词库
        // A non-null result that is not loaded is still returned, just not cached; the cache map
        // exists only once initialize has run loadClassDicts.
        if (info != null)
        {
            // 如果已加载，缓存到已加载类别词库信息列表中
            if (info.isLoaded())
                this.loadedClassDicts.put(info.getDictId(), info);
        }
        return info;
    }

    /**
     * 卸载类别词库，使词库id失效，不可用。
     * 
     * @param dictID 词库id
     * @return
     */
    @Override
    public boolean unloadClassDict(String dictID)
    {
        // Null or empty ids return false without any engine call.
        if (TextUtils.isEmpty(dictID))
            return false;

        boolean result = LocalEngine.nativeSmartDetachClassDict(dictID);
        // The cache entry is dropped only when the engine reports that the dictionary was
        // detached.
        if (result)
            this.loadedClassDicts.remove(dictID);

        return result;
    }

    /**
     * 获取类别词库信息
     * 
     * @param dictPath
     * @param inAssets
     * @return
     */
    @Override
    public ClassDictInfo getClassDictInfo(String dictPath, boolean inAssets)
    {
        // 加载指定词库信息
        return loadClassDictFromSource(dictPath, inAssets, true);
    }

    /**
     * 获取已加载的类别词库信息列表
     * 
     * @return
     */
    @Override
    public Collection<ClassDictInfo> getLoadedClassDictList()
    {
        // Returns the map's live values view, or null before initialize has created the map.
        return this.loadedClassDicts != null ? this.loadedClassDicts.values() : null;
    }

    /**
     * 加载指定类别词库
     * 
     * @param dictPath 词库名
     * @param inAssets 词库是否在assets文件夹中
     * @param isTestLoad 是否测算加载。true: 不要实际加载，只是从词库文件中提取词库信息。false: 按标准加载词库。
     * @return 词库信息
     */
    private ClassDictInfo loadClassDictFromSource(String dictPath, boolean inAssets,
            boolean isTestLoad)
    {
        Logging.i(TAG, "loadClassDict begin, readOnly : " + isTestLoad + dictPath); //$NON-NLS-1$
        ClassDictInfo info = null;
        try
        {
            if (inAssets)
            {
                // An IOException can come only from opening the asset; it is logged and the method
                // returns null.
                AssetFileDescriptor dictAfd = context.getAssets().openFd(dictPath);
                info = LocalEngine.nativeSmartLoadInternalClsDict(dictAfd.getFileDescriptor(),
                        dictAfd.getStartOffset(), dictAfd.getLength(), isTestLoad);
            }
            else
            {
                info = LocalEngine.nativeSmartLoadClassDict(dictPath, isTestLoad);
            }
        }
        catch (IOException e)
        {
            Logging.e(TAG, "loadClassDict, readOnly : " + isTestLoad + " failed : " + e); //$NON-NLS-1$
        }

        if (info != null)
        {
            int state;

            info.trimFields(); // 解析字段
            info.setDictPath(dictPath); // 设置词库文件路径
            info.setInAssets(inAssets); // 设置词库文件是否在assets中

            // 更新词库状态
            if (info.getDictSize() <= 0)
            {
                // 词库加载错误，不可再使用
                int dictSize = info.getDictSize();
                // Non-positive sizes map to error states: 0 gives 17, -1 gives 21, -2 gives 19,
                // and any other negative size, such as -5, gives 20.
                state = (dictSize == 0 ? 17
                        : (dictSize == -1 ? 21 : (dictSize == -2
                                ? 19
                                : 20)));
            }
            else
            {
                // A test read of a dictionary whose id is already in loadedClassDicts reports
                // state 1, as does every real load; a test read of an uncached id reports 2.
                if (isTestLoad && !this.loadedClassDicts.containsKey(info.getDictId()))
                {
                    // 实际未加载词库，需要加载时才可使用
                    state = 2;
                    Logging.i(TAG, "loadClassDict not load"); //$NON-NLS-1$
                }
                else
                {
                    // 词库已经加载
                    state = 1;
                    Logging.i(TAG, "loadClassDict load"); //$NON-NLS-1$
                }
            }
            // The state is set on the returned info object for real and test loads alike.
            info.setState(state);
        }

        Logging.i(TAG, "loadClassDict end, readOnly : " + isTestLoad + info); //$NON-NLS-1$

        return info;
    }

    /**
     * 保存自定义短语。
     */
    @Override
    public boolean saveCustomPhrases()
    {
        // Uses the path stored by initialize with action 1; the overload below takes both as
        // arguments.
        return LocalEngine.nativeSmartSaveCustomPhrases(customPhrasePath, 1);
    }

    /**
     * 保存自定义短语
     * 
     * @param filename 短语文件路径
     * @param action 保存类型
     * @return
     */
    @Override
    public boolean saveCustomPhrases(String filename, int action)
    {
        return LocalEngine.nativeSmartSaveCustomPhrases(filename, action);
    }

    /**
     * 载入自定义短语文件
     * 
     * @param fileName 文件名
     * @param dictType 字典类型
     * @param bClear 是否清理
     * @return
     */
    @Override
    public int loadCustomPhrases(String fileName, int dictType, boolean bClear)
    {
        return LocalEngine.nativeSmartLoadCustomDict(fileName, dictType, bClear);
    }

    /**
     * 添加自定义词
     * 
     * @param code 编码
     * @param word 自定义词
     * @param bCommon
     * @return
     */
    @Override
    public boolean addCustomPhrase(char[] code, char[] word, int bCommon)
    {
        return LocalEngine.nativeSmartAddCustomPhrase(code, word, bCommon);
    }

    /**
     * 删除自定义短语。
     * 
     * @param code 编码
     * @param word 自定义词
     * @return
     */
    @Override
    public boolean deleteCustomPhrase(char[] code, char[] word)
    {
        return LocalEngine.nativeSmartDelCustomPhrase(code, word);
    }

    /**
     * 设置自定义短语的位置。
     * 
     * @param offset 偏移量
     * @return
     */
    @Override
    public boolean setCustomPhrasesPos(int offset)
    {
        return LocalEngine.nativeSmartSetCustomPhrasesPos(offset);
    }

    // -------------定制短语相关-------------

    /**
     * 获取自定义短语的数量
     */
    @Override
    public int getCustomPhraseCount()
    {
        return LocalEngine.nativeSmartGetCustomPhraseCnt();
    }

    /**
     * 获取指定索引位置的自定义短语
     * 
     * @param index 索引
     * @return
     */
    @Override
    public CustomPhrases getCustomPhrase(int index)
    {
        CustomPhrases customPhrases = LocalEngine.nativeSmartGetCustomPhrase(index);

        return customPhrases;
    }

    /**
     * 设置编码转换类型。
     * 
     * @param codetype 编码类型
     */
    @Override
    public void setCodeConvertType(int codetype)
    {
        LocalEngine.nativeSmartSetCodeConvertType(codetype);
    }

    /**
     * 简体和繁体转换
     * 
     * @param inputValues 输入值
     * @param convertType 转换类型
     * @return 转换后的简体或繁体
     */
    @Override
    public String convertChinese(char[] inputValues, int convertType)
    {
        return LocalEngine.nativeSmartUtilChineseConvert(inputValues, convertType);
    }

    /**
     * 将多音字汉字转换成拼音字串
     * 
     * @param inChar 输入的字符串
     * @return
     */
    @Override
    public String convertPinyin(char[] inChar)
    {
        return LocalEngine.nativeSmartUnicodeToPinyin(inChar);
    }
}
