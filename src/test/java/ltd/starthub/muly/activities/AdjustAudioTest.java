/*
 * Robolectric tests for AdjustAudioActivity that run real ffmpeg and ffprobe binaries on the host.
 * They generate short tone clips, drive the activity's sliders and save button, and then inspect
 * the saved file. One test checks the file's length and the loudness of each tone over time. The
 * other checks that a failing processing step leaves the activity open with no result.
 */
package ltd.starthub.muly.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.material.tabs.TabLayout;
import com.shot.vr.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ltd.starthub.muly.Waits;

@RunWith(RobolectricTestRunner.class)
public class AdjustAudioTest {

    /**
     * Holds the generated media and is removed after each test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    // WorkManager runs work only in its default process.
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Configuration config = new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build();
        // setDelegate installs this instance as the one WorkManager.getInstance returns, so the
        // activity's work runs on it.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    private static String run(String... command) throws Exception {
        // stderr is merged because ffmpeg writes its logs there, including the volumedetect
        // figures that level parses. A non-zero exit fails the test and shows the output as the
        // message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    private File media(String name, int hz) throws Exception {
        File file = new File(folder.getRoot(), name);
        // Both inputs last 4 s: a 160x120 test pattern and a sine of amplitude 0.5 at hz. A name
        // ending in "4" keeps the picture and the tone; other names get only input 1, the tone.
        run("ffmpeg", "-nostdin", "-f", "lavfi", "-i", "testsrc=s=160x120:d=4", "-f", "lavfi", "-i",
                "aevalsrc=0.5*sin(2*PI*" + hz + "*t):d=4", "-map", name.endsWith("4") ? "0:v" : "1", "-map", "1",
                "-pix_fmt", "yuv420p", file.getPath());
        return file;
    }

    // Mean volume (dB) in from:to s through the filter twice
    private static double level(File file, String range, String filter) throws Exception {
        // Running the filter twice steepens its roll-off, so the other tone falls well below the
        // one being measured. For a sine of amplitude 0.5 the RMS is 0.354, which is about -9 dB.
        // At half volume the amplitude is 0.25, which is about -15 dB.
        Matcher m = Pattern.compile("mean_volume: (\\S+)").matcher(run("ffmpeg", "-nostdin", "-i", file.getPath(), "-af",
                "atrim=" + range + "," + filter + "," + filter + ",volumedetect", "-f", "null", "-"));
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    private static AdjustAudioActivity open(File video, String audio, String song) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdjustAudioActivity.class)
                .putExtra("video", video.getPath()).putExtra("audio", audio).putExtra("song", song);
        // setup() moves the activity through create, start and resume, so views and the player
        // exist when it returns.
        return Robolectric.buildActivity(AdjustAudioActivity.class, intent).setup().get();
    }

    private static void slide(AdjustAudioActivity a, int page, int id, int value) {
        // The pager's first child holds the page views. Page 0 sets the video's own sound and page
        // 1 sets the song.
        ViewGroup pages = (ViewGroup) ((ViewGroup) a.findViewById(R.id.pager)).getChildAt(0);
        ((SeekBar) pages.getChildAt(page).findViewById(id)).setProgress(value);
    }

    @Test
    public void savesShiftedMixedSoundUnderTheVideo() throws Exception {
        File video = media("video.mp4", 200);
        AdjustAudioActivity a = open(video, video.getPath(), media("song.m4a", 3000).getPath());
        // Two tabs appear because a song was passed; with song null, the second test expects one
        // tab.
        assertEquals(2, ((TabLayout) a.findViewById(R.id.tabs)).getTabCount());
        // Playback starts without any input, and the toggle click then pauses it.
        Waits.until(() -> a.player.isPlaying());
        a.findViewById(R.id.toggle).performClick();
        assertFalse(a.player.getPlayWhenReady());

        slide(a, 0, R.id.delay, 3500);
        slide(a, 1, R.id.delay, 1500);
        slide(a, 1, R.id.volume, 50);
        a.findViewById(R.id.save).performClick();
        // The dialog stays up while the processing runs and must be gone once the activity
        // finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Waits.until(a::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        File result = new File(shadowOf(a).getResultIntent().getStringExtra("video"));
        // ffprobe prints the video stream's codec_type and duration. A duration of 4 s shows that
        // the picture keeps its length even though the sound was shifted.
        assertEquals("video,4.000000", run("ffprobe", "-v", "error", "-select_streams", "v", "-show_entries",
                "stream=codec_type,duration", "-of", "csv=p=0", result.getPath()).trim());
        // The video's 200 Hz (full volume) starts 1 s later, the song's 3000 Hz (half volume) ends 1 s earlier.
        String low = "lowpass=f=1000", high = "highpass=f=1000";
        // Below -30 dB means silence in that band: the video tone has not started yet in the first
        // second, and the song has already stopped in the last one.
        assertTrue(level(result, "0.1:0.9", low) < -30 && level(result, "3.2:3.9", high) < -30);
        // The 3000 Hz song at half volume: amplitude 0.25 gives about -15 dB.
        assertEquals(-15, level(result, "0.1:0.9", high), 1.5);
        // The 200 Hz video tone at full volume: amplitude 0.5 gives about -9 dB.
        assertEquals(-9, level(result, "3.2:3.9", low), 1.5);
    }

    @Test
    public void failedStepClosesDialogReturnsNothing() throws Exception {
        // The audio path names no file, so one processing step has to fail.
        AdjustAudioActivity a = open(media("video.mp4", 200), "gone.mp4", null);
        assertEquals(1, ((TabLayout) a.findViewById(R.id.tabs)).getTabCount());
        a.findViewById(R.id.save).performClick();
        Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        // RESULT_CANCELED is the default when setResult is never called.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
