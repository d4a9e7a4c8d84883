/*
 * Completion handler for a Firebase short dynamic link task. It always dismisses the progress HUD
 * and, only if the task succeeded, passes the short link and the chosen target to
 * MainActivity.shareLink.
 */
package app.ui.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Objects;

import app.models.ShareTarget;
import ltd.starthub.muly.activities.MainActivity;

public final class ShareCompleteListener implements OnCompleteListener {
    public final MainActivity activity;
    public final KProgressHUD progressDialog;
    public final ShareTarget target;

    public ShareCompleteListener(MainActivity mainActivity, KProgressHUD progressHud, ShareTarget shareTarget) {
        this.activity = mainActivity;
        this.progressDialog = progressHud;
        this.target = shareTarget;
    }

    @Override
    public final void onComplete(Task task) {
        MainActivity mainActivity = this.activity;
        KProgressHUD progressHud = this.progressDialog;
        ShareTarget shareTarget = this.target;
        Objects.requireNonNull(mainActivity);
        // Dismissing before the success check releases the HUD on failure too.
        progressHud.dismiss();
        // A failed task ends here with no message and no share. getResult is reached only on
        // success, where the result is cast to ShortDynamicLink.
        if (task.isSuccessful()) {
            mainActivity.shareLink(((ShortDynamicLink) task.getResult()).getShortLink(), shareTarget);
        }
    }
}
