package app.ui.listeners;

import android.net.Uri;

import com.shot.vr.R;

import java.io.File;
import java.util.HashMap;

import app.util.TempFileUtils;
import ltd.starthub.muly.activities.RecorderActivity;
import ltd.starthub.muly.activities.RecorderActivity.RecordedClip;
import ltd.starthub.muly.activities.RecorderActivity.RecorderCallback;
import ltd.starthub.muly.workers.VideoSpeedWorker2;

/**
 * Adds the clip just recorded in activity.session.tempFile to the session, re-timing it in the
 * background first when the session speed is not 1.
 */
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
		// The duration is measured on the recorded file before any speed change, and that same
		// value is stored with the clip on both paths.
		long duration = h.b.a.h.a.C(activity, Uri.fromFile(activity.session.tempFile));
		float speed = activity.session.speed;
		// At normal speed the recorded file becomes the clip as it is, with no extra work.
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
			File output = TempFileUtils.createTempFile(activity.getCacheDir(), ".mp4");
			f.t.a.e_2 dialog = new f.t.a.e_2(activity);
			dialog.e(f.t.a.e_2.b.SPIN_INDETERMINATE);
			dialog.d(activity.getString(R.string.progress_title));
			// Passed false, so the user cannot dismiss the progress dialog while the speed job
			// runs.
			dialog.c(false);
			dialog.f();
			// Kept on the activity so SpeedWorkObserver can close it when the job ends.
			activity.progressDialog = dialog;
			HashMap<String, Object> data = new HashMap<>();
			data.put("input", input.getAbsolutePath());
			data.put("output", output.getAbsolutePath());
			data.put("speed", speed);
			d.j0.e_2 inputData = new d.j0.e_2(data);
			d.j0.e_2.f(inputData);
			d.j0.t_2.a builder = new d.j0.n_2.a(VideoSpeedWorker2.class);
			builder.b.e = inputData;
			d.j0.t_2 request = (d.j0.n_2)builder.a();
			d.j0.w.l_2 workManager = d.j0.w.l_2.d(activity);
			workManager.b(request);
			// The clip is added only when the job succeeds, and only while the activity is alive.
			workManager.e(request.a).f(activity, new SpeedWorkObserver(activity, output, duration));
		}
		// Cleared on both paths. On the slow path the file path has already been handed to the
		// job.
		activity.session.tempFile = null;
	}
}
