/*
 * Closes the login flow on larger screens. It removes the fragments tagged "Login" and "Register"
 * from the activity in one transaction, then broadcasts an MmpConstants.NEED_RESUME_FORPAD_11
 * intent. The activity itself is not finished here.
 */
package com.iflytek.viafly.mmp.components;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;

import com.iflytek.viafly.mmp.MmpConstants;

public class ActivityComponentsHandlerForPad extends ActivityComponentsHandler
{
    @Override
    public void finish(Activity activity)
    {
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        Fragment loginFragment = activity.getFragmentManager().findFragmentByTag("Login");
        Fragment registerFragment = activity.getFragmentManager().findFragmentByTag("Register");

        if (loginFragment != null)
        {
            // Both branches add to the same transaction object, which is committed once below.
            transaction.remove(loginFragment);
        }

        if (registerFragment != null)
        {
            transaction.remove(registerFragment);
        }

        // Commit only when something was removed; with neither fragment present the transaction is
        // left uncommitted and the broadcast still goes out.
        if (loginFragment != null || registerFragment != null)
        {
            transaction.commit();
        }

        activity.sendBroadcast(new Intent(MmpConstants.NEED_RESUME_FORPAD_11));
    }

}
