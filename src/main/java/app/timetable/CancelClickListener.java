/*
 * Dialog button listener that cancels whichever dialog the click came from.
 */
package app.timetable;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		dialogInterface.cancel();
	}
}
