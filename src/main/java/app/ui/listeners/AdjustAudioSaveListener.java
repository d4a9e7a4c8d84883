/*
 * Builds and enqueues a background chain that shifts the recorded audio (and the second track, if
 * one was picked) by the chosen delays, mixes the tracks at the chosen volumes, and muxes the
 * result into the video. Each worker gets its paths through WorkManager input Data, and every
 * output path is created in the cache directory before any work runs, so one step's output path is
 * the next step's input. The chain is strictly sequential. A non-cancellable progress HUD is shown
 * and left to AdjustAudioWorkObserver, which watches only the final mux request.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.shot.vr.R;

import java.io.File;
import java.util.HashMap;

import app.util.TempFileUtils;
import ltd.starthub.muly.activities.AdjustAudioActivity;
import ltd.starthub.muly.workers.DelayAudioWorker;
import ltd.starthub.muly.workers.MergeAudioVideoWorker2;
import ltd.starthub.muly.workers.MergeAudiosWorker;

/**
 * Click handler for the save action; it holds no state of its own beyond the activity, so each
 * click builds a fresh chain with fresh temp files.
 */
public final class AdjustAudioSaveListener implements View.OnClickListener {
    public final AdjustAudioActivity activity;

    public AdjustAudioSaveListener(AdjustAudioActivity adjustAudioActivity) {
        this.activity = adjustAudioActivity;
    }

    @Override
    public final void onClick(View view) {
        OneTimeWorkRequest mergeRequest;
        OneTimeWorkRequest secondDelayRequest;
        AdjustAudioActivity adjustAudioActivity = this.activity;
        // The delay, both volumes and, when used, the second delay are read from the activity's
        // model LiveData values, and each must already hold a value, because a null getValue()
        // throws here. Math.round gives an int, which is widened to long.
        long round = Math.round(adjustAudioActivity.model.audioDelay.getValue().floatValue());
        File delayedAudio = TempFileUtils.createTempFile(adjustAudioActivity.getCacheDir(), ".mp4");
        HashMap hashMap = new HashMap();
        hashMap.put("audio", adjustAudioActivity.audioPath);
        // The slider value is offset by 2500 before it reaches the worker: 3000 becomes 500, 2500
        // becomes 0, and 1000 becomes -1500, so negative delays are passed through as they are.
        hashMap.put("delay", Long.valueOf(round - 2500));
        hashMap.put("output", delayedAudio.getAbsolutePath());
        Data delayData = new Data(hashMap);
        // The serialized bytes are discarded. The call only makes the library serialize the
        // payload now, so a payload it rejects fails on the click rather than later.
        Data.toByteArrayInternal(delayData);
        WorkRequest.Builder delayBuilder = new OneTimeWorkRequest.Builder(DelayAudioWorker.class);
        delayBuilder.setInputData(delayData);
        OneTimeWorkRequest delayRequest = (OneTimeWorkRequest) delayBuilder.build();
        // Slider percentages are scaled to a factor, so 80 becomes 0.8 and 100 becomes 1.0.
        float volume = adjustAudioActivity.model.audioVolume.getValue().floatValue() / 100.0f;
        float secondVolume = adjustAudioActivity.model.secondAudioVolume.getValue().floatValue() / 100.0f;
        File mergedAudio = TempFileUtils.createTempFile(adjustAudioActivity.getCacheDir(), ".aac");
        // With no second track, the merge step gets only input_1 and no second delay request is
        // built. A null secondDelayRequest is what later keeps that step out of the chain.
        if (TextUtils.isEmpty(adjustAudioActivity.secondAudioPath)) {
            HashMap hashMap2 = new HashMap();
            hashMap2.put("input_1", delayedAudio.getAbsolutePath());
            hashMap2.put("input_1_volume", Float.valueOf(volume));
            hashMap2.put("output", mergedAudio.getAbsolutePath());
            Data mergeData = new Data(hashMap2);
            Data.toByteArrayInternal(mergeData);
            WorkRequest.Builder mergeBuilder = new OneTimeWorkRequest.Builder(MergeAudiosWorker.class);
            mergeBuilder.setInputData(mergeData);
            mergeRequest = (OneTimeWorkRequest) mergeBuilder.build();
            secondDelayRequest = null;
        } else {
            int secondRound = Math.round(adjustAudioActivity.model.secondAudioDelay.getValue().floatValue());
            File delayedSecondAudio = TempFileUtils.createTempFile(adjustAudioActivity.getCacheDir(), ".mp4");
            HashMap hashMap3 = new HashMap();
            hashMap3.put("audio", adjustAudioActivity.secondAudioPath);
            // Same 2500 offset as the first track. Here the int result is subtracted from a long
            // literal, so 4000 becomes 1500.
            hashMap3.put("delay", Long.valueOf(secondRound - 2500L));
            hashMap3.put("output", delayedSecondAudio.getAbsolutePath());
            Data secondDelayData = new Data(hashMap3);
            Data.toByteArrayInternal(secondDelayData);
            WorkRequest.Builder secondDelayBuilder = new OneTimeWorkRequest.Builder(DelayAudioWorker.class);
            secondDelayBuilder.setInputData(secondDelayData);
            secondDelayRequest = (OneTimeWorkRequest) secondDelayBuilder.build();
            HashMap hashMap4 = new HashMap();
            hashMap4.put("input_1", delayedAudio.getAbsolutePath());
            hashMap4.put("input_1_volume", Float.valueOf(volume));
            hashMap4.put("input_2", delayedSecondAudio.getAbsolutePath());
            hashMap4.put("input_2_volume", Float.valueOf(secondVolume));
            hashMap4.put("output", mergedAudio.getAbsolutePath());
            Data mergeData = new Data(hashMap4);
            Data.toByteArrayInternal(mergeData);
            WorkRequest.Builder mergeBuilder = new OneTimeWorkRequest.Builder(MergeAudiosWorker.class);
            mergeBuilder.setInputData(mergeData);
            mergeRequest = (OneTimeWorkRequest) mergeBuilder.build();
        }
        // The muxed video goes to its own temp file, which is handed to the observer so it can use
        // the finished file.
        File outputVideo = TempFileUtils.createTempFile(adjustAudioActivity.getCacheDir(), ".mp4");
        HashMap hashMap5 = new HashMap();
        hashMap5.put("video", adjustAudioActivity.videoPath);
        hashMap5.put("audio", mergedAudio.getAbsolutePath());
        hashMap5.put("output", outputVideo.getAbsolutePath());
        Data muxData = new Data(hashMap5);
        Data.toByteArrayInternal(muxData);
        WorkRequest.Builder muxBuilder = new OneTimeWorkRequest.Builder(MergeAudioVideoWorker2.class);
        muxBuilder.setInputData(muxData);
        OneTimeWorkRequest muxRequest = (OneTimeWorkRequest) muxBuilder.build();
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(adjustAudioActivity);
        // The first delay always starts the chain, and the second delay is appended after it
        // rather than run in parallel. The merge reads both delayed files, so it must come after
        // both.
        WorkContinuation continuation = workManager.beginWith(delayRequest);
        if (secondDelayRequest != null) {
            continuation = continuation.then(secondDelayRequest);
        }
        // The mux step reads mergedAudio, so it must follow the merge. Because WorkManager fails
        // the dependents of a failed step, the mux request also reaches a terminal state when an
        // earlier step fails.
        continuation.then(mergeRequest).then(muxRequest).enqueue();
        KProgressHUD progressHud = new KProgressHUD(adjustAudioActivity);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setLabel(adjustAudioActivity.getString(R.string.progress_title));
        progressHud.setCancellable(false);
        progressHud.show();
        // Observing with the activity as LifecycleOwner stops the updates when the activity is
        // destroyed. Only the last request's state is observed, since it ends last in every
        // outcome.
        workManager.getWorkInfoByIdLiveData(muxRequest.getId()).observe(adjustAudioActivity, new AdjustAudioWorkObserver(adjustAudioActivity, progressHud, outputVideo));
    }
}
