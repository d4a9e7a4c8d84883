/*
 * Shares a user profile with Instagram as the target. It collapses the share bottom sheet and then
 * passes the user and ShareTarget.INSTAGRAM to MainActivity.shareUser, which does the actual
 * sharing.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Objects;

import app.models.ShareTarget;
import ltd.starthub.muly.activities.MainActivity;
import ltd.starthub.muly.data.models.User;

public final class InstagramShareClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final BottomSheetBehavior sheetBehavior;
    public final User user;

    public InstagramShareClickListener(MainActivity mainActivity, BottomSheetBehavior bottomSheetBehavior, User user) {
        this.activity = mainActivity;
        this.sheetBehavior = bottomSheetBehavior;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        BottomSheetBehavior bottomSheetBehavior = this.sheetBehavior;
        User user = this.user;
        Objects.requireNonNull(mainActivity);
        // The sheet is collapsed first so it is out of the way when the share flow opens.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mainActivity.shareUser(user, ShareTarget.INSTAGRAM);
    }
}
