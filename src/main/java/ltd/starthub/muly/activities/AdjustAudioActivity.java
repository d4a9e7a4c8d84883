/*
 * Screen that plays the merged video and sets a delay and volume for the video's sound and, when a
 * song path is passed, for the song. Paths come from the "video", "audio" and "song" extras. The
 * view model keeps the four slider values across rotation, and each pager page binds its two seek
 * bars to one track's values. The play toggle, the save button and a runnable posted to the
 * texture view use listener classes that read this activity's public fields. onDestroy releases
 * the player.
 */
package ltd.starthub.muly.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.shot.vr.R;

import java.io.File;

import app.ui.listeners.AdjustAudioRunnable;
import app.ui.listeners.AdjustAudioSaveListener;
import app.ui.listeners.AudioPlayToggleListener;
import app.ui.listeners.AudioTabConfigurator;

/**
 * Shifts and scales the video's own sound and the song (if any) before they are mixed under the video.
 */
public class AdjustAudioActivity extends AppCompatActivity {

    public String videoPath;
    public String audioPath;
    public String secondAudioPath;
    public SimpleExoPlayer player;
    public AdjustAudioViewModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust_audio);
        // Required: without the "video" extra, new File(videoPath) below throws.
        videoPath = getIntent().getStringExtra("video");
        audioPath = getIntent().getStringExtra("audio");
        // Null or empty when no song was used; the pager then gets one page instead of two.
        secondAudioPath = getIntent().getStringExtra("song");
        // Scoped to this activity, so the same model and its slider values return after a
        // configuration change.
        model = new ViewModelProvider(this).get(AdjustAudioViewModel.class);
        TextureView texture = findViewById(R.id.texture);
        player = new SimpleExoPlayer.Builder(this).build();
        player.setVideoTextureView(texture);
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(new File(videoPath))));
        player.prepare();
        // View.post runs AdjustAudioRunnable on the main thread once the texture view is attached.
        texture.post(new AdjustAudioRunnable(this));
        findViewById(R.id.toggle).setOnClickListener(new AudioPlayToggleListener(this));
        findViewById(R.id.save).setOnClickListener(new AdjustAudioSaveListener(this));
        ViewPager2 pager = findViewById(R.id.pager);
        // Keeps the neighbouring page alive, so with two tracks both pages stay bound.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(new TrackAdapter(TextUtils.isEmpty(secondAudioPath) ? 1 : 2));
        TabLayout tabs = findViewById(R.id.tabs);
        new TabLayoutMediator(tabs, pager, AudioTabConfigurator.INSTANCE).attach();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    /**
     * Restarts playback from the beginning on every call.
     */
    public void play() {
        player.seekTo(0);
        player.setPlayWhenReady(true);
    }

    public static class AdjustAudioViewModel extends ViewModel {
        // Delays run 0..5000 with 2500 meaning no shift; volumes are percentages.
        public final MutableLiveData<Integer> audioDelay = new MutableLiveData<>(2500);
        public final MutableLiveData<Integer> audioVolume = new MutableLiveData<>(100);
        public final MutableLiveData<Integer> secondAudioDelay = new MutableLiveData<>(2500);
        public final MutableLiveData<Integer> secondAudioVolume = new MutableLiveData<>(100);
    }

    /** One page of sliders per track: the video's sound first, then the song. */
    private class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * 1 or 2, fixed when built from whether a song path was given.
         */
        private final int count;

        TrackAdapter(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.page_adjust_track, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Position 0 binds the video sound's values, and any other position binds the song's.
            bind(holder.itemView.findViewById(R.id.delay), position == 0 ? model.audioDelay : model.secondAudioDelay);
            bind(holder.itemView.findViewById(R.id.volume), position == 0 ? model.audioVolume : model.secondAudioVolume);
        }

        private void bind(SeekBar seekBar, MutableLiveData<Integer> value) {
            // The listener is replaced on each bind, so a recycled seek bar writes only to the
            // values of the page it now shows. Setting it before setProgress means the initial
            // progress is written back to the same value.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // setValue works here because seek bar callbacks arrive on the main thread.
                    value.setValue(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // Never null, because every view model field starts with a default, so unboxing
            // succeeds.
            seekBar.setProgress(value.getValue());
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
