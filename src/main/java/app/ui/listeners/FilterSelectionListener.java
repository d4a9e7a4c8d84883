/*
 * Applies the filter chosen in the filter picker to the recorder's camera preview. Each selection
 * builds a new filter instance, picked by the type's ordinal. Some filters are tuned with fixed
 * settings before being set on the camera view. Ordinal 0 and any ordinal above 13 fall to the
 * default, which sets the library's no-op filter.
 */
package app.ui.listeners;

import com.otaliastudios.cameraview.filter.Filter;
import com.otaliastudios.cameraview.filter.Filters;
import com.otaliastudios.cameraview.filters.BrightnessFilter;
import com.otaliastudios.cameraview.filters.GammaFilter;
import com.otaliastudios.cameraview.filters.SharpnessFilter;

import app.common.FilterPicker.FilterSelectedListener;
import app.common.FilterType;
import app.filters.ExposureFilter;
import app.filters.HazeFilter;
import app.filters.MonochromeFilter;
import app.filters.PixelatedFilter;
import app.filters.SolarizeFilter;
import ltd.starthub.muly.activities.RecorderActivity;

public final class FilterSelectionListener implements FilterSelectedListener
{
	public final RecorderActivity activity;
	
	public FilterSelectionListener(RecorderActivity activity)
	{
		this.activity = activity;
	}
	
	@Override public final void onFilterChanged(FilterType type)
	{
		Filter filter;
		// Cases follow the declaration order of FilterType.
		switch(type.ordinal())
		{
			case 1:
			{
				// The cast relies on the library's brightness entry producing a BrightnessFilter;
				// the gamma and sharpness casts below rely on the same.
				BrightnessFilter brightness = (BrightnessFilter)Filters.BRIGHTNESS.newInstance();
				brightness.setBrightness(1.2f);
				filter = brightness;
				break;
			}
			case 2:
				filter = new ExposureFilter();
				break;
			case 3:
			{
				GammaFilter gamma = (GammaFilter)Filters.GAMMA.newInstance();
				gamma.setGamma(2.0f);
				filter = gamma;
				break;
			}
			case 4:
				filter = Filters.GRAYSCALE.newInstance();
				break;
			case 5:
			{
				HazeFilter haze = new HazeFilter();
				haze.slope = -0.5f;
				filter = haze;
				break;
			}
			case 6:
				filter = Filters.INVERT_COLORS.newInstance();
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
				filter = Filters.POSTERIZE.newInstance();
				break;
			case 10:
				filter = Filters.SEPIA.newInstance();
				break;
			case 11:
			{
				SharpnessFilter sharpness = (SharpnessFilter)Filters.SHARPNESS.newInstance();
				sharpness.setSharpness(0.25f);
				filter = sharpness;
				break;
			}
			case 12:
				filter = new SolarizeFilter();
				break;
			case 13:
				filter = Filters.VIGNETTE.newInstance();
				break;
			// Covers ordinal 0 and any value outside 1 to 13; for example, ordinal 14 also yields
			// no filter.
			default:
				filter = Filters.NONE.newInstance();
				break;
		}
		// The filter is set once after the switch, so every branch, including the default, goes
		// through the same call.
		activity.cameraView.setFilter(filter);
	}
}
