package app.ui.listeners;

import android.view.View;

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
		this.navController.f(new d.w.a(R.id.action_show_discover));
	}
}
