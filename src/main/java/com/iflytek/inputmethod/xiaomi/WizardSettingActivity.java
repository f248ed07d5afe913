/*
 * Shows the permission prompt for the setup wizard unless the stored is_show_agree_decl_key value
 * is 1, in which case it skips straight to onCheck. onCheck closes any prompt, opens
 * SettingsActivity with new-task, clear-top and single-top flags, and then finishes this activity.
 */
package com.iflytek.inputmethod.xiaomi;

import android.content.Intent;

import com.iflytek.util.DialogBuilder;

import unnamed.PreferenceHelper;
import unnamed.WizardSettingCancelListener;

/**
 * 输入法安装向导设置UI
 */
public class WizardSettingActivity extends WizardActivity {

    /* 显示权限提示弹窗*/
    @Override
    final public void showAgreementDialog() {

        if (((Integer) PreferenceHelper.settingsStore.getValue("is_show_agree_decl_key")).intValue() == 1) {
            onCheck();
        } else {
            // Once the dialog is created it is kept, so later calls neither rebuild it nor show it
            // again.
            if (authorityDialog == null) {
                authorityDialog = DialogBuilder.createAuthority(this, true, this);
                authorityDialog.setOnCancelListener(new WizardSettingCancelListener(this));
                authorityDialog.show();
            }
        }
    }

    /* 权限提示对话框中的"确定"点击事件*/
    @Override
    public void onCheck() {
        if (authorityDialog != null) {
            authorityDialog.dismiss();
        }

        Intent intent = new Intent(this, SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

}
