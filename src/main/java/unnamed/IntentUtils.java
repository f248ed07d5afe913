/*
 * Static helpers for leaving the current screen: a feedback chooser dialog, view and market
 * intents, two launches of FriendShareActivity with share extras, and a CPU capability check.
 * Every intent built here carries NEW_TASK with CLEAR_TOP and SINGLE_TOP, and NEW_TASK is what
 * Android requires to start an activity from a context that is not an activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.inputmethod.setting.FriendShareActivity;
import com.iflytek.util.CPUUtils;
import com.iflytek.util.TelephoneMessageUtils;
import com.iflytek.vad.Vad2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class IntentUtils {

	/**
	 * Builds a list dialog whose rows come from the feedback_entries array; row i pairs the i-th
	 * title with drawables[i], the bundled feedback icon first and the installed feedback app's
	 * icon second. A row is dropped only when both its title and icon are null. Item clicks go to
	 * the caller's listener; the cancel button only closes the dialog.
	 */
	public static Dialog createFeedbackDialog(Context context,
			AdapterView.OnItemClickListener listener) {

		final Resources resources = context.getResources();
		ListView feedbackListView = new ListView(context);
		feedbackListView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		ArrayList list = new ArrayList();

		String strFeedbacks[] = resources.getStringArray(R.array.feedback_entries);

		Drawable drawable2 = resources.getDrawable(R.drawable.feedback_icon);

		// Stays null when the package named by feedback_app_package is not installed or the string
		// resource is missing; both failures are ignored.
		Drawable drawable1 = null;
		try {
			drawable1 = context.getPackageManager().getApplicationIcon(
					context.getString(R.string.feedback_app_package));
		} catch (Resources.NotFoundException e) {
		} catch (PackageManager.NameNotFoundException e) {
		}

		Drawable drawables[] = { drawable2, drawable1 };

		for (int index = 0; index < strFeedbacks.length; index++) {
			String str = strFeedbacks[index];
			Drawable drawable = drawables[index];

			if (str != null || drawable != null) {
				Map map = new HashMap();
				map.put("FEEDBACK_PIC", drawable);
				map.put("FEEDBACK_TITLE", str);
				list.add(map);
			}
		}

		feedbackListView.setAdapter(new KeyValueAdapter(context, list,
				new String[] { "FEEDBACK_PIC", "FEEDBACK_TITLE" }));

		feedbackListView.setOnItemClickListener(listener);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.feedback_dialog_title));
		builder.setView(feedbackListView);
		builder.setNegativeButton(context.getString(R.string.cancel), null);

		return builder.create();
	}

	public static Intent createViewIntent(String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Text always goes into friend_share_content; the image extra is added, as a file Uri, only
	 * when imagePath names a file that exists.
	 */
	public static void shareText(Context context, String text, String imagePath) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("friend_share_content", text);
		if (imagePath != null) {
			File imageFile = new File(imagePath);
			if (imageFile.exists())
				intent.putExtra("theme_share_image_path_uri",
						Uri.fromFile(imageFile));
		}
		intent.putExtra("share_intent_types",
				new String[] { "text/plain" });
		intent.setClass(context, FriendShareActivity.class);
		context.startActivity(intent);
	}

	/**
	 * True only when TelephoneMessageUtils.isM9 is false, Vad2.checkNeonCpu returns 0 and the CPU
	 * mode string contains "(v7" ignoring case; an empty or null mode string gives false.
	 */
	public static boolean isNeonArmV7Device() {
		boolean isNeonArmV7 = false;

		if (!TelephoneMessageUtils.isM9()
				&& Vad2.checkNeonCpu() == 0) {
			String currentMode = CPUUtils.getCpuMode();
			if (!TextUtils.isEmpty(currentMode)
					&& currentMode.toLowerCase().contains("(v7"))
				isNeonArmV7 = true;
		}

		return isNeonArmV7;
	}

	/**
	 * Any exception from the launch, such as no activity handling the URL, is swallowed and
	 * reported as false.
	 */
	public static boolean openUrl(Context context, String url) {
		try {
			context.startActivity(createViewIntent(url));
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	private static Intent createMarketIntent(String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + packageName));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static void shareWithQrCode(Context context, String text) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("friend_share_content", text);
		intent.putExtra("qr_code_image_id", R.drawable.share_qr_code);
		// Unlike shareText, this puts an explicit null destination array and a drawable resource
		// id instead of an image path.
		intent.putExtra("share_destination", (String[]) null);
		intent.putExtra("share_intent_types",
				new String[] { "text/plain" });
		intent.setClass(context, FriendShareActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Queries for a handler first, so a device with no app for market URIs returns false instead
	 * of throwing ActivityNotFoundException.
	 */
	public static boolean openMarket(Context context, String packageName) {
		Intent intent = createMarketIntent(packageName);
		if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
			context.startActivity(createMarketIntent(packageName));
			return true;
		}
		return false;
	}
}
