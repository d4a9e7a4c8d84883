/*
 * Turns the session's just-recorded temp file into a clip in the recorder session. At normal speed
 * the file is added unchanged. At any other speed a non-cancellable progress dialog is shown and a
 * one-time background job is queued to write a re-timed copy, and SpeedWorkObserver adds that copy
 * later. In both cases the session's temp file reference is cleared once this runs.
 */
package app.ui.listeners;

import android.net.Uri;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.shot.vr.R;

import java.io.File;
import java.util.HashMap;

import app.util.TempFileUtils;
import app.util.VideoUtil;
import ltd.starthub.muly.activities.RecorderActivity;
import ltd.starthub.muly.activities.RecorderActivity.RecordedClip;
import ltd.starthub.muly.activities.RecorderActivity.RecorderCallback;
import ltd.starthub.muly.workers.VideoSpeedWorker2;

public final class ClipSpeedRunnable implements Runnable
{
	public final RecorderCallback owner;
	
	public ClipSpeedRunnable(RecorderCallback owner)
	{
		this.owner = owner;
	}
	
	@Override public final void run()
	{
		RecorderActivity activity = this.owner.activity;
		// Duration is measured from the unprocessed temp file and carried unchanged into the clip,
		// even when a speed change is queued.
		long duration = VideoUtil.getDuration(activity, Uri.fromFile(activity.session.tempFile));
		float speed = activity.session.speed;
		// This is an exact float comparison, so only 1.0 skips processing; values such as 0.5 or
		// 2.0 queue the job.
		if(speed == 1.0f)
		{
			RecordedClip clip = new RecordedClip();
			clip.path = activity.session.tempFile.getAbsolutePath();
			clip.duration = duration;
			activity.session.clips.add(clip);
		}
		else
		{
			File input = activity.session.tempFile;
			// A new file in the cache directory receives the worker's output.
			File output = TempFileUtils.createTempFile(activity.getCacheDir(), ".mp4");
			KProgressHUD dialog = new KProgressHUD(activity);
			dialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			dialog.setLabel(activity.getString(R.string.progress_title));
			dialog.setCancellable(false);
			dialog.show();
			// The dialog is stored on the activity so that SpeedWorkObserver can dismiss it when
			// the work ends.
			activity.progressDialog = dialog;
			HashMap<String, Object> data = new HashMap<>();
			data.put("input", input.getAbsolutePath());
			data.put("output", output.getAbsolutePath());
			data.put("speed", speed);
			Data inputData = new Data(data);
			Data.toByteArrayInternal(inputData);
			WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(VideoSpeedWorker2.class);
			builder.setInputData(inputData);
			WorkRequest request = builder.build();
			WorkManagerImpl workManager = WorkManagerImpl.getInstance(activity);
			workManager.enqueue(request);
			// The activity is the lifecycle owner here, so updates stop arriving once the activity
			// is destroyed.
			workManager.getWorkInfoByIdLiveData(request.getId()).observe(activity, new SpeedWorkObserver(activity, output, duration));
		}
		// The reference is cleared in both branches; by this point the worker input already holds
		// the path as a string.
		activity.session.tempFile = null;
	}
}
