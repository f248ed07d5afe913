/*
 * Builds a scrollable page of two titled groups of setting rows and turns row clicks into numeric
 * action codes for UserDictManager. Lifecycle-style callbacks reach directly into the manager's
 * dialog, panel, binder and keystroke fields: onLogin and hiding the window shut things down,
 * while onLogout and showing the window re-enable input. The start, stop, resume and data-loading
 * hooks do nothing.
 */
package com.iflytek.inputmethod.setting.lexicon.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.util.DisplayUtils;

import unnamed.SimpleSettingItem;
import unnamed.IconSettingItem;
import unnamed.UserDictManager;
import unnamed.LexiconPage;
import unnamed.DecoderHost;
import unnamed.ColorRes;
import unnamed.DrawableIds;
import unnamed.ViewIds;
import unnamed.LayoutIds;
import unnamed.ResourceIds;

/**
 * 用户词典视图类
 */
public class UserDictView extends LinearLayout implements LexiconPage, View.OnClickListener {
    /**
     * Used for resources and dip-to-pixel conversion inside initHeader, alongside its own context
     * parameter. The constructor passes the same object to both.
     */
    private Context context;
    private UserDictManager presenter;
    private SimpleSettingItem sectionHeaderOne;
    private IconSettingItem lexiconItem;
    private IconSettingItem contactsItem;
    private SimpleSettingItem sectionHeaderTwo;
    private IconSettingItem importItem;
    private IconSettingItem lastImportItem;
    private IconSettingItem clearItem;
    private LinearLayout itemsContainer;

    /**
     * The manager is created before the view tree so click forwarding has a target as soon as rows
     * exist.
     */
    public UserDictView(Context context, DecoderHost host) {
        super(context);
        this.context = context;
        presenter = new UserDictManager(context, host);
        initHeader(context);
    }

    /**
     * Makes the group vertical (1), full width (-1) and wrap-content high (-2), with 8dp
     * horizontal and 4dp vertical margins converted to pixels and a shared background drawable.
     */
    private void styleLayout(LinearLayout linearlayout, Resources resources) {
        linearlayout.setOrientation(1);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, -2);
        layoutparams.setMargins(DisplayUtils.convertDipOrPx(context, 8), DisplayUtils.convertDipOrPx(context, 4), DisplayUtils.convertDipOrPx(context, 8), DisplayUtils.convertDipOrPx(context, 4));
        linearlayout.setLayoutParams(layoutparams);
        linearlayout.setBackgroundDrawable(resources.getDrawable(DrawableIds.dc));
    }

    @Override
    public final void initHeader(Context context1) {
        setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
        setOrientation(1);
        ScrollView view = (ScrollView) LayoutInflater.from(context1).inflate(LayoutIds.ao, null);
        addView(view);
        itemsContainer = (LinearLayout) view.findViewById(ViewIds.dO);
        sectionHeaderOne = new SimpleSettingItem(context1, ResourceIds.kl);
        lexiconItem = new IconSettingItem(context1, ResourceIds.mH);
        contactsItem = new IconSettingItem(context1, ResourceIds.kx);
        sectionHeaderTwo = new SimpleSettingItem(context1, ResourceIds.rd);
        importItem = new IconSettingItem(context1, ResourceIds.kT);
        lastImportItem = new IconSettingItem(context1, ResourceIds.lg);
        clearItem = new IconSettingItem(context1, ResourceIds.kA);
        Resources resources = context.getResources();
        LinearLayout linearlayout = new LinearLayout(context);
        styleLayout(linearlayout, resources);
        linearlayout.addView(lexiconItem.getView());
        linearlayout.addView(contactsItem.getView());
        LinearLayout linearlayout1 = new LinearLayout(context);
        styleLayout(linearlayout1, resources);
        linearlayout1.addView(importItem.getView());
        linearlayout1.addView(lastImportItem.getView());
        linearlayout1.addView(clearItem.getView());
        itemsContainer.addView(sectionHeaderOne.getView());
        itemsContainer.addView(linearlayout);
        itemsContainer.addView(sectionHeaderTwo.getView());
        itemsContainer.addView(linearlayout1);
        sectionHeaderOne.setBackgroundRes(ColorRes.af);
        lexiconItem.setOnClickListener(this);
        lexiconItem.setBackgroundRes(DrawableIds.ca);
        // Visibility 0 is View.VISIBLE. This extra child view is shown on lexicon, import and
        // lastImport, but not on contacts or clear, the last row of each group.
        lexiconItem.getView().findViewById(ViewIds.bB).setVisibility(0);
        contactsItem.setOnClickListener(this);
        contactsItem.setBackgroundRes(DrawableIds.ca);
        sectionHeaderTwo.setBackgroundRes(ColorRes.af);
        importItem.setOnClickListener(this);
        importItem.setBackgroundRes(DrawableIds.ca);
        importItem.getView().findViewById(ViewIds.bB).setVisibility(0);
        lastImportItem.setOnClickListener(this);
        lastImportItem.setBackgroundRes(DrawableIds.ca);
        lastImportItem.getView().findViewById(ViewIds.bB).setVisibility(0);
        clearItem.setOnClickListener(this);
        clearItem.setBackgroundRes(DrawableIds.ca);
    }

    @Override
    public final int getPageType() {
        // Fixed type code 8 identifies this page.
        return 8;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void onLogin() {
        // Dismisses whichever manager dialogs are showing and disables the binder's input. Unlike
        // hiding the window, it does not cancel the panel.
        UserDictManager manager = presenter;
        if (manager.alertDialog != null && manager.alertDialog.isShowing()) {
            manager.alertDialog.dismiss();
        }
        if (manager.progressDialog != null && manager.progressDialog.isShowing()) {
            manager.progressDialog.dismiss();
        }
        if (manager.serviceBinder != null) {
            manager.serviceBinder.disableInput();
        }
    }

    @Override
    public final void onLogout() {
        // Re-reads the binder from the host and updates keystokeInput only when the host has a
        // decoder, then enables input. Nothing happens without a host.
        UserDictManager manager = presenter;
        if (manager.engineHost != null) {
            manager.serviceBinder = manager.engineHost.getEngine();
            InputDecode decode = manager.engineHost.getInputDecode();
            if (decode != null) {
                manager.keystokeInput = decode.getKeystokeInput();
            }
            manager.serviceBinder.enableInput();
        }
    }

    /**
     * Matches the clicked view against each row's view. Codes: lexicon 1, contacts 2, import 4,
     * last import 3, clear 5.
     */
    @Override
    public void onClick(View view) {
        if (view == lexiconItem.getView()) {
            presenter.performAction(1);
        } else if (view == contactsItem.getView()) {
            presenter.performAction(2);
        } else if (view == importItem.getView()) {
            presenter.performAction(4);
        } else if (view == lastImportItem.getView()) {
            presenter.performAction(3);
        } else if (view == clearItem.getView()) {
            presenter.performAction(5);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
        // 0 is View.VISIBLE. On showing, input is re-enabled; on any other visibility, a running
        // panel is cancelled and input is disabled.
        if (i == 0) {
            UserDictManager manager = presenter;
            if (manager.serviceBinder != null) {
                manager.serviceBinder.enableInput();
            }
        } else {
            UserDictManager manager = presenter;
            if (manager.panel != null) {
                manager.panel.cancel();
            }
            if (manager.serviceBinder != null) {
                manager.serviceBinder.disableInput();
            }
        }
    }

    /**
     * The layout itself is the page's view.
     */
    @Override
    public final View getView() {
        return this;
    }
}
