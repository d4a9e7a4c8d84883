/*
 * Fills the layout with one tappable text label for each FilterType constant, in declaration
 * order, each showing the constant's name. A tap forwards that label's constant to whichever
 * listener is set at the moment of the tap.
 */
package app.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row with one choice per FilterType; a tap hands the choice to the listener.
 */
public class FilterPicker extends LinearLayout {

    public interface FilterSelectedListener {
        void onFilterChanged(FilterType type);
    }

    /**
     * Null until setFilterSelectedListener is called; taps before then are dropped by the null
     * check in the click handler.
     */
    private FilterSelectedListener listener;

    public FilterPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 16 dp to pixels for the padding on every side: at a density of 2.0 this is 32
        // px, and the cast truncates any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (FilterType type : FilterType.values()) {
            TextView choice = new TextView(context);
            choice.setText(type.name());
            choice.setPadding(padding, padding, padding, padding);
            choice.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        // type is the loop variable, which is fresh on each iteration, so each
                        // label reports its own constant.
                        listener.onFilterChanged(type);
                    }
                }
            });
            addView(choice);
        }
    }

    public void setFilterSelectedListener(FilterSelectedListener listener) {
        this.listener = listener;
    }
}
