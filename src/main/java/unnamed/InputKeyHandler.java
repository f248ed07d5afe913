/*
 * Maps a key code to an action and reports whether it took the key. Codes from -1299 to -1200
 * switch the input mode through handleModeSwitch. The codes -2006, -2003, -2004, -2005 and -2001
 * get their own branches, and any other code returns DEFAULT_HANDLE. The public fields
 * inputStatus, inputView and focusManager are not set by either constructor and must be assigned
 * before handleKey runs; HardKeyboardHandler does this in setKeyboardListener. The no-argument
 * constructor leaves every field null.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;

import com.iflytek.inputmethod.adapter.entity.data.AdapterKey;
import com.iflytek.inputmethod.adapter.entity.data.HKInputData;
import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.entity.data.LayoutData$PreinputTextSupport;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.process.impl.SpeechKeyHandler;
import com.iflytek.inputmethod.xiaomi.FlyIMEBase;

import java.util.ArrayList;

/**
 * Handles the mode switch keys and the function keys pressed on the keyboard.
 */
public final class InputKeyHandler  {
	

	public InputKeyHandler() {
	}

	public InputKeyHandler(final InputMethodUiController host, final CandidateManager decoder,
			final TextEditAction candidateHandler) {
		this.inputService = host;
		// The speech key handler shares the host and the candidate handler passed in here.
		context = host.getContext();
		this.inputParams = decoder;
		this.speechKeyHandler = new SpeechKeyHandler(inputService, candidateHandler);
		this.speechDecoder = candidateHandler;
	}

	/**
	 * Handles a pressed key.
	 * 
	 * @param primaryCode the key code
	 * @return NO_HANDLE when the key was handled here, DEFAULT_HANDLE otherwise
	 */
	public AdapterKey.HandleType handleKey(int primaryCode) {
		// Symbol keys run from -1299 to -1200 inclusive; -1300 and below, or -1199 and above, go
		// to the switch.
		boolean isSymbolKey = primaryCode <= -1200 && primaryCode > -1300;
		if (isSymbolKey) {
			handleModeSwitch(primaryCode);
			return AdapterKey.HandleType.NO_HANDLE;
		}
		int cursorPos;
		// In this labelled block, the default case breaks out to DEFAULT_HANDLE, while every
		// matched case breaks out of the switch to NO_HANDLE.
		check_key: {
			switch (primaryCode) {
			case -2006: {
				// In panel 2 the shift state is reset before the key is processed; -2004 and -2005
				// start the same way.
				if (this.inputStatus.getModeState(InputModeType.Input_Panel) == 2) {
					inputStatus.resetShift();			
				}
				// With preinput enabled and an empty buffer, KEYCODE_DEL goes to showMessage. The
				// exception is an active hard keyboard with auto-correct on, where only shift is
				// reset.
				if (inputParams.isPreinputEnabled() && inputParams.isComposingBufferEmpty()) {
					if (ImeEnvironment.getInstance().isHardKeyboardActive() && inputStatus.isAutoCorrect()) {
						inputStatus.resetShift();
						break;
					}
					inputService.showMessage(KeyEvent.KEYCODE_DEL);
					break;
				}
				LayoutData$PreinputTextSupport supportType = inputParams.getPreinputTextSupport();
				cursorPos = inputParams.getCursorPosition2();
				// True only when the masked cursor bits are not 4194304 and swipe is enabled in
				// layout 2.
				boolean supportSymbolEdit = (cursorPos & 0xf00000) != 4194304 ?
						inputStatus.isSwipeEnabled() && inputStatus.getModeState(InputModeType.Input_Layout) == 2 : false;
				int index = inputParams.getCandidateIndex();
				String precompString = null;
				// SUPPORT and DEFAULT share the index 0 and index 1 handling. NONSUPPORT always
				// falls back to onSpeechCancel, and DEFAULT does so for any other index.
				switch(supportType) {
				case SUPPORT:
					if (index == 0 && supportSymbolEdit) {
						inputService.showMessage(KeyEvent.KEYCODE_DEL);
					} else if (index == 1 && supportSymbolEdit) {
						precompString = inputParams.getText();
						inputService.setPreeditTextWithCursor(precompString, 1179648);		
					}
					break;
				case NONSUPPORT:
					inputService.onSpeechCancel();
					break;
				case DEFAULT:
					if (index == 0 && supportSymbolEdit) {
						inputService.showMessage(KeyEvent.KEYCODE_DEL);
					} else if (index == 1 && supportSymbolEdit) {
						precompString = inputParams.getText();
						inputService.setPreeditTextWithCursor(precompString, 1179648);		
					} else {
						inputService.onSpeechCancel();
					}
					break;
				}
				// When the masked bits equal 4194304, supportSymbolEdit was false above, so this
				// is the only KEYCODE_DEL sent on that path.
				if ((cursorPos & 0xf00000) == 4194304) {
					inputService.showMessage(KeyEvent.KEYCODE_DEL);
				}
				
				// If the buffer is empty after the edit, an empty timed message with 0 is shown
				// and onSpeechCancel runs.
				if(inputParams.isComposingBufferEmpty()) {
					inputService.showTimedMessage("", 0);
					inputService.onSpeechCancel();
				}
				break;				
			}
			case -2003: {
				int candCount = inputParams.getMaxCandidates();
				// With no candidates, the key only switches mode as -1200 would, and only when the
				// masked cursor bits are 2097152.
				if (candCount == 0) {
					cursorPos = inputParams.getCursorPosition2();
					if ((cursorPos & 0xf00000) == 2097152) {
						this.handleModeSwitch(-1200);
					}
					break;
				}
				// The index wraps: -1 is treated as 0, the last index becomes -1, and then one is
				// added. With 3 candidates, 0 gives 1, 1 gives 2 and 2 gives 0; with 1 candidate,
				// 0 gives 0.
				int currIndex = this.inputParams.getCandidateTotal();
				if (currIndex == -1) {
					currIndex = 0;
				}
				currIndex = ((currIndex == (candCount - 1)) ? -1 : currIndex);
				currIndex++;
				String candidate = this.inputParams.getPinyinText(currIndex);
				String txValuer = null;
				if (candidate != null) {
					// A letters-only candidate longer than one character gets a trailing space
					// when swipe, a visible keyboard and setting_auto_add_space_enable are all on,
					// so "hello" becomes "hello " while "a" stays "a".
					if (this.inputStatus.isSwipeEnabled() && this.inputStatus.isKeyboardVisible() && (Boolean)PreferenceHelper.themeStore.get("setting_auto_add_space_enable")
							&& candidate.length() > 1 && candidate.matches("[a-zA-Z]+")) {
						txValuer = candidate.concat(" ");
					} else {
						txValuer = candidate;
					}
				}
				
				// In swipe layout 2, the current text is set as preedit first. If no candidates
				// remain after that, the chosen candidate is set as preedit and a trailing space,
				// if any, is sent on its own as a timed message.
				if (this.inputStatus.isSwipeEnabled() && this.inputStatus.getModeState(InputModeType.Input_Layout) == 2) {
					this.inputService.setPreeditTextWithCursor(inputParams.getText(), 1179648);
					if (inputParams.getMaxCandidates() == 0) {
						this.inputService.setPreeditTextWithCursor(candidate, 1179648);
						inputService.onSpeechCancel();
						// If candidate is null here, txValuer is null as well.
						if (txValuer != null && txValuer.length() > 0 && txValuer.charAt(txValuer.length() - 1) == ' ') {
							this.inputService.showTimedMessage(" ", 0);
						}
					}
				} else if (txValuer != null) {
					// Outside swipe layout 2, the text, including any added space, goes to
					// setStatusMessage with 1114112; a null candidate sends nothing.
					inputService.setStatusMessage(txValuer, 1114112);
				}
				
				break;
			}
			
			case -2004:		
				if (this.inputStatus.getModeState(InputModeType.Input_Panel) == 2) {
					inputStatus.resetShift();			
				}
				cursorPos = inputParams.getCursorPosition2();
				// Without preinput, a focused TouchStateController commits its key when the masked
				// bits differ from 2097152 or setting_space_select_candidate_enable is on.
				// Otherwise flow reaches the space below.
				if (!inputParams.isPreinputEnabled()) {
					if ((cursorPos & 0xf00000)
							!= 2097152 || (Boolean)PreferenceHelper.themeStore.get("setting_space_select_candidate_enable")) {
						if (focusManager.focusedView != null && focusManager.focusedView instanceof TouchStateController) {
							((TouchStateController) focusManager.focusedView)
							.commitKey();	
						}
						break;
					}
				} else {
					// With preinput, composed text is sent with the raw cursor value and the
					// candidates are cleared. With an empty buffer, a focused key inside a focus
					// group commits instead. Only when neither applies is a space sent.
					if (!inputParams.isComposingBufferEmpty()) {
						String composeText = inputParams.getPreeditString();
						if (composeText != null) {
							inputService.setStatusMessage(composeText, cursorPos);
						}
						inputParams.clearCandidates();
						break;
					} else if (focusManager.focusGroup != null && focusManager.focusedView != null) {
						if (focusManager.focusedView != null && focusManager.focusedView instanceof TouchStateController) {
							((TouchStateController) focusManager.focusedView)
							.commitKey();		
						}
						break;
					}
				}
				// Reached only when no earlier branch broke out: the candidates are cleared and a
				// single space goes to setStatusMessage with 0.
				inputParams.clearCandidates();
				inputService.setStatusMessage(" ", 0);
				break;

			case -2005: {
				if (this.inputStatus.getModeState(InputModeType.Input_Panel) == 2) {
					inputStatus.resetShift();			
				}
				// The double click flag is read before the candidates are cleared and shift is
				// reset, and it is checked first. After it, shift active, then voice with input
				// type 1 or 3, then a shown hint decide the rest, and the first match ends the
				// case.
				boolean isDoubleClicked = inputStatus.isDoubleClickEnabled();
				inputParams.clearCandidates();
				if (inputStatus.isAutoCorrect() || inputStatus.isGestureEnabled()) {
					inputStatus.resetShift();
				}
				if (isDoubleClicked) {
					inputStatus.isInputAvailable();
					break;
				}
				if (inputStatus.isShiftActive()) {
					inputStatus.isAutoCapable(false);
					inputStatus.clearModeValue((byte) 1);
					break;
				}
				if (inputStatus.isVoiceEnabled()) {
					byte inputMode = inputStatus.getModeState(InputModeType.Input_Type);
					// Type 1 clears mode value 3 and type 3 ends the case; any other type goes on
					// to the hint check.
					if (inputMode == 1) {
						inputStatus.clearModeValue((byte) 3);
						break;
					}
					if (inputMode == 3) {
						inputStatus.isPunctuationMode();
						break;
					}
				}
				if(this.inputStatus.isHintShown())
					this.inputStatus.hideHint();
				break;
			}

			case -2001:
				// Queries the adapter with code 1 and keyboard_switch_type_list, reusing a single
				// HKInputData. The result is expected to be a ResultHolder whose value is an
				// ArrayList of Integer types.
				int currentKeyboardType = ImeEnvironment.getInstance().getKeyboardType();
				DataAdapter adapter = inputView.getAdapter();
				if (currentInputMode == null) {
					currentInputMode = new HKInputData();
				}
				currentInputMode.code = 1;
				currentInputMode.value = "keyboard_switch_type_list";
				ResultHolder holder = (ResultHolder)adapter.query(currentInputMode);
				ArrayList<Integer> switchTypeList = (ArrayList<Integer>)holder.value;
				int count = switchTypeList.size();
				int keyboardType = 0;
				int tempType = 0;
				// Picks the entry after the current type and wraps from the last back to the
				// first. With the list [1, 3, 5], current 3 gives 5 and current 5 gives 1.
				for (int i = 0; i < count; i++) {
					tempType = switchTypeList.get(i);				
					if (tempType == currentKeyboardType) {
						//if last ,then set first
						if ((i == count - 1)) {
							keyboardType = switchTypeList.get(0);
						} else {
							keyboardType = switchTypeList.get(i + 1);
						}
					}		
				}
				
				// Only a changed type is stored, and then the configuration is applied again
				// through the FlyIMEBase service with argument 2.
				if (keyboardType != currentKeyboardType) {
					ImeEnvironment.getInstance().setKeyboardType(keyboardType);
					FlyIMEBase fb = ((FlyIMEBase)inputService.getInputMethodService());
					fb.applyConfiguration(fb.getApplicationContext().getResources().getConfiguration(), 2);
				}
			
				break;

			default: {
				break check_key;
			}
			}
			return AdapterKey.HandleType.NO_HANDLE;
		}

		return AdapterKey.HandleType.DEFAULT_HANDLE;
	}


	/**
	 * Switches the input mode for a mode switch key code.
	 * 
	 * @param keyCode the mode switch key code
	 */
	private void handleModeSwitch(int keyCode) {
		// Does nothing while gestures are enabled. With auto-correct on, it only resets shift.
		if (!this.inputStatus.isGestureEnabled()) {
			// With a hard keyboard active and no recording running, onSpeechError is called.
			if (!inputService.isRecording()) {
				if (ImeEnvironment.getInstance().isHardKeyboardActive()) {
					inputService.onSpeechError();
				}
			}
			if (!inputStatus.isAutoCorrect()) {
				inputService.onSpeechCancel();
				// Before the candidates are cleared, a non-empty buffer may send the focused key's
				// candidate hint through setStatusMessage. DEFAULT sends it unless it is not
				// composing in layout 2, NONSUPPORT always sends it, and every other type never
				// does.
				if (!inputParams.isComposingBufferEmpty()) {
					// The focused view is used only when it is a TouchStateController and a
					// focus group is set.
					TouchStateController keyView = (focusManager.focusGroup != null && focusManager.focusedView instanceof TouchStateController) ? (TouchStateController) focusManager.focusedView : null;
					String newKey = null;
					if (keyView != null) {
						newKey = inputParams.getCandidateHint(keyView.getKeyIndex());
					}
					if (newKey != null) {
						int cursorPos = inputParams.getCursorPosition2();
						LayoutData$PreinputTextSupport supportType = inputParams.getPreinputTextSupport();
						switch(supportType) {
						case DEFAULT:
							if (!inputStatus.isComposing() && inputStatus.getModeState(InputModeType.Input_Layout) == 2) {
								break;
							}
						case NONSUPPORT:
							inputService.setStatusMessage(newKey, cursorPos);
							break;
						default:
							break;
						}
					}
				}
				inputParams.clearCandidates();
				inputStatus.isComposing();
				byte modeValue = 0;
				// -1200 gives 2 while composing and 3 otherwise. -1215 gives 13 or 14 the same
				// way. -1216 toggles between 13 and 14 based on the current input type.
				if (keyCode == -1200) {
					modeValue = (byte)(inputStatus.isComposing() ? 2 : 3);
				} else if (-1215 == keyCode) {
					modeValue = (byte)(inputStatus.isComposing() ? 13 : 14);
				} else if (keyCode == -1216) {
					modeValue = (byte)(inputStatus.getModeState(InputModeType.Input_Type) == 13 ? 14 : 13);
				} else {
					// The generic mapping is -1201 to 1, -1202 to 2, and so on; -1200, -1215 and
					// -1216 are handled above.
					modeValue = (byte) (Math.abs((-1201 - keyCode)) + 1);
				}
				// Under the generic mapping, -1210 gives abs(9) + 1 = 10, and the lowest symbol
				// key, -1299, gives 99, which fits in a byte.
				inputStatus.setStateByte(modeValue);
			} else {
				inputStatus.resetShift();
			}
		}
	}

	/**
	 * Created on the first -2001 press and reused for later queries.
	 */
	private HKInputData currentInputMode;

	private InputMethodUiController  inputService;
	public InputStateController inputStatus; 
	private CandidateManager inputParams;
	private Context context;
	public AdapterHolder inputView;
	public SpeechKeyHandler speechKeyHandler;
	public ViewFocusManager focusManager;
	public TextEditAction speechDecoder;
}
