/*
 * Shows a two-row list for checking the app version and updating the dictionary. Tapping a row
 * checks the SD card and then the network, showing an alert dialog if either is unavailable;
 * otherwise it starts an UpdateChecker or HotWordUpdater wired to a new DownloadWatcher. The
 * DialogLauncher made in the constructor is handed to both updaters; onPause dismisses its dialog
 * and cancels an active watch, and onDestroy stops the version checker.
 */
package com.iflytek.inputmethod.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.util.DialogBuilder;
import com.iflytek.util.system.SDCardHelper;

import java.util.ArrayList;

import unnamed.ArrayRes;
import unnamed.DownloadWatcher;
import unnamed.DrawableIds;
import unnamed.DialogLauncher;
import unnamed.HotWordUpdater;
import unnamed.IconSettingItem;
import unnamed.ImeEnvironment;
import unnamed.ItemListAdapter;
import unnamed.PreferenceHelper;
import unnamed.ResourceIds;
import unnamed.SettingItem;
import unnamed.SpeechDialogShower;
import unnamed.UpdateChecker;

public class UpdateSettingsActivity extends Activity
  implements AdapterView.OnItemClickListener
{
  private Dialog alertDialog;
    /**
     * Replaced by each tap that starts an update, so onPause cancels only the most recent watcher.
     */
    private DownloadWatcher progressDialog;
  private HotWordUpdater dictionaryUpdater;
  private SettingItem dictionaryUpdateItem;
  private ListView settingsList;
  private SettingItem checkVersionItem;
  private UpdateChecker versionUpdater;
  private SpeechDialogShower updateHelper;

  /**
   * updateHelper must exist before any tap; onPause casts it back to DialogLauncher to reach its
   * dialog.
   */
  public UpdateSettingsActivity()
  {
    DialogLauncher localDialogLauncher = new DialogLauncher();
    this.updateHelper = localDialogLauncher;
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.settingsList = new ListView(this);
    // A transparent cache colour hint keeps the list background from flashing while scrolling.
    this.settingsList.setCacheColorHint(0);
    this.settingsList.setDividerHeight(2);
    this.settingsList.setScrollingCacheEnabled(false);
    this.settingsList.setOnItemClickListener(this);
    this.settingsList.setDivider(getResources().getDrawable(DrawableIds.list_divider));
    // -1 is MATCH_PARENT for both width and height.
    this.settingsList.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
    this.checkVersionItem = new IconSettingItem(this, ResourceIds.check_version_title, ResourceIds.check_version_summary);
    this.dictionaryUpdateItem = new IconSettingItem(this, ResourceIds.dictionary_update_title, ResourceIds.dictionary_update_summary);
    Resources localResources = getResources();
    localResources.getStringArray(ArrayRes.check_version_entries);
    String[] arrayOfString2 = localResources.getStringArray(ArrayRes.check_version_values);
    int i = ((Integer)PreferenceHelper.themeStore.getValue("setting_check_new_version")).intValue();
    for (int j = 0; (j < arrayOfString2.length) && (i != Integer.valueOf(arrayOfString2[j]).intValue()); j++)
    {
    }
    // Row order is version check then dictionary update; onItemClick matches rows by object
    // identity, not by position.
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(this.checkVersionItem);
    localArrayList.add(this.dictionaryUpdateItem);
    ItemListAdapter localItemListAdapter = new ItemListAdapter(localArrayList);
    this.settingsList.setAdapter(localItemListAdapter);
    setContentView(this.settingsList);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.versionUpdater != null)
      this.versionUpdater.stop();
  }

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    SettingItem localSettingItem = (SettingItem)this.settingsList.getItemAtPosition(paramInt);
    if (localSettingItem == this.checkVersionItem)
    {
      // SD card is checked before network, so with both unavailable only the SD-card alert shows.
      if (!SDCardHelper.checkSDCardStatus())
      {
        this.alertDialog = DialogBuilder.createAlertDialog(this, getString(ResourceIds.alert_title), getString(ResourceIds.sdcard_unavailable));
        this.alertDialog.show();
      }
      else if (!ImeEnvironment.getInstance().isNetworkAvailable(this))
      {
        this.alertDialog = DialogBuilder.createAlertDialog(this, getString(ResourceIds.alert_title), getString(ResourceIds.network_unavailable));
        this.alertDialog.show();
      }
      else
      {
        // A new checker on each tap; the field keeps only the latest one, which onDestroy stops.
        this.versionUpdater = new UpdateChecker(this, this.updateHelper);
        this.progressDialog = new DownloadWatcher(this);
        this.versionUpdater.setDownloadCallback(this.progressDialog);
        this.versionUpdater.checkUpdate();
      }
    }
    else if (localSettingItem == this.dictionaryUpdateItem)
    {
      if (!SDCardHelper.checkSDCardStatus())
      {
        this.alertDialog = DialogBuilder.createAlertDialog(this, getString(ResourceIds.alert_title), getString(ResourceIds.sdcard_unavailable));
        this.alertDialog.show();
      }
      else if (!ImeEnvironment.getInstance().isNetworkAvailable(this))
      {
        this.alertDialog = DialogBuilder.createAlertDialog(this, getString(ResourceIds.alert_title), getString(ResourceIds.network_unavailable));
        this.alertDialog.show();
      }
      else
      {
        this.dictionaryUpdater = new HotWordUpdater(this, this.updateHelper);
            this.progressDialog = new DownloadWatcher(this);
            this.dictionaryUpdater.setDownloadCallback(this.progressDialog);
            this.dictionaryUpdater.checkForUpdate(true);
      }
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // watching keeps cancelWatch from being called on a watcher that is no longer active.
    if ((this.progressDialog != null) && (this.progressDialog.watching))
      this.progressDialog.cancelWatch();
    DialogLauncher localDialogLauncher = (DialogLauncher)this.updateHelper;
    // Dismisses the updaters' dialog if it is still showing when the screen leaves the foreground.
    if ((localDialogLauncher.dialog != null) && (localDialogLauncher.dialog.isShowing()))
      localDialogLauncher.dialog.dismiss();
  }
}
