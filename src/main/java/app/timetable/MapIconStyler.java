/*
 * Sets a MarkerBitmapLoader's icon style from a style code. Codes 0, 1 and 2 each pick a
 * background drawable with its own float and int settings, and any other code throws
 * UnsupportedOperationException.
 */
package app.timetable;

import de.allavan.uptrade.android.fahrinfo.R;

public final class MapIconStyler
{
	public static void applyIconStyle(final MarkerBitmapLoader bitmapLoader, final int style)
	{
		switch (style)
		{
			case 0:
				bitmapLoader.setIconStyle(R.drawable.map_icon_background, 0.08f, 0);
				break;

			case 1:
				bitmapLoader.setIconStyle(R.drawable.map_icon_background_bordered, 0.08f, 0);
				break;

			case 2:
				bitmapLoader.setIconStyle(R.drawable.map_icon_background_sign_nine, 0.12f, 1);
				break;

			default:
				throw new UnsupportedOperationException();
		}
	}
}
