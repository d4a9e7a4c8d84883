/*
 * Robolectric tests of EmailLoginActivity against a local ApiServer. Checking the email first
 * decides which fields are shown: a known email asks only for the password, a new one also asks
 * for a name. Submitting then signs in or registers. signIn proves success by mapping the token
 * the app stored back to a user id on the server. Errors from the server have to appear on the
 * matching field, and the activity stays open when they do.
 */
package ltd.starthub.muly.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.shot.vr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.Waits;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    private ApiServer server;
    private EmailLoginActivity activity;

    @Before
    public void setUp() {
        server = ApiServer.start();
        server.reset();
        activity = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
    }

    private TextInputLayout field(int id) {
        return activity.findViewById(id);
    }

    private void type(int id, String text) {
        field(id).getEditText().setText(text);
    }

    private void check(String email) {
        type(R.id.email, email);
        activity.findViewById(R.id.check).performClick();
        // Waits for the view model's emailChecked flag, which the test expects to turn true once
        // the server has answered.
        Waits.until(() -> activity.model.emailChecked.getValue());
    }

    /** Submits and returns the id the server holds for the stored token. */
    private Integer signIn(String password) {
        type(R.id.password, password);
        activity.findViewById(R.id.submit).performClick();
        Waits.until(activity::isFinishing);
        // Mode 0 is MODE_PRIVATE. The stored token is the key into the server's token-to-id map.
        String token = activity.getSharedPreferences(MainApplication.PREFERENCES, 0).getString(MainApplication.PREFERENCE_TOKEN, null);
        return server.tokens.get(token);
    }

    @Test
    public void knownEmailAsksOnlyPasswordAndSignsIn() {
        // Submit starts disabled and becomes enabled only after a successful email check.
        assertFalse(activity.findViewById(R.id.submit).isEnabled());
        check("demo@muly.app");
        assertEquals(View.GONE, field(R.id.name).getVisibility());
        assertEquals(View.VISIBLE, field(R.id.password).getVisibility());
        assertTrue(activity.findViewById(R.id.submit).isEnabled());
        // The demo account signs in as id 1.
        assertEquals(Integer.valueOf(1), signIn("secret123"));
    }

    @Test
    public void newEmailAsksNameAndRegisters() {
        check("new@muly.app");
        assertEquals(View.VISIBLE, field(R.id.name).getVisibility());
        assertEquals(View.VISIBLE, field(R.id.password).getVisibility());
        type(R.id.name, "New User");
        // The id behind the new token leads to the account that registration created, with the
        // typed name and email.
        ApiServer.Account user = server.users.get(signIn("pass1234"));
        assertEquals("New User", user.name);
        assertEquals("new@muly.app", user.email);
    }

    @Test
    public void serverErrorsShowOnTheirFields() {
        activity.findViewById(R.id.check).performClick();
        // Checking an empty email makes the server return an error, which must appear on the email
        // field.
        Waits.until(() -> field(R.id.email).getError() != null);
        check("demo@muly.app");
        // A successful check clears the earlier error.
        assertNull(field(R.id.email).getError());
        type(R.id.password, "wrong");
        activity.findViewById(R.id.submit).performClick();
        Waits.until(() -> field(R.id.password).getError() != null);
        assertEquals("The password is incorrect.", field(R.id.password).getError().toString());
        // A wrong password leaves the activity open.
        assertFalse(activity.isFinishing());
    }
}
