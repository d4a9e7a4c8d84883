/*
 * Robolectric tests of MainActivity against a local ApiServer. They cover the sign-in sheet and
 * Google sign-in, the unread badge, profile sharing, QR navigation and sharing clips. launch can
 * seed the demo token before the activity starts, and it waits for the profile to load. sheetState
 * lets each sheet animation settle before reading the sheet's state. The clip test installs its
 * own WorkManager because the clip download runs as work, and it checks both a delivered file and
 * a failed fetch.
 */
package ltd.starthub.muly.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.shot.vr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import app.models.ShareTarget;
import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.Waits;
import ltd.starthub.muly.data.models.Clip;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start();
        server.reset();
    }

    private static MainActivity launch(boolean signedIn) {
        if (signedIn) {
            // The token is stored before the activity is built, so it starts signed in.
            MainApplication.storeToken(RuntimeEnvironment.getApplication(), ApiServer.DEMO_TOKEN);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (signedIn) {
            // The profile name comes from the server, so the wait holds until the demo user's name
            // appears.
            Waits.until(() -> "Demo User".equals(text(activity, R.id.name)));
        }
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The sheet's state once its animation has settled. */
    private static int sheetState(Activity activity, int id) {
        // Advances the main looper by 1 s so the sheet animation finishes before its state is
        // read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return BottomSheetBehavior.from(activity.findViewById(id)).getState();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void startsSignedOutWithTheSignInSheetOpen() {
        MainActivity activity = launch(false);
        // Signed out, the sign-in sheet starts open.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState(activity, R.id.sign_in_sheet));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in).getVisibility());
    }

    @Test
    public void signInSheetClosesAndGoogleNeedsThePolicyThenSignsInWithTheIdToken() throws Exception {
        MainActivity activity = launch(false);
        ShadowActivity shadow = shadowOf(activity);
        click(activity, R.id.sign_in_close);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheetState(activity, R.id.sign_in_sheet));
        click(activity, R.id.sign_in);
        // Closing collapses the sheet, and the sign-in button opens it again.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState(activity, R.id.sign_in_sheet));
        click(activity, R.id.google);
        assertEquals(activity.getString(R.string.message_accept_policies), ShadowToast.getTextOfLatestToast());
        // Without the policy accepted, tapping Google only shows a toast and starts no activity.
        assertNull(shadow.peekNextStartedActivityForResult());

        click(activity, R.id.policy);
        click(activity, R.id.google);
        // With the policy accepted, the sheet collapses and Google's sign-in activity is launched
        // for a result.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheetState(activity, R.id.sign_in_sheet));
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(60602, request.requestCode);
        assertTrue(request.intent.getComponent().getClassName().endsWith("SignInHubActivity"));

        // What Google's SignInHubActivity hands back: the account (as the library stores it) under "googleSignInAccount".
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-1\",\"tokenId\":\"google-id-token\","
                + "\"email\":\"g@example.com\",\"expirationTime\":\"4102444800\",\"grantedScopes\":[],"
                + "\"obfuscatedIdentifier\":\"g-1\"}");
        // receiveResult delivers this intent to the activity's onActivityResult under the
        // request's code.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        Waits.until(() -> "Google User".equals(text(activity, R.id.name)));
        // The app must have sent the Google id token to the server, which stored it with the new
        // account.
        assertTrue(server.users.values().stream().anyMatch(a -> "google-id-token".equals(a.googleToken)));
        assertEquals(View.GONE, activity.findViewById(R.id.sign_in).getVisibility());

        TextView badge = activity.findViewById(R.id.badge);
        // The badge starts hidden for this account.
        assertEquals(View.GONE, badge.getVisibility());
        activity.unread.setValue(15);
        assertEquals("15", badge.getText().toString());
        activity.unread.setValue(150);
        // 150 is shown as "99+".
        assertEquals("99+", badge.getText().toString());
    }

    @Test
    public void sharesTheProfileLinkAndOpensTheQrScanner() {
        MainActivity activity = launch(true);
        ShadowActivity shadow = shadowOf(activity);
        // The badge already shows 3 for the demo account right after launch.
        assertEquals("3", text(activity, R.id.badge));

        click(activity, R.id.share_profile);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState(activity, R.id.share_sheet));
        click(activity, R.id.share);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheetState(activity, R.id.share_sheet));
        // The dialog is up while the link is made, and it is gone once the share sheet has
        // collapsed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        // The chooser wraps an ACTION_SEND whose text must be a short link of the expected form.
        assertTrue(link, link.matches("https://muly\\.page\\.link/\\w+"));

        click(activity, R.id.share_profile);
        click(activity, R.id.instagram);
        shadowOf(getMainLooper()).idle();
        Intent instagram = shadow.getNextStartedActivity();
        assertEquals("com.instagram.android", instagram.getPackage());
        // Instagram is targeted by package and gets the same link.
        assertEquals(link, instagram.getStringExtra(Intent.EXTRA_TEXT));

        click(activity, R.id.share_profile);
        click(activity, R.id.qr_scanner);
        shadowOf(getMainLooper()).idle();
        assertEquals(R.id.qr_scanner_screen, activity.getNavController().getCurrentDestination().getId());
        // The QR option navigates in place to the scanner destination and sets the toolbar title.
        assertEquals("QR scanner", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void sharesAClipFetchedFromTheServerToWhatsApp() throws Exception {
        // A fresh WorkManager for this app; Robolectric leaves the manifest's process name unset, so name the main process.
        Application app = RuntimeEnvironment.getApplication();
        Configuration config = new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        MainActivity activity = launch(true);
        ShadowActivity shadow = shadowOf(activity);
        RecyclerView clips = activity.findViewById(R.id.clips);
        // Waits for the clip list to be filled from the server with two clips.
        Waits.until(() -> clips.getChildCount() == 2);
        clips.getChildAt(0).findViewById(R.id.share_clip).performClick();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheetState(activity, R.id.share_clip_sheet));
        click(activity, R.id.whatsapp);
        // Choosing WhatsApp collapses the sheet; the send intent comes only after the clip has
        // been fetched.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheetState(activity, R.id.share_clip_sheet));
        Waits.until(() -> shadow.peekNextStartedActivity() != null);
        Intent send = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's FileProvider authority.
        assertEquals("com.shot.vr.provider", uri.getAuthority());
        // More than 1000 bytes in the cache file shows that real video data was downloaded.
        assertTrue(new File(activity.getCacheDir(), uri.getLastPathSegment()).length() > 1000);

        // A video the server does not have: the fetch fails and nothing is shared.
        Clip missing = new Clip();
        missing.video = ApiServer.URL + "media/missing.mp4";
        // Called directly with a clip that is not in the UI, to reach the failing fetch.
        activity.shareClip(missing, ShareTarget.WHATSAPP);
        WorkManager manager = WorkManager.getInstance(activity);
        WorkQuery failed = WorkQuery.Builder.fromStates(Collections.singletonList(WorkInfo.State.FAILED)).build();
        // Waits until at least one work request is in the FAILED state.
        Waits.until(() -> {
            try {
                return !manager.getWorkInfos(failed).get().isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Nothing was started after the failed fetch.
        assertNull(shadow.peekNextStartedActivity());
    }
}
