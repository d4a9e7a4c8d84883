/*
 * Drives the recorder and sticker picker screens under Robolectric against a local API server,
 * with the camera replaced by real media files. The record helper clicks record so the activity
 * sets its temp file, has ffmpeg write a solid-colour clip with a tone there, then calls
 * onVideoTaken on the camera view's first listener through reflection. The tests then check the
 * session's clips, the progress dialog and the intents the activity starts. ffmpeg and ffprobe
 * must be on the PATH, because run fails the test on any non-zero exit status.
 */
package ltd.starthub.muly.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.otaliastudios.cameraview.*;
import com.otaliastudios.cameraview.engine.*;
import com.otaliastudios.cameraview.video.*;
import com.shot.vr.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.lang.reflect.*;
import java.time.Duration;
import java.util.List;

import app.common.FilterPicker;
import app.common.LoadState;
import ltd.starthub.muly.Waits;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    /**
     * Each test gets a running server and an application that already holds camera and microphone
     * permission.
     */
    @Before
    public void setUp() {
        ApiServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
    }

    /**
     * Reads all of stdout before waitFor, so a command with large output can't block on a full
     * pipe. The bytes are decoded with the platform charset, and stderr goes straight to the
     * test's own stderr.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor());
        return out;
    }

    private static double duration(String path) throws Exception {
        // With csv and p=0, ffprobe prints only the bare duration, such as "2.000000" plus a
        // newline, which trim and parseDouble turn into 2.0 seconds.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).trim());
    }

    /**
     * Acts as a getter when value is null and as a setter otherwise, and returns the field's value
     * after any write. getDeclaredField only sees fields declared on owner itself, so callers must
     * pass the declaring class; that is why mVideoRecorder is looked up on CameraBaseEngine and
     * not on the engine's own class. The unchecked cast is only checked at the caller's
     * assignment.
     */
    private static <T> T field(Class<?> owner, String name, Object target, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        if (value != null) field.set(target, value);
        return (T) field.get(target);
    }

    /**
     * Uses the first constructor that reflection reports, made accessible so non-public ones work
     * too. args must fit that constructor: the stub is built with none, and VideoResult is built
     * with the stub.
     */
    private static <T> T make(Class<T> type, Object... args) throws Exception {
        Constructor<T> constructor = (Constructor<T>) type.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        return constructor.newInstance(args);
    }

    /** Stands in for the camera: the record button names the file, a real video is written there and handed back. */
    private static String record(RecorderActivity activity, String colour, int seconds) throws Exception {
        activity.findViewById(R.id.record).performClick();
        // The temp file is only set once the record click above has run.
        File file = activity.session.tempFile;
        // There are two lavfi inputs, a colour source (64x48, 30 fps) and a sine tone, both of the
        // given length, so the clip has a video and an audio stream. -y overwrites the file. For
        // example, "red" with 2 seconds gives a 2 s clip of 60 red frames.
        run("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "color=c=" + colour + ":s=64x48:r=30:d=" + seconds,
                "-f", "lavfi", "-i", "sine=d=" + seconds, "-pix_fmt", "yuv420p", file.getPath());
        VideoResult.Stub taken = make(VideoResult.Stub.class);
        taken.file = file;
        // mListeners is private to the camera view. Index 0 is taken to be the activity's
        // listener, so the call below reaches the activity as if the camera had finished a take.
        List<CameraListener> listeners = field(CameraView.class, "mListeners", activity.cameraView, null);
        listeners.get(0).onVideoTaken(make(VideoResult.class, taken));
        return file.getPath();
    }

    @Test
    public void clipAtSpeedTwoIsReTimedBeforeJoining() throws Exception {
        RecorderActivity activity = Robolectric.setupActivity(RecorderActivity.class);
        // At normal speed the clip is kept at the very path it was recorded to.
        assertEquals(record(activity, "red", 2), activity.session.clips.get(0).path);
        activity.findViewById(R.id.speed_fast).performClick();
        record(activity, "blue", 2);
        // At fast speed the dialog shows at once and the clip joins the session only after
        // processing. Waiting for two clips and then finding the dialog hidden shows that
        // processing ends by hiding it.
        assertTrue(activity.progressDialog.isShowing());
        Waits.until(() -> activity.session.clips.size() == 2);
        assertFalse(activity.progressDialog.isShowing());
        // A 2 s clip at speed two must come out at about 1 s, give or take 0.1.
        assertEquals(1.0, duration(activity.session.clips.get(1).path), 0.1);
    }

    @Test
    public void exportJoinsClipsInOrderForTheAudioEditor() throws Exception {
        Intent intent = new Intent().putExtra("audio", Uri.parse("file:///song.aac"));
        RecorderActivity activity = Robolectric.buildActivity(RecorderActivity.class, intent).setup().get();
        // A 1 s white clip then a 2 s black clip: the join should last 3 s, with white first.
        record(activity, "white", 1);
        record(activity, "black", 2);
        activity.findViewById(R.id.done).performClick();
        // Export runs in the background, so the test waits until an activity has been started for
        // a result.
        Waits.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertFalse(activity.progressDialog.isShowing());
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(60609, started.requestCode);
        assertEquals(AdjustAudioActivity.class.getName(), started.intent.getComponent().getClassName());
        String merged = started.intent.getStringExtra("video");
        // The merged file goes out as both the video and the audio extra, and the song extra
        // carries only the path of the incoming Uri.
        assertEquals(merged, started.intent.getStringExtra("audio"));
        assertEquals("/song.aac", started.intent.getStringExtra("song"));
        assertEquals(3.0, duration(merged), 0.1);
        // Decodes one frame, scales it to a single grey pixel and reads the first char of the
        // output. At 0.5 s the frame falls in the white clip and must be above 200; at 2.5 s it
        // falls in the black clip and must be below 50, which proves the order of the join.
        String[] grey = {"ffmpeg", "-ss", "0.5", "-i", merged, "-frames:v", "1", "-s", "1x1", "-f", "rawvideo", "-pix_fmt", "gray", "-"};
        assertTrue(run(grey).charAt(0) > 200);
        grey[2] = "2.5";
        assertTrue(run(grey).charAt(0) < 50);
        // An OK result carrying the video extra makes the recorder pass the same path on as its
        // own result and then finish.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("video", merged));
        assertEquals(merged, shadowOf(activity).getResultIntent().getStringExtra("video"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedStickerShowsOverTheCamera() {
        RecorderActivity activity = Robolectric.setupActivity(RecorderActivity.class);
        activity.findViewById(R.id.sticker).performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(60608, request.requestCode);
        // The picker is built from the recorder's own request intent, so it runs as it would when
        // launched for real.
        StickerPickerActivity picker = Robolectric.buildActivity(StickerPickerActivity.class, request.intent).setup().get();
        TabLayout tabs = picker.findViewById(R.id.tabs);
        // The tabs come from the server, so the test waits for both to load.
        Waits.until(() -> tabs.getTabCount() == 2);
        assertEquals("Shapes", tabs.getTabAt(0).getText());
        assertEquals("Colours", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child, which is the
        // only way to reach the page view at position 1.
        RecyclerView pages = (RecyclerView) ((ViewPager2) picker.findViewById(R.id.pager)).getChildAt(0);
        // The Colours page must be laid out with both of its items before the first one is
        // clicked.
        Waits.until(() -> pages.getLayoutManager().findViewByPosition(1) instanceof ViewGroup
                && ((ViewGroup) pages.getLayoutManager().findViewByPosition(1)).getChildCount() == 2);
        ((ViewGroup) pages.getLayoutManager().findViewByPosition(1)).getChildAt(0).performClick();
        String url = ApiServer.URL + "media/sticker2.png";
        assertEquals(url, shadowOf(picker).getResultIntent().getStringExtra("sticker"));
        assertTrue(picker.isFinishing());
        // Passing the picker's result code and intent back adds a sticker view to the stickers
        // container. The check relies on the controller's toString naming the image URL.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        View sticker = ((ViewGroup) activity.findViewById(R.id.stickers)).getChildAt(0);
        assertTrue(((SimpleDraweeView) sticker).getController().toString().contains(url));
    }

    @Test
    public void pickerShowsItsStateAndClosesWithNoResult() {
        ApiServer.stop();
        StickerPickerActivity picker = Robolectric.setupActivity(StickerPickerActivity.class);
        View empty = picker.findViewById(R.id.empty), progress = picker.findViewById(R.id.progress);
        // With the server stopped the load fails, so the picker ends on the empty view with
        // progress hidden.
        Waits.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, progress.getVisibility());
        // setValue on the main thread reaches observers at once, so the views switch with no wait.
        picker.viewModel.state.setValue(LoadState.LOADING);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        picker.findViewById(R.id.close).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void recorderControlsAndRefusals() throws Exception {
        RecorderActivity activity = Robolectric.setupActivity(RecorderActivity.class);
        // Done with no clips is refused with a toast.
        activity.findViewById(R.id.done).performClick();
        assertEquals(activity.getString(R.string.recorder_error_no_clips), ShadowToast.getTextOfLatestToast());
        Object facing = activity.cameraView.getFacing();
        activity.findViewById(R.id.flip).performClick();
        assertNotEquals(facing, activity.cameraView.getFacing());
        activity.findViewById(R.id.filter).performClick();
        // The bottom sheet animates open, and one second of looper time lets it settle in the
        // expanded state.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(activity.findViewById(R.id.filter_sheet)).getState());
        FilterPicker picker = activity.findViewById(R.id.filter_picker);
        // These are the expected filters in the order of the picker's children. The regex strips
        // "Filter" after at least one character, so "SepiaFilter" becomes "Sepia" and "NoFilter"
        // becomes "No".
        String[] filters = ("No Brightness Exposure Gamma Grayscale Haze InvertColors Monochrome Pixelated Posterize Sepia"
                + " Sharpness Solarize Vignette").split(" ");
        for (int i = 0; i < filters.length; i++) {
            picker.getChildAt(i).performClick();
            assertEquals(filters[i], activity.cameraView.getFilter().getClass().getSimpleName().replaceAll("(.)Filter", "$1"));
        }
        TextView countdown = activity.findViewById(R.id.countdown);
        activity.findViewById(R.id.timer).performClick();
        // The timer shows 3, 2, 1 one second apart. It then hides the countdown and starts a take,
        // which sets tempFile.
        for (String shown : new String[]{"3", "2", "1"}) {
            shadowOf(getMainLooper()).idle();
            assertEquals(shown, countdown.getText().toString());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(View.GONE, countdown.getVisibility());
        assertNotNull(activity.session.tempFile);
        // stands in for a take in progress: the camera engine holds a recorder in its recording state
        CameraEngine engine = field(CameraView.class, "mCameraEngine", activity.cameraView, null);
        VideoRecorder recorder = field(CameraBaseEngine.class, "mVideoRecorder", engine, new SnapshotVideoRecorder(engine, null, null));
        field(VideoRecorder.class, "mState", recorder, 1);
        // While a take is in progress, flip, done and filter each give the in-progress toast.
        // Resetting the toasts first makes each check see only its own toast.
        for (int button : new int[]{R.id.flip, R.id.done, R.id.filter}) {
            ShadowToast.reset();
            activity.findViewById(button).performClick();
            assertEquals(activity.getString(R.string.recorder_error_in_progress), ShadowToast.getTextOfLatestToast());
        }
        // With a clip in the session, back asks for confirmation in a dialog.
        activity.session.clips.add(new RecorderActivity.RecordedClip());
        // Negative is tried first: the dialog closes and the activity stays open. The positive
        // button then finishes it.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            shadowOf(getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertTrue(activity.isFinishing());
    }
}
