/*
 * Watches a merge work request and, once it ends, dismisses the progress HUD. Only when the work
 * succeeded does it open RecorderActivity with the output file attached as the "audio" extra, with
 * MainActivity awaiting the result.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.util.Objects;

import ltd.starthub.muly.activities.MainActivity;
import ltd.starthub.muly.activities.RecorderActivity;

public final class MergeCompleteObserver implements Observer {
    public final MainActivity activity;
    public final File outputFile;
    public final KProgressHUD progressDialog;

    public MergeCompleteObserver(MainActivity mainActivity, KProgressHUD progressHud, File file) {
        this.activity = mainActivity;
        this.progressDialog = progressHud;
        this.outputFile = file;
    }

    @Override
    public final void onChanged(Object obj) {
        MainActivity mainActivity = this.activity;
        KProgressHUD progressHud = this.progressDialog;
        File file = this.outputFile;
        Objects.requireNonNull(mainActivity);
        WorkInfo workInfo = (WorkInfo) obj;
        WorkInfo.State state = workInfo.getState();
        boolean finished = true;
        // CANCELLED, FAILED and SUCCEEDED are the terminal states. ENQUEUED, RUNNING and BLOCKED
        // leave the HUD showing, since more updates will follow.
        if (!(state == WorkInfo.State.CANCELLED || state == WorkInfo.State.FAILED || state == WorkInfo.State.SUCCEEDED)) {
            finished = false;
        }
        if (finished) {
            // The HUD is dismissed for every terminal state, so a failed or cancelled merge still
            // releases the screen, though it shows no message.
            progressHud.dismiss();
        }
        if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
            Intent intent = new Intent(mainActivity, RecorderActivity.class);
            intent.putExtra("audio", Uri.fromFile(file));
            // The result comes back to MainActivity.onActivityResult under request code 60603.
            mainActivity.startActivityForResult(intent, 60603);
        }
    }
}
