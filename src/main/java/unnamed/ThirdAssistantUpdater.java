package unnamed;

import android.content.Context;

import com.iflytek.business.operation.entity.UpdateInfo;

/**
 * An update carried out by a third-party phone assistant (360 or 91) instead of our own download.
 * ThirdAssistantFactory loads the implementing class by reflection; none ships with this app, so the
 * factory answers null and UpdateChecker falls back to its own download.
 */
public interface ThirdAssistantUpdater {
	/** Hands the update to the assistant. */
	void update(Context context, UpdateInfo info);

	/** The settings screen holding the update came back to the front. */
	void onResume();

	/** The settings screen holding the update went away. */
	void onStop();
}
