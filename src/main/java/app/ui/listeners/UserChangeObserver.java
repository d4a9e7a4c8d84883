/*
 * Refreshes the main activity's UI whenever a non-null user is delivered; a null user is ignored
 * and leaves the UI as it was.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;

import ltd.starthub.muly.activities.MainActivity;
import ltd.starthub.muly.data.models.User;

public final class UserChangeObserver implements Observer<User>
{
	public final MainActivity activity;
	
	public UserChangeObserver(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public final void onChanged(User user)
	{
		if(user != null) activity.refreshUi();
	}
}
