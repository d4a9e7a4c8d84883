package app.ui.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

/**
 * Caps the shown count at 99 and hides the badge for zero or a negative count.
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
		TextView badgeView = this.badgeView;
		// Unboxing here fails on a null value.
		if(count > 99) count = 99;
		if(count > 0)
		{
			String badgeText = count < 10 ? count + "+" : String.valueOf(count);
			badgeView.setText(badgeText);
		}
		badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
