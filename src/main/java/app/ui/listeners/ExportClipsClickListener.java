/*
 * Click handler that merges every recorded clip of the session into one video. It refuses with a
 * toast while recording is in progress or when there are no clips. Otherwise it shows a
 * non-cancellable progress dialog and queues a one-time merge job, passing the clip paths in
 * session order and a fresh cache file as output. The job's progress goes to MergeWorkObserver
 * together with the session's output URI.
 */
package app.ui.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.shot.vr.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.TempFileUtils;
import ltd.starthub.muly.activities.RecorderActivity;
import ltd.starthub.muly.activities.RecorderActivity.RecordedClip;
import ltd.starthub.muly.workers.MergeVideosWorker2;

public final class ExportClipsClickListener implements View.OnClickListener
{
	public final RecorderActivity activity;
	
	public ExportClipsClickListener(RecorderActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public final void onClick(View view)
	{
		int message;
		// Recording is checked first, so pressing export during a recording with no clips shows
		// the in-progress message.
		if(activity.cameraView.isTakingVideo()) message = R.string.recorder_error_in_progress;
		else if(activity.session.clips.isEmpty()) message = R.string.recorder_error_no_clips;
		else
		{
			List<RecordedClip> clips = activity.session.clips;
			Uri outputUri = activity.session.outputUri;
			KProgressHUD dialog = new KProgressHUD(activity);
			dialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
			dialog.setLabel(activity.getString(R.string.progress_title));
			dialog.setCancellable(false);
			dialog.show();
			// The dialog is kept on the activity so the observer can close it when the job ends.
			activity.progressDialog = dialog;
			List<String> inputs = new ArrayList<>();
			// This list keeps the order in which clips were added to the session.
			for(RecordedClip clip : clips) inputs.add(clip.path);
			File outputFile = TempFileUtils.createTempFile(activity.getCacheDir(), ".mp4");
			HashMap<String, Object> data = new HashMap<>();
			// The paths are passed as a String array, which is a value type that WorkManager Data
			// accepts.
			data.put("inputs", inputs.toArray(new String[0]));
			data.put("output", outputFile.getAbsolutePath());
			Data inputData = new Data(data);
			Data.toByteArrayInternal(inputData);
			WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(MergeVideosWorker2.class);
			builder.setInputData(inputData);
			WorkRequest workRequest = builder.build();
			WorkManagerImpl workManager = WorkManagerImpl.getInstance(activity);
			workManager.enqueue(workRequest);
			workManager.getWorkInfoByIdLiveData(workRequest.getId()).observe(activity, new MergeWorkObserver(activity, outputFile, outputUri));
			// Returning here means the toast below shows only the two refusal messages.
			return;
		}
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
