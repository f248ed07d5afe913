package com.iflytek.inputmethod.pretest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.PreTestManager;
import unnamed.PreferenceHelper;
import unnamed.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {

    @Test
    public void aCodeThatDoesNotMatchTheDeviceIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so the device id set below can be read when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");

        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.validation_code_input)).setText("abcdef");
        activity.findViewById(ViewIds.confirm_button).performClick();

        // the device code the user reads out to obtain an activation code
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.imei_layout).getVisibility());
        // The label shows the key computed from the device id, in upper case.
        assertEquals(PreTestManager.computeKey("860000000000001").toUpperCase(),
                ((TextView) activity.findViewById(ViewIds.imei_label)).getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(unnamed.R.string.activation_error), shadowOf(dialog).getMessage().toString());
        // A refused code is not kept: the stored validation code stays empty.
        assertEquals("", PreferenceHelper.settingsStore.getValue("validation_code"));
    }
}
