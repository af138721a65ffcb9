/*
 * Renders SVG text into PictureDrawables through the cache. loadXml keeps the loaded text twice: a
 * pristine copy in xml and a working copy in the key. replaceInXml edits only the working copy,
 * reset restores the pristine one, and fetch parses whatever the key holds. loadXml must run
 * before reset or replaceInXml, which otherwise throw IllegalStateException.
 */
package app.timetable;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.view.View;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SvgImageLoader extends CachedLoader {

	private final static String TAG = SvgImageLoader.class.getSimpleName();

	private @NotNull final SvgKey params = new SvgKey();
	@Nullable private String xml = null;

	@Override public final @NotNull CacheKey getKey() { return params; }

	@Override
	protected final @Nullable Object fetch(@NotNull CacheKey cacheKey) {
		return loadCached((CacheKey<Drawable>) cacheKey);
	}

	public SvgImageLoader(@NotNull Context context) {
		// The context is only checked for null and is not kept.
		if (context == null) throw new NullPointerException();
	}

	public final void loadXml(String name) throws CacheException {
		xml = ResourceManager.getInstance().readResourceText(name);
		params.xml = xml;
	}

	public final void reset() {
		if (params.xml != null) {
			params.xml = xml;
		} else {
			throw new IllegalStateException("No xml loaded");
		}
	}

	public final void replaceInXml(String oldString, String newString) {
		if (params.xml != null) {
			params.xml = params.xml.replace(oldString, newString);
		} else {
			throw new IllegalStateException("No xml loaded");
		}
	}

	@Nullable
	private static Drawable loadCached(@NotNull CacheKey<Drawable> cacheKey) {
		final SvgKey params = (SvgKey) cacheKey;
		Drawable result = null;
		try {
			// A parse failure yields null rather than throwing.
			final SVG svg = SVG.getFromString(params.xml);
			final PictureDrawable picture = new PictureDrawable(svg.renderToPicture());
			result = picture;
		} catch (SVGParseException e) {
			result = null;
		}
		return result;
	}

	/**
	 * Enables the software layer for android 3.0+.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void useSoftwareLayer(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The layer type is changed only when it is not already software; below Honeycomb
			// nothing happens.
			if (view.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
				view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
	}
}
