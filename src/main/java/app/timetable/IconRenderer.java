/*
 * Renders SVG icons by loading an XML template once through a shared result cache. On each render
 * it resets the loader and fills the color placeholders, then lets the loader produce the
 * drawable. The loader instance is kept in a field and shared by all renders of this object.
 */
package app.timetable;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class IconRenderer implements IconProvider {

  private final Context context;

  private SvgImageLoader template = null;

  public IconRenderer(Context context) {
    this.context = context;
  }

  /**
   * The first call loads the path and stores the loader. Every later call returns that stored
   * loader, whatever path is passed. A CacheException is rethrown as a DataException, and in that
   * case nothing is stored.
   */
  private SvgImageLoader loadTemplate(final String path) throws DataException {
    SvgImageLoader rv;
    if (template == null) {
      rv = new SvgImageLoader(context);
      rv.setCache(ResultCache.<Object> getShared());
      try {
        rv.loadXml(path);
      } catch (CacheException le) {
        throw new DataException(le);
      }
      template = rv;
    } else {
      rv = template;
    }
    return rv;
  }

  @Override
  public final Drawable renderIcon(final String path,
      final int colorInt, final int bgcolorInt) throws DataException {
    // The mask drops alpha. For example, 0xFF336699 becomes "#336699", and 0x80FF0000 becomes
    // "#ff0000".
    final String color = String.format(
        "#%06x", colorInt & 0xffffff);
    final String bgcolor = String.format(
        "#%06x", bgcolorInt & 0xffffff);
    final SvgImageLoader loader = loadTemplate(path);
    // The loader is shared across renders, so it is reset before the placeholders are replaced.
    loader.reset();
    loader.replaceInXml("{icon_color}", color);
    loader.replaceInXml("{bg_color}", bgcolor);
    return (Drawable) loader.load();
  }

}
