/*
 * Checks the suggestions screen against the local API server: listing, following, an empty list,
 * and a follow that fails while the server is down. Each test resets the server and stores the
 * demo token. open waits until the view model reports LOADED, so every check runs on a loaded
 * list.
 */
package ltd.starthub.muly.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shot.vr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.common.LoadState;
import ltd.starthub.muly.MainApplication;
import ltd.starthub.muly.Waits;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start();
        server.reset();
        MainApplication.storeToken(RuntimeEnvironment.getApplication(), ApiServer.DEMO_TOKEN);
    }

    private SuggestionsActivity open() {
        SuggestionsActivity activity = Robolectric.buildActivity(SuggestionsActivity.class).setup().get();
        Waits.until(() -> activity.model.state.getValue() == LoadState.LOADED);
        return activity;
    }

    private View row(SuggestionsActivity activity, int position) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so only
        // positions already on screen can be used.
        return ((RecyclerView) activity.findViewById(R.id.users)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsSuggestionsAndFollows() {
        SuggestionsActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
        String[] names = {"Asha Rao", "Ben Okafor", "Chen Wei"};
        assertEquals(names.length, ((RecyclerView) activity.findViewById(R.id.users)).getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) row(activity, i).findViewById(R.id.name)).getText().toString());
        }
        View follow = row(activity, 1).findViewById(R.id.follow);
        // The follow button hides at once, before the server answers.
        follow.performClick();
        assertEquals(View.GONE, follow.getVisibility());
        // The second suggestion is user 3. The follow raises their unread count to 1 and adds user
        // 1, the token's user, to followedBy.
        Waits.until(() -> server.users.get(3).unread == 1);
        assertTrue(server.users.get(3).followedBy.contains(1));
    }

    @Test
    public void emptyListShowsTextAndCloseFinishes() {
        // Keeping only user 1 leaves nobody to suggest, so the empty text shows.
        server.users.keySet().removeIf(id -> id != 1);
        SuggestionsActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void followWithServerDownToastsError() {
        SuggestionsActivity activity = open();
        // The server is stopped only after loading, so the list is there and just the follow
        // request fails.
        ApiServer.stop();
        row(activity, 0).findViewById(R.id.follow).performClick();
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.error_internet), ShadowToast.getTextOfLatestToast());
    }
}
