/*
 * Shows its text cut short with a tappable "see more" label once the laid-out text runs past three
 * lines, and shows the full text with a "see less" label after a tap. setText only records the
 * text and buffer type. updateText rebuilds what is displayed from those, the collapsed flag and
 * maxLength. A maxLength of 0 or less leaves the text as given.
 */
package ltd.starthub.muly.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.shot.vr.R;
import com.vanniktech.emoji.EmojiTextView;

import app.shared.core.common.TextLayoutListener;

public class SeeMoreOrLessTextView extends EmojiTextView {

    private static final  int DEFAULT_VALUE = 0;

    public int maxLength;
    public CharSequence originalText;
    public BufferType bufferType;

    /**
     * One span instance serves both labels, and each tap flips collapsed and rebuilds the text.
     * Not calling super in updateDrawState keeps the link colour but drops ClickableSpan's default
     * underline.
     */
    public final ClickableSpan seeMoreSpan = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            collapsed = !collapsed;
            updateText();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
        }
    };

    public CharSequence seeMoreLabel;
    public CharSequence seeLessLabel;
    public boolean collapsed;

    public SeeMoreOrLessTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapsed = true;

        seeMoreLabel = getResources().getString(R.string.see_more_label);
        seeLessLabel = getResources().getString(R.string.see_less_label);
        getViewTreeObserver().addOnGlobalLayoutListener(
                new TextLayoutListener(this));
        updateText();
    }

    private CharSequence getDisplayableText() {

        CharSequence displayableText = originalText;

        if (displayableText != null && maxLength > DEFAULT_VALUE) {

            if (collapsed) {
                // This needs a laid-out view. getLayout() is null before the first layout, so the
                // text is shown whole then and rebuilt from the layout listener.
                int lines = getLayout() == null ? 0 : getLayout().getLineCount();
                if (lines > 3) {

                    // Leaves room for the space, the three dots and the label. For example,
                    // maxLength 120 with an 8-character label keeps 120 - 8 - 3 - 1 = 108
                    // characters, and the result is 108 + 1 + 3 + 8 = 120 long.
                    int length = maxLength - seeMoreLabel.length() - 3 - 1;
                    if (length < 0) {

                        // This fallback takes 201 characters, or the whole text if it is shorter.
                        length = 200 + 1;
                    }
                    displayableText = applySpan(
                            new SpannableStringBuilder(originalText, DEFAULT_VALUE, Math.min(length, originalText.length()))
                                    .append(' ')
                                    .append("...")
                                    .append(seeMoreLabel), seeMoreLabel);
                }
            } else {

                displayableText = applySpan(
                        new SpannableStringBuilder(originalText, DEFAULT_VALUE, originalText.length())
                                .append(' ')
                                .append(seeLessLabel), seeLessLabel);
            }
        }

        return displayableText;
    }

    public final CharSequence applySpan(SpannableStringBuilder text, CharSequence label) {
        // The span covers only the trailing label, so only the label reacts to taps.
        text.setSpan(seeMoreSpan, text.length() - label.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public final void updateText() {
        // Calls super.setText so that the override below does not overwrite originalText with the
        // decorated text.
        super.setText(getDisplayableText(), bufferType);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void setText(CharSequence text, BufferType type) {
        // TextView's constructor can call setText before this class's fields are set. With
        // maxLength still 0, the text then passes through unchanged.
        originalText = text;
        bufferType = type;
        updateText();
    }


}
