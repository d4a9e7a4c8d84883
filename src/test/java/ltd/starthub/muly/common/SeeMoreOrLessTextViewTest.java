/*
 * Drives SeeMoreOrLessTextView inside a Robolectric activity with a 60-character limit and checks
 * the exact text it shows. Long text is cut and ends in a tappable see-more label, and tapping
 * that label switches to the full text with see less and back again. The text "a few words" is
 * left unchanged.
 */
package ltd.starthub.muly.common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeeMoreOrLessTextViewTest {

    /**
     * Sets the text and the limit, attaches the view to a live activity and drains the main
     * looper, so anything the view does on attach has run before the caller reads its text.
     */
    private static SeeMoreOrLessTextView show(String text) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SeeMoreOrLessTextView view = new SeeMoreOrLessTextView(activity, null);
        view.setText(text);
        view.maxLength = 60;
        activity.setContentView(view);
        shadowOf(getMainLooper()).idle();
        return view;
    }

    private static void tapLabel(SeeMoreOrLessTextView view) {
        Spanned text = (Spanned) view.getText();
        // Calls the first clickable span directly rather than sending a touch event; it fails with
        // a cast or index error if the shown text is plain or has no span.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    @Test
    public void cutsLongTextAndTogglesOnTheLabel() {
        String text = String.join(" ", Collections.nCopies(80, "word"));
        SeeMoreOrLessTextView view = show(text);
        // 60 - 8 - 4 is 48, so the cut keeps the first 48 characters: nine full "word " groups
        // plus "wor" of the tenth word.
        String cut = text.substring(0, 60 - 8 - 4) + " ...see more";
        assertEquals(cut, view.getText().toString());
        tapLabel(view);
        assertEquals(text + " see less", view.getText().toString());
        tapLabel(view);
        assertEquals(cut, view.getText().toString());
    }

    @Test
    public void cutsTextSetBeforeLayoutThatIsShorterThanTheCut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SeeMoreOrLessTextView view = new SeeMoreOrLessTextView(activity, null);
        view.maxLength = 60;
        view.setText("a\nb\nc\nd\ne");
        activity.setContentView(view);
        shadowOf(getMainLooper()).idle();
        assertEquals("a\nb\nc\nd\ne ...see more", view.getText().toString());
        view.maxLength = 5;
        view.setText("a\nb\nc\nd\ne");
        assertEquals("a\nb\nc\nd\ne ...see more", view.getText().toString());
    }

    @Test
    public void showsShortTextAsGiven() {
        assertEquals("a few words", show("a few words").getText().toString());
    }
}
