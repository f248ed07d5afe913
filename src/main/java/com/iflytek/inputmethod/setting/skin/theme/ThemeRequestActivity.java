/*
 * Shows a dialog-sized window that reads a resource id from the launching intent's data URI, asks
 * the operation manager to fetch that resource, and then either hands the first returned theme
 * item to ThemeClassifyDetailActivity or shows an error message. onCreate starts the request and
 * keeps its id, onDestroy cancels it, and onResult receives the answer because this activity is
 * passed in as the listener. The destroyed flag is shared between these callbacks so that a result
 * arriving after teardown touches no views.
 */
package com.iflytek.inputmethod.setting.skin.theme;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.NetworkSkin;
import com.iflytek.business.operation.entity.NetworkSkinItem;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.miui.MiuiActivity;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;

import java.util.ArrayList;

import unnamed.LayoutIds;
import unnamed.IdRes;
import unnamed.SkinFlags;
import unnamed.StringRes;
import unnamed.AppConfig2;

public class ThemeRequestActivity extends MiuiActivity
        implements android.view.View.OnClickListener, OnOperationResultListener
{

    private View loadingView;
    private View resultView;
    private Button retryButton;
    private BlcController blcController;
    private OperationManager operationManager;
    /**
     * Id returned by getDownRes; kept only so onDestroy can cancel the same request.
     */
    private long downloadRequestId;
    /**
     * Set before the request is cancelled in onDestroy; onResult checks it and drops any late
     * result.
     */
    private boolean destroyed;

    /**
     * Registered only on the retry button of the error view, so pressing it just closes the
     * dialog.
     */
    @Override
    public void onClick(View view)
    {
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(LayoutIds.THEME_REQUEST);
        Display display = getWindowManager().getDefaultDisplay();
        // Uses the shorter screen side so the width is the same in either orientation; for a
        // 1080x1920 display the window becomes (int)(1080 * 0.8) = 864 pixels wide.
        int _screenWidth;
        if(display.getWidth() > display.getHeight())
            _screenWidth = display.getHeight();
        else
            _screenWidth = display.getWidth();
        android.view.WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        layoutparams.width = (int)(_screenWidth * 0.8);
        layoutparams.alpha = 1.0F;
        layoutparams.dimAmount = 0.5F;
        getWindow().setAttributes(layoutparams);
        loadingView = findViewById(IdRes.LOADING_VIEW);
        resultView = findViewById(IdRes.RESULT_VIEW);
        TextView textview = (TextView)findViewById(IdRes.TITLE_TEXT);
        textview.setText(StringRes.TITLE_LOADING);
        // The id is the text between the first '=' and the first '&', or the end of the string if
        // there is no '&'; for "a?id=123&x=1" this gives "123". With no '=' at all, i is -1 and
        // the id starts at index 0.
        String s = getIntent().getData().toString();
        String _id = null;
        int i = s.indexOf("=");
        int j = s.indexOf("&");
        if(j < 0)
            j = s.length();
        _id = s.substring(i + 1, j);
        destroyed = false;
        // The controller and manager are created only when missing; passing this to obtain makes
        // onResult the receiver of the download result.
        if(blcController == null)
        {
            AppConfig2 appconfig = AppConfig2.getInstance();
            blcController = BlcController.newInstance(this, appconfig, appconfig.getAppConfig());
        }
        if(operationManager == null)
            operationManager = blcController.obtain(this, true);
        downloadRequestId = operationManager.getDownRes(7, null, _id, null, null, 1);
    }

    @Override
    protected void onDestroy()
    {
        long oldId = downloadRequestId;
        destroyed = true;
        if(operationManager != null)
            operationManager.cancel(oldId);
        super.onDestroy();
    }

    @Override
    public void onResult(int i, OperationInfo operationinfo, long l, int j)
    {
        if (!destroyed) {
            switch(j) {
                // Only result type 30 is handled; every other type leaves the loading view as it
                // is.
                case 30:
                {
                    ArrayList<NetSkinData> netSkinDataList = null;
                    ArrayList<NetworkSkinItem> arraylist2 = null;

                    NetworkSkin networkSkin = (NetworkSkin)operationinfo;
                    if (networkSkin != null) {
                        arraylist2 = networkSkin.getThemeItems();
                        networkSkin.getTotal();
                    }

                    // Success needs status 0 and at least one theme item; each item is wrapped
                    // with SKIN_FLAG_NONE, but only the first is forwarded.
                    if (i == 0 && arraylist2 != null && !arraylist2.isEmpty()) {
                        netSkinDataList = new ArrayList<NetSkinData>();
                        for (NetworkSkinItem item : arraylist2) {
                            netSkinDataList.add(new NetSkinData(item,
                                    SkinFlags.SKIN_FLAG_NONE));
                        }

                        if (!netSkinDataList.isEmpty()) {
                            NetSkinData data = netSkinDataList.get(0);
                            if (data != null) {
                                Intent intent = new Intent(this,
                                        ThemeClassifyDetailActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("DetailsThemeInfo", data);
                                startActivity(intent);
                                // Finishing removes this dialog from the stack, and the break
                                // skips the error display below.
                                finish();
                                break;
                            }
                        }
                    }

                    // Reached whenever any success check fails: 8 is View.GONE and 0 is
                    // View.VISIBLE, swapping the spinner for the message and the close button.
                    loadingView.setVisibility(8);
                    resultView.setVisibility(0);
                    TextView textview = (TextView)findViewById(IdRes.MESSAGE_TEXT);
                    textview.setText(StringRes.ERROR_MESSAGE);
                    retryButton = (Button)findViewById(IdRes.RETRY_BUTTON);
                    retryButton.setOnClickListener(this);
                    break;
                }
                default:
                    break;
            }
        }
    }

}
