package app.ui.listeners;

import androidx.arch.core.util.Function;

import app.shared.core.data.RedemptionDataSource;

/**
 * Maps a RedemptionDataSource to its load state. The cast fails for other types.
 */
public final class SessionFieldMapper implements Function
{
	public static final SessionFieldMapper INSTANCE = new SessionFieldMapper();
	
	@Override public final Object apply(Object session)
	{
		return ((RedemptionDataSource)session).state;
	}
}
