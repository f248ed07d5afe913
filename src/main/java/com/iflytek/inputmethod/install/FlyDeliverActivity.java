/*
 * Installs a file whose path comes from the launching intent, showing progress, an error or
 * completion in a window sized like a dialog. onCreate picks the install path from the lowercase
 * file extension. A ".idic" file binds ImeDecoderService and runs a DictInstallTask2 on the worker
 * pool. Files ending ".is", ".it" or ".il" are queued on the shared SkinManager2, with this
 * activity passed in for the result. onResult posts results to the InstallHandler, and the static
 * helpers give that handler and the task access to private state, including the lock that
 * onDecoderReady notifies once the decoder's KeystokeInput is stored. A click ends the flow, and
 * onDestroy unbinds the service.
 */
package com.iflytek.inputmethod.install;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;

import unnamed.DecoderBinder;
import unnamed.DecoderReadyListener;
import unnamed.DictInstallTask2;
import unnamed.InstallHandler;
import unnamed.InstallManager;
import unnamed.InstallResult;
import unnamed.InstallServiceConnection;
import unnamed.LayoutIds;
import unnamed.ResourceIds;
import unnamed.ResultCallback2;
import unnamed.SettingClassFinderHolder;
import unnamed.SkinManager2;
import unnamed.ViewIds;

public class FlyDeliverActivity extends MiuiActivity implements
		OnClickListener, ResultCallback2, DecoderReadyListener {
	/**
	 * Install kind chosen in onCreate (1, 2, 7 or 9). onResult uses it as the message what, and
	 * onClick uses it to pick the settings screen.
	 */
	private int installType;
	/**
	 * True from just before the dictionary task is submitted until clearDecoding resets it;
	 * onKeyDown swallows Back while it is set.
	 */
	private boolean decoding;
	private Handler handler;
	private InstallServiceConnection serviceConnection;
	/**
	 * Holds the result of bindService, so onDestroy unbinds only when the bind actually succeeded.
	 */
	private boolean serviceBound;
	private DecoderBinder serviceHandle;
	private KeystokeInput keystokeInput;
	/**
	 * Zero-length array used only as a monitor: onDecoderReady notifies on it after storing
	 * keystokeInput, and getLock hands it to whichever thread waits for that.
	 */
	private byte[] lock = new byte[0];
	private WorkTask decodeTask;
	private View progressView;
	private View messageView;
	private View completeView;
	private Button confirmButton;
	private Button openButton;
	private Button laterButton;

	public FlyDeliverActivity() {
		// The handler is built here, before onCreate, and is given this activity, so messages
		// posted from onResult reach the helpers below.
		handler = new InstallHandler(this);
	}

	// Accessors used by the install helper classes.
	public static DecoderBinder setDecoderBinder(final FlyDeliverActivity activity,
			final DecoderBinder binder) {
		// Stores the binder so that onDestroy can remove this activity as a decoder listener
		// before unbinding; the same binder is returned.
		activity.serviceHandle = binder;
		return binder;
	}

	/**
	 * Switches the window to the message panel, hiding the other two. It fills the text from
	 * InstallManager for the given type and code, and wires the confirm button, whose click
	 * reaches onClick and only finishes, since it is not openButton.
	 */
	private void showMessage(final int messageType, final int errorCode) {
		progressView.setVisibility(View.GONE);
		messageView.setVisibility(View.VISIBLE);
		completeView.setVisibility(View.GONE);
		final String message = InstallManager.instance
				.getErrorMessage(messageType, errorCode);
		final TextView textView = (TextView) findViewById(ViewIds.messageText);
		textView.setText(message);
		confirmButton = (Button) findViewById(ViewIds.messageConfirmButton);
		confirmButton.setOnClickListener(this);
	}

	public static void showErrorMessage(final FlyDeliverActivity activity,
			final int messageType, final int errorCode) {
		activity.showMessage(messageType, errorCode);
	}

	/**
	 * Shows the complete panel with a message formatted for the install type, wires the open and
	 * later buttons, then broadcasts the result.
	 */
	public static void showComplete(final FlyDeliverActivity activity,
			final InstallResult result, final int messageType) {
		activity.progressView.setVisibility(View.GONE);
		activity.completeView.setVisibility(View.VISIBLE);
		final String message = InstallManager.instance
				.getFormattedMessage(ResourceIds.installCompleteFormat, messageType);
		final TextView textView = (TextView) activity.findViewById(ViewIds.completeText);
		textView.setText(message);
		activity.openButton = (Button) activity.findViewById(ViewIds.completeOpenButton);
		activity.openButton.setOnClickListener(activity);
		activity.laterButton = (Button) activity.findViewById(ViewIds.completeLaterButton);
		activity.laterButton.setOnClickListener(activity);
		// Receivers get file_path from result.fileName, install_type set to the given type, and
		// install_result fixed at 0.
		final Intent intent = new Intent(
				"com.iflytek.inputmethod.action.install_complete");
		intent.putExtra("file_path", result.fileName);
		intent.putExtra("install_type", messageType);
		intent.putExtra("install_result", 0);
		activity.sendBroadcast(intent);
	}

	/**
	 * Always returns false.
	 */
	public static boolean clearDecoding(final FlyDeliverActivity activity) {
		activity.decoding = false;
		return false;
	}

	public static byte[] getLock(final FlyDeliverActivity activity) {
		return activity.lock;
	}

	public static KeystokeInput getKeystokeInput(final FlyDeliverActivity activity) {
		return activity.keystokeInput;
	}

	public static int getInstallType(final FlyDeliverActivity activity) {
		return activity.installType;
	}

	public static Handler getHandler(final FlyDeliverActivity activity) {
		return activity.handler;
	}

	public static DecoderBinder getDecoderBinder(final FlyDeliverActivity activity) {
		return activity.serviceHandle;
	}

	/**
	 * Always returns null after clearing the field.
	 */
	public static KeystokeInput clearKeystokeInput(final FlyDeliverActivity activity) {
		activity.keystokeInput = null;
		return null;
	}

	@Override
	public final void onResult(final int result, final InstallResult data) {
		// Only result codes 4, 6 and 9 are forwarded, and every other code is dropped. Each
		// forwarded result is posted with the current installType as what and data as obj, so the
		// handler branches on install kind rather than on the result code.
		switch (result) {
		case 4: {
			handler.sendMessage(handler.obtainMessage(installType, data));
		}
			break;
		case 6: {
			handler.sendMessage(handler.obtainMessage(installType, data));
		}
			break;
		case 9: {
			handler.sendMessage(handler.obtainMessage(installType, data));
		}
			break;
		}
	}

	@Override
	public final void onDecoderReady(final InputDecode decode) {
		// The field is written before the notify, so a thread woken from lock.wait() sees it set.
		keystokeInput = decode.getKeystokeInput();
		synchronized (lock) {
			lock.notify();
		}
	}

	@Override
	public void onClick(final View view) {
		// Only the complete panel's open button launches settings; the later and confirm buttons
		// skip to finish.
		if (openButton == view) {
			Intent intent = null;
			// Each of the four install types asks the settings finder for its own screen, e.g.
			// installType 7 (an ".it" file) requests the intent for type 7. Any other value leaves
			// intent null and starts nothing.
			switch (installType) {
			case 1: {
				intent = SettingClassFinderHolder.settingClassFinder.getSettingIntentWithFlag(installType, this,
						false);
			}
				break;
			case 2: {
				intent = SettingClassFinderHolder.settingClassFinder.getSettingIntentWithFlag(installType, this,
						false);
			}
				break;
			case 7: {
				intent = SettingClassFinderHolder.settingClassFinder.getSettingIntentWithFlag(installType, this,
						false);
			}
				break;
			case 9: {
				intent = SettingClassFinderHolder.settingClassFinder.getSettingIntentWithFlag(installType, this,
						false);
			}
				break;
			}
			if (intent != null) {
				// NEW_TASK lets a plain activity context start the screen, and CLEAR_TOP reuses an
				// existing instance of it.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
		// Every click ends this activity, after any settings screen has been started.
		finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.flyDeliver);
		WindowManager wm = getWindowManager();
		final Display display = wm.getDefaultDisplay();
		// Uses the shorter display side so portrait and landscape give the same width.
		final int width = (display.getWidth() > display.getHeight()) ? display
				.getHeight() : display.getWidth();
		final WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		// The window takes 80% of that side, e.g. a 720x1280 display gives 576 px; dimAmount 0.5
		// half-darkens what is behind.
		lp.width = (int) (width * 0.8);
		lp.alpha = 1.0f;
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		progressView = findViewById(ViewIds.progressLayout);
		messageView = findViewById(ViewIds.messageLayout);
		completeView = findViewById(ViewIds.completeLayout);
		final Intent intent = getIntent();
		// The intent must carry a data URI; its path is kept in its original case and used as the
		// install source.
		final String filePath = intent.getData().getPath();
		if (decodeTask != null && !decodeTask.isDone()) {
			Toast.makeText(this, ResourceIds.installBusy, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// Extensions are matched case-insensitively; the file is installed under its own path.
		final String lowerPath = filePath.toLowerCase();
		if (lowerPath.endsWith(".idic")) {
			WorkTask task = null;
			if (lowerPath.endsWith(".idic")) {
				installType = 2;
				// Binds at most once per activity instance, reusing one connection object, so
				// onDestroy has a single binding to undo.
				if (!serviceBound) {
					if (serviceConnection == null) {
						serviceConnection = new InstallServiceConnection(this, (byte) 0);
					}
					serviceBound = bindService(
							new Intent(this, ImeDecoderService.class),
							serviceConnection, Context.BIND_AUTO_CREATE);
				}
				// The task gets the path in its original case.
				task = new DictInstallTask2(this, filePath);
			}
			decodeTask = task;
			if (decodeTask != null) {
				// A local copy of the field used to format the progress text.
				final int installType = this.installType;
				progressView.setVisibility(View.VISIBLE);
				messageView.setVisibility(View.GONE);
				completeView.setVisibility(View.GONE);
				final String message = InstallManager.instance
						.getFormattedMessage(ResourceIds.installingFormat, installType);
				final TextView textView = (TextView) findViewById(ViewIds.progressText);
				textView.setText(message);
				// Set before the task is submitted, so Back is blocked from the very start of the
				// install.
				decoding = true;
				WorkThreadManager.executeTaskInPool(decodeTask);
			} else {
				// Shows message type 2 with code 0 when no task was created.
				showMessage(2, 0);
			}
		} else if (lowerPath.endsWith(".is")) {
			// Skin file: type 1. The shared SkinManager2 is created here on first use, and the
			// apply request is queued with this activity passed in for the result.
			installType = 1;
			if (SkinManager2.instance == null) {
				SkinManager2.instance = new SkinManager2();
			}
			SkinManager2.instance.queueSkinApply(filePath, true,
					this);
		} else if (lowerPath.endsWith(".it")) {
			// Type 7 queues a layout load through the same shared manager.
			installType = 7;
			if (SkinManager2.instance == null) {
				SkinManager2.instance = new SkinManager2();
			}
			SkinManager2.instance.queueLayoutLoad(filePath, true,
					this);
		} else if (lowerPath.endsWith(".il")) {
			// Type 9 queues an asynchronous layout. A file matching none of the four extensions
			// sets no type and starts no work.
			installType = 9;
			if (SkinManager2.instance == null) {
				SkinManager2.instance = new SkinManager2();
			}
			SkinManager2.instance.queueLayoutAsync(filePath, true,
					this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds only a successful bind. It removes this listener first, but only if the binder
		// has arrived, then resets the flag so a second call does nothing.
		if (serviceBound) {
			if (serviceHandle != null) {
				serviceHandle.removeDecoderListener(this);
			}
			unbindService(serviceConnection);
			serviceBound = false;
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is consumed while an install is running; other keys, and Back once decoding is
		// cleared, go to the default handling.
		if (decoding && keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
