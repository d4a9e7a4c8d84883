package app.ui.listeners;

import android.view.View;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;

import com.shot.vr.R;

/**
 * Navigates to the discover screen through the action_show_discover action.
 */
public final class DiscoverNavigationListener implements View.OnClickListener
{
	public final NavController navController;
	
	public DiscoverNavigationListener(NavController navController)
	{
		this.navController = navController;
	}
	
	@Override public final void onClick(View view)
	{
		this.navController.navigate(new ActionOnlyNavDirections(R.id.action_show_discover));
	}
}
