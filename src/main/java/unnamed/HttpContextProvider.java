/*
 * Supplies the HTTP layer with what it needs for a request: the hosting activity as Context, plus
 * the host and the username/password credentials. Both of those are read from the AppConfig2
 * singleton on every call rather than being cached here.
 */
package unnamed;

import android.content.Context;

import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifyDetailActivity;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * Http Context Provider
 */
public final class HttpContextProvider implements HttpContext {
    final ThemeClassifyDetailActivity activity;

    /**
     * Creating a HttpContextProvider Instance
     *
     * @param activity used to host the activity
     */
    public HttpContextProvider(ThemeClassifyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Context getContext() {
        // The activity doubles as the Context, so this provider keeps a reference to it for as
        // long as the provider lives.
        return activity;
    }

    @Override
    public final HttpHost getHttpHost() {
        return AppConfig2.getInstance().getHttpHost();
    }

    @Override
    public final UsernamePasswordCredentials getUserPasswordCred() {
        return AppConfig2.getInstance().getUserPasswordCred();
    }
}
