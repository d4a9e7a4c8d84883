package app.ui.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * Shows a count above 99 as 99+ and hides the badge for zero or a negative count.
 */
public final class BadgeCountObserver implements Observer<Integer>
{
	public final TextView badgeView;
	
	public BadgeCountObserver(TextView badgeView)
	{
		this.badgeView = badgeView;
	}
	
	@Override public final void onChanged(Integer count)
	{
		// Unboxing here fails on a null value.
		if(count > 0)
		{
			String badgeText = count > 99 ? "99+" : String.valueOf(count);
			badgeView.setText(badgeText);
		}
		badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
