/*
 * Loads keyboard layouts from the SkinManager2 layout cache, either for the current input mode or
 * for the neighbour of the shown layout in a swipe direction. It builds them through the
 * ThemeDisplay's SlideKeyboardBuilder and hands them to the KeyboardPanelController, while view
 * and touch lifecycle calls go straight to that panel and to the HcrPopupManager. currentLayout is
 * the shared state: applyLayout points it at the helper's builder, updateInputLayout and
 * releaseLayout clear it, and the LayoutInfoProvider getters read it. modeSuspended, set by
 * enterSuspendMode, lets onStateChanged act and makes applyLayout use the full screen height.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;
import com.iflytek.inputmethod.xiaomi.AppPlatform;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;

/**
 * Loads the input layout for the current input mode and forwards view and
 * touch calls to the keyboard view and the touch handler.
 */
public class InputLayoutManager implements LayoutInfoProvider, IntListener,
		ModeStateListener, KeyActionHandler {
	
	private static final String TAG = InputLayoutManager.class.getSimpleName();

	private Context context;
	/**
	 * Null until a layout is applied and again after release; when set it is the same builder
	 * object as layoutHelper.holder.
	 */
	private SlideKeyboardBuilder currentLayout;
	private EditableArea keyboardView;
	protected TouchFocusHost callback;
	private InputHandler touchHandler;
	private ImeEnvironment displayInfo;
	/**
	 * Set to true only by enterSuspendMode and never reset in this class.
	 */
	private boolean modeSuspended;
	/**
	 * Passed back into showToastTip on each tip, so the previous toast object is handed over.
	 */
	private Toast toast;
	private InputStateController inputState;
	private ThemeDisplay layoutHelper;

	public InputLayoutManager(Context context,
			InputStateController inputState, GestureHost callback,
			TouchFocusHost touchCallback) {
		this.context = context;
		modeSuspended = false;
		this.callback = touchCallback;
		this.inputState = inputState;
		this.layoutHelper = new ThemeDisplay(context, inputState);
		this.displayInfo = ImeEnvironment.clearProxySettings();
		this.keyboardView = new KeyboardPanelController(context, callback,
				touchCallback);
		this.touchHandler = new HcrPopupManager(context, callback);
		touchHandler.attachView(this.keyboardView.getTextView());
		this.keyboardView.setInputHandler(touchHandler);
	}

	private void loadInputLayout(LayoutData inputLayout, Direction direction,
			boolean onlyMainPanel) {
		// A null layout, as returned when the cache has no match, is ignored and the panel is left
		// untouched.
		if (inputLayout != null) {
			if (DebugLog.isDebugLogging()) {
				DebugLog.i(TAG, "loadInputLayout " + "layout tag : "
						+ inputLayout.getName());
			}
			ModeState inputMode = inputState.getInputMode();
			// Rebuilds only when the tag differs from the current one, so reloading the same
			// layout keeps the existing builder; handleKeyMove still runs so the panel follows the
			// direction.
			if (currentLayout == null
					|| !inputLayout.getName().equals(
							currentLayout.getLayoutName())) {
				applyLayout(inputLayout, inputMode);
			}
			keyboardView.handleKeyMove(inputMode, direction, onlyMainPanel);
		}
	}

	private void applyLayout(LayoutData inputLayout, ModeState inputMode) {
		// The helper's enabled flag mirrors modeSuspended and decides which sizing branch runs
		// below.
		layoutHelper.enabled = modeSuspended;
		ThemeDisplay helper = layoutHelper;
		// The builder is created once, scaled to the display size, and reused for every later
		// layout.
		if (helper.holder == null) {
			helper.holder = new SlideKeyboardBuilder(helper.context);
			helper.holder.setScale(helper.displayWidth, helper.displayHeight);
		}
		// In suspend mode the builder takes the full screen width and height and is built with
		// applyLayout.
		if (helper.enabled) {
			helper.holder.setLayoutData(inputLayout);
			helper.holder.setParams(inputLayout
					.getLayoutParams());
			helper.holder.setSize(helper.config.getScreenWidth(),
					helper.config.getScreenHeight());
			helper.holder.applyLayout(helper.config.isScreenLandscape(),
					inputMode);
		} else {
			helper.holder.setLayoutData(inputLayout);
			helper.holder.setParams(inputLayout
					.getLayoutParams());
			inputLayout.updateHeightRatio(helper.config.isScreenLandscape());
			int screenHeight = helper.config.getScreenHeight();
			boolean screenLandscape = helper.config.isScreenLandscape();
			// Height is the screen height shifted by a fraction of itself; for example, screen
			// height 1000 with offset -0.6 gives 1000 - 600 = 400.
			int height = (int) (screenHeight + helper.holder.getLayoutData()
					.getHeightOffset() * screenHeight);
			// the height is further scaled by the skin settings on this platform
			if (AppPlatform.isPad()) {
				// SkinManager2.instance is created first if absent, here and at every other lookup
				// in this class. Only positive factors are applied: 400 with a skin factor of 1.2
				// becomes 480, and a user scale of 0.5 then gives 240. A zero or negative factor
				// leaves the height unchanged.
				if (SkinManager2.instance == null) {
					SkinManager2.instance = new SkinManager2();
				}
				float scale = SkinManager2.instance.getCurrentSkinInfo()
						.getScaleFactor(screenLandscape);
				if (scale > 0.0F) {
					height = (int) (height * scale);
				}
				if (SkinManager2.instance == null) {
					SkinManager2.instance = new SkinManager2();
				}
				float userScale = SkinManager2.getKeyboardScale(screenLandscape);
				if (userScale > 0.0F) {
					height = (int) (height * userScale);
				}
			}
			int roundedHeight = (int) (height + 0.5);
			helper.holder.setSize(helper.config.getScreenWidth(),
					roundedHeight);
			helper.holder.applyLayoutInternal(helper.config.isScreenLandscape(),
					inputMode, false);
		}
		// Because the builder is shared, getKeyboardHeight and getKeyboardOffsetY read the layout
		// that was just applied.
		currentLayout = helper.holder;
		keyboardView.setOnChangeListener(this);
	}

	@Override
	public final void onKeyCode(int value) {
		keyboardView.setAlpha(value);
	}

	public final void dispatchTouchEvent(MotionEvent event) {
		touchHandler.onRelease(event);
	}

	@Override
	public final void handleKeyAction(final Direction direction, String layoutTag) {
		// An explicit tag loads only the main panel; a null tag means a swipe and takes the
		// neighbouring layout.
		String tag = layoutTag;
		boolean onlyMain = false;
		if (null == layoutTag) {
			// get the adjacent layout tag for the direction
			if (AppPlatform.isPhone()) {
				// On a phone a RIGHT swipe selects the left neighbour, while on a pad a LEFT swipe
				// does. On any other platform the tag stays null and is passed to getLayout as it
				// is.
				tag = getAdjacentLayoutTag(direction == Direction.RIGHT);
			} else if (AppPlatform.isPad()) {
				tag = getAdjacentLayoutTag(direction == Direction.LEFT);
			}
		} else {
			onlyMain = true;
		}
		// load layout data
		if (SkinManager2.instance == null) {
			SkinManager2.instance = new SkinManager2();
		}
		SkinDataSource dataSource = SkinManager2.instance.getLayoutCache();
		if (dataSource != null) {
			LayoutData data = dataSource
					.getLayout(tag, displayInfo.isScreenLandscape());
			if (data != null) {
				// Auto-cap is set from the new layout's merged renderer lock flag before the
				// layout is loaded.
				inputState.setAutoCap(data.getRenderer().merge().isLocked());
				loadInputLayout(data, direction, onlyMain);
			}
		}
	}

	/**
	 * Returns null when there is no layout cache or no layout index for the orientation.
	 */
	private String getAdjacentLayoutTag(boolean left) {
		String result = null;
		if (SkinManager2.instance == null) {
			SkinManager2.instance = new SkinManager2();
		}
		SkinDataSource dataSource = SkinManager2.instance.getLayoutCache();
		if (dataSource != null) {
			AnimationHolder holder = dataSource.getLayoutIndex(displayInfo
					.isScreenLandscape());
			if (holder != null) {
				// get layout index map and get current layout tag
				ArrayList<EntryList> keySwitchGroups = holder.slideFrames;
				String currentTag = keyboardView.getText();
				int currentIndexMode = 0;
				int switchGroupSize = keySwitchGroups.size();
				ModeState inputMode = inputState.getInputMode();
				// Picks the first switch group whose mode collection contains the current mode, or
				// group 0 when none does.
				for (int i = 0; i < switchGroupSize; ++i) {
					EntryList list = keySwitchGroups.get(i);
					ModeStateCollection root = list.root;
					// match mode
					boolean matchesMode = root.contains(inputMode);
					if (matchesMode) {
						currentIndexMode = i;
						break;
					}
				}
				EntryList indexList = keySwitchGroups.get(currentIndexMode);
				ArrayList<String> layoutTagList = indexList.items;
				int listSize = layoutTagList.size();
				int currentTagIndex = 0;
				// Steps one place from the shown tag with wrap-around: for [a, b, c] with a shown,
				// left gives c and right gives b, and from c right gives a. If the shown tag is
				// not in the list, the index stays 0 and the first tag is returned.
				for (int i = 0; i < listSize; i++) {
					String modeTag = layoutTagList.get(i);
					if (!modeTag.equals(currentTag)) {
						continue;
					}
					if (left) {
						// get left layout tag
						currentTagIndex = (i == 0 ? listSize - 1 : i - 1);
					} else {
						// get right layout tag
						currentTagIndex = (i == listSize - 1 ? 0 : i + 1);
					}
					break;
				}
				result = (String) keySwitchGroups.get(currentIndexMode).items
						.get(currentTagIndex);
			}
		}
		return result;
	}

	/**
	 * Refreshes the layout for the new input mode
	 */
	@Override
	public final void onStateChanged(final ModeState inputMode,
			final boolean forceUpdate) {
		// Acts only when a hard keyboard is active, the update is forced or suspend mode is on,
		// and the mode is non-null and non-empty.
		if ((displayInfo.isHardKeyboardActive() || forceUpdate || modeSuspended)
				&& inputMode != null && !inputMode.isEmpty()) {
			if (inputMode.isPanelMethod3()) {
				// For this panel method, the layout and method bytes are stored for the current
				// orientation.
				byte layoutType = inputMode.getState(InputModeType.Input_Layout);
				byte method = inputMode.getState(InputModeType.Input_Method);
				boolean screenLandscape = displayInfo.isScreenLandscape();
				PreferenceHelper.settingsStore.setLayout(layoutType, method,
						screenLandscape);
			}
			// In portrait, on a device that supports single-hand use, a non-zero display style is
			// reset to 0, the layout is reloaded and a tip is shown.
			if (inputMode.isPanelMethod3() && displayInfo.isSingleHandSupported()
					&& !displayInfo.isScreenLandscape()
					&& ((Integer) PreferenceHelper.themeStore
							.getValue("setting_input_display_style_key")).intValue() != 0) {
				PreferenceHelper.themeStore.put("setting_input_display_style_key",
						Integer.valueOf(0));
				updateInputLayout();
				toast = DisplayUtils
						.showToastTip(context, toast,
								ResourceIds.displayStyleTip);
			}
			if (SkinManager2.instance == null) {
				SkinManager2.instance = new SkinManager2();
			}
			SkinDataSource dataSource = SkinManager2.instance.getLayoutCache();
			LayoutData layout = dataSource == null ? null : dataSource
					.findLayout(inputMode, displayInfo.isScreenLandscape());
			if (DebugLog.isDebugLogging()) {
				DebugLog.d(TAG, "onInputModeChange" + " mode = " + inputMode
						+ ", data = " + layout + ", land = "
						+ displayInfo.isScreenLandscape());
			}
			// Loaded with no direction and main panel only; if updateInputLayout has just built
			// the same tag, loadInputLayout skips the rebuild.
			loadInputLayout(layout, Direction.NONE, true);
		}
	}

	public final boolean isInputViewShown() {
		return keyboardView.isCursorAt(-19);
	}

	@Override
	public final boolean isDirectionEnabled(Direction direction) {
		// A disabled panel reports no direction as movable.
		if (keyboardView.isEnabled()) {
			return keyboardView.canMove(direction);
		} else {
			return false;
		}
	}

	@Override
	public final boolean isDirectionEnabledFor(Direction direction, int x) {
		// Moves the panel by x and reports true whatever the move does.
		keyboardView.moveBy(direction, x);
		return true;
	}

	/**
	 * Reloads the layout for the current input mode, or clears it when no
	 * layout is found.
	 */
	public final void updateInputLayout() {
		ModeState inputMode = inputState.getInputMode();
		if (DebugLog.isDebugLogging()) {
			DebugLog.d(TAG, "updateInputLayout|" + " land = "
					+ displayInfo.isScreenLandscape() + ", mode = "
					+ inputMode);
		}
		if (SkinManager2.instance == null) {
			SkinManager2.instance = new SkinManager2();
		}
		SkinDataSource dataSource = SkinManager2.instance.getLayoutCache();
		LayoutData newLayout = dataSource == null ? null : dataSource
				.findLayout(inputMode, displayInfo.isScreenLandscape());
		// Unlike loadInputLayout, this always rebuilds, even for the same tag, and it clears
		// currentLayout when no layout matches.
		keyboardView.onFocus();
		if (newLayout != null) {
			applyLayout(newLayout, inputMode);
			keyboardView.handleKeyMove(inputMode, Direction.NONE, true);
		} else {
			currentLayout = null;
		}
	}

	/**
	 * Send events to the touch handler
	 * 
	 * @param event
	 */
	public final void handleTouchEvent(MotionEvent event) {
		touchHandler.onHover(event);
	}

	/**
	 * Clear current input layout
	 */
	public final void releaseLayout() {
		keyboardView.onFocus();
		currentLayout = null;
	}

	public final void onStart() {
		keyboardView.onBlur();
	}

	public final String getCurrentLayoutTag() {
		return currentLayout == null ? null : currentLayout.getLayoutName();
	}

	/**
	 * This method returns the input view
	 */
	public final View getInputView() {
		return keyboardView.getTextView();
	}

	public final void recycle() {
		keyboardView.onDetach();
	}

	public final void onDestroy() {
		keyboardView.onReset();
	}

	public final void onScreenChanged() {
		keyboardView.onStart();
	}
	
	public final void onModeRefresh() {
		keyboardView.onStop();
	}

	public final void onFocusLost() {
		touchHandler.onResume();
	}

	public final void onFocusGained() {
		touchHandler.onEnter();
	}
	
	public final void onDetach() {
		touchHandler.onExit();
	}
	
	public final void onFinish() {
		touchHandler.onCancel();
		keyboardView.onBlur();
	}

	public final void enterSuspendMode() {
		keyboardView.setEditable(true);
		touchHandler.onPause();
		// The panel and touch handler are updated on every call, but the layout is rebuilt only on
		// the first switch into suspend mode.
		if (true != this.modeSuspended) {
			this.modeSuspended = true;
			updateInputLayout();
		}
	}

	@Override
	public final LayoutData getLayoutData() {
		// Precondition: a layout has been applied and not released, because currentLayout is
		// dereferenced directly.
		return currentLayout.getLayoutData();
	}

	@Override
	public final StyleDataGroup getSkinData() {
		// Returns null when no panel source exists; the orientation is read from a fresh
		// ImeEnvironment call rather than from displayInfo.
		StyleDataGroup dataGroup = null;
		if (SkinManager2.instance == null) {
			SkinManager2.instance = new SkinManager2();
		}
		SymbolDataApi panelDataSource = SkinManager2.instance.getPanelSource();
		if (panelDataSource != null) {
			dataGroup = panelDataSource
					.getSymbolData(ImeEnvironment.clearProxySettings()
							.isScreenLandscape());
		}
		return dataGroup;
	}

	@Override
	public final SlideKeyboardBuilder getCurrentLayout() {
		return currentLayout;
	}

	@Override
	public final boolean isLandscape() {
		return ImeEnvironment.clearProxySettings().isScreenLandscape();
	}

	public final int getKeyboardHeight() {
		// Reads the helper's builder, which exists only after the first applyLayout.
		return layoutHelper.holder.getSlideOffset();
	}

	public final int getKeyboardOffsetY() {
		return (int) layoutHelper.holder.getParams().getHeight();
	}

	/**
	 * Each margin getter truncates a float value from the panel to an int.
	 */
	public final int getMarginLeft() {
		return (int) keyboardView.getTextSize();
	}

	public final int getMarginRight() {
		return (int) keyboardView.getCursorX();
	}

	public final int getMarginTop() {
		return (int) keyboardView.getLineHeight();
	}

	public final int getMarginBottom() {
		return (int) keyboardView.getCursorY();
	}
}
