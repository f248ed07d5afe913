/*
 * Shows one HTML page inside an AboutPage view, chosen from the "web" intent extra and the device
 * language, and cancels that page's requests when the activity is destroyed.
 */
package com.iflytek.inputmethod.setting.about;

import android.os.Bundle;

import com.iflytek.inputmethod.miui.MiuiActivity;

import java.util.Locale;

import unnamed.AboutPage;

public class AboutActivity extends MiuiActivity {

    private AboutPage contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String language = Locale.getDefault().getLanguage();

        // A missing extra reads as 0, which falls through to the language-based about page.
        int webId = getIntent().getIntExtra("web", 0);

        if (webId == 1) {
            contentView = new AboutPage(this, "UserImprovement.html");
        } else if (webId == 2) {
            contentView = new AboutPage(this, "Privacy_Statement.html");
        } else {
            // Only a default language of "en" selects the English page; any other, such as "fr",
            // gets about_zh.html.
            if (language.equalsIgnoreCase(Locale.ENGLISH.getLanguage())) {
                contentView = new AboutPage(this, "about_en.html");
            } else {
                contentView = new AboutPage(this, "about_zh.html");
            }
        }

        setContentView(contentView.getView());
    }

    @Override
    protected void onDestroy() {
        // Cancels the page's outstanding requests before the superclass tears the activity down.
        contentView.cancelRequests();
        super.onDestroy();
    }

}
