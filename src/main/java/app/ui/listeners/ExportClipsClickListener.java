package app.ui.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.shot.vr.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.TempFileUtils;
import ltd.starthub.muly.activities.RecorderActivity;
import ltd.starthub.muly.activities.RecorderActivity.RecordedClip;
import ltd.starthub.muly.workers.MergeVideosWorker2;

/**
 * Merges all recorded clips into one file in the background. If it cannot, it shows a toast.
 */
public final class ExportClipsClickListener implements View.OnClickListener
{
	public final RecorderActivity activity;
	
	public ExportClipsClickListener(RecorderActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public final void onClick(View view)
	{
		RecorderActivity activity = this.activity;
		int message;
		// Export is refused while recording is in progress or when no clips exist. Both cases only
		// show a toast.
		if(activity.cameraView.f()) message = R.string.recorder_error_in_progress;
		else if(activity.session.clips.isEmpty()) message = R.string.recorder_error_no_clips;
		else
		{
			List<RecordedClip> clips = activity.session.clips;
			Uri outputUri = activity.session.outputUri;
			f.t.a.e_2 dialog = new f.t.a.e_2(activity);
			dialog.e(f.t.a.e_2.b.SPIN_INDETERMINATE);
			dialog.d(activity.getString(R.string.progress_title));
			dialog.c(false);
			dialog.f();
			activity.progressDialog = dialog;
			List<String> inputs = new ArrayList<>();
			// Clips are merged in the order they were recorded.
			for(RecordedClip clip : clips) inputs.add(clip.path);
			File outputFile = TempFileUtils.createTempFile(activity.getCacheDir(), ".mp4");
			HashMap<String, Object> data = new HashMap<>();
			// Sent as a String array, since work input data takes arrays and not lists.
			data.put("inputs", inputs.toArray(new String[0]));
			data.put("output", outputFile.getAbsolutePath());
			d.j0.e_2 inputData = new d.j0.e_2(data);
			d.j0.e_2.f(inputData);
			d.j0.t_2.a builder = new d.j0.n_2.a(MergeVideosWorker2.class);
			builder.b.e = inputData;
			d.j0.t_2 workRequest = (d.j0.n_2)builder.a();
			d.j0.w.l_2 workManager = d.j0.w.l_2.d(activity);
			workManager.b(workRequest);
			workManager.e(workRequest.a).f(activity, new MergeWorkObserver(activity, outputFile, outputUri));
			// Returns here so the error toast below runs only for the refusal cases.
			return;
		}
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
