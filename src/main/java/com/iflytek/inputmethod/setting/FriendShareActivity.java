/*
 * Shows a share-target dialog: it gathers every activity that accepts ACTION_SEND for each MIME
 * type named in the intent, orders them by a preferred package list and fills a grid with them.
 * Tapping an entry launches that activity with the share text, plus the theme image for image
 * targets, and then the activity finishes. When a QR-code resource id or an image path is passed,
 * that image appears above the grid and the window is made taller. The static accessors give
 * outside types access to private fields.
 */
package com.iflytek.inputmethod.setting;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.thread.WorkTask;
import com.iflytek.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import unnamed.ArrayRes;
import unnamed.BitmapLoadTask;
import unnamed.LayoutIds;
import unnamed.ListItemInfo;
import unnamed.ResourceIds;
import unnamed.ShareImageHandler;
import unnamed.ShareListAdapter;
import unnamed.ViewIds;

public class FriendShareActivity extends MiuiActivity
  implements AdapterView.OnItemClickListener
{
  /**
   * Loaded share image; recycled in onDestroy when set.
   */
  private Bitmap shareBitmap;
  /**
   * MIME types read from the intent; each one drives a separate ACTION_SEND query.
   */
  public String[] shareIntentTypes;
  private ImageView qrCodeView;
  private WorkTask imageTask;
  private Toast tipToast;
  private GridView shareGrid;
  private ShareListAdapter shareAdapter;
  private ShareImageHandler shareHandler;
  private String shareContent;
  private Uri themeImageUri;

  /**
   * Stores the bitmap on the activity and returns it; once stored it is recycled in onDestroy.
   */
  public static Bitmap setShareBitmap(FriendShareActivity paramActivity, Bitmap paramBitmap)
  {
    paramActivity.shareBitmap = paramBitmap;
    return paramBitmap;
  }

  public static ImageView getQrCodeView(FriendShareActivity paramActivity)
  {
    return paramActivity.qrCodeView;
  }

  public static Bitmap getShareBitmap(FriendShareActivity paramActivity)
  {
    return paramActivity.shareBitmap;
  }

  public static ShareImageHandler getShareHandler(FriendShareActivity paramActivity)
  {
    return paramActivity.shareHandler;
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // FEATURE_NO_TITLE hides the title bar; it must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(LayoutIds.friend_share);
    this.shareHandler = new ShareImageHandler(this);
    Intent localIntent = getIntent();
    // Optional package names giving the order of targets; when absent, the resource list is used
    // and unlisted targets are appended after it.
    String[] arrayOfString = localIntent.getStringArrayExtra("share_destination");
    // 0 means no QR-code resource was passed.
    int qrCodeImageId = localIntent.getIntExtra("qr_code_image_id", 0);
    this.shareContent = localIntent.getStringExtra("friend_share_content");
    this.themeImageUri = localIntent.getParcelableExtra("theme_share_image_path_uri");
    this.shareIntentTypes = localIntent.getStringArrayExtra("share_intent_types");
    String shareImagePath = localIntent.getStringExtra("share_image_path");
    String shareTitle = localIntent.getStringExtra("share_title");
    boolean destinationsGiven;
    if (arrayOfString != null)
    {
      destinationsGiven = true;
    }
    else
    {
      arrayOfString = getResources().getStringArray(ArrayRes.share_destinations);
      destinationsGiven = false;
    }
    HashMap localHashMap = new HashMap();
    PackageManager localPackageManager = getPackageManager();
    // The intent must carry share_intent_types, since this loop iterates it directly.
    for (String mimeType : this.shareIntentTypes)
    {
      Intent localIntent2 = new Intent("android.intent.action.SEND", null);
      localIntent2.addCategory("android.intent.category.DEFAULT");
      localIntent2.setType(mimeType);
      List<ResolveInfo> localList = getPackageManager().queryIntentActivities(localIntent2, 0);
      if (localList == null)
        continue;
      for (ResolveInfo localResolveInfo : localList)
      {
        String packageName = localResolveInfo.activityInfo.packageName;
        String activityName = localResolveInfo.activityInfo.name;
        // Package plus activity name keys the map, so an activity that accepts several types
        // appears once and keeps the last type it matched.
        String itemKey = packageName + activityName;
        ListItemInfo localListItemInfo2;
        if (localHashMap.containsKey(itemKey))
        {
          localListItemInfo2 = (ListItemInfo)localHashMap.get(itemKey);
          localListItemInfo2.mimeType = mimeType;
        }
        else
        {
          localListItemInfo2 = new ListItemInfo();
          localListItemInfo2.packageName = packageName;
          localListItemInfo2.activityName = activityName;
          localListItemInfo2.label = localResolveInfo.loadLabel(localPackageManager).toString();
          localListItemInfo2.icon = localResolveInfo.loadIcon(localPackageManager);
          localListItemInfo2.mimeType = mimeType;
          localHashMap.put(itemKey, localListItemInfo2);
        }
        if ((!getString(ResourceIds.image_share_package_first).equalsIgnoreCase(packageName)) && (!getString(ResourceIds.image_share_package_second).equalsIgnoreCase(packageName)))
        {
          if (getString(ResourceIds.excluded_share_package).equalsIgnoreCase(packageName))
            localHashMap.remove(itemKey);
          continue;
        }
        // these targets receive the theme image when one was passed in
        if (this.themeImageUri != null)
          localListItemInfo2.mimeType = "image/*";
      }
    }
    // values() is a live view of the map, so removeAll below also deletes those entries from the
    // map.
    Collection localCollection = localHashMap.values();
    List localArrayList = new ArrayList();
    // Builds the ordered list one preferred package at a time, adding all of its activities, e.g.
    // destinations {B, A} put B's entries before A's.
    for (int i = 0; i < arrayOfString.length; i++)
    {
      for (ListItemInfo localListItemInfo5 : (Collection<ListItemInfo>)localCollection)
      {
        String packageName = localListItemInfo5.packageName;
        if (arrayOfString[i].equalsIgnoreCase(packageName))
          localArrayList.add(localListItemInfo5);
      }
    }
    // Without an explicit list, targets missing from the preference list follow in map order; with
    // an explicit list, those targets are left out.
    if (!destinationsGiven)
    {
      localCollection.removeAll(localArrayList);
      localArrayList.addAll(localCollection);
    }
    // No target at all: show a tip and close before any layout happens.
    if (localArrayList.size() <= 0)
    {
      this.tipToast = DisplayUtils.showToastTip(this, this.tipToast, ResourceIds.share_no_app_tip);
      finish();
    }
    else
    {
      TextView localTextView1 = (TextView)findViewById(ViewIds.share_title);
      if (shareTitle != null)
        localTextView1.setText(shareTitle);
      ImageView localImageView = (ImageView)findViewById(ViewIds.share_title_icon);
      TextView localTextView2 = (TextView)findViewById(ViewIds.share_grid_title);
      ImageView localImageView1 = (ImageView)findViewById(ViewIds.share_grid_icon);
      this.qrCodeView = ((ImageView)findViewById(ViewIds.share_qr_code));
      this.shareGrid = ((GridView)findViewById(ViewIds.share_grid));
      // Display size in pixels sets the window size applied at the end.
      int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
      int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
      int windowHeight;
      int windowWidth;
      // Nothing to show above the grid: hide the QR view and title row and size the window to 46%
      // of the screen height and 92% of its width, rounded to nearest, e.g. 1280x720 gives 589 by
      // 662.
      if ((qrCodeImageId == 0) && (shareImagePath == null))
      {
        this.qrCodeView.setVisibility(View.GONE);
        localTextView1.setVisibility(View.GONE);
        localImageView.setVisibility(View.GONE);
        windowHeight = (int)(0.5D + 0.46D * screenHeight);
        windowWidth = (int)(0.5D + 0.92D * screenWidth);
        localTextView2.setVisibility(View.VISIBLE);
        localImageView1.setVisibility(View.VISIBLE);
        this.shareGrid.setVisibility(View.VISIBLE);
        this.shareAdapter = new ShareListAdapter(this);
        this.shareAdapter.setItems(localArrayList);
        this.shareGrid.setAdapter(this.shareAdapter);
        this.shareGrid.setOnItemClickListener(this);
      }
      else
      {
        // A resource id takes priority over a path; otherwise the image at the path is loaded by a
        // BitmapLoadTask.
        if (qrCodeImageId != 0)
        {
          this.qrCodeView.setImageResource(qrCodeImageId);
        }
        else
        {
          this.imageTask = new BitmapLoadTask(this, shareImagePath);
          this.imageTask.run();
        }
        this.qrCodeView.setVisibility(View.VISIBLE);
        localTextView1.setVisibility(View.VISIBLE);
        localImageView.setVisibility(View.VISIBLE);
        // With an image shown the window is 80% of the screen height, e.g. 1280 gives 1024.
        windowHeight = (int)(0.5D + 0.8D * screenHeight);
        windowWidth = (int)(0.5D + 0.92D * screenWidth);
        localTextView2.setVisibility(View.VISIBLE);
        localImageView1.setVisibility(View.VISIBLE);
        this.shareGrid.setVisibility(View.VISIBLE);
        this.shareAdapter = new ShareListAdapter(this);
        this.shareAdapter.setItems(localArrayList);
        this.shareGrid.setAdapter(this.shareAdapter);
        this.shareGrid.setOnItemClickListener(this);
      }
      WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
      localLayoutParams.height = windowHeight;
      localLayoutParams.width = windowWidth;
      getWindow().setAttributes(localLayoutParams);
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Each resource is checked first, because the no-target path finishes before most of them are
    // created.
    if (this.tipToast != null)
      this.tipToast.cancel();
    if (this.shareBitmap != null)
      this.shareBitmap.recycle();
    if ((this.imageTask != null) && (this.imageTask.isRunning()))
      this.imageTask.cancel();
    if (this.shareHandler != null)
      this.shareHandler.removeMessages(1);
  }

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Entries come from the adapter filled in onCreate, so each one is a ListItemInfo.
    ListItemInfo localListItemInfo = (ListItemInfo)paramAdapterView.getItemAtPosition(paramInt);
    IFlyLogger.collect(3, localListItemInfo.packageName, 1L);
    Intent localIntent = new Intent("android.intent.action.SEND");
    String mimeType = localListItemInfo.mimeType;
    localIntent.setType(mimeType);
    localIntent.putExtra("android.intent.extra.TEXT", this.shareContent);
    // The same text also goes in sms_body, the extra messaging apps read for the message text.
    localIntent.putExtra("sms_body", this.shareContent);
    if ((mimeType != null) && (mimeType.equals("image/*")) && (this.themeImageUri != null))
      localIntent.putExtra("android.intent.extra.STREAM", this.themeImageUri);
    // An explicit component sends the share straight to the chosen activity instead of a system
    // chooser.
    localIntent.setComponent(new ComponentName(localListItemInfo.packageName, localListItemInfo.activityName));
    try
    {
      startActivity(localIntent);
    }
    catch (ActivityNotFoundException localActivityNotFoundException)
    {
      this.tipToast = DisplayUtils.showToastTip(this, this.tipToast, ResourceIds.share_app_not_found_tip);
    }
    // Finishes whether or not the launch succeeded.
    finish();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // Leaving the screen closes it, so returning from a target app does not show the dialog again.
    finish();
  }
}
