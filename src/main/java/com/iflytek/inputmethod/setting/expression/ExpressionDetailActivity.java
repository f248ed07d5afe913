/*
 * Shows one expression passed in as a serialized BaseExpressionSummary: its name, author link,
 * formatted download count, description, and an image gallery with one indicator per image. The
 * action button's text and enabled state come from the summary's state. Tapping it starts a
 * download through DownloadProcessor after storage and network checks, then moves the summary into
 * a disabled state, 6 from update and 5 otherwise. The share button loads one image into a share
 * cache directory and shows a progress dialog that ExpressionShareCallback receives. Download and
 * install broadcasts go to a receiver registered for the activity's lifetime.
 */
package com.iflytek.inputmethod.setting.expression;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.inputmethod.setting.expression.ui.CustomGallery;
import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifyDetailActivity;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.DisplayUtils;

import java.io.File;

import unnamed.ExpressionDetailReceiver;
import unnamed.ExpressionDetailAdapter;
import unnamed.ExpressionShareCallback;
import unnamed.ImagePagerAdapter;
import unnamed.ImageSource;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.ResourceIds;
import unnamed.ContentPanel;
import unnamed.DialogLauncher;

public class ExpressionDetailActivity extends MiuiActivity implements View.OnClickListener, DialogInterface.OnCancelListener, ContentPanel
{
    
    private TextView nameText;
    private TextView linkText;
    private TextView countText;
    private TextView authorText;
    private TextView descriptionText;
    private Button actionButton;
    private Button shareButton;
    /**
     * Read once from the Expression_Summary extra; the static getSummary exposes it outside the
     * class.
     */
    private BaseExpressionSummary summary;
    /**
     * The list position from the caller, given to the download processor as its callback id.
     */
    private int itemId;
    private LinearLayout imageContainer;
    private CustomGallery gallery;
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * Null when no summary arrived; the gallery then gets a null source and no indicators are
     * added.
     */
    private ImageSource imageSource;
    private AsyncImageLoader imageLoader;
    private DownloadProcessor downloadProcessor;
    private Toast toast;
    private BroadcastReceiver downloadReceiver = new ExpressionDetailReceiver(this);
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(LayoutIds.expressionDetail);
        // summary is null on a fresh instance, so the intent is read here; imageSource is created
        // only for a non-null summary.
        if (summary == null) {
            Intent intent = getIntent();
            summary = (BaseExpressionSummary) intent.getSerializableExtra("Expression_Summary");
            itemId = intent.getIntExtra("Expression_ItemId", 0);
            if (summary != null) {
                imageSource = new ExpressionDetailAdapter(this);
            }
        }
        nameText = (TextView) findViewById(ViewIds.detailName);
        linkText = (TextView) findViewById(ViewIds.detailLink);
        countText = (TextView) findViewById(ViewIds.detailCount);
        authorText = (TextView) findViewById(ViewIds.detailAuthor);
        descriptionText = (TextView) findViewById(ViewIds.detailDescription);
        actionButton = (Button) findViewById(ViewIds.detailAction);
        actionButton.setOnClickListener(this);
        shareButton = (Button) findViewById(ViewIds.detailShare);
        shareButton.setOnClickListener(this);
        imageContainer = (LinearLayout) findViewById(ViewIds.detailIndicator);
        imageContainer.removeAllViews();
        gallery = (CustomGallery) findViewById(ViewIds.detailGallery);
        imagePagerAdapter = new ImagePagerAdapter(this, imageSource, imageContainer);
        gallery.setAdapter(imagePagerAdapter);
        gallery.setSelection(0);
        gallery.setOnItemSelectedListener(imagePagerAdapter);
        if (imageSource != null) {
            if (imageSource.getCount() > 0) {
                imageContainer.setVisibility(View.VISIBLE);
                // One ImageView per image fills the indicator strip; -2 is WRAP_CONTENT for both
                // width and height.
                for (int position = 0; position < imageSource.getCount(); position++) {
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new TableLayout.LayoutParams(-2, -2));
                    imageContainer.addView(imageView);
                }
            }
            else {
                imageContainer.setVisibility(View.GONE);
            }
        }
        // showDetails needs the views found above, so it runs after them.
        showDetails();
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.download.finished");
        filter.addAction("com.iflytek.download.error");
        filter.addAction("com.iflytek.download.stopped");
        filter.addAction("com.iflytek.download.removed");
        filter.addAction("com.iflytek.download.allremoved");
        filter.addAction("com.iflytek.download.allstopped");
        filter.addAction("com.iflytek.inputmethod.action.install_complete");
        
        registerReceiver(downloadReceiver, filter);
    }
    
    /**
     * @return the toast
     */
    public static Toast getToast(ExpressionDetailActivity expressionDetailActivity)
    {
        return expressionDetailActivity.toast;
    }
    
    /**
     * @return the toast
     */
    public static Toast setToast(ExpressionDetailActivity expressionDetailActivity, Toast toast)
    {
        expressionDetailActivity.toast = toast;
        return toast;
    }
    
    /**
     * @return the summary
     */
    public static BaseExpressionSummary getSummary(ExpressionDetailActivity expressionDetailActivity)
    {
        return expressionDetailActivity.summary;
    }
    
    /**
     * Fills the views from summary and does nothing when it is null; it reads only summary, so
     * calling it again after a state change refreshes the button.
     */
    public final void showDetails()
    {
        if (summary != null) {
            String linkUrl;
            String displayTag;
            nameText.setText(summary.getName());
            String linkTag = summary.getAuthor();
            linkUrl = summary.getAuthorUrl();
            // Author link: a clickable URLSpan when a URL exists, plain text without one, and
            // hidden but still taking space when there is no author.
            if (linkTag != null) {
                linkText.setVisibility(TextView.VISIBLE);
                if (linkUrl != null) {
                    SpannableString span = new SpannableString(linkTag);
                    span.setSpan(new URLSpan(linkUrl), 0, linkTag.length(), 33);
                    linkText.setText(span);
                    linkText.setMovementMethod(LinkMovementMethod.getInstance());
                } else linkText.setText(linkTag);
            } else {
            	linkText.setVisibility(TextView.INVISIBLE);
            }
            long count = summary.getCount();
            // Count formatting: below 1000 a fixed string; 1000 to 9999 the raw number; 10000 to
            // 999999 thousands divided by ten, e.g. 12345 gives 1.2 before the unit string;
            // 1000000 to 99999999 count/10000, e.g. 2500000 gives 250; from 100000000 another
            // fixed string.
            if (count >= 1000L) {
                if (count >= 10000L) {
                    long thousands = count / 1000L;
                    if (count >= 1000000L) {
                        long tenThousands = count / 10000L;
                        if (count >= 100000000L) displayTag = getString(ResourceIds.countOverLimit);
                        else displayTag = String.valueOf(tenThousands) + getString(ResourceIds.countUnit);
                    } else {
                        long remainder = thousands % 10L;
                        double tenThousands = thousands / 10D;
                        // Whole values drop the decimal, so 120000 gives thousands 120, remainder
                        // 0 and shows 12 rather than 12.0.
                        if (remainder == 0)
                            displayTag = String.valueOf((int) tenThousands) + getString(ResourceIds.countUnit);
                        else displayTag = String.valueOf(tenThousands) + getString(ResourceIds.countUnit);
                    }
                } else {
                    displayTag = String.valueOf(count);
                }
            } else {
                displayTag = getString(ResourceIds.countBelowThousand);
            }
            countText.setText(displayTag);
            authorText.setText(summary.getAuthor());
            descriptionText.setText(summary.getDescription());
            // States 0 and 2 leave the button usable; 5 and 6, which onClick sets after starting a
            // download, keep it disabled if the view is refreshed; 1, 7 and 8 are disabled too;
            // any other value leaves the button as it was.
            switch (summary.getState()) {
                case 0:
                    actionButton.setText(ResourceIds.updateButtonText);
                    actionButton.setEnabled(true);
                    break;

                case 1:
                    actionButton.setText(ResourceIds.installedButtonText);
                    actionButton.setEnabled(false);
                    break;

                case 2:
                    actionButton.setText(ResourceIds.downloadButtonText);
                    actionButton.setEnabled(true);
                    break;

                case 5:
                    actionButton.setText(ResourceIds.downloadButtonText);
                    actionButton.setEnabled(false);
                    break;

                case 6:
                    actionButton.setText(ResourceIds.updateButtonText);
                    actionButton.setEnabled(false);
                    break;

                case 7:
                    actionButton.setText(ResourceIds.updateButtonText);
                    actionButton.setEnabled(false);
                    break;

                case 8:
                	actionButton.setText(ResourceIds.downloadButtonText);
                	actionButton.setEnabled(false);
                	break;
            }
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(downloadReceiver);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        AsyncImageLoader loader = imageLoader;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
	public void onClick(View view)
    {
        // Action button: checkSdAndNet's result picks a tip for the codes 801801 and 900;
        // otherwise a download starts when the summary has a URL.
        if (view == actionButton) {
        	int infoId = itemId;
        	String str;
            BaseExpressionSummary summary = this.summary;
            String s = summary.getUrl();
            switch (DownloadManager.getInstance().checkSdAndNet(this)){
                case 801801:
                	str = getString(ResourceIds.checkUnavailableTip);
                	break;
                case 900:
                	str = getString(ResourceIds.checkFailedTip);
                	break;
                default:
                	if (s != null) {
                		// 检测下载器是否存在
                        if (downloadProcessor == null)
                            downloadProcessor = new DownloadProcessor(this, new DialogLauncher());
                        // The URL is the download key: an entry the manager reports with status 2
                        // gets a tip instead of a second download.
                        DownloadInfo info = DownloadManager.getInstance().query(s);
                        if (info != null && info.getStatus() == 2) {
                        	str = getString(ResourceIds.alreadyDownloadingTip);
                        	break;
                        }
                        String infoTitle = summary.getName();
                		String message = summary.getDescription();
                		DownloadProcessor processor = downloadProcessor;
                		// The processor reports progress to this activity and tags it with itemId,
                		// the list position from the intent.
                		processor.progressListener = this;
                		processor.callbackId = infoId;
                		downloadProcessor.origin = null;
                		// Type 15 is passed with a default name when the summary has none.
                		downloadProcessor.start(15, infoTitle == null ? getString(ResourceIds.defaultExpressionName) : infoTitle, message, s, false);
                	}
                	str = null;
                	break;
            }
            // str is null only when no tip is needed; the summary then moves to 6 if it was 0 and
            // to 5 otherwise, and the button is disabled so it cannot be pressed twice.
            if (str == null) {
            	if (this.summary.getState() == 0) {
            		this.summary.setState(6);
            	} else {
            		this.summary.setState(5);
            	}
        		actionButton.setEnabled(false);
            } else {
                // The previous toast is passed in and the returned one stored for the next tip.
                toast = DisplayUtils.showToastTip(this, ExpressionDetailActivity.getToast(this), str);
            }
        } else if(view == shareButton){
        	// Share: the progress dialog is built first and handed to ExpressionShareCallback with
        	// this activity, then shown once the image load has started.
        	Dialog dialog = DialogBuilder.createIndeterminateProgressDlg(this, getString(ResourceIds.shareDialogTitle), getString(ResourceIds.shareDialogMessage), null);
        	ExpressionShareCallback shareCallback = new ExpressionShareCallback(this, dialog);
            String imageUrl = summary.getPreview();
            String[] imageUrls = summary.getImgUrls();
            String imagePath = summary.getShareImageUrl();
            imageLoader = new AsyncImageLoader();
            imageLoader.setImageCachePath(ThemeClassifyDetailActivity.shareImageDir);
            imageLoader.setHighDefinition(true);
            imageLoader.setNeedMD5(false);
            // The share cache is cleared before each load.
            imageLoader.deleteImageCache();
            String fullName = null;
			// The image is chosen in order: the share image URL, the first of imgUrls, then the
			// preview. Its cache name is the summary id, '#', and the last path segment, e.g. id 7
			// with .../pics/a.png gives 7#a.png.
			if(imagePath != null){
            	String[] arrays = TextUtils.split(imagePath, File.separator);
        		String shortName = arrays[arrays.length - 1];
        		fullName = this.summary.getId() + "#" + shortName;
        		imageLoader.loadDrawable(fullName, imagePath, shareCallback);
            } else if(imageUrls != null && imageUrls.length > 0){
            	String[] arrays = TextUtils.split(imageUrls[0], File.separator);
            	String shortName = arrays[arrays.length - 1];
	    		fullName = this.summary.getId() + "#" + shortName;
	    		imageLoader.loadDrawable(fullName, imageUrls[0], shareCallback);
            } else {
            	String[] arrays = TextUtils.split(imageUrl, File.separator);
            	String shortName = arrays[arrays.length - 1];
	    		fullName = this.summary.getId() + "#" + shortName;
	    		imageLoader.loadDrawable(fullName, imageUrl, shareCallback);
            }
    		dialog.show();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        // Cancels the notifier's watch only when a download processor exists, i.e. a download was
        // started from this screen.
        if (downloadProcessor != null) {
            DownloadProcessor downloader = downloadProcessor;
            if (downloader.notifier != null)
                downloader.notifier.cancelWatch();
        }
    }

    @Override
    public final void onDownloadRequested(int state)
    {
    }

}
