/*
 * Collapses the given bottom sheet when the bound view is clicked, for use as a close button
 * inside the sheet.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetCollapseClickListener implements View.OnClickListener {
    public final BottomSheetBehavior sheetBehavior;

    public SheetCollapseClickListener(BottomSheetBehavior bottomSheetBehavior) {
        this.sheetBehavior = bottomSheetBehavior;
    }

    @Override
    public final void onClick(View view) {
        BottomSheetBehavior bottomSheetBehavior = this.sheetBehavior;
        // Collapsing an already collapsed sheet changes nothing, so repeated clicks are harmless.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
