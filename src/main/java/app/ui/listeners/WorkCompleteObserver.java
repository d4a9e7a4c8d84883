/*
 * Watches a work request and, once it succeeds, asks MainActivity to share the produced file with
 * the stored target. The target may be null, meaning no specific app.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.io.File;
import java.util.Objects;

import app.models.ShareTarget;
import ltd.starthub.muly.activities.MainActivity;

public final class WorkCompleteObserver implements Observer {
    public final MainActivity activity;
    public final File file;
    public final ShareTarget target;

    public WorkCompleteObserver(MainActivity mainActivity, File file, ShareTarget shareTarget) {
        this.activity = mainActivity;
        this.file = file;
        this.target = shareTarget;
    }

    @Override
    public final void onChanged(Object obj) {
        MainActivity mainActivity = this.activity;
        File file = this.file;
        ShareTarget shareTarget = this.target;
        Objects.requireNonNull(mainActivity);
        // Only SUCCEEDED acts. Failed and cancelled work is ignored here without any message, and
        // intermediate states wait for later updates.
        if (((WorkInfo) obj).getState() == WorkInfo.State.SUCCEEDED) {
            mainActivity.shareFile(mainActivity, file, shareTarget);
        }
    }
}
