/*
 * Builds the user-center settings page: dictionary and settings backup and restore, an auto-backup
 * switch and a nickname entry when the user is logged in, or login and register entries otherwise.
 * The constructor inflates a fixed layout and keeps its content container. initHeader, run at page
 * creation and on every onResume, empties that container and refills it from the login flag and
 * the stored backup times and nickname. onClick turns each item click into a numbered action for
 * the BackupRestoreManager, and the manager reports finished backups back through
 * onBackupRecorded.
 */
package com.iflytek.inputmethod.setting.usercenter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.util.DisplayUtils;

import unnamed.BackupCallback;
import unnamed.BackupRestoreManager;
import unnamed.CheckBoxSettingItem;
import unnamed.ColorRes;
import unnamed.DecoderHost;
import unnamed.DrawableIds;
import unnamed.IconSettingItem;
import unnamed.ImeEnvironment;
import unnamed.LayoutRes;
import unnamed.LexiconPage;
import unnamed.PreferenceHelper;
import unnamed.ResourceIds;
import unnamed.SimpleSettingItem;
import unnamed.ViewIds;

/**
 * 用户中心页面
 */
public class UserCenterView extends LinearLayout implements BackupCallback, LexiconPage, View.OnClickListener {
    /**
     * Created with this view as its callback; it receives every numbered action from onClick and
     * the lifecycle forwards below.
     */
    private BackupRestoreManager presenter;
    private Context context;

    /**
     * The three headers and the auto-backup switch are dropped and rebuilt on every initHeader;
     * the item fields below them are created once and then reused.
     */
    private SimpleSettingItem dictHeader;
    private SimpleSettingItem settingsHeader;
    private SimpleSettingItem accountHeader;
    private LinearLayout rootLayout;
    private LinearLayout contentLayout;

    private IconSettingItem loginItem;
    private IconSettingItem registerItem;
    private IconSettingItem dictBackupItem;
    private IconSettingItem dictRestoreItem;
    private IconSettingItem settingsBackupItem;
    private IconSettingItem settingsRestoreItem;
    private IconSettingItem nickNameItem;
    private CheckBoxSettingItem autoBackupItem;

    /**
     * Login flag captured by the last initHeader. onClick reads this cached value, not the live
     * config, so a login change is seen only after the page is rebuilt.
     */
    private boolean isLoggedIn = false;

    /**
     * 用户中心页面
     */
    public UserCenterView(Context context, DecoderHost parent) {
        super(context);
        this.context = context;

        this.presenter = new BackupRestoreManager(context, this, parent);

        rootLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(LayoutRes.USER_CENTER, null);

        // If the layout has no view with this id, this is null and initHeader builds nothing.
        contentLayout = (LinearLayout) rootLayout.findViewById(ViewIds.CONTENT_LAYOUT);

        // This view fills its parent and stacks the inflated root vertically.
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.addView(rootLayout);
    }

    /**
     * Styles one card group: vertical, full width, wrap-content height, 8dp side margins and 4dp
     * top and bottom margins converted for the current display, with the card background drawable.
     */
    private void applyLayoutStyle(LinearLayout contentLayout, Resources res) {
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(DisplayUtils.convertDipOrPx(context, 8),
                DisplayUtils.convertDipOrPx(context, 4),
                DisplayUtils.convertDipOrPx(context, 8),
                DisplayUtils.convertDipOrPx(context, 4));
        contentLayout.setLayoutParams(params);
        contentLayout.setBackgroundDrawable(res.getDrawable(DrawableIds.CARD_BACKGROUND));
    }

    /**
     * Shows prefix + time under the backup item of the chosen kind and hides the matching restore
     * item's summary. dict true picks the dictionary pair and false the settings pair. Callers
     * pass only non-blank times.
     */
    private void showBackupTime(String time, boolean dict) {
        if (dict) {
            String prefix = context.getString(ResourceIds.DICT_BACKUP_TIME_PREFIX);
            dictBackupItem.setSummary(prefix + time);
            dictRestoreItem.hideSummary();
        } else {
            String prefix = context.getString(ResourceIds.SETTINGS_BACKUP_TIME_PREFIX);
            settingsBackupItem.setSummary(prefix + time);
            settingsRestoreItem.hideSummary();
        }
    }

    @Override
    public final void initHeader(Context context) {
        if (contentLayout != null) {
            // Card groups from an earlier call are emptied first, which detaches the reused items'
            // views from their old parents before they go into new groups; Android refuses to add
            // a view that already has a parent.
            int count = contentLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = contentLayout.getChildAt(i);
                if (child instanceof LinearLayout) {
                    ((LinearLayout) child).removeAllViews();
                }
            }
            contentLayout.removeAllViews();
            // Clearing these makes the null checks below create fresh headers and a fresh switch.
            // The backup, restore, nickname, login and register items survive between calls.
            dictHeader = null;
            settingsHeader = null;
            accountHeader = null;
            autoBackupItem = null;

            // The four backup and restore items are needed in both branches: shown when logged in,
            // and only restyled as disabled when logged out.
            if (dictBackupItem == null) {
                dictBackupItem = new IconSettingItem(context, ResourceIds.DICT_BACKUP_TITLE);
            }
            if (settingsBackupItem == null) {
                settingsBackupItem = new IconSettingItem(context, ResourceIds.SETTINGS_BACKUP_TITLE);
            }
            if (dictRestoreItem == null) {
                dictRestoreItem = new IconSettingItem(context, ResourceIds.DICT_RESTORE_TITLE);
            }
            if (settingsRestoreItem == null) {
                settingsRestoreItem = new IconSettingItem(context, ResourceIds.SETTINGS_RESTORE_TITLE);
            }

            Resources res = this.context.getResources();
            isLoggedIn = ImeEnvironment.getInstance().getAppConfig().isLogined();
            if (isLoggedIn) {
                if (dictHeader == null) {
                    dictHeader = new SimpleSettingItem(context, ResourceIds.DICT_HEADER);
                }
                if (settingsHeader == null) {
                    settingsHeader = new SimpleSettingItem(context, ResourceIds.SETTINGS_HEADER);
                }

                if (accountHeader == null) {
                    accountHeader = new SimpleSettingItem(context, ResourceIds.ACCOUNT_HEADER);
                }

                if (autoBackupItem == null) {
                    autoBackupItem = new CheckBoxSettingItem(context, ResourceIds.AUTO_BACKUP_TITLE, ResourceIds.AUTO_BACKUP_SUMMARY);
                }

                // Any non-zero stored value counts as on. The value is then written back as
                // exactly 1 or 0, so a stored 5 becomes 1.
                if ((Integer) PreferenceHelper.themeStore.getValue("dic_auto_back_up_selected") == 0) {
                    autoBackupItem.setChecked(false);
                } else {
                    autoBackupItem.setChecked(true);
                }

                boolean checked = autoBackupItem.checked;
                int check = checked ? 1 : 0;
                PreferenceHelper.themeStore.put("dic_auto_back_up_selected",
                        check);

                if (nickNameItem == null) {
                    nickNameItem = new IconSettingItem(context, ResourceIds.NICK_NAME_TITLE);
                }

                // A missing or whitespace-only time skips the summary update; for example "  "
                // trims to length 0 and is skipped.
                String dictBackupTime = (String) PreferenceHelper.settingsStore.getValue("last_backup_dict_net_time");
                if (dictBackupTime != null && dictBackupTime.trim().length() != 0) {
                    showBackupTime(dictBackupTime, true);
                }
                String settingsBackupTime = (String) PreferenceHelper.settingsStore.getValue("last_backup_settings_net_time");
                if (settingsBackupTime != null && settingsBackupTime.trim().length() != 0) {
                    showBackupTime(settingsBackupTime, false);
                }

                // The stored nickname is null-checked before it is trimmed, so a missing value
                // reaches the empty-summary branch.
                String nickText = (String) PreferenceHelper.settingsStore.getValue("user_nick_name");
                String summary;
                // The shown nickname is trimmed, so " ab " appears as prefix + "ab".
                if (nickText != null && nickText.trim().length() != 0) {
                    String prefix = this.context.getString(ResourceIds.NICK_NAME_PREFIX);
                    summary = prefix + nickText.trim();
                    nickNameItem.setSummary(summary);
                } else {
                    nickNameItem.setSummary("");
                }

                // Three cards are built: the two backup items plus the switch, the two restore
                // items, and the nickname item.
                LinearLayout backLayout = new LinearLayout(this.context);
                applyLayoutStyle(backLayout, res);
                backLayout.addView(dictBackupItem.getView());
                backLayout.addView(settingsBackupItem.getView());
                backLayout.addView(autoBackupItem.getView());
                LinearLayout restoreLayout = new LinearLayout(this.context);
                applyLayoutStyle(restoreLayout, res);
                restoreLayout.addView(dictRestoreItem.getView());
                restoreLayout.addView(settingsRestoreItem.getView());

                LinearLayout contentLayout = new LinearLayout(this.context);
                applyLayoutStyle(contentLayout, res);
                contentLayout.addView(nickNameItem.getView());

                // Order in the container: dictionary header, backup card, settings header, restore
                // card, account header, nickname card.
                this.contentLayout.addView(dictHeader.getView());
                this.contentLayout.addView(backLayout);
                this.contentLayout.addView(settingsHeader.getView());
                this.contentLayout.addView(restoreLayout);
                this.contentLayout.addView(accountHeader.getView());
                this.contentLayout.addView(contentLayout);

                dictHeader.setBackgroundRes(ColorRes.HEADER_BACKGROUND);
                settingsHeader.setBackgroundRes(ColorRes.HEADER_BACKGROUND);
                accountHeader.setBackgroundRes(ColorRes.HEADER_BACKGROUND);

                // The arrow icon is made visible on the dictionary backup, settings backup and
                // dictionary restore items.
                dictBackupItem.setOnClickListener(this);
                dictBackupItem.setBackgroundRes(DrawableIds.ITEM_BACKGROUND);
                View view = dictBackupItem.getView();
                View arrowIcon = view.findViewById(ViewIds.ARROW_ICON);
                arrowIcon.setVisibility(View.VISIBLE);

                settingsBackupItem.setOnClickListener(this);
                settingsBackupItem.setBackgroundRes(DrawableIds.ITEM_BACKGROUND);
                view = settingsBackupItem.getView();
                view.findViewById(ViewIds.ARROW_ICON).setVisibility(View.VISIBLE);

                autoBackupItem.setOnClickListener(this);
                autoBackupItem.setBackgroundRes(DrawableIds.ITEM_BACKGROUND);

                dictRestoreItem.setOnClickListener(this);
                dictRestoreItem.setBackgroundRes(DrawableIds.ITEM_BACKGROUND);
                view = dictRestoreItem.getView();
                arrowIcon = view.findViewById(ViewIds.ARROW_ICON);
                arrowIcon.setVisibility(View.VISIBLE);

                settingsRestoreItem.setOnClickListener(this);
                settingsRestoreItem.setBackgroundRes(DrawableIds.ITEM_BACKGROUND);

                nickNameItem.setOnClickListener(this);
                nickNameItem.setBackgroundRes(DrawableIds.ITEM_BACKGROUND);

                // Both backup items are always enabled here. Each restore item is enabled and
                // highlighted only when its backup time is non-blank; otherwise it is grayed and
                // shows the not-backed-up summary.
                int highlightColor = res.getColor(ColorRes.TEXT_HIGHLIGHT);
                int grayColor = res.getColor(ColorRes.TEXT_GRAY);

                dictBackupItem.setEnabled(true);
                dictBackupItem.setTitleColor(highlightColor);

                // The times are read again from the store for the enable checks, with the same
                // blank test used for the summaries above.
                dictBackupTime = (String) PreferenceHelper.settingsStore.getValue("last_backup_dict_net_time");
                if (dictBackupTime != null && dictBackupTime.trim().length() != 0) {
                    dictRestoreItem.setEnabled(true);
                    dictRestoreItem.setTitleColor(highlightColor);
                } else {
                    dictRestoreItem.setEnabled(false);
                    dictRestoreItem.setTitleColor(grayColor);
                    dictRestoreItem.setSummaryResource(ResourceIds.NOT_BACKED_UP_SUMMARY);
                    dictRestoreItem.setSummaryColor(grayColor);
                }

                settingsBackupItem.setEnabled(true);
                settingsBackupItem.setTitleColor(highlightColor);

                settingsBackupTime = (String) PreferenceHelper.settingsStore.getValue("last_backup_settings_net_time");
                if (settingsBackupTime != null && settingsBackupTime.trim().length() != 0) {
                    settingsRestoreItem.setEnabled(true);
                    settingsRestoreItem.setTitleColor(highlightColor);
                } else {
                    settingsRestoreItem.setEnabled(false);
                    settingsRestoreItem.setTitleColor(grayColor);
                    settingsRestoreItem.setSummaryResource(ResourceIds.NOT_BACKED_UP_SUMMARY);
                    settingsRestoreItem.setSummaryColor(grayColor);
                }
                return;
            } else {
                //用户中心未登陆
                if (loginItem == null) {
                    loginItem = new IconSettingItem(context, ResourceIds.LOGIN_TITLE);
                }
                if (registerItem == null) {
                    registerItem = new IconSettingItem(context, ResourceIds.REGISTER_TITLE);
                }

                // The logged-out layout is a card with login and register, followed by a
                // separately inflated logged-out layout.
                LinearLayout contentLayout = new LinearLayout(this.context);
                applyLayoutStyle(contentLayout, res);
                contentLayout.addView(loginItem.getView());
                contentLayout.addView(registerItem.getView());

                LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(LayoutRes.USER_CENTER_LOGGED_OUT, null);

                this.contentLayout.addView(contentLayout);
                this.contentLayout.addView(layout);

                loginItem.setOnClickListener(this);
                registerItem.setOnClickListener(this);

                loginItem.setBackgroundRes(DrawableIds.ITEM_BACKGROUND);
                View view = loginItem.getView();
                view.findViewById(ViewIds.ARROW_ICON).setVisibility(View.VISIBLE);
                registerItem.setBackgroundRes(DrawableIds.ITEM_BACKGROUND);
                // The four backup and restore items are not added to the container in this branch.
                // They are still set disabled, gray and without summaries.
                dictBackupItem.setBackgroundRes(DrawableIds.ITEM_BACKGROUND);
                view = dictBackupItem.getView();
                view.findViewById(ViewIds.ARROW_ICON).setVisibility(View.VISIBLE);

                dictRestoreItem.setBackgroundRes(DrawableIds.ITEM_BACKGROUND);
                view = dictRestoreItem.getView();
                view.findViewById(ViewIds.ARROW_ICON).setVisibility(View.VISIBLE);

                settingsBackupItem.setBackgroundRes(DrawableIds.ITEM_BACKGROUND);
                view = settingsBackupItem.getView();
                view.findViewById(ViewIds.ARROW_ICON).setVisibility(View.VISIBLE);
                settingsRestoreItem.setBackgroundRes(DrawableIds.ITEM_BACKGROUND);

                int grayColor = res.getColor(ColorRes.TEXT_GRAY);
                dictBackupItem.setEnabled(false);
                dictBackupItem.setTitleColor(grayColor);
                dictBackupItem.hideSummary();

                dictRestoreItem.setEnabled(false);
                dictRestoreItem.setTitleColor(grayColor);
                dictRestoreItem.hideSummary();

                settingsBackupItem.setEnabled(false);
                settingsBackupItem.setTitleColor(grayColor);
                settingsBackupItem.hideSummary();

                settingsRestoreItem.setEnabled(false);
                settingsRestoreItem.setTitleColor(grayColor);
                settingsRestoreItem.hideSummary();
                return;
            }
        }
    }

    @Override
    public final void onBackupRecorded(String backupTime, int state) {
        // State 4 matches the action that onClick sends for a dictionary backup, and state 6 the
        // one for a settings backup. Any other state is ignored. On success the backup summary
        // shows the new time, and the matching restore item is enabled and highlighted. This
        // undoes the gray not-backed-up state set by initHeader.
        if (state == 4) {
            String prefix = context.getString(ResourceIds.DICT_BACKUP_TIME_PREFIX);
            dictBackupItem.setSummary(prefix + backupTime);
            dictRestoreItem.hideSummary();
            dictRestoreItem.setEnabled(true);
            dictRestoreItem.setTitleColor(context.getResources().getColor(ColorRes.TEXT_HIGHLIGHT));
        } else if (state == 6) {
            String prefix = context.getString(ResourceIds.SETTINGS_BACKUP_TIME_PREFIX);
            settingsBackupItem.setSummary(prefix + backupTime);
            settingsRestoreItem.hideSummary();
            settingsRestoreItem.setEnabled(true);
            settingsRestoreItem.setTitleColor(context.getResources().getColor(ColorRes.TEXT_HIGHLIGHT));
        }
    }

    @Override
    public final int getPageType() {
        // SettingTabView shows this page only while the selected tab item's type equals this
        // value. It must stay 2 to match the user-center tab.
        return 2;
    }

    @Override
    public final void onStart() {
        BackupRestoreManager presenter = this.presenter;
    }

    @Override
    public final void onResume() {
        // Each resume rebuilds the page, which picks up login changes and new backup times.
        initHeader(context);
    }

    /**
     * SettingTabView.refreshChildren calls this on every created page. Here it cancels the
     * manager's current operation.
     */
    @Override
    public final void loadData() {
        presenter.cancelOperation();
    }

    @Override
    public final void onStop() {
        BackupRestoreManager presenter = this.presenter;
    }

    /**
     * Reached through SettingTabView.stopChildren.
     */
    @Override
    public final void onLogin() {
        presenter.cancelDownload();
    }

    /**
     * Reached through SettingTabView.loginChildren.
     */
    @Override
    public final void onLogout() {
        presenter.refreshKeystrokeInput();
    }

    @Override
    public final View getView() {
        return this;
    }


    @Override
    public void onClick(View v) {
        // Action codes sent to the manager: 1 register, 2 login, 3 nickname, 4 and 5 dictionary
        // backup and restore, 6 and 7 settings backup and restore.
        int defaultInt = 1;
        // Backup times are reread on each click. A restore click does nothing while its time is
        // blank, on top of initHeader disabling that item.
        String dictBackupTime = (String) PreferenceHelper.settingsStore.getValue("last_backup_dict_net_time");
        String settingsBackupTime = (String) PreferenceHelper.settingsStore.getValue("last_backup_settings_net_time");
        // Branches on the cached login flag. Items belonging to the other state may never have
        // been created, so only the matching set is compared.
        if (isLoggedIn) {
            if (v == nickNameItem.getView()) {
                presenter.handleMenuAction(3);
            } else if (v == dictBackupItem.getView()) {
                presenter.handleMenuAction(4);
            } else if (v == dictRestoreItem.getView()) {
                if (dictBackupTime != null && dictBackupTime.trim().length() != 0) {
                    presenter.handleMenuAction(5);
                }
            } else if (v == settingsBackupItem.getView()) {
                presenter.handleMenuAction(6);
            } else if (v == settingsRestoreItem.getView()) {
                if (settingsBackupTime != null && settingsBackupTime.trim().length() != 0) {
                    presenter.handleMenuAction(7);
                }
            } else if (v == autoBackupItem.getView()) {
                // The switch flips on its own click and is stored as 1 or 0 under the same key
                // that initHeader reads.
                autoBackupItem.setChecked(!autoBackupItem.checked);
                boolean autoBackup = autoBackupItem.checked;
                int check = autoBackup ? defaultInt : 0;
                PreferenceHelper.themeStore.put("dic_auto_back_up_selected",
                        check);
            }
        } else if (v == loginItem.getView()) {
            presenter.handleMenuAction(2);
        } else if (v == registerItem.getView()) {
            presenter.handleMenuAction(1);
        }
    }
}
