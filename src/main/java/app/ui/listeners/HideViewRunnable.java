/*
 * Hides the given view when run, for use with a post or a delayed handler.
 */
package app.ui.listeners;

import android.view.View;

public final class HideViewRunnable implements Runnable {
    public final View view;

    public HideViewRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setVisibility(View.GONE);
    }
}
