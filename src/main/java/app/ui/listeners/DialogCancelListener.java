package app.ui.listeners;

import android.content.DialogInterface;

/**
 * Cancels the dialog for any button. It is shared as one stateless instance.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener
{
	public static final DialogCancelListener INSTANCE = new DialogCancelListener();
	
	@Override public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
