/*
 * Holds a menu item's id, visibility and icon so they can be set before any real menu item exists,
 * then pushed onto it when bound.
 */
package app.timetable;

public class MenuItemState
{
    private boolean visible;
    final int id;
    private android.view.MenuItem menuItem;
    private int iconRes;

    public MenuItemState(int id)
    {
        visible = true;
        menuItem = null;
        iconRes = 0;

        this.id = id;
    }

    /**
     * Stores the icon and, when already bound, applies it at once.
     */
    protected final void setIcon(int iconRes)
    {
        this.iconRes = iconRes;
        if (this.menuItem != null)
            menuItem.setIcon(this.iconRes);
    }

    protected final void setVisible(boolean visible)
    {
        this.visible = visible;
        if (menuItem != null)
            menuItem.setVisible(visible);
    }

    /**
     * Applies the stored visibility, and the icon only when one was set, since 0 means none. The
     * argument must not be null.
     */
    public void bind(android.view.MenuItem menuItem)
    {
        this.menuItem = menuItem;
        this.menuItem.setVisible(this.visible);
        if (this.iconRes != 0)
            this.menuItem.setIcon(this.iconRes);
    }

    /**
     * Default answer to a selection is false; subclasses can override it.
     */
    public boolean onSelected()
    {
        return false;
    }
}
