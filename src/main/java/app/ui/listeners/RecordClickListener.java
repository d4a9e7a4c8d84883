/*
 * Opens the recorder's bottom sheet, but refuses while the camera is recording. In that case it
 * shows a toast instead, so the sheet's options cannot be used during a recording.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.shot.vr.R;

import ltd.starthub.muly.activities.RecorderActivity;

public final class RecordClickListener implements View.OnClickListener {
    public final RecorderActivity activity;
    public final BottomSheetBehavior sheetBehavior;

    public RecordClickListener(RecorderActivity recorderActivity, BottomSheetBehavior bottomSheetBehavior) {
        this.activity = recorderActivity;
        this.sheetBehavior = bottomSheetBehavior;
    }

    @Override
    public final void onClick(View view) {
        RecorderActivity recorderActivity = this.activity;
        BottomSheetBehavior bottomSheetBehavior = this.sheetBehavior;
        // isTakingVideo is checked on every click, so the sheet becomes available again as soon as
        // recording stops.
        if (recorderActivity.cameraView.isTakingVideo()) {
            Toast.makeText(recorderActivity, R.string.recorder_error_in_progress, Toast.LENGTH_SHORT).show();
        } else {
            // The sheet is expanded, never toggled, so repeated clicks keep it expanded.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
