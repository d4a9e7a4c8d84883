/*
 * Gates Google sign-in behind the policy checkbox. If the policies must be accepted and the box is
 * unchecked, it only shows a toast. Otherwise it collapses the bottom sheet and starts the Google
 * sign-in intent, whose result returns to MainActivity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.shot.vr.R;

import ltd.starthub.muly.activities.MainActivity;

public final class PolicyAcceptListener implements View.OnClickListener {
    public final MainActivity activity;
    public final boolean requirePolicy;
    public final CheckBox policyCheckBox;
    public final BottomSheetBehavior sheetBehavior;

    public PolicyAcceptListener(MainActivity mainActivity, boolean requirePolicy, CheckBox checkBox, BottomSheetBehavior bottomSheetBehavior) {
        this.activity = mainActivity;
        this.requirePolicy = requirePolicy;
        this.policyCheckBox = checkBox;
        this.sheetBehavior = bottomSheetBehavior;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        MainActivity mainActivity = this.activity;
        boolean mustAccept = this.requirePolicy;
        CheckBox checkBox = this.policyCheckBox;
        BottomSheetBehavior bottomSheetBehavior = this.sheetBehavior;
        // When requirePolicy is false the checkbox is ignored entirely, so sign-in starts whatever
        // its state.
        if (!mustAccept || checkBox.isChecked()) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            GoogleSignInClient signInClient = mainActivity.signInClient;
            intent = signInClient.getSignInIntent();
            // The sign-in result arrives in MainActivity.onActivityResult under request code
            // 60602. The early return keeps the toast from also showing.
            mainActivity.startActivityForResult(intent, 60602);
            return;
        }
        // The sheet stays open here, so the user can tick the box and tap again.
        Toast.makeText(mainActivity, R.string.message_accept_policies, Toast.LENGTH_SHORT).show();
    }
}
