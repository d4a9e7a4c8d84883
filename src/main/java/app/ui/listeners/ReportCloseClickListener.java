/*
 * Closes the report screen when the bound view is clicked.
 */
package app.ui.listeners;

import android.view.View;

import ltd.starthub.muly.activities.ReportActivity;

public final class ReportCloseClickListener implements View.OnClickListener {
    public final ReportActivity activity;

    public ReportCloseClickListener(ReportActivity reportActivity) {
        this.activity = reportActivity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
