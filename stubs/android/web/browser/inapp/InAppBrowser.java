// Stand-in for the in-app browser library: opens a url in a Custom Tab (androidx.browser).
package web.browser.inapp;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

public class InAppBrowser {

    private final Activity activity;

    public InAppBrowser(Activity activity) {
        this.activity = activity;
    }

    public void open(String url) {
        new CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(url));
    }
}
