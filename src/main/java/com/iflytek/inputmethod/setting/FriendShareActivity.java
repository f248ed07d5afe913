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
  private Bitmap shareBitmap;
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
   * Static accessors let helper objects such as the bitmap loader and handler reach private
   * fields.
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
    // Feature 1 hides the title bar; it must be requested before setContentView.
    requestWindowFeature(1);
    setContentView(LayoutIds.friend_share);
    this.shareHandler = new ShareImageHandler(this);
    Intent localIntent = getIntent();
    String[] arrayOfString = localIntent.getStringArrayExtra("share_destination");
    int i = localIntent.getIntExtra("qr_code_image_id", 0);
    this.shareContent = localIntent.getStringExtra("friend_share_content");
    this.themeImageUri = ((Uri)localIntent.getParcelableExtra("theme_share_image_path_uri"));
    this.shareIntentTypes = localIntent.getStringArrayExtra("share_intent_types");
    String str1 = localIntent.getStringExtra("share_image_path");
    String str2 = localIntent.getStringExtra("share_title");
    // shareIntentTypes must be present; a missing extra makes the loop below throw.
    String[] arrayOfString1 = this.shareIntentTypes;
    int j = this.themeImageUri != null ? 1 : 0;
    boolean bool;
    // A caller-supplied destination list is strict: only those packages are shown. The resource
    // list only sets the order, and every other target is added after it.
    if (arrayOfString != null)
    {
      bool = true;
    }
    else
    {
      arrayOfString = getResources().getStringArray(ArrayRes.share_destinations);
      bool = false;
    }
    HashMap localHashMap = new HashMap();
    PackageManager localPackageManager = getPackageManager();
    for (String str3 : arrayOfString1)
    {
      Intent localIntent2 = new Intent("android.intent.action.SEND", null);
      localIntent2.addCategory("android.intent.category.DEFAULT");
      localIntent2.setType(str3);
      List<ResolveInfo> localList = getPackageManager().queryIntentActivities(localIntent2, 0);
      if (localList == null)
        continue;
      for (ResolveInfo localResolveInfo : localList)
      {
        String str9 = localResolveInfo.activityInfo.packageName;
        String str10 = localResolveInfo.activityInfo.name;
        // Package plus activity name is the key, so an activity matching several MIME types
        // appears once and keeps the last type that matched.
        String str11 = str9 + str10;
        ListItemInfo localListItemInfo2;
        if (localHashMap.containsKey(str11))
        {
          localListItemInfo2 = (ListItemInfo)localHashMap.get(str11);
          localListItemInfo2.mimeType = str3;
        }
        else
        {
          localListItemInfo2 = new ListItemInfo();
          localListItemInfo2.packageName = str9;
          localListItemInfo2.activityName = str10;
          localListItemInfo2.label = localResolveInfo.loadLabel(localPackageManager).toString();
          localListItemInfo2.icon = localResolveInfo.loadIcon(localPackageManager);
          localListItemInfo2.mimeType = str3;
          localHashMap.put(str11, localListItemInfo2);
        }
        if ((!getString(ResourceIds.image_share_package_first).equalsIgnoreCase(str9)) && (!getString(ResourceIds.image_share_package_second).equalsIgnoreCase(str9)))
        {
          if (getString(ResourceIds.excluded_share_package).equalsIgnoreCase(str9))
            localHashMap.remove(str11);
          continue;
        }
        // these targets receive the theme image when one was passed in
        if (j != 0)
          localListItemInfo2.mimeType = "image/*";
      }
    }
    Collection localCollection = localHashMap.values();
    List localArrayList = new ArrayList();
    // Destinations are listed in the order of arrayOfString; one package with several activities
    // adds each of them.
    for (int m = 0; m < arrayOfString.length; m++)
    {
      for (ListItemInfo localListItemInfo5 : (Collection<ListItemInfo>)localCollection)
      {
        String str5 = localListItemInfo5.packageName;
        if (arrayOfString[m].equalsIgnoreCase(str5))
          localArrayList.add(localListItemInfo5);
      }
    }
    if (!bool)
    {
      // Removing from values() also removes from the map, so listed items are not added twice when
      // the rest are appended.
      localCollection.removeAll(localArrayList);
      localArrayList.addAll(localCollection);
    }
    // With no target left, a tip is shown and the activity closes at once.
    if (localArrayList.size() <= 0)
    {
      this.tipToast = DisplayUtils.showToastTip(this, this.tipToast, ResourceIds.share_no_app_tip);
      finish();
    }
    else
    {
      TextView localTextView1 = (TextView)findViewById(ViewIds.share_title);
      if (str2 != null)
        localTextView1.setText(str2);
      ImageView localImageView = (ImageView)findViewById(ViewIds.share_title_icon);
      TextView localTextView2 = (TextView)findViewById(ViewIds.share_grid_title);
      ImageView localImageView1 = (ImageView)findViewById(ViewIds.share_grid_icon);
      this.qrCodeView = ((ImageView)findViewById(ViewIds.share_qr_code));
      this.shareGrid = ((GridView)findViewById(ViewIds.share_grid));
      int n = getWindowManager().getDefaultDisplay().getHeight();
      int i1 = getWindowManager().getDefaultDisplay().getWidth();
      int i2;
      int i3;
      // Without a QR image id or image path, the QR and title views are hidden and the window is
      // 46% of screen height; otherwise it is 80%. Width is always 92%. For example, a 1280x720
      // screen gives 589x662 without an image and 1024x662 with one.
      if ((i == 0) && (str1 == null))
      {
        this.qrCodeView.setVisibility(8);
        localTextView1.setVisibility(8);
        localImageView.setVisibility(8);
        i2 = (int)(0.5D + 0.46D * n);
        i3 = (int)(0.5D + 0.92D * i1);
        localTextView2.setVisibility(0);
        localImageView1.setVisibility(0);
        this.shareGrid.setVisibility(0);
        this.shareAdapter = new ShareListAdapter(this);
        this.shareAdapter.setItems(localArrayList);
        this.shareGrid.setAdapter(this.shareAdapter);
        this.shareGrid.setOnItemClickListener(this);
      }
      else
      {
        if (i != 0)
        {
          this.qrCodeView.setImageResource(i);
        }
        else
        {
          this.imageTask = new BitmapLoadTask(this, str1);
          // The load task is run from here; onDestroy cancels it if it is still running.
          this.imageTask.run();
        }
        this.qrCodeView.setVisibility(0);
        localTextView1.setVisibility(0);
        localImageView.setVisibility(0);
        i2 = (int)(0.5D + 0.8D * n);
        i3 = (int)(0.5D + 0.92D * i1);
        localTextView2.setVisibility(0);
        localImageView1.setVisibility(0);
        this.shareGrid.setVisibility(0);
        this.shareAdapter = new ShareListAdapter(this);
        this.shareAdapter.setItems(localArrayList);
        this.shareGrid.setAdapter(this.shareAdapter);
        this.shareGrid.setOnItemClickListener(this);
      }
      WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
      localLayoutParams.height = i2;
      localLayoutParams.width = i3;
      getWindow().setAttributes(localLayoutParams);
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.tipToast != null)
      this.tipToast.cancel();
    // The shared bitmap is recycled here, so nothing may draw it after the activity is destroyed.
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
    ListItemInfo localListItemInfo = (ListItemInfo)paramAdapterView.getItemAtPosition(paramInt);
    IFlyLogger.collect(3, localListItemInfo.packageName, 1L);
    Intent localIntent = new Intent("android.intent.action.SEND");
    String str = localListItemInfo.mimeType;
    localIntent.setType(str);
    localIntent.putExtra("android.intent.extra.TEXT", this.shareContent);
    localIntent.putExtra("sms_body", this.shareContent);
    // The stream extra is added only for image targets when a theme image URI was passed in; every
    // target also gets the text as EXTRA_TEXT and sms_body.
    if ((str != null) && (str.equals("image/*")) && (this.themeImageUri != null))
      localIntent.putExtra("android.intent.extra.STREAM", this.themeImageUri);
    localIntent.setComponent(new ComponentName(localListItemInfo.packageName, localListItemInfo.activityName));
    try
    {
      startActivity(localIntent);
    }
    catch (ActivityNotFoundException localActivityNotFoundException)
    {
      this.tipToast = DisplayUtils.showToastTip(this, this.tipToast, ResourceIds.share_app_not_found_tip);
    }
    // The activity closes whether or not the target started.
    finish();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // Leaving the screen in any way ends the share, so a later visit rebuilds the list from fresh
    // intent extras.
    finish();
  }
}
