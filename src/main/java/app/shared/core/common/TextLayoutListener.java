package app.shared.core.common;

import android.view.ViewTreeObserver;

import ltd.starthub.muly.common.SeeMoreOrLessTextView;

/**
 * Rebuilds the text once the view has its first layout, which cutting it needs.
 */
public final class TextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SeeMoreOrLessTextView view;

    public TextLayoutListener(SeeMoreOrLessTextView view) {
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        // Removed first so this runs once. Otherwise, layout changes from updateText would call it
        // again.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.updateText();
    }
}
