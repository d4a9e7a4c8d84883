package app.ui.listeners;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import ltd.starthub.muly.data.models.StickerSection;

/**
 * Names each tab after the section at the same position. The list must cover every page index.
 */
public final class StickerTabConfigurator implements f.p.b.e.z.e_2.b
{
	public final List sections;
	
	public StickerTabConfigurator(List sections)
	{
		this.sections = sections;
	}
	
	@Override public final void a(TabLayout.g_2 tab, int pos)
	{
		tab.c(((StickerSection)this.sections.get(pos)).name);
	}
}
