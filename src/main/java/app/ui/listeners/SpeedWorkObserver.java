/*
 * Watches the speed-change job queued by ClipSpeedRunnable. Any terminal state closes the progress
 * dialog. Only success appends the processed file as a new session clip, carrying the duration
 * measured before processing.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import java.io.File;

import ltd.starthub.muly.activities.RecorderActivity;
import ltd.starthub.muly.activities.RecorderActivity.RecordedClip;

public final class SpeedWorkObserver implements Observer<WorkInfo>
{
	public final RecorderActivity activity;
	public final File outputFile;
	public final long duration;
	
	public SpeedWorkObserver(RecorderActivity activity, File outputFile, long duration)
	{
		this.activity = activity;
		this.outputFile = outputFile;
		this.duration = duration;
	}
	
	@Override public final void onChanged(WorkInfo workInfo)
	{
		WorkInfo.State workInfoState = workInfo.getState();
		// Non-terminal states such as ENQUEUED or RUNNING leave the dialog open.
		if(workInfoState == WorkInfo.State.CANCELLED || workInfoState == WorkInfo.State.FAILED || workInfoState == WorkInfo.State.SUCCEEDED) activity.progressDialog.dismiss();
		if(workInfo.getState() == WorkInfo.State.SUCCEEDED)
		{
			RecordedClip clip = new RecordedClip();
			clip.path = outputFile.getAbsolutePath();
			clip.duration = duration;
			// The clip is appended at the end, so its place in the session follows the moment the
			// job finished.
			activity.session.clips.add(clip);
		}
	}
}
