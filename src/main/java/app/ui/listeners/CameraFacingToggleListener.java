/*
 * Click listener that flips the recorder's camera between back and front, and refuses with a short
 * toast while a video is being recorded.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;
import com.shot.vr.R;

import ltd.starthub.muly.activities.RecorderActivity;

public final class CameraFacingToggleListener implements View.OnClickListener
{
	public final RecorderActivity activity;
	
	public CameraFacingToggleListener(RecorderActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public final void onClick(View view)
	{
		// The check runs before any facing change, so the camera cannot switch in the middle of a
		// recording.
		if(activity.cameraView.isTakingVideo()) Toast.makeText(activity, R.string.recorder_error_in_progress, Toast.LENGTH_SHORT).show();
		else
		{
			CameraView cameraView = activity.cameraView;
			// There is no default case, so a facing other than BACK or FRONT leaves the camera
			// unchanged.
			switch(cameraView.getFacing())
			{
				case BACK:
					cameraView.setFacing(Facing.FRONT);
					break;
				case FRONT:
					cameraView.setFacing(Facing.BACK);
					break;
			}
		}
	}
}
