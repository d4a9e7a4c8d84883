/*
 * Watches the merge work started from RecorderActivity. Any finished state dismisses the
 * recorder's progress dialog. On success it opens AdjustAudioActivity for a result, passing the
 * merged file as both the "video" and "audio" extras and, when a song was used, the song's path as
 * "song". A failed or cancelled merge only closes the dialog.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.io.File;

import ltd.starthub.muly.activities.AdjustAudioActivity;
import ltd.starthub.muly.activities.RecorderActivity;

/**
 * Closes the progress dialog when the merge ends; on success opens the audio editor with the
 * merged video and, when the recording had one, the song.
 */
public final class MergeWorkObserver implements Observer<WorkInfo> {
    public final RecorderActivity activity;
    public final File outputFile;
    public final Uri songUri;

    public MergeWorkObserver(RecorderActivity activity, File outputFile, Uri songUri) {
        this.activity = activity;
        this.outputFile = outputFile;
        this.songUri = songUri;
    }

    @Override
    public final void onChanged(WorkInfo workInfo) {
        if (workInfo.getState().isFinished()) {
            activity.progressDialog.dismiss();
        }
        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
            Intent intent = new Intent(activity, AdjustAudioActivity.class);
            intent.putExtra("video", outputFile.getAbsolutePath());
            intent.putExtra("audio", outputFile.getAbsolutePath());
            if (songUri != null) {
                // Left out when there is no song, which makes AdjustAudioActivity show a single
                // track page.
                intent.putExtra("song", songUri.getPath());
            }
            activity.startActivityForResult(intent, 60609);
        }
    }
}
