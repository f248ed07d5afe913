/*
 * Declares an interface, extending TextInputSource, that groups index-based candidate queries,
 * composing and preedit text accessors, and setters that attach a decoder, a log handler and
 * listeners. It has no method bodies, so every behavior and any call order belongs to the
 * implementing classes. Long-press handling and its status query share one status type, keyed by a
 * candidate index.
 */
package unnamed;

import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.newui.entity.data.LayoutData$PreinputTextSupport;
import com.iflytek.inputmethod.process.impl.DecodeHelperImpl;
import com.iflytek.logcollection.interfaces.PinyinInputLogHandler;

import java.util.List;

/**
 * 候选词管理功能接口 提供候选词的管理和编辑功能 包括候选词的显示、选择和提交等操作 继承文本输入源接口 实现候选词维护功能
 */
public interface CandidateManager extends TextInputSource {
    String getCandidateText(int index);

    /**
     * Takes start and end as plain ints; the interface fixes neither their order nor their bounds.
     */
    void setComposingRange(int start, int end);

    /**
     * 处理长按动作
     * 
     * @param index 候选词索引
     * @param type 类型
     * @param status 长按处理状态
     */
    void handleLongPress(int index, String type,
            DecodeHelperImpl.CandidateLongPressHandleStatus status);

    void setCandidateChecked(int i, boolean b);

    void setInputDecode(InputDecode inputDecode);

    void setLogHandler(PinyinInputLogHandler logHandler);

    void setDecodeListener(InputStateController decodeListener);

    void setEngineListener(IntListener engineListener);

    /**
     * The wildcard element type lets a list of any element type be passed here.
     */
    void setPreeditList(List<?> preeditList);

    boolean acceptsInput(char prepareInputChar, String pinyinChar);

    String getPinyinText(int position);

    /**
     * A raw List, so element types are not checked at compile time; the same holds for
     * setCandidateWords.
     */
    void setCandidates(List candidates);

    String getCandidateComment(int candidateIndex);

    void setCandidateWords(List candidateWords);

    /**
     * 获取长按处理状态
     * 
     * @param index 候选词索引
     * @return 长按处理状态
     */
    DecodeHelperImpl.CandidateLongPressHandleStatus getLongPressStatus(int index);

    String getCandidateHint(int index);

    int getCandidateLength(int candidateIndex);

    boolean isPreinputEnabled();

    boolean isCandidateMarked(int index);

    String getPreeditText(int index);

    boolean isShowingCandidates();

    boolean isPinyinMode();

    int getCandidateIndex();

    void resetCandidates();

    boolean isComposingBufferEmpty();

    void clearCandidates();

    String getPreeditString();

    String getInputText();

    String getCommitText();

    boolean switchToRawInput();

    boolean isComposing2();

    int getCandidateTotal();

    int getCurrentPage();

    int getMaxCandidates();

    int getCursorPosition2();

    /**
     * 获取预输入支持对象
     * 
     * @return 预输入支持对象
     */
    LayoutData$PreinputTextSupport getPreinputTextSupport();

    String getLanguageTag();

    int getCandidateMode();

    /**
     * Takes no arguments, so which candidate is committed depends on state held by the
     * implementation.
     */
    void commitCandidate();
}
