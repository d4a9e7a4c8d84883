package app.shared.core.common;

import android.view.ViewTreeObserver;

import ltd.starthub.muly.common.SeeMoreOrLessTextView;

/** Rebuilds the text once the view has its first layout, which cutting it needs. */
public class TextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final SeeMoreOrLessTextView view;

    public TextLayoutListener(SeeMoreOrLessTextView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.updateText();
    }
}
