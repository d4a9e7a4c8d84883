package app.ui.listeners;

import android.widget.TextView;

import java.util.concurrent.TimeUnit;

/**
 * Shows the remaining time in whole seconds, rounded up by one.
 */
public final class CountdownTickRunnable implements Runnable
{
	public final TextView countdownView;
	public final long remainingMillis;
	
	public CountdownTickRunnable(TextView countdownView, long remainingMillis)
	{
		this.countdownView = countdownView;
		this.remainingMillis = remainingMillis;
	}
	
	@Override public final void run()
	{
		// toSeconds truncates, so 2500 ms gives 2, shown as 3, and 0 ms shows 1.
		this.countdownView.setText(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(this.remainingMillis) + 1));
	}
}
