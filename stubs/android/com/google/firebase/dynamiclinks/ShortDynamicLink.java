// Stand-in for Firebase Dynamic Links' ShortDynamicLink: only the member the app calls.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {

    Uri getShortLink();
}
