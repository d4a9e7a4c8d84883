/*
 * Follows a song from the main screen's record-song button through the song picker to the recorder
 * launch, where the chosen remote song must arrive as a local file. Holding the server object's
 * lock keeps replies back, so the picker's loading state can be seen before any data arrives.
 */
package ltd.starthub.muly.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shot.vr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import ltd.starthub.muly.Waits;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SongPickTest {

    @Test
    public void pickedSongReachesTheRecorderAsAFile() {
        // Runs AdjustAudioTest's per-test setup before this test's own.
        new AdjustAudioTest().setUp();
        ApiServer server = ApiServer.start();
        server.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.record_song).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        SongPickerActivity picker;
        // No answers while the server is locked.
        synchronized (server) {
            picker = Robolectric.buildActivity(SongPickerActivity.class, pick.intent).setup().get();
            // Inside the lock no reply can have arrived, so loading shows and the list stays
            // hidden.
            assertEquals(View.VISIBLE, picker.findViewById(R.id.loading).getVisibility());
            assertEquals(View.GONE, picker.findViewById(R.id.songs).getVisibility());
        }
        RecyclerView songs = picker.findViewById(R.id.songs);
        // 12 songs, 5 to a page
        Waits.until(() -> songs.getAdapter().getItemCount() == 12);
        assertEquals(View.GONE, picker.findViewById(R.id.loading).getVisibility());
        // Clicking row 1 sets an OK result whose audio extra is the song's URL on the server.
        songs.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(ApiServer.URL + "media/song.m4a", result.getStringExtra("audio"));

        // Handing that result back makes the main screen fetch the song and start the recorder.
        // The recorder's audio Uri must point to a file of more than 1000 bytes, so the download
        // wrote real data.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, result);
        Waits.until(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult record = shadow.getNextStartedActivityForResult();
        assertEquals(60603, record.requestCode);
        assertEquals(RecorderActivity.class.getName(), record.intent.getComponent().getClassName());
        assertTrue(new File(((Uri) record.intent.getParcelableExtra("audio")).getPath()).length() > 1000);
    }
}
