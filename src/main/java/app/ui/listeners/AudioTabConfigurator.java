package app.ui.listeners;

import com.google.android.material.tabs.TabLayout;
import com.shot.vr.R;

/**
 * Labels the first tab as video and every other tab as song.
 */
public final class AudioTabConfigurator implements f.p.b.e.z.e_2.b
{
	public static final AudioTabConfigurator INSTANCE = new AudioTabConfigurator();
	
	@Override public final void a(TabLayout.g_2 tab, int pos)
	{
		tab.b(pos == 0 ? R.string.video_label : R.string.song_label);
	}
}
