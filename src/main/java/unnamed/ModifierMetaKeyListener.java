/*
 * Tracks Shift, Alt/Num and Sym in the inherited metaState, placing each modifier's bit value at
 * shifts 0, 8, 24, 32 and 40 to mark its stage. updateOnKeyDown moves a modifier through these
 * stages on its own press (pressState) and release (updateState). updateOnKeyUp, on any non-Menu
 * key down, applies releaseState to all three modifiers and sets isOtherKeyPressed. getMetaType,
 * isActive and getCaseState read the result.
 */
package unnamed;

import android.view.KeyEvent;

import com.iflytek.inputmethod.process.impl.BaseModifiedMetaKeyListener;
import com.iflytek.inputmethod.process.impl.BaseModifiedMetaKeyListener.CaseState;
import com.iflytek.inputmethod.process.impl.BaseModifiedMetaKeyListener.ModifiedMetaState;

/**
 * 处理 Shift、Alt、Sym 等修饰键的按键状态
 */
public final class ModifierMetaKeyListener extends BaseModifiedMetaKeyListener {

	public ModifierMetaKeyListener() {

	}

	/**
	 * A down event sets it to 1 and any up event resets it to 0; while it is 1, further down
	 * events leave metaState alone.
	 */
	private int keycount = 0;

	/**
	 *
	 * @param state
	 *            目前meta 的状态
	 * @param oneBit
	 *            meta 位
	 * @param onValue
	 *            meta 位置位时的输出
	 * @param ret
	 *            oneBit << 8 位置位时的输出
	 * @return
	 */
	private static int release(long state, int oneBit, int onValue, int ret) {
		// The shifted bit wins: with state 257 and oneBit 1 the result is ret, not onValue.
		if ((state & (oneBit << 8)) != 0)
			return ret;
		if ((state & oneBit) != 0)
			return onValue;
		return 0;
	}

	/**
	 * 释放meta 状态
	 *
	 * @param state
	 *            目前MetaState
	 * @param meta
	 *            meta 位
	 * @param keyMask
	 *            该 meta 的全部状态位
	 * @return
	 */
	private static long releaseState(long state, int meta, long keyMask) {
		// For Shift (meta 1) with bit 32 set, its bits are cleared and bits 0 and 24 are set,
		// giving 16777217. With bit 40 set instead, they are cleared; otherwise state is returned
		// unchanged.
		if ((state & ((long) meta << 32)) != 0L)
			state = (state & ~keyMask) | meta | ((long) meta << 24);
		else if ((state & ((long) meta << 40)) != 0L)
			state = state & ~keyMask;
		return state;
	}

	/**
	 * 修饰键抬起时更新meta 状态
	 *
	 * @param state
	 * @param oneBit
	 * @param keyMask
	 * @param key
	 *            keyCode
	 * @return
	 */
	private long updateState(long state, int oneBit, long keyMask,
			int key) {
		// Example: Shift pressed from idle gives 1 | 1<<32. If it is released with no other key
		// between, the bit-32 branch leaves 257, which getMetaType reports as 256. If another key
		// came first, releaseState already left 16777217, and this branch clears it to 0.
		if ((state & ((long) oneBit << 24)) != 0L) {
			state &= ~keyMask;
		} else if ((state & ((long) oneBit << 32)) != 0L) {
			if (key == KeyEvent.KEYCODE_SHIFT_LEFT || key == KeyEvent.KEYCODE_SHIFT_RIGHT)
				state = (state & ~keyMask) | oneBit | ((long) oneBit << 8);
			else
				state = (state & ~keyMask) | oneBit
						| ((long) oneBit << 40);
		} else if ((state & ((long) oneBit << 8)) != 0L) {
			if (!isOtherKeyPressed) {
				state = (state & ~keyMask) | oneBit
						| ((long) oneBit << 8);
			} else {
				state &= ~keyMask;
			}

		} else if (state == 0L) {
			if (key == KeyEvent.KEYCODE_SHIFT_LEFT || key == KeyEvent.KEYCODE_SHIFT_RIGHT) {
				if (!isOtherKeyPressed)
					state = 0L;
				else
					state = oneBit << 8;
			}
		}
		return state;
	}

	/**
	 * 修饰键按下时更新meta 状态
	 *
	 * @param state
	 *            现在meta 数据
	 * @param oneBit
	 *            meta 位
	 * @param keyMask
	 * @return
	 */
	private static long pressState(long state, int oneBit, long keyMask) {
		// From idle a press sets bits 0 and 32. With bit 8 set it clears the modifier, and with
		// bit 40 set it moves to bits 0 and 8. If bit 32 or 24 is already set, state is left
		// unchanged.
		long remain = ~keyMask;
		if ((state & ((long) oneBit << 32)) == 0L) {
			if ((state & ((long) oneBit << 40)) != 0L)
				state = remain & state | oneBit | ((long) oneBit << 8);
			else if ((state & ((long) oneBit << 24)) == 0L) {
				if ((state & ((long) oneBit << 8)) != 0L)
					state = state & remain;
				else
					state |= oneBit | ((long) oneBit << 32);
			}
		}
		return state;
	}

	private boolean isOtherKeyPressed = false; // 是否有普通键按下

	/**
	 * Cleared by clearState and set again by the next down event; while false, up events change
	 * nothing.
	 */
	private boolean isEnable3 = true;

	// 掩码含 oneBit 在位移 0、8、24、32、40 处的全部状态位
	@Override
	public long updateOnKeyDown(final int keyCode, final KeyEvent event) {
		final int action = event.getAction();
		long origState;
		int keyIndex;
		if (action == KeyEvent.ACTION_DOWN) { // 按下键
			isOtherKeyPressed = false;
			isEnable3 = true;
			// 已有修饰键处于按下状态时不再处理
			if (keycount == 1)
				return metaState;
			keycount++;
			origState = metaState;

			switch (keyCode) {
			case KeyEvent.KEYCODE_ALT_LEFT:
			case KeyEvent.KEYCODE_ALT_RIGHT:
			case KeyEvent.KEYCODE_NUM:
				keyIndex = 2;
				origState = pressState(origState, keyIndex,
						2207646745090L);
				break;

			case KeyEvent.KEYCODE_SHIFT_LEFT:
			case KeyEvent.KEYCODE_SHIFT_RIGHT:
				keyIndex = 1;
				origState = pressState(origState, keyIndex,
						1103823372545L);
				break;

			case KeyEvent.KEYCODE_SYM:
				keyIndex = 4;
				origState = pressState(origState, keyIndex,
						4415293490180L);
				break;
			default:
				break;
			}
			// Keys outside the listed modifiers leave state unchanged but still count in keycount.
			metaState = origState;
		} else if (action == KeyEvent.ACTION_UP) {
			keycount = 0;
			if (isEnable3 == false)
				return metaState;
			origState = metaState;
			switch (keyCode) {
				case KeyEvent.KEYCODE_SHIFT_LEFT:
				case KeyEvent.KEYCODE_SHIFT_RIGHT:
					keyIndex = 1;
					origState = updateState(origState, keyIndex,
							1103823372545L,
							keyCode);
					break;
				case KeyEvent.KEYCODE_ALT_LEFT:
				case KeyEvent.KEYCODE_ALT_RIGHT:
				case KeyEvent.KEYCODE_NUM:
					keyIndex = 2;
					origState = updateState(origState, keyIndex,
							2207646745090L,
							keyCode);
					break;
				case KeyEvent.KEYCODE_SYM:

					keyIndex = 4;
					origState = updateState(origState, keyIndex,
							4415293490180L,
							keyCode);
					break;
				default:
					break;
			}
			metaState = origState;
		}
		return metaState;
	}

	@Override
	public long updateOnKeyUp(int keyCode, final KeyEvent event) {
		final int action = event.getAction();
		// Menu only toggles the inherited consumed flag.
		if (action == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_MENU) // 菜单键特殊处理
				consumed = true;
			else {
				isOtherKeyPressed = true;
				long origState = metaState;
				origState = releaseState(origState, 1, 1103823372545L);
				origState = releaseState(origState, 2, 2207646745090L);
				origState = releaseState(origState, 4, 4415293490180L);
				metaState = origState;
			}
		} else if (action == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_MENU) // 菜单键特殊处理
				consumed = false;
		}
		return metaState;
	}

	@Override
	public void clearState() {
		isEnable3 = false;
	}

	/** shift 是否处于 PRESSED 或 USED 状态 */
	@Override
	public boolean isActive() {
		final ModifiedMetaState caps = getModifiedMetaState(KeyEvent.META_SHIFT_ON);
		return caps == ModifiedMetaState.PRESSED
				|| caps == ModifiedMetaState.USED;

	}

	/** 返回当前各修饰键组合后的状态值 */
	@Override
	public int getMetaType() {
		long state = metaState;
		int doPress = release(state, 1, 1, 256) | release(state, 2, 2, 512)
				| release(state, 4, 4, 1024);
		// Shift and Alt both at bit 0 give 1|2 = 3, Shift at bit 8 with Alt at bit 0 gives 258,
		// and both at bit 8 give 768. These three collapse to 2; anything else is returned as
		// computed.
		return doPress == 3 || doPress == 258 || doPress == 768 ? 2 : doPress;
	}

	/** 返回当前大小写状态 */
	@Override
	public CaseState getCaseState() {
		final ModifiedMetaState shift = getModifiedMetaState(KeyEvent.META_SHIFT_ON);
		switch (shift) {
		case OFF:
			return CaseState.LOWER;
		case PRESSED:
		case USED:
		case RELEASED:
		case LOCKED:
			// Every shift state except OFF maps to CAP_LOCK; null is reached only for a state not
			// listed.
			return CaseState.CAP_LOCK;
		}
		return null;
	}

}
