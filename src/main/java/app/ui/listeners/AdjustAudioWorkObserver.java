/*
 * Watches the WorkInfo of the audio work started from AdjustAudioActivity. Any finished state,
 * whether succeeded, failed or cancelled, dismisses the progress dialog. Only success also returns
 * RESULT_OK with the output file's absolute path in the "video" extra and closes the activity;
 * after a failure the user stays on the screen.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;

import ltd.starthub.muly.activities.AdjustAudioActivity;

/**
 * Closes the progress dialog when the audio chain ends; on success returns the final video.
 */
public final class AdjustAudioWorkObserver implements Observer<WorkInfo> {
    public final AdjustAudioActivity activity;
    public final KProgressHUD progressHud;
    public final File outputFile;

    public AdjustAudioWorkObserver(AdjustAudioActivity activity, KProgressHUD progressHud, File outputFile) {
        this.activity = activity;
        this.progressHud = progressHud;
        this.outputFile = outputFile;
    }

    @Override
    public final void onChanged(WorkInfo workInfo) {
        if (workInfo.getState().isFinished()) {
            progressHud.dismiss();
        }
        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("video", outputFile.getAbsolutePath()));
            activity.finish();
        }
    }
}
