/*
 * Shows the details of one plugin and drives its download, install, removal and launch. onCreate
 * wires the views, reads either a full summary or only an id from the intent, registers two
 * broadcast receivers and binds PluginService. refreshState fills the screen either from the
 * summary, or (for launches with only an id) from the local PluginManager or a network lookup
 * whose result reaches onListLoaded. The int field state picks the button label and what onClick
 * does. updateStateView draws it, and onInstallStatus moves it as install callbacks arrive.
 * onDestroy unregisters the receivers, unbinds the service, cancels downloads and frees images.
 */
package com.iflytek.inputmethod.setting.plugin;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.business.operation.entity.BasePluginSummary;
import com.iflytek.business.operation.entity.NetPluginSummary;
import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.interfaces.CallBackPluginSetup;
import com.iflytek.inputmethod.plugin.interfaces.CustomPlugin;
import com.iflytek.inputmethod.plugin.interfaces.PluginDisplay;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;
import com.iflytek.inputmethod.plugin.service.PluginService;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.system.SDCardHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorRes;
import unnamed.DialogLauncher;
import unnamed.DrawableIds;
import unnamed.ImeEnvironment;
import unnamed.LayoutIds;
import unnamed.NetPluginDownloader;
import unnamed.PluginDetailCancelListener;
import unnamed.PluginDetailClickListener;
import unnamed.PluginDetailHandler;
import unnamed.PluginInstallCallback;
import unnamed.PluginInstallReceiver;
import unnamed.PluginListListener;
import unnamed.PluginManager;
import unnamed.PluginPackageReceiver;
import unnamed.PluginRestartClickListener;
import unnamed.PluginServiceBinder;
import unnamed.PluginServiceConnection2;
import unnamed.PluginUtils;
import unnamed.ResourceIds;
import unnamed.ShareTextLoader;
import unnamed.ViewIds;

public class PluginDetailActivity extends MiuiActivity implements
		android.view.View.OnClickListener, PluginDisplay,
		AsyncImageLoader.ImageCallback, PluginListListener,
		PluginInstallCallback {

	/**
	 * Request id returned by fetchPluginsByIds. onDestroy cancels it.
	 */
	private long downloadRequestId;
	private PluginSetup setupWindow;
	private Bitmap icon;
	private ImageView iconView;
	/**
	 * True when the intent carried only an "ID". refreshState then looks the plugin up instead of
	 * trusting summary.
	 */
	private boolean fromIdOnly;
	private boolean receiverRegistered;
	private AsyncImageLoader imageLoader;
	private Dialog progressDialog;
	private String pluginId;
	/**
	 * Type 1 plugins use 0 (not downloaded), 1 (downloaded) and 2 (installed, remove button and
	 * setup view). Other types use 3 (not installed) and 4 (installed, open button).
	 */
	private int state;

	private PluginServiceConnection2 serviceConnection;
	private boolean serviceBound;
	private PluginServiceBinder pluginManagerProvider;
	/**
	 * Starts as the intent's summary or a NetPluginSummary fetched over the network.
	 * loadPluginInfo replaces it with the local PluginSummary when the manager knows the plugin.
	 */
	private BasePluginSummary summary;
	/**
	 * Read from the intent only when bit 8192 of the summary's plugin state is set. It drives the
	 * update button.
	 */
	private BasePluginSummary updateSummary;
	private boolean packageReceiverRegistered;
	private TextView nameView;
	private TextView descView;
	private Button primaryButton;
	private ImageView stateIcon;
	private TextView stateText;
	private LinearLayout contentContainer;
	private Button updateButton;
	private ScrollView scrollView;
	private LinearLayout loadingLayout;
	private TextView loadingText;
	private ProgressBar loadingProgress;
	private ImageView loadingIcon;
	private Toast toast;
	/**
	 * Named values for states 0 to 2. States 3 and 4 are written as literals throughout.
	 */
	private final int STATE_NONE = 0;
	private final int STATE_INSTALLING = 1;
	private final int STATE_INSTALLED = 2;

	private Handler handler;
	protected BroadcastReceiver packageAddedReceiver;
	protected BroadcastReceiver pluginStateReceiver;

	/**
	 * The handler and both receivers are created at construction, so onDestroy can use handler
	 * even if onCreate stopped early.
	 */
	public PluginDetailActivity() {
		handler = new PluginDetailHandler(this);
		packageAddedReceiver = new PluginPackageReceiver(this);
		pluginStateReceiver = new PluginInstallReceiver(this);
	}

	/**
	 * Static accessors that give code outside the class access to private fields and methods.
	 */
	public static int setState(PluginDetailActivity o, int s) {
		return o.state = s;
	}

	public static Toast setToast(PluginDetailActivity o, Toast t) {
		return o.toast = t;
	}

	public static PluginServiceBinder setPluginManagerProvider(PluginDetailActivity o, PluginServiceBinder b) {
		return o.pluginManagerProvider = b;
	}

	public static void installPluginFromActivity(PluginDetailActivity o) {
		o.installPlugin();
	}

	public static void applyStateView(PluginDetailActivity o, int a) {
		o.updateStateView(a);
	}

	public static void dismissProgressDialog(PluginDetailActivity o) {
		if (o.progressDialog != null && o.progressDialog.isShowing()) {
			o.progressDialog.dismiss();
		}
	}

	public static Toast getToast(PluginDetailActivity o) {
		return o.toast;
	}

	public static void closeActivity(PluginDetailActivity o) {
		o.finish();
	}

	public static String getPluginId(PluginDetailActivity o) {
		return o.pluginId;
	}

	public static Handler getHandler(PluginDetailActivity o) {
		return o.handler;
	}

	public static int getState(PluginDetailActivity o) {
		return o.state;
	}

	public static BasePluginSummary getSummary(PluginDetailActivity o) {
		return o.summary;
	}

	public static PluginServiceBinder getPluginManagerProvider(PluginDetailActivity o) {
		return o.pluginManagerProvider;
	}

	public static void removePluginFromActivity(PluginDetailActivity o) {
		o.removePlugin();
	}

	/**
	 * When the service is already bound, no new bind is made and refreshState redraws at once.
	 * This matters on onNewIntent.
	 */
	private void bindPluginService() {
		if (!serviceBound) {
			if (serviceConnection == null) {
				serviceConnection = new PluginServiceConnection2(this, (byte) 0);
			}

			serviceBound = bindService(new Intent(this, PluginService.class), serviceConnection, 1);
		} else {
			refreshState();
		}
	}

	/**
	 * Shows the progress dialog and hands the install to the manager with this activity as
	 * listener. onInstallStatus dismisses the dialog later. Without an SD card or local plugin
	 * info, nothing is installed and the screen drops to state 1.
	 */
	private void installPlugin() {
		if (!SDCardHelper.checkSDCardStatus()) {
			toast = DisplayUtils.showToastTip(PluginDetailActivity.this,
					toast, ResourceIds.sdcard_unavailable);
		} else {
			PluginManager pluginManager = pluginManagerProvider
					.getPluginManager();
			PluginInfo pluginInfo = pluginManager.getPluginInfo(summary.getId());
			if (pluginInfo == null || pluginInfo.getPluginSummary() == null) {
				toast = DisplayUtils.showToastTip(PluginDetailActivity.this,
						toast, ResourceIds.install_failed);
				state = STATE_INSTALLING;
				updateStateView(state);
			} else {
				// Type 1 uses the plugin wording and other types the package wording, matching the
				// labels in updateStateView.
				if (pluginInfo.getPluginSummary().getType() == 1) {
					showProgressDialog(getString(ResourceIds.install_plugin),
							getString(ResourceIds.installing_plugin));
				} else {
					showProgressDialog(getString(ResourceIds.install_package),
							getString(ResourceIds.installing_package));
				}

				pluginManager.installPlugin(pluginInfo, this);
			}
		}
	}

	/**
	 * Maps installed flag and type to state. For example, an installed type 1 plugin gives 2, and
	 * an uninstalled type 2 plugin gives 3. The caller must then call updateStateView.
	 */
	private void loadIcon(boolean installed) {
		icon = PluginUtils.loadPluginBitmap(PluginDetailActivity.this,
				pluginManagerProvider, pluginId);
		int pluginType = summary.getType();
		if (!installed) {
			if (pluginType == 1) {
				state = STATE_INSTALLING;
			} else {
				state = 3;
			}
		} else if (pluginType == 1) {
			state = STATE_INSTALLED;
		} else {
			state = 4;
		}

		if (icon != null) {
			iconView.setImageBitmap(icon);
		}
	}

	/**
	 * Requires summary to be a NetPluginSummary. The default icon shows until imageLoadFinished
	 * swaps in the downloaded bitmap. The link serves as both cache key and address.
	 */
	private void loadNetIcon() {
		if (imageLoader == null) {
			imageLoader = new AsyncImageLoader();
		}

		String linkurl = ((NetPluginSummary) summary).getIconLinkurl();

		nameView.setText(summary.getName());
		descView.setText(summary.getDesc());
		iconView.setImageDrawable(getResources().getDrawable(
				DrawableIds.default_plugin_icon));
		if (linkurl != null) {
			imageLoader.loadDrawable(linkurl, linkurl, this);
		}
	}

	private void loadPluginInfo(String s) {
		PluginManager pluginManager = pluginManagerProvider.getPluginManager();
		PluginInfo pluginInfo = pluginManager.getPluginInfo(s);
		// The plugin is unknown locally, so the screen is filled from the net summary as not
		// downloaded.
		if (pluginInfo == null) {
			loadNetIcon();
			if (summary.getType() == 1) {
				state = STATE_NONE;
			} else {
				state = 3;
			}
		} else {
			PluginSummary pluginSummary = pluginInfo.getPluginSummary();
			nameView.setText(pluginSummary.getName());
			descView.setText(pluginSummary.getDesc());
			// The local summary replaces the net one, so later getId, getType and isInstalled
			// calls read local data.
			summary = pluginSummary;
			loadIcon(pluginSummary.isInstalled());
		}
		updateStateView(state);
	}

	/**
	 * A summary in the intent wins over an "ID" extra. With neither, the activity finishes, but
	 * onCreate still runs its remaining steps.
	 */
	private void readIntent(Intent intent) {
		summary = intent.getParcelableExtra("plugin_summary");
		if (summary == null) {
			pluginId = intent.getStringExtra("ID");
			if (pluginId == null) {
				finish();
			} else {
				fromIdOnly = true;
			}
		} else {
			pluginId = summary.getId();
			// Bit 8192 of the plugin state marks that an update summary was sent along.
			if ((8192 & summary.getPluginState()) == 8192) {
				updateSummary = (BasePluginSummary) intent
						.getParcelableExtra("plugin_update_info");
			}
		}
	}

	/**
	 * The flag keeps onNewIntent from registering the same receiver twice.
	 */
	private void registerPluginReceiver() {
		if (!receiverRegistered) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.iflytek.inputmethod.action.install_complete");
			intentFilter.addAction("com.iflytek.inputmethod.action.enable_plugin_start");
			registerReceiver(pluginStateReceiver, intentFilter);
			receiverRegistered = true;
		}
	}

	private void removePlugin() {
		PluginManager pluginManager = pluginManagerProvider.getPluginManager();
		PluginInfo pluginInfo = pluginManager.getPluginInfo(summary.getId());
		// The manager is asked only when both the info and its summary exist, with this activity
		// passed as callback.
		if (pluginInfo != null && pluginInfo != null && pluginInfo.getPluginSummary() != null) {
			pluginManager.updatePlugin(pluginInfo, this);
		}
	}

	/**
	 * Only acts while the loading panel is up, so calling it again does nothing.
	 */
	private void showContent() {
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingLayout.setVisibility(View.GONE);
			loadingLayout.setClickable(false);
			scrollView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The panel is made unclickable while loading. showRetry makes it clickable, and that click
	 * runs showLoading and refreshState again.
	 */
	private void showLoading() {
		scrollView.setVisibility(View.GONE);
		loadingText.setText(ResourceIds.loading);
		loadingLayout.setClickable(false);
		loadingProgress.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		loadingIcon.setVisibility(View.GONE);
	}

	/**
	 * The dialog is built once. Later calls reuse it, so the title and message from the first call
	 * stay.
	 */
	private void showProgressDialog(String title, String message) {
		if (progressDialog == null) {
			progressDialog = DialogBuilder.createIndeterminateProgressDlg(
					PluginDetailActivity.this, title, message, null);
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void showRetry() {
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadingProgress.setVisibility(View.GONE);
			loadingText.setText(ResourceIds.load_failed_retry);
			loadingLayout.setClickable(true);
			loadingIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * First decides the update button, then draws state s. With local info and an update summary,
	 * a local version above the summary's (say 1.2 against 1.1) hides the button. Otherwise bit
	 * 8192 of the summary's state shows it.
	 */
	private void updateStateView(int s) {
		String pluginId = summary.getId();
		boolean isCanUpdate = false;
		PluginManager pluginManager = pluginManagerProvider.getPluginManager();
		PluginInfo pluginInfo = pluginManager.getPluginInfo(pluginId);
		if (pluginInfo != null && updateSummary != null) {
			PluginSummary pluginSummary = pluginInfo.getPluginSummary();
			// For a type 2 plugin whose package is installed, the version is taken from the
			// installed package instead of the stored record.
			if (pluginSummary != null && pluginSummary.getType() == STATE_INSTALLED
					&& PluginUtils.isPackageInstalled(this, pluginId)) {
				pluginInfo = PluginUtils.getPluginInfoFromPackage(this,
						pluginId);
				pluginSummary.setVersion(pluginInfo.getPluginSummary()
						.getVersion());
			}

			if (pluginSummary != null && pluginSummary.getVersion() > summary.getVersion()) {
				pluginSummary.setPluginState(STATE_INSTALLING);
			} else {
				if ((8192 & summary.getPluginState()) == 8192
						&& updateSummary != null) {
					isCanUpdate = true;
				}
			}
		}

		if (isCanUpdate) {
			updateButton.setVisibility(View.VISIBLE);
		} else {
			updateButton.setVisibility(View.GONE);
		}

		if (s == STATE_NONE) {
			stateIcon.setImageResource(DrawableIds.state_not_downloaded);
			stateText
					.setText(ResourceIds.state_not_downloaded);
			stateText.setTextColor(getResources().getColor(
					ColorRes.state_text_normal));
			primaryButton
					.setText(ResourceIds.download);
			contentContainer.setVisibility(View.GONE);
		} else if (s == 3) {
			stateIcon.setImageResource(DrawableIds.state_not_downloaded);
			stateText
					.setText(ResourceIds.state_not_downloaded);
			stateText.setTextColor(getResources().getColor(
					ColorRes.state_text_normal));
			primaryButton
					.setText(ResourceIds.install_package);
			contentContainer.setVisibility(View.GONE);
		} else if (s == STATE_INSTALLING) {
			stateIcon.setImageResource(DrawableIds.state_downloaded);
			stateText
					.setText(ResourceIds.state_downloaded);
			stateText.setTextColor(getResources().getColor(
					ColorRes.state_text_highlight));
			primaryButton
					.setText(ResourceIds.install_plugin);
			contentContainer.setVisibility(View.GONE);
		} else if (s == STATE_INSTALLED) {
			stateIcon.setImageResource(DrawableIds.state_downloaded);
			stateText
					.setText(ResourceIds.state_installed);
			stateText.setTextColor(getResources().getColor(
					ColorRes.state_text_highlight));
			primaryButton
					.setText(ResourceIds.remove_plugin);
			// State 2 fetches the plugin again to build its setup view inline, with no extras and
			// view type 1. If the plugin can't be loaded, a toast is shown and the activity
			// closes.
			pluginManager = pluginManagerProvider.getPluginManager();
			pluginInfo = pluginManager.getPluginInfo(summary.getId());
			CustomPlugin plugin = (CustomPlugin) pluginManager.getPlugin(pluginInfo
					.getPluginInterface().getInterfaceId());
			if (plugin == null) {
				toast = DisplayUtils.showToastTip(PluginDetailActivity.this,
						toast, ResourceIds.plugin_unavailable);
				finish();
			} else {
				switch (plugin.getType()) {
				case 17:
					setupWindow = plugin.getSetupWindow();
					if (setupWindow instanceof CallBackPluginSetup) {
						((CallBackPluginSetup) setupWindow)
								.setPluginCallBack(new ShareTextLoader(pluginManagerProvider, summary.getShareText()));
					}
					break;
				default:
					setupWindow = plugin.getSetupWindow();
					break;
				}
				View view = setupWindow.initView(PluginDetailActivity.this,
						PluginDetailActivity.this, null, 1);
				if (view != null) {
					contentContainer.setVisibility(View.VISIBLE);
					contentContainer.removeAllViews();
					contentContainer.addView(view);
				}
			}
		} else if (s == 4) {
			// State 4 reuses the downloaded icon with the package label and an open button.
			stateIcon.setImageResource(DrawableIds.state_downloaded);
			stateText
					.setText(ResourceIds.install_package);
			stateText.setTextColor(getResources().getColor(
					ColorRes.state_text_normal));
			primaryButton
					.setText(ResourceIds.open_plugin);
			contentContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void closeWindow() {
		finish();
	}

	/**
	 * The default icon set in loadNetIcon stays in place.
	 */
	@Override
	public void imageLoadFailed(int i, String linkUrl) {
	}

	@Override
	public void imageLoadFinished(Bitmap bitmap, String linkUrl) {
		iconView.setImageBitmap(bitmap);
	}

	@Override
	public Bitmap loadBitmapFromPath(String arg0) {
		return null;
	}

	/**
	 * Handles three controls: the main action button, the retry panel and the update button.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.detail_action) {
			// For a type 2 plugin the manager still lists as installed, an existing zip in the
			// install directory is reinstalled. If the zip is missing, the record is disabled and
			// the flow goes on to a download.
			if (state == 0 || state == 3) {
				if (summary.getType() == 2) {
					PluginManager pluginManager = pluginManagerProvider.getPluginManager();
					if (pluginManager == null)
						return;
					if (pluginManager.isPluginInstalled(pluginId)) {
						String zipFile = PluginUtils.getPluginInstallDir() + pluginId + ".zip";
						if (SkinUtils.fileExists(zipFile)) {
							installPlugin();
							return;
						} else {
							pluginManager.disablePlugin(pluginId);
						}
					}
				}

				// A local summary is installed directly. A net summary is downloaded only when it
				// has a URL and the binder is present, and otherwise the click does nothing.
				if (!(summary instanceof NetPluginSummary)) {
					installPlugin();
				} else if (((NetPluginSummary) summary).getDownloadUrl() != null
						&& pluginManagerProvider != null) {
					pluginManagerProvider.getDownloader().startDownload(
							PluginDetailActivity.this,
							(NetPluginSummary) summary,
							new DialogLauncher(),
							PluginDetailActivity.this);
				}
			} else if (state == STATE_INSTALLING) {
				installPlugin();
			} else if (state == STATE_INSTALLED) {
				removePlugin();
			} else if (state == 4) {
				// Starts the plugin's own activity, using the plugin id as package name and the
				// interface name as class. Nothing happens if that package is not installed.
				Bundle bundle = new Bundle();
				bundle.putBoolean("key_is_support_commit", false);
				PluginManager pluginManager = pluginManagerProvider.getPluginManager();
				PluginInfo pluginInfo = pluginManager.getPluginInfo(pluginId);
				String pluginActivity = pluginInfo.getPluginInterface().getInterfaceName();
				if (PluginUtils.isPackageInstalled(PluginDetailActivity.this,
						pluginId)) {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(pluginId, pluginActivity));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		} else if (id == ViewIds.loading_layout) {
			showLoading();
			refreshState();
		} else if (id == ViewIds.detail_update) {
			// A cached zip whose version equals the update's is installed without downloading. Any
			// other case downloads the update summary.
			if (!ImeEnvironment.clearProxySettings().isNetworkAvailable(PluginDetailActivity.this)) {
				toast = DisplayUtils.showToastTip(PluginDetailActivity.this,
						toast, ResourceIds.network_unavailable);
			} else if (updateSummary != null
					&& ((NetPluginSummary) updateSummary).getDownloadUrl() != null) {
				String zipFile = PluginUtils.getPluginInstallDir() + pluginId + ".zip";
				if (SkinUtils.fileExists(zipFile)) {
					PluginInfo packageInfo = PluginUtils.readPluginInfoFromZip(zipFile);
					if (packageInfo != null) {
						float versionUpdate = updateSummary.getVersion();
						float versionPackage = packageInfo.getPluginSummary().getVersion();
						if (versionPackage == versionUpdate) {
							installPlugin();
							return;
						}
					}
				}
				if (((NetPluginSummary) updateSummary).getDownloadUrl() != null
						&& pluginManagerProvider != null) {
					pluginManagerProvider.getDownloader().startDownload(
							PluginDetailActivity.this,
							(NetPluginSummary) updateSummary,
							new DialogLauncher(),
							PluginDetailActivity.this);
				}
			} else {
				toast = DisplayUtils.showToastTip(PluginDetailActivity.this,
						toast, ResourceIds.plugin_info_unavailable);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views must be looked up before readIntent and refreshState, since both write to them.
		setContentView(LayoutIds.plugin_detail);
		scrollView = ((ScrollView) findViewById(ViewIds.detail_scroll));
		nameView = ((TextView) findViewById(ViewIds.detail_name));
		descView = ((TextView) findViewById(ViewIds.detail_desc));
		primaryButton = ((Button) findViewById(ViewIds.detail_action));
		primaryButton.setOnClickListener(this);
		updateButton = ((Button) findViewById(ViewIds.detail_update));
		updateButton.setOnClickListener(this);
		stateIcon = ((ImageView) findViewById(ViewIds.detail_state_icon));
		stateText = ((TextView) findViewById(ViewIds.detail_state_text));
		iconView = ((ImageView) findViewById(ViewIds.detail_icon));
		contentContainer = ((LinearLayout) findViewById(ViewIds.detail_content));
		loadingLayout = ((LinearLayout) findViewById(ViewIds.loading_layout));
		loadingLayout.setOnClickListener(this);
		loadingText = ((TextView) findViewById(ViewIds.loading_text));
		loadingProgress = ((ProgressBar) findViewById(ViewIds.loading_progress));
		loadingIcon = ((ImageView) findViewById(ViewIds.loading_icon));
		showLoading();

		Intent intent = getIntent();
		readIntent(intent);
		registerPluginReceiver();

		if (!packageReceiverRegistered) {
			IntentFilter receiver_filter = new IntentFilter();
			receiver_filter.addDataScheme("package");
			receiver_filter.addAction("android.intent.action.PACKAGE_ADDED");
			registerReceiver(packageAddedReceiver, receiver_filter);
			packageReceiverRegistered = true;
		}

		bindPluginService();
	}

	/**
	 * Undoes onCreate's receivers and binding, cancels the pending list request and any download,
	 * and frees the image cache and setup window.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (receiverRegistered) {
			unregisterReceiver(pluginStateReceiver);
			pluginStateReceiver = null;
			receiverRegistered = false;
		}

		if (packageReceiverRegistered) {
			unregisterReceiver(packageAddedReceiver);
			packageAddedReceiver = null;
			packageReceiverRegistered = false;
		}

		// Drops pending handler messages with what 0 so none arrive after destroy.
		handler.removeMessages(0);
		if (pluginManagerProvider != null) {
			NetPluginDownloader pluginDownloader = pluginManagerProvider.getDownloader();
			pluginDownloader.cancelRequest(downloadRequestId);
		}

		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}

		if (imageLoader != null) {
			imageLoader.recycle();
		}

		if (setupWindow != null) {
			setupWindow.exit();
		}

		if (pluginManagerProvider != null) {
			pluginManagerProvider.getDownloader().cancelDownload();
		}

		// The icon bitmap is recycled only when the summary type is not 2.
		if (icon != null && summary.getType() != STATE_INSTALLED) {
			icon.recycle();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For key code 4 the plugin id is returned as the result before finishing. The event still
		// goes to the superclass.
		if (keyCode == 4) {
			if (summary != null) {
				Intent intent = new Intent();
				intent.putExtra("ID", summary.getId());
				setResult(-1, intent);
			}
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears the old summary, update info and icon before reading the new intent, so nothing from
	 * the previous plugin leaks in. An existing binding refreshes at once.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		showLoading();
		fromIdOnly = false;
		summary = null;
		updateSummary = null;
		icon = null;
		readIntent(intent);
		registerPluginReceiver();
		bindPluginService();
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (setupWindow != null)
			setupWindow.setWindowStatus(true);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Downloads are cancelled whenever the activity leaves view, not only on destroy.
		if (pluginManagerProvider != null) {
			pluginManagerProvider.getDownloader().cancelDownload();
		}

		if (setupWindow != null)
			setupWindow.setWindowStatus(false);
	}

	/**
	 * Only type 241 is handled. It opens PluginDefaultActivity with the "ID", "plugin_view_type"
	 * and "plugin_default_bundle" keys that loadPluginView reads. Non-empty extras are copied to
	 * the top level, where that activity passes them on to initView.
	 */
	@Override
	public void showContentView(int type, int plugin_type, Bundle extras) {
		if (type == 241) {
			Intent intent = new Intent();
			intent.setClass(PluginDetailActivity.this,
					PluginDefaultActivity.class);
			intent.setFlags(872415232);
			Bundle bundle = new Bundle();
			bundle.putString("ID", summary.getId());
			bundle.putInt("plugin_view_type", plugin_type);
			intent.putExtra("plugin_default_bundle", bundle);
			if (extras != null && !extras.isEmpty()) {
				intent.putExtras(extras);
			}

			startActivity(intent);
		}
	}

	@Override
	public void showDialog(Dialog dialog) {
		// Shows the dialog without checking isShowing first.
		dialog.show();
	}

	@Override
	public void updateContentView(View view) {
		contentContainer.setVisibility(View.VISIBLE);
		contentContainer.removeAllViews();
		contentContainer.addView(view);
	}

	/**
	 * Status 1, 18 and 20 return to state 1. Status 3 goes to state 3. Status 17 goes to state 2
	 * with a success toast, skipped while finishing. Status 2 sets 0 without redrawing. Status 20
	 * also asks for a restart, and status 33 redraws only when state changes.
	 */
	@Override
	public final void onInstallStatus(int status, String pluginId, String packageName, int error) {
		switch (status) {
		case 1:
			state = STATE_INSTALLING;
			updateStateView(state);
			break;
		case 2:
			state = STATE_NONE;
			break;
		case 3:
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			state = 3;
			updateStateView(state);
			break;
		case 17:
			if (!isFinishing()) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				toast = DisplayUtils.showToastTip(this, toast,
						ResourceIds.install_succeeded);
				state = STATE_INSTALLED;
				updateStateView(state);
			}
			break;
		case 18:
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			toast = DisplayUtils.showToastTip(this, toast,
					ResourceIds.install_failed);
			state = STATE_INSTALLING;
			updateStateView(state);
			break;
		case 19:
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			break;
		case 20:
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			state = STATE_INSTALLING;
			updateStateView(state);
			DialogBuilder.createDecisionDialog(
					PluginDetailActivity.this,
					getString(ResourceIds.dialog_title),
					getString(ResourceIds.restart_prompt),
					new PluginRestartClickListener(this),
					getString(ResourceIds.confirm),
					new PluginDetailClickListener(this),
					getString(ResourceIds.cancel),
					new PluginDetailCancelListener(this)).show();
			break;
		case 33:
			if (state != STATE_INSTALLING) {
				state = STATE_INSTALLING;
				updateStateView(state);
				toast = DisplayUtils.showToastTip(this, toast,
						ResourceIds.plugin_state_changed);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onListFailed() {
		showRetry();
	}

	/**
	 * Only the first entry is used, and it must have a download URL. An empty list or missing URL
	 * leaves the retry panel with a toast.
	 */
	@Override
	public final void onListLoaded(java.util.ArrayList list) {
		if (list == null || list.isEmpty()) {
			showRetry();
			toast = DisplayUtils.showToastTip(this, toast,
					ResourceIds.plugin_info_unavailable);
		} else {
			NetPluginSummary netPluginSummary = (NetPluginSummary) list.get(0);

			if (netPluginSummary == null
					|| netPluginSummary.getDownloadUrl() == null) {
				showRetry();
				toast = DisplayUtils.showToastTip(this, toast,
						ResourceIds.plugin_info_unavailable);
			} else {
				summary = netPluginSummary;
				showContent();
				loadPluginInfo(pluginId);
			}
		}
	}

	/**
	 * Moves to state 4 and then enables the plugin in the manager, if one is available.
	 */
	public final void onPluginInstalled(String s) {
		state = 4;
		updateStateView(state);
		if (pluginManagerProvider != null) {
			PluginManager pluginManager = pluginManagerProvider.getPluginManager();
			if (pluginManager != null)
				pluginManager.enablePlugin(s);
		}
	}

	public final void refreshState() {
		// With an intent summary, plugin state 0 is drawn from net data. Bit 1 uses the local
		// summary, and other values keep the current state. updateStateView then sets the update
		// button again, so its check decides what shows.
		if (!fromIdOnly) {
			showContent();
			if (summary.getPluginState() == 0) {
				loadNetIcon();
				if (summary.getType() == 1) {
					state = 0;
				} else {
					state = 3;
				}
			} else if ((summary.getPluginState() & 1) == 1) {
				nameView.setText(summary.getName());
				descView.setText(summary.getDesc());
				loadIcon(((PluginSummary) summary).isInstalled());
				if ((summary.getPluginState() & 8192) == 8192) {
					updateButton.setVisibility(View.VISIBLE);
				} else {
					updateButton.setVisibility(View.GONE);
				}
			}

			updateStateView(state);
		} else {
			boolean isPluginInstalled = pluginManagerProvider.getPluginManager()
					.isPluginInstalled(pluginId);
			PluginManager pluginManager = pluginManagerProvider.getPluginManager();
			// A type 2 record whose package is no longer installed is disabled and treated as not
			// installed.
			if (isPluginInstalled
					&& pluginManager.getPluginInfo(pluginId).getPluginSummary()
							.getType() == 2
					&& !PluginUtils.isPackageInstalled(this, pluginId)) {
				pluginManager.disablePlugin(pluginId);
				isPluginInstalled = false;
			}

			if (!isPluginInstalled) {
				if (!ImeEnvironment.clearProxySettings()
						.isNetworkAvailable(PluginDetailActivity.this)) {
					toast = DisplayUtils.showToastTip(
							PluginDetailActivity.this, toast,
							ResourceIds.network_unavailable);
					showRetry();
				} else {
					NetPluginDownloader netPluginDownloader = pluginManagerProvider.getDownloader();
					List list = new ArrayList();
					list.add(pluginId);
					// The lookup result comes back through onListLoaded or onListFailed.
					downloadRequestId = netPluginDownloader
							.fetchPluginsByIds(list, this);
				}
			} else {
				showContent();
				loadPluginInfo(pluginId);
			}
		}
	}
}
