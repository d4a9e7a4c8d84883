/*
 * Follows a suggested user from the suggestions list. It sends the follow request through the API
 * and, without waiting for the response, marks the user as followed and hides the clicked button.
 */
package app.ui.listeners;

import android.view.View;

import java.util.Objects;

import app.core.common.data.api.ApiService;
import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.activities.SuggestionsActivity;
import ltd.starthub.muly.data.models.User;

public final class FollowClickListener implements View.OnClickListener {
    public final SuggestionsActivity.SuggestionsAdapter adapter;
    public final User user;

    public FollowClickListener(SuggestionsActivity.SuggestionsAdapter suggestionsAdapter, User user) {
        this.adapter = suggestionsAdapter;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        SuggestionsActivity.SuggestionsAdapter suggestionsAdapter = this.adapter;
        User user = this.user;
        SuggestionsActivity suggestionsActivity = suggestionsAdapter.activity;
        int userId = user.id;
        // The adapter's activity must be set, because the callback needs it to report the outcome.
        Objects.requireNonNull(suggestionsActivity);
        MainApplication.retrofit.create(ApiService.class).follow(userId).enqueue(new FollowCallback(suggestionsActivity));
        // The local model is updated at once, before the server replies, so the list reflects the
        // follow even while the request is pending.
        user.followed(true);
        // Hiding the clicked view also stops a second follow request for the same row.
        view.setVisibility(View.GONE);
    }
}
