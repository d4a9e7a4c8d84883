/*
 * Labels each sticker tab with the name of the section at the same position in the held list.
 */
package app.ui.listeners;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import ltd.starthub.muly.data.models.StickerSection;

public final class StickerTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy
{
	public final List sections;
	
	public StickerTabConfigurator(List sections)
	{
		this.sections = sections;
	}
	
	@Override public final void onConfigureTab(TabLayout.Tab tab, int pos)
	{
		// The position indexes the list directly, so having more tabs than sections throws
		// IndexOutOfBoundsException.
		tab.setText(((StickerSection)this.sections.get(pos)).name);
	}
}
