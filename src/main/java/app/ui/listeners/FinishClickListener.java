/*
 * Closes the suggestions screen when the bound view is clicked.
 */
package app.ui.listeners;

import android.view.View;

import ltd.starthub.muly.activities.SuggestionsActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final SuggestionsActivity activity;

    public FinishClickListener(SuggestionsActivity suggestionsActivity) {
        this.activity = suggestionsActivity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
