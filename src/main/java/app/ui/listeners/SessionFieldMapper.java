package app.ui.listeners;

import androidx.arch.core.util.Function;

import app.data.SessionInfo;

/**
 * Maps a SessionInfo to its sessionId. The cast fails for other types.
 */
public final class SessionFieldMapper implements Function
{
	public static final SessionFieldMapper INSTANCE = new SessionFieldMapper();
	
	@Override public final Object apply(Object session)
	{
		return ((SessionInfo)session).sessionId;
	}
}
