/*
 * Hosts a FeedbackDialog's view as the activity content under the suggestion title, and passes
 * each new intent on to that dialog to read its extras.
 */
package com.iflytek.inputmethod.setting;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.inputmethod.miui.MiuiActivity;

import unnamed.FeedbackDialog;
import unnamed.ResourceIds;

public class SuggestionActivity extends MiuiActivity
{
    private FeedbackDialog suggestionPage;

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        this.suggestionPage = new FeedbackDialog(this);
        setContentView(this.suggestionPage.getView());
        setTitle(ResourceIds.suggestion_title);
    }

    @Override
    protected void onNewIntent(Intent paramIntent)
    {
        super.onNewIntent(paramIntent);
        // suggestionPage is set in onCreate, which runs before any onNewIntent.
        this.suggestionPage.readIntentExtras(paramIntent);
    }
}
