/*
 * Plain holder that keeps a reference to a recorder callback and has no behaviour of its own.
 */
package app.ui.listeners;

import ltd.starthub.muly.activities.RecorderActivity.RecorderCallback;

public final class RecorderCallbackHolder
{
	public final RecorderCallback callback;
	
	public RecorderCallbackHolder(RecorderCallback callback)
	{
		this.callback = callback;
	}
}
