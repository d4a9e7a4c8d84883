/*
 * Sets the suggestions screen's empty message and loading indicator from the observed load state.
 * It shows only the indicator while loading, and otherwise shows the empty message when the
 * current user list is null or empty.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.util.List;

import app.common.LoadState;
import ltd.starthub.muly.activities.SuggestionsActivity;

public final class SuggestionsListObserver implements Observer {
    public final SuggestionsActivity activity;
    public final TextView emptyText;
    public final View loadingView;

    public SuggestionsListObserver(SuggestionsActivity suggestionsActivity, TextView textView, View view) {
        this.activity = suggestionsActivity;
        this.emptyText = textView;
        this.loadingView = view;
    }

    @Override
    public final void onChanged(Object obj) {
        SuggestionsActivity suggestionsActivity = this.activity;
        TextView textView = this.emptyText;
        View view = this.loadingView;
        LoadState loadState = (LoadState) obj;
        List users = suggestionsActivity.model.users.getValue();
        LoadState loadState2 = LoadState.LOADING;
        int loadingVisibility = View.VISIBLE;
        // The empty message is hidden during LOADING. Otherwise it shows for a null or empty list
        // and hides for a non-empty one. For example, LOADED with 0 users gives VISIBLE, and
        // LOADED with 3 users gives GONE.
        textView.setVisibility(loadState == loadState2 ? View.GONE : (users == null || users.isEmpty()) ? View.VISIBLE : View.GONE);
        // The loading view is visible only during LOADING, and every other state hides it.
        if (loadState != loadState2) {
            loadingVisibility = View.GONE;
        }
        view.setVisibility(loadingVisibility);
    }
}
