/*
 * Shares a user profile with no specific target. It collapses the share bottom sheet and then
 * calls MainActivity.shareUser with a null ShareTarget, leaving the choice of app to that method.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Objects;

import ltd.starthub.muly.activities.MainActivity;
import ltd.starthub.muly.data.models.User;

public final class ShareClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final BottomSheetBehavior sheetBehavior;
    public final User user;

    public ShareClickListener(MainActivity mainActivity, BottomSheetBehavior bottomSheetBehavior, User user) {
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
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // A null target is what separates this generic share from the Instagram share, which
        // passes ShareTarget.INSTAGRAM.
        mainActivity.shareUser(user, null);
    }
}
