/*
 * Rebuilds the sticker picker's pager each time the section list changes. It sets a new adapter on
 * the pager and attaches a fresh tab mediator that labels the tabs from the delivered sections.
 */
package app.ui.listeners;

import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.shot.vr.R;

import java.util.List;

import ltd.starthub.muly.activities.StickerPickerActivity;
import ltd.starthub.muly.activities.StickerPickerActivity.StickerPagerAdapter;
import ltd.starthub.muly.data.models.StickerSection;

public final class StickerSectionsObserver implements Observer<List<StickerSection>>
{
	public final StickerPickerActivity activity;
	
	public StickerSectionsObserver(StickerPickerActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public final void onChanged(List<StickerSection> sections)
	{
		// The adapter is built from the activity rather than from this list, so its page count
		// must match the sections passed to the tab labeller.
		StickerPagerAdapter adapter = activity.new StickerPagerAdapter(activity);
		ViewPager2 viewPager = activity.findViewById(R.id.pager);
		viewPager.setAdapter(adapter);
		TabLayout tabLayout = activity.findViewById(R.id.tabs);
		// attach must come after setAdapter, because the mediator needs the pager's adapter when
		// it attaches.
		new TabLayoutMediator(tabLayout, viewPager, new StickerTabConfigurator(sections)).attach();
	}
}
