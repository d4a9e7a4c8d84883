/*
 * Opens the QR scanner screen from the bottom sheet. It collapses the sheet and then navigates
 * with the action_show_qr_scanner action id through MainActivity's NavController.
 */
package app.ui.listeners;

import android.view.View;

import androidx.navigation.ActionOnlyNavDirections;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.shot.vr.R;

import java.util.Objects;

import ltd.starthub.muly.activities.MainActivity;

public final class QrScannerClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final BottomSheetBehavior sheetBehavior;

    public QrScannerClickListener(MainActivity mainActivity, BottomSheetBehavior bottomSheetBehavior) {
        this.activity = mainActivity;
        this.sheetBehavior = bottomSheetBehavior;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        BottomSheetBehavior bottomSheetBehavior = this.sheetBehavior;
        Objects.requireNonNull(mainActivity);
        // The sheet is collapsed before navigating so it is not left open over the destination.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // ActionOnlyNavDirections carries only the action id and no arguments, so the scanner
        // destination receives no arguments.
        ActionOnlyNavDirections directions = new ActionOnlyNavDirections(R.id.action_show_qr_scanner);
        mainActivity.getNavController().navigate(directions);
    }
}
