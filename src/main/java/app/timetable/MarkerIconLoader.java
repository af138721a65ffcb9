/*
 * Builds a LineIcon for a transit line, trying sources in order: a bitmap named by vehicle type
 * and short name, an SVG template picked by vehicle type with name and colors filled in, a generic
 * bitmap named by the short name, and a bitmap for the vehicle type alone. If all of these fail,
 * the short name is drawn as text. setPoint fills the single reused key and fetch reads it back.
 * The returned LineIcon carries the resource name actually used, the short name and a type id.
 */
package app.timetable;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarkerIconLoader extends CachedLoader {

	private final static String TAG = MarkerIconLoader.class.getSimpleName();

	/**
	 * Shared result returned when no icon drawable exists.
	 */
	private final static LineIcon EMPTY_RESULT = new LineIcon(null, null, null, 0);
	private final static Pattern MAX_TEXT_LENGTH_PATTERN;

	static {
		// Matches a marker comment such as <!-- maxTextLength=4; --> in an SVG template; group 1
		// holds the limit.
		MAX_TEXT_LENGTH_PATTERN = Pattern.compile("<!-- *maxTextLength=([0-9]+); *-->");
	}

	private @NotNull final Context context;
	private @NotNull final MarkerIconKey key = new MarkerIconKey();
	/**
	 * Created on the first text fallback and reused by later fetches.
	 */
	@Nullable private Paint paint = null;
	@Nullable private Rect textBounds = null;

	@Override public final @NotNull CacheKey getKey() { return key; }

	@Override
	protected final @NotNull Object fetch(@NotNull CacheKey cacheKey) {
		final MarkerIconKey key = (MarkerIconKey) cacheKey;
		// setPoint must be called first; the point is dereferenced without a null check.
		final TransitLine point = key.point;
		final String shortName = SettingsStore.shortenName(point.getName());
		final String vehicleType = point.getVehicleType();
		final String bgColorHex = point.getBackgroundColorHex();
		final String textColorHex = point.getTextColorHex();

		String name = "icons/" + vehicleType + "/" + shortName;
		Drawable icon = loadStreamIcon(name);
		// Type id 3 marks name-specific icons; it becomes 2 once the vehicle-type icon is tried.
		int lineTypeId = 3;
		if (icon == null) {
			// The vehicle type is mapped through the LINE_KEY settings map and lowercased to pick
			// the SVG template.
			name = "icons/lines/" + SettingsStore.getInstance().getMap(SettingsStore.LINE_KEY).getValue(vehicleType).toLowerCase(Locale.GERMAN);
			icon = loadSvgIcon(name, shortName, bgColorHex, textColorHex);
		}
		if (icon == null) {
			name = "icons/lines/" + shortName;
			icon = loadStreamIcon(name);
		}
		if (icon == null) {
			name = "icons/" + vehicleType + "/" + vehicleType;
			icon = loadStreamIcon(name);
			lineTypeId = 2;
		}

		if (icon == null) {
			// No icon available: render the (shortened) line name as text
			final float scale = context.getResources().getDisplayMetrics().density;
			final float paddingH = 80.0f * scale;
			final float paddingV = 25.0f * scale;
			final float maxSize = 20.0f;

			// Names longer than 8 characters set type 7 and are cut to their first word if a space
			// falls within the first 9 characters, else to 7 characters plus an ellipsis, e.g.
			// "Bus 12345678" becomes "Bus" and "Expressbus 123" becomes "Express…".
			String text = shortName.trim();
			if (text.length() <= 8) {
				lineTypeId = 3;
			} else {
				lineTypeId = 7;
				final int idx = text.indexOf(' ');
				if (idx >= 0 && idx <= 8) {
					text = text.substring(0, idx);
				} else {
					text = text.substring(0, 7) + "\u2026";
				}
			}

			name = "fallback:" + text;

			Paint paint = this.paint;
			Rect textBounds = this.textBounds;
			if (paint == null) {
				paint = new Paint();
				paint.setAntiAlias(true);
				paint.setDither(true);
				paint.setSubpixelText(false);

				paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));

				textBounds = new Rect();

				this.textBounds = textBounds;
				this.paint = paint;
			}

			paint.setTextSize(maxSize);
			final int textLength = text.length();
			paint.getTextBounds(text, 0, textLength, textBounds);

			paint.setColor(Color.parseColor(bgColorHex));
			// Measures at size 20, then rescales so the text fills an 80 by 25 dp box without
			// overflowing either side, e.g. density 1 with 40x14 px bounds gives min(40, 35.7) =
			// 35.7.
			final float widthScale = maxSize / textBounds.width() * paddingH;
			final float heightScale = maxSize / textBounds.height() * paddingV;
			paint.setTextSize(Math.min(widthScale, heightScale));
			paint.getTextBounds(text, 0, textLength, textBounds);

			// The bitmap is at least the target box and grows if the text is larger.
			final int width = Math.max((int) paddingH, textBounds.width());
			final int height = Math.max((int) paddingV, textBounds.height());

			final Bitmap drawable = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			// These offsets center the measured bounds, including the baseline offset, inside the
			// bitmap.
			new Canvas(drawable).drawText(
					text,
					0.5f * (width - textBounds.left - textBounds.right),
					0.5f * (height - textBounds.bottom - textBounds.top),
					paint);

			final BitmapDrawable ibd = new BitmapDrawable(context.getResources(), drawable);
			// Bounds are set to the text extent, not the bitmap size.
			ibd.setBounds(0, 0, textBounds.width(), textBounds.height());
			icon = ibd;
		}

		return icon != null ? new LineIcon(icon, name, shortName, lineTypeId) : EMPTY_RESULT;
	}

	public final void setPoint(@NotNull TransitLine point) {
		key.point = point;
	}

	public MarkerIconLoader(@NotNull Context context) {
		this.context = context;
	}

	// Helpers
	/**
	 * svg icon manipulation:
	 * <ul>
	 *     <li>{name} will be replaced by the line name</li>
	 *     <li>{background_color} and {text_color} will be replaced by the line colors</li>
	 *     <li>add following comment to the xml file to prevent too long names:<br/>
	 *         &lt;!-- maxTextLength=4; --&gt;
	 *     </li>
	 * </ul>
	 */
	@Nullable
	private static Drawable loadSvgIcon(String name, String shortName, String bgColorHex, String textColorHex) {
		// Yields null when the template is missing or unparsable, or when the name exceeds its
		// maxTextLength, e.g. a limit of 4 accepts "S123" but not "S1234", so fetch moves on to
		// the next source.
		Drawable icon = null;
		try {
			String xml = ResourceManager.getInstance().readTextOrNull(name);
			if (xml != null) {
				int maxTextLength = parseMaxTextLength(xml);
				if (maxTextLength < 0 || shortName.length() <= maxTextLength) {
					xml = xml.replace("{name}", shortName)
							.replace("{background_color}", bgColorHex)
							.replace("{text_color}", textColorHex);
					final SVG svg = SVG.getFromString(xml);
					final PictureDrawable picture = new PictureDrawable(svg.renderToPicture());
					icon = picture;
				}
			}
		} catch (CacheException ignored) {
		} catch (SVGParseException ignored) {}
		return icon;
	}

	private static int parseMaxTextLength(@NotNull String xml) {
		final Matcher m = MAX_TEXT_LENGTH_PATTERN.matcher(xml);
		// Returns -1, meaning no limit, when the marker is absent or its digits overflow an int.
		int maxTextLength = -1;
		if (m.find()) {
			final String raw = m.group(1);
			try {
				maxTextLength = Integer.parseInt(raw);
			} catch (NumberFormatException ignored) {}
		}
		return maxTextLength;
	}

	@Nullable
	@TargetApi(12)
	private static Drawable loadStreamIcon(String name) {
		Drawable icon = null;
		try {
			// A CacheException yields null; decoded bitmaps are flagged as having alpha on API 12
			// and later.
			icon = Drawable.createFromStream(ResourceManager.getInstance().openResource(name), "");
			if (icon instanceof BitmapDrawable) {
				// mark the bitmap as having an alpha channel
				final Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
				if (Build.VERSION.SDK_INT >= 12) {
					bitmap.setHasAlpha(true);
				}
			}
		} catch (CacheException e) {
			icon = null;
		}
		return icon;
	}

	// Helpers for MarkerIconKey

	public static boolean equalPoints(@Nullable TransitLine p1, @Nullable TransitLine p2) {
		// Null equals only null; otherwise the colors, name and vehicle type must all match, the
		// same fields hashPoint mixes.
		boolean result;
		if (p1 == null) {
			result = p2 == null;
		} else if (p2 == null) {
			result = false;
		} else if (p1.getBackgroundColor() != p2.getBackgroundColor()) {
			result = false;
		} else if (p1.getTextColor() != p2.getTextColor()) {
			result = false;
		} else if (!p1.getName().equals(p2.getName())) {
			result = false;
		} else if (!p1.getVehicleType().equals(p2.getVehicleType())) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	public static int hashPoint(@Nullable TransitLine p) {
		// A null point hashes to 0, and null names or vehicle types add 0.
		int hashCode = 0;
		if (p != null) {
			hashCode = hashCode * 31 + p.getBackgroundColor();
			hashCode = hashCode * 31 + p.getTextColor();
			hashCode = hashCode * 31 + (p.getName() == null ? 0 : p.getName().hashCode());
			hashCode = hashCode * 31 + (p.getVehicleType() == null ? 0 : p.getVehicleType().hashCode());
		}
		return hashCode;
	}
}
