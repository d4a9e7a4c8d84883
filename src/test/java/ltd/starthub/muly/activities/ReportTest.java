/*
 * Checks the report screen against the local API server with a stored demo token. The chosen
 * reason and the typed message must survive recreation and reach the server when header_more is
 * clicked, after which the activity toasts and finishes. An empty message must show the server's
 * validation error on the message field, and the error must clear once a valid report is sent.
 */
package ltd.starthub.muly.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.shot.vr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.Waits;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // reset clears stored reports left by earlier tests, and the stored token makes the
        // activity's requests authenticated.
        server = ApiServer.start();
        server.reset();
        MainApplication.storeToken(RuntimeEnvironment.getApplication(), ApiServer.DEMO_TOKEN);
    }

    @Test
    public void sendsTheChosenReasonAndMessage() {
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class).setup();
        ((Spinner) controller.get().findViewById(R.id.reason)).setSelection(2);
        // Idling runs the spinner's selection callback before the text is set and the activity is
        // recreated.
        shadowOf(getMainLooper()).idle();
        ((TextInputLayout) controller.get().findViewById(R.id.message)).getEditText().setText("Rude words");

        // Recreation must keep both the selected position and the typed text.
        ReportActivity activity = controller.recreate().get();
        assertEquals(2, ((Spinner) activity.findViewById(R.id.reason)).getSelectedItemPosition());
        assertEquals("Rude words", ((TextInputLayout) activity.findViewById(R.id.message)).getEditText().getText().toString());
        activity.findViewById(R.id.header_more).performClick();
        Waits.until(activity::isFinishing);
        assertEquals(activity.getString(R.string.report_sent), ShadowToast.getTextOfLatestToast());
        // The reason at spinner position 2 reaches the server as "hate".
        assertEquals("hate", server.reports.get(0).reason);
        assertEquals("Rude words", server.reports.get(0).message);
    }

    @Test
    public void emptyMessageShowsServerErrorUntilSent() {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        TextInputLayout message = activity.findViewById(R.id.message);
        activity.findViewById(R.id.header_more).performClick();
        // The error text comes from the server's reply and is shown on the field layout. Until
        // then nothing is stored and the activity stays open.
        Waits.until(() -> message.getError() != null);
        assertEquals("The message field is required.", message.getError().toString());
        assertFalse(activity.isFinishing());
        assertTrue(server.reports.isEmpty());

        message.getEditText().setText("Spam links");
        activity.findViewById(R.id.header_more).performClick();
        Waits.until(activity::isFinishing);
        // A successful send also clears the earlier error.
        assertNull(message.getError());
    }
}
