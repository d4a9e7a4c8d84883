/*
 * Records a series of camera clips into cache files: each tap of record starts or stops one take,
 * and the speed group sets the session's speed. A timer runs a three-second countdown before
 * recording, stickers come back from a picker as overlay views, and done hands the clips to an
 * export listener. Clips gather in the RecordingSession, which the back button checks before
 * asking to discard them. When a later step returns its result, this activity passes it on
 * unchanged as its own and finishes.
 */
package ltd.starthub.muly.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Mode;
import com.shot.vr.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.FilterPicker;
import app.ui.listeners.CameraFacingToggleListener;
import app.ui.listeners.ClipSpeedRunnable;
import app.ui.listeners.CountdownTickRunnable;
import app.ui.listeners.DialogCancelListener;
import app.ui.listeners.ExportClipsClickListener;
import app.ui.listeners.FilterSelectionListener;
import app.ui.listeners.HideViewRunnable;
import app.ui.listeners.RecordClickListener;
import app.ui.listeners.RecorderExitListener;
import app.ui.listeners.StickerPickerClickListener;
import app.util.TempFileUtils;

/**
 * Records clips (each at the chosen speed) with filters and stickers, then merges them and hands
 * the result to the audio editor; the final video goes back to the caller as "video".
 */
public class RecorderActivity extends AppCompatActivity {

    public CameraView cameraView;
    public RecordingSession session;
    public KProgressHUD progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);
        session = new RecordingSession();
        // Null when the caller passed no "audio" extra; it is read as a Parcelable, not as a
        // string extra like the other values.
        session.outputUri = getIntent().getParcelableExtra("audio");
        cameraView = findViewById(R.id.camera);
        cameraView.setMode(Mode.VIDEO);
        // Ties camera opening and closing to this activity's lifecycle, so no separate release
        // step is needed here.
        cameraView.setLifecycleOwner(this);
        cameraView.addCameraListener(new RecorderCallback(this));
        findViewById(R.id.record).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                record();
            }
        });
        findViewById(R.id.timer).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                countdown();
            }
        });
        RadioGroup speeds = findViewById(R.id.speed);
        speeds.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int id) {
                // Maps the checked button to a speed: slow gives 0.5, fast gives 2, and any other
                // id gives 1.
                session.speed = id == R.id.speed_slow ? 0.5f : id == R.id.speed_fast ? 2f : 1f;
            }
        });
        findViewById(R.id.flip).setOnClickListener(new CameraFacingToggleListener(this));
        BottomSheetBehavior<?> filterSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.filter_sheet));
        findViewById(R.id.filter).setOnClickListener(new RecordClickListener(this, filterSheetBehavior));
        FilterPicker filterPicker = findViewById(R.id.filter_picker);
        filterPicker.setFilterSelectedListener(new FilterSelectionListener(this));
        findViewById(R.id.sticker).setOnClickListener(new StickerPickerClickListener(this));
        findViewById(R.id.done).setOnClickListener(new ExportClipsClickListener(this));
    }

    private void record() {
        if (cameraView.isTakingVideo()) {
            cameraView.stopVideo();
        } else {
            // Each take gets a new cache file, so a second take never overwrites the first.
            session.tempFile = TempFileUtils.createTempFile(getCacheDir(), ".mp4");
            cameraView.takeVideo(session.tempFile);
        }
    }

    private void countdown() {
        TextView countdown = findViewById(R.id.countdown);
        countdown.setVisibility(View.VISIBLE);
        // The loop runs for left 3000, 2000 and 1000, posting ticks at delays of 0, 1000 and 2000
        // ms with the values 2999, 1999 and 999.
        for (long left = 3000; left > 0; left -= 1000) {
            countdown.postDelayed(new CountdownTickRunnable(countdown, left - 1), 3000 - left);
        }
        // At 3000 ms the countdown hides and record runs; both are posted in this order on the
        // same view, so the hide runs first.
        countdown.postDelayed(new HideViewRunnable(countdown), 3000);
        countdown.postDelayed(new Runnable() {
            public void run() {
                record();
            }
        }, 3000);
    }

    @Override
    public void onBackPressed() {
        // With no clips recorded, back leaves at once; otherwise a dialog asks first.
        if (session.clips.isEmpty()) {
            super.onBackPressed();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.recorder_exit_message)
                .setPositiveButton(R.string.recorder_exit_yes, new RecorderExitListener(this))
                .setNegativeButton(R.string.recorder_exit_no, DialogCancelListener.INSTANCE)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result for either request code is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 60608) {
            SimpleDraweeView sticker = new SimpleDraweeView(this);
            sticker.getHierarchy().setPlaceholderImage(R.drawable.ic_photo_placeholder);
            sticker.setImageURI(data.getStringExtra("sticker"));
            // 120 dp in pixels, e.g. 240 px at a density of 2; the sticker is centred in the
            // overlay frame.
            int size = (int) (120 * getResources().getDisplayMetrics().density);
            FrameLayout stickers = findViewById(R.id.stickers);
            stickers.addView(sticker, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        } else if (requestCode == 60609) {
            // Passes the child's data on unchanged, which is how MainActivity receives the "video"
            // extra.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Entry of session.clips; the back button only checks whether any exist.
     */
    public static class RecordedClip {
        public String path;
        public long duration;
    }

    /**
     * Shared state of one recording run; speed starts at 1, and tempFile names the file of the
     * take that record last started.
     */
    public static class RecordingSession {
        public final List<RecordedClip> clips = new ArrayList<>();
        public float speed = 1f;
        public File tempFile;
        /** The song's audio file the recording is made to, or null. */
        public Uri outputUri;
    }

    /**
     * Turns each video the camera has taken into a clip at the session's speed.
     */
    public static final class RecorderCallback extends CameraListener {
        /**
         * Public, so the runnable built from this callback can reach the activity.
         */
        public final RecorderActivity activity;

        public RecorderCallback(RecorderActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onVideoTaken(@NonNull VideoResult result) {
            // Runs synchronously inside the camera callback; the VideoResult itself is not passed
            // on.
            new ClipSpeedRunnable(this).run();
        }
    }
}
