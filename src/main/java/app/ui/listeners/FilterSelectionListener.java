package app.ui.listeners;

import app.common.FilterPicker.FilterSelectedListener;
import app.common.FilterType;
import app.filters.ExposureFilter;
import app.filters.HazeFilter;
import app.filters.MonochromeFilter;
import app.filters.PixelatedFilter;
import app.filters.SolarizeFilter;
import ltd.starthub.muly.activities.RecorderActivity;

/**
 * Maps the picked FilterType to a camera filter and applies it right away.
 */
public final class FilterSelectionListener implements FilterSelectedListener
{
	public final RecorderActivity activity;
	
	public FilterSelectionListener(RecorderActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public final void onFilterChanged(FilterType type)
	{
		RecorderActivity activity = this.activity;
		f.w.b.v.b filter;
		// Cases follow the declaration order of FilterType.
		switch(type.ordinal())
		{
			case 1:
			{
				f.w.b.w.c_2 brightness = (f.w.b.w.c_2)f.w.b.v.c_2.BRIGHTNESS.newInstance();
				// Fixed tuning values are set on the new instance before it is applied, one per
				// filter type.
				brightness.e = 1.2f;
				filter = brightness;
				break;
			}
			case 2:
				filter = new ExposureFilter();
				break;
			case 3:
			{
				f.w.b.w.i_2 gamma = (f.w.b.w.i_2)f.w.b.v.c_2.GAMMA.newInstance();
				gamma.e = 2.0f;
				filter = gamma;
				break;
			}
			case 4:
				filter = f.w.b.v.c_2.GRAYSCALE.newInstance();
				break;
			case 5:
			{
				HazeFilter haze = new HazeFilter();
				haze.slope = -0.5f;
				filter = haze;
				break;
			}
			case 6:
				filter = f.w.b.v.c_2.INVERT_COLORS.newInstance();
				break;
			case 7:
				filter = new MonochromeFilter();
				break;
			case 8:
			{
				PixelatedFilter pixelated = new PixelatedFilter();
				pixelated.pixelSize = 5.0f;
				filter = pixelated;
				break;
			}
			case 9:
				filter = f.w.b.v.c_2.POSTERIZE.newInstance();
				break;
			case 10:
				filter = f.w.b.v.c_2.SEPIA.newInstance();
				break;
			case 11:
			{
				f.w.b.w.r_2 sharpness = (f.w.b.w.r_2)f.w.b.v.c_2.SHARPNESS.newInstance();
				sharpness.e = 0.25f;
				filter = sharpness;
				break;
			}
			case 12:
				filter = new SolarizeFilter();
				break;
			case 13:
				filter = f.w.b.v.c_2.VIGNETTE.newInstance();
				break;
			// Ordinal 0 and any unknown ordinal fall back to no filter. Reordering FilterType
			// changes which filter each choice gives.
			default:
				filter = f.w.b.v.c_2.NONE.newInstance();
				break;
		}
		activity.cameraView.setFilter(filter);
	}
}
