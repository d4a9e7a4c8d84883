/*
 * Covers the wallet, redeem type and redeem screens against the local API server with the demo
 * token. Screens are chained by taking the intent the last one started and building it through
 * open. open checks the target class, waits until the shared OkHttp client has no running calls,
 * and idles the main looper, so the new screen's first load has finished. One test follows a
 * diamond redemption to the server and back into the wallet list; the other covers refusals, the
 * terms link, and a wallet with the server down.
 */
package ltd.starthub.muly.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.shot.vr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.Waits;
import okhttp3.OkHttpClient;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start();
        server.reset();
        MainApplication.storeToken(RuntimeEnvironment.getApplication(), ApiServer.DEMO_TOKEN);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        // runningCallsCount counts requests in flight on the client behind Retrofit. Zero means
        // the setup requests have been answered, and the idle that follows runs their main-thread
        // callbacks.
        Waits.until(() -> ((OkHttpClient) MainApplication.retrofit.callFactory()).dispatcher().runningCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
        return next;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void redeem(RedeemActivity activity, String account) {
        ((EditText) activity.findViewById(R.id.edit_text)).setText(account);
        activity.findViewById(R.id.btn_redeem).performClick();
    }

    @Test
    public void redeemsDiamondsAndListsTheRedemption() {
        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity wallet = controller.get();
        View empty = wallet.findViewById(R.id.empty);
        // The wait needs both the total and the end of the refresh, because the empty view is only
        // settled once loading ends.
        Waits.until(() -> "3000".equals(text(wallet, R.id.tv_total_diamond)) && !wallet.swipeRefresh.isRefreshing());
        assertEquals(View.VISIBLE, empty.getVisibility());

        wallet.findViewById(R.id.diamond_layout).performClick();
        RedeemType type = open(RedeemType.class, shadowOf(wallet).getNextStartedActivity());
        assertEquals(View.GONE, type.findViewById(R.id.coins_layout).getVisibility());
        // Picking twofivty and pressing reedem starts the redeem screen.
        type.findViewById(R.id.twofivty).performClick();
        type.findViewById(R.id.reedem).performClick();
        RedeemActivity redeem = open(RedeemActivity.class, shadowOf(type).getNextStartedActivity());
        ((Spinner) redeem.findViewById(R.id.spinner)).setSelection(1);
        redeem(redeem, "upi-42");
        Waits.until(redeem::isFinishing);
        assertEquals(redeem.getString(R.string.redeem_success), ShadowToast.getTextOfLatestToast());
        // After the redeem, the server holds 1000 diamonds for user 1 and a pending redemption.
        assertEquals("1000", server.users.get(1).dimond);
        assertEquals("60000", server.users.get(1).coins);
        assertEquals("pending", server.redemptions.get(0).status);

        // There is no swipe gesture in the test, so after a pause and resume the private refresh
        // listener is called directly to reload the wallet.
        controller.pause().resume();
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(wallet.swipeRefresh, "mListener").onRefresh();
        RecyclerView list = wallet.findViewById(R.id.redemptions);
        Waits.until(() -> list.getChildCount() == 1 && empty.getVisibility() == View.GONE);
        assertEquals("1000", text(wallet, R.id.tv_total_diamond));
        // The amount field shows the redeemed amount and its label joined by a tab.
        assertEquals("250\tAmount you have", text(wallet, R.id.amount));
        View row = list.getChildAt(0);
        // Each row shows the amount with a rupee sign and the status text for pending.
        assertEquals("\u20b9250", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        assertEquals(wallet.getString(R.string.redemption_status_pending), ((TextView) row.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void refusedRedeemsAndServerDown() {
        Context context = RuntimeEnvironment.getApplication();
        // A false type shows the coins layout. Pressing reedem_coin with nothing chosen toasts and
        // starts nothing.
        RedeemType type = open(RedeemType.class, new Intent(context, RedeemType.class).putExtra("type", false));
        assertEquals(View.VISIBLE, type.findViewById(R.id.coins_layout).getVisibility());
        type.findViewById(R.id.reedem_coin).performClick();
        assertEquals("Check anyone", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(type).getNextStartedActivity());

        // The reddem and type extras carry the amount and the currency.
        Intent intent = new Intent(context, RedeemActivity.class).putExtra("reddem", "450").putExtra("type", "Diamond");
        RedeemActivity redeem = open(RedeemActivity.class, intent);
        redeem(redeem, "upi-42");
        // 450 diamonds is refused for balance. The reused intent then asks for 550 coins with a
        // blank account and is refused for the account ID, so no redemption reaches the server.
        assertEquals("Not enough balance", ShadowToast.getTextOfLatestToast());
        redeem = open(RedeemActivity.class, intent.putExtra("reddem", "550").putExtra("type", "Coins"));
        redeem(redeem, "");
        assertEquals("Please enter your account ID", ShadowToast.getTextOfLatestToast());
        assertTrue(server.redemptions.isEmpty());

        redeem.findViewById(R.id.tv_term).performClick();
        Intent browser = shadowOf(redeem).getNextStartedActivity();
        // The terms link opens the privacy policy in a custom tab, which the session extra shows.
        assertEquals(redeem.getString(R.string.link_privacy_policy), browser.getDataString());
        assertTrue(browser.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        ApiServer.stop();
        WalletActivity down = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // With the server down, the wallet toasts the internet error and ends its refresh.
        Waits.until(() -> ShadowToast.getLatestToast() != null && !down.swipeRefresh.isRefreshing());
        assertEquals(down.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast());
        // Taps before the profile has loaded open nothing.
        down.findViewById(R.id.coin_layout).performClick();
        down.findViewById(R.id.diamond_layout).performClick();
        assertNull(shadowOf(down).getNextStartedActivity());
        redeem(open(RedeemActivity.class, intent), "upi-42");
    }
}
