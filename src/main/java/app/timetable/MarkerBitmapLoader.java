/*
 * Renders map marker drawables: a pin background with one or more icons inside it. Setters and
 * fitToView fill a single reused MarkerBitmapKey, getKey hands out that same object, and fetch
 * passes it to loadCached. loadCached sizes the pin, derives an inner frame from the pin's padding
 * or from the shape, then draws a photo, a resource icon, or up to four line icons into that
 * frame. A positive size must be set before fetching, or loadCached throws.
 */
package app.timetable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import de.allavan.uptrade.android.fahrinfo.R;

public class MarkerBitmapLoader extends CachedLoader {

	private final static String TAG = MarkerBitmapLoader.class.getSimpleName();

	private @NotNull final Context context;
	private @NotNull final MarkerBitmapKey markerParams = new MarkerBitmapKey();
	private @NotNull final Rect rectPadding = new Rect();

	public MarkerBitmapLoader(@NotNull Context context) {
		if (context == null) {
			throw new NullPointerException("context == null");
		}
		this.context = context;
	}

	// Setters

	public final void reset() {
		// Restores defaults: no size, the bordered background as pin, and no icon source.
		markerParams.size = 0;
		markerParams.iconResource = R.drawable.map_icon_background_bordered;
		markerParams.scale = 0.0f;
		markerParams.shape = 0;
		markerParams.uri = null;
		markerParams.fallbackResource = 0;
		markerParams.lineCodes = null;
	}

	public final void setPoint(@NotNull Place2 point) {
		// Clears the previous source first so only the chosen one counts: type 1 uses the contact
		// photo with the contact icon as fallback for a ContactPlace, else the address icon; types
		// 2 and 3 get fixed icons; any other type uses the place's default tags as line codes.
		markerParams.uri = null;
		markerParams.fallbackResource = 0;
		markerParams.lineCodes = null;
		switch (point.getTypeId()) {
			case 1:
				if (point instanceof ContactPlace) {
					final ContactPlace cp = (ContactPlace) point;
					markerParams.uri = ContactPhotos.photoUri(cp.getContactId());
					markerParams.fallbackResource = R.drawable.ic_point_contact;
				} else {
					markerParams.fallbackResource = R.drawable.ic_point_address;
				}
				break;
			case 2:
				markerParams.fallbackResource = R.drawable.ic_point_poi;
				break;
			case 3:
				markerParams.fallbackResource = R.drawable.ic_point_address;
				break;
			default:
				markerParams.lineCodes = point.getDefaultTags();
				break;
		}
	}

	public final void setSize(int width) {
		markerParams.size = width;
	}

	public final void setIconStyle(int resource, float pinScale, int markerStyle) {
		markerParams.iconResource = resource;
		markerParams.scale = pinScale;
		// Offset is fixed at 0.03 of the size, e.g. size 100 gives 3 px between and around icons.
		markerParams.offset = 0.03f;
		markerParams.shape = markerStyle;
	}

	public final void setIconResource(int id) {
		markerParams.fallbackResource = id;
		markerParams.uri = null;
		markerParams.lineCodes = null;
	}

	public final void setLineCodes(List<String> lineCodes) {
		// The list is stored by reference; getFallbackKey copies it.
		markerParams.lineCodes = lineCodes;
		markerParams.uri = null;
		markerParams.fallbackResource = 0;
	}

	// Utils

	public final void fitToView(@NotNull View view) {
		final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

		// Size is the smaller inner side from the layout params, e.g. 48x40 with 4 px padding per
		// side gives min(40, 32) = 32; negative params such as MATCH_PARENT skip this step, then
		// the current view size and finally the marker_size dimension are tried.
		int markerSize = 0;
		if (layoutParams != null) {
			final int width = layoutParams.width;
			final int height = layoutParams.height;
			if (width >= 0 && height >= 0) {
				markerSize = Math.min(
						width - view.getPaddingLeft() - view.getPaddingRight(),
						height - view.getPaddingTop() - view.getPaddingBottom());
			}
		}
		if (markerSize <= 0) {
			markerSize = Math.min(view.getWidth(), view.getHeight());
		}
		if (markerSize <= 0) {
			markerSize = view.getResources().getDimensionPixelSize(R.dimen.marker_size);
		}
		markerParams.size = markerSize;
	}

	// Loader

	@Override public final @NotNull CacheKey getKey() {
		// Returns the live key, so later setter calls change what it describes.
		return markerParams;
	}

	@Override
	protected final @Nullable Object fetch(@NotNull CacheKey cacheKey) {
		return loadCached((CacheKey<Drawable>) cacheKey);
	}

	// private helper methods

	private static List<Drawable> loadLineIcons(Context context, List<String> linesCodes) {
		// Keeps at most four drawables, counting only codes whose bitmap under icons/<code>/<code>
		// exists, so missing codes do not use a slot.
		final List<Drawable> result = new ArrayList<Drawable>();
		int i = 0;
		for (final String code : linesCodes) {
			if (i >= 4) {
				break;
			}
			final String name = "icons/" + code + "/" + code;
			Bitmap bmp = ResourceManager.getInstance().getBitmap(name);
			if (bmp != null) {
				result.add(new BitmapDrawable(context.getResources(), bmp));
				++i;
			}
		}

		return result;
	}

	private static void drawIconCell(Canvas canvas, Drawable drawable, int px0, int py0, int px1, int py1) {
		// Draw the drawable centered in the cell, scaled to fit while preserving its aspect ratio
		final int width = px1 - px0;
		final int height = py1 - py0;
		final int cellSize = Math.min(width, height);

		final int cellSize2 = cellSize / 2;
		int drawableWidth = drawable.getIntrinsicWidth();
		int drawableHeight = drawable.getIntrinsicHeight();
		final int mx = (px0 + px1) / 2;
		final int my = (py0 + py1) / 2;
		int x0, y0, x1, y1;
		// Example: a 40x20 cell with a 10x30 drawable gives cellSize 20 and a scaled width of
		// 10*20/30 = 6, so a 6x20 box is centered; drawables with no intrinsic size fill the
		// square.
		if (drawableWidth == drawableHeight || drawableWidth < 0 || drawableHeight < 0) {
			x0 = mx - cellSize2;
			y0 = my - cellSize2;
			x1 = x0 + cellSize;
			y1 = y0 + cellSize;
		} else if (drawableWidth < drawableHeight) {
			final int scaleWidth = drawableWidth * cellSize / drawableHeight;
			final int scaleWidth2 = scaleWidth / 2;
			x0 = mx - scaleWidth2;
			y0 = my - cellSize2;
			x1 = x0 + scaleWidth;
			y1 = y0 + cellSize;
		} else {
			final int scaleHeight = drawableHeight * cellSize / drawableWidth;
			final int scaleHeight2 = scaleHeight / 2;
			x0 = mx - cellSize2;
			y0 = my - scaleHeight2;
			x1 = x0 + cellSize;
			y1 = y0 + scaleHeight;
		}
		drawable.setBounds(x0, y0, x1, y1);
		drawable.draw(canvas);
	}

	@Nullable
	private Drawable loadUriIcon(@NotNull Uri uri) {
		Drawable result = null;
		// Any failure to open or decode yields null, letting loadCached fall back to the fallback
		// resource.
		try {
			final InputStream is = context.getContentResolver().openInputStream(uri);
			result = Drawable.createFromStream(is, uri.toString());
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	@NotNull
	private Drawable loadCached(@NotNull CacheKey<Drawable> cacheKey) {
		final MarkerBitmapKey params = (MarkerBitmapKey) cacheKey;

		final int baseSize = params.size;
		// frameSize insets the frame from each side and framePadding spaces the icons, e.g. size
		// 100, scale 0.1 and offset 0.03 give 10 and 3 px.
		final int frameSize = (int) (baseSize * params.scale);
		final int framePadding = (int) (baseSize * params.offset);
		final int markerStyle = params.shape;
		final int fallbackResource = params.fallbackResource;
		if (baseSize <= 0) {
			throw new IllegalArgumentException("size <= 0");
		}

		int pinWidth = baseSize;
		int pinHeight = baseSize;

		boolean usePadding = false;
		Drawable pin = null;
		final Rect rectPadding = this.rectPadding;
		if (params.iconResource != 0) {
			pin = context.getResources().getDrawable(params.iconResource);
			// When the pin has padding it grows along the side with more padding so its inner area
			// stays square, e.g. base 100 with 10+10 horizontal and 5+5 vertical padding gives a
			// 110x100 pin and a 90x90 inner area.
			if (pin.getPadding(rectPadding)) {
				usePadding = true;
				final int wPadding = rectPadding.left + rectPadding.right;
				final int hPadding = rectPadding.top + rectPadding.bottom;
				if (wPadding > hPadding) {
					pinWidth = wPadding + (baseSize - hPadding);
				} else if (wPadding < hPadding) {
					pinHeight = baseSize - wPadding + hPadding;
				}
			} else {
				// Otherwise the pin keeps the drawable's aspect ratio, e.g. a 40x60 drawable at
				// base 100 gives a 100x150 pin.
				final int drawableHeight = pin.getIntrinsicHeight();
				final int drawableWidth = pin.getIntrinsicWidth();
				if (drawableWidth == drawableHeight || drawableWidth < 0 || drawableHeight < 0) {
					// Use 1:1 pin
				} else if (drawableWidth < drawableHeight) {
					// Change height
					pinHeight = drawableHeight * baseSize / drawableWidth;
				} else {
					// Change width
					pinWidth = drawableWidth * baseSize / drawableHeight;
				}
			}
		}

		int frameLeft, frameTop, frameRight, frameBottom;
		// A padded pin uses its padding rect as the frame and ignores shape and scale; otherwise
		// shape 0 centers a baseSize square, shape 1 puts it horizontally centered at the top, any
		// other shape throws, and the frame is then inset by frameSize on all sides.
		if (usePadding) {
			frameLeft = rectPadding.left;
			frameTop = rectPadding.top;
			frameRight = pinWidth - rectPadding.right;
			frameBottom = pinHeight - rectPadding.bottom;
		} else {
			final float dx = pinWidth / 2.0f;
			final float dy = pinHeight / 2.0f;
			switch (markerStyle) {
				case 0: {
					final float dSize = baseSize / 2.0f;
					frameLeft = (int) (dx - dSize);
					frameRight = (int) (dx + dSize);
					frameTop = (int) (dy - dSize);
					frameBottom = (int) (dy + dSize);
					break;
				}
				case 1: {
					final float dSize = baseSize / 2.0f;
					frameLeft = (int) (dx - dSize);
					frameRight = (int) (dx + dSize);
					frameTop = 0;
					frameBottom = baseSize;
					break;
				}
				default:
					throw new UnsupportedOperationException();
			}
			frameTop += frameSize;
			frameLeft += frameSize;
			frameRight -= frameSize;
			frameBottom -= frameSize;
		}

		final Bitmap bitmap = Bitmap.createBitmap(pinWidth, pinHeight, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);

		if (pin != null) {
			pin.setBounds(0, 0, pinWidth, pinHeight);
			pin.draw(canvas);
		}

		final int centerX = (frameRight + frameLeft) / 2;
		final int centerY = (frameBottom + frameTop) / 2;

		Drawable icon = null;
		// Icon order: photo URI, then the fallback resource (the station icon if that resource is
		// missing), then line icons, defaulting to the station icon when none load.
		if (params.uri != null) {
			icon = loadUriIcon(params.uri);
		}
		if (icon == null) {
			if (fallbackResource != 0) {
				try {
					icon = context.getResources().getDrawable(fallbackResource);
				} catch (Resources.NotFoundException e) {
					icon = context.getResources().getDrawable(R.drawable.ic_point_station);
				}
			} else {
				final List<Drawable> icons = loadLineIcons(context, ListUtil.orEmpty(params.lineCodes));
				if (icons.isEmpty()) {
					icons.add(context.getResources().getDrawable(R.drawable.ic_point_station));
				}

				// One line icon takes the single-icon path below; two split the frame into left
				// and right halves, three put two on top and one full-width below, four form a 2x2
				// grid, each with a gap of twice framePadding around the center. The list holds
				// one to four icons, so the default case is not reached.
				switch (Math.min(icons.size(), 4)) {
					case 1:
						icon = icons.get(0);
						break;
					case 2:
						drawIconCell(canvas, icons.get(0), frameLeft, frameTop, centerX - framePadding, frameBottom);
						drawIconCell(canvas, icons.get(1), centerX + framePadding, frameTop, frameRight, frameBottom);
						break;
					case 3:
						drawIconCell(canvas, icons.get(0), frameLeft, frameTop, centerX - framePadding, centerY);
						drawIconCell(canvas, icons.get(1), centerX + framePadding, frameTop, frameRight, centerY);
						drawIconCell(canvas, icons.get(2), frameLeft, centerY + framePadding, frameRight, frameBottom);
						break;
					case 4:
						drawIconCell(canvas, icons.get(0), frameLeft, frameTop, centerX - framePadding, centerY - framePadding);
						drawIconCell(canvas, icons.get(1), centerX + framePadding, frameTop, frameRight, centerY - framePadding);
						drawIconCell(canvas, icons.get(2), frameLeft, centerY + framePadding, centerX - framePadding, frameBottom);
						drawIconCell(canvas, icons.get(3), centerX + framePadding, centerY + framePadding, frameRight, frameBottom);
						break;
					default:
						throw new UnsupportedOperationException();
				}
			}
		}
		// A single icon is inset by framePadding on every side of the frame.
		if (icon != null) {
			drawIconCell(canvas, icon,
					frameLeft + framePadding, frameTop + framePadding,
					frameRight - framePadding, frameBottom - framePadding);
		}

		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
