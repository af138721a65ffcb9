package app.timetable;

/**
 * Tab of main screen.
 */
public abstract class Tab {
    
    /** name of tab as it appears in the resources */
    public final String name;
    
    /** order of tab appearance */
    public final int order;
    
    /**
     * whether the tab is visible in the layout
     */
    public final boolean visible;
    
    /**
     * extra flag given by subclasses
     */
    public final boolean external;
    
    public Tab(String name, int order) {
        this(name, order, false);
    }
    
    /**
     * External marks the tab as given by a subclass; the two-argument constructor leaves it false.
     */
    public Tab(String name, int order, boolean external) {
        this.name = name;
        this.order = order;
        // Always true; no constructor sets it otherwise.
        this.visible = true;
        this.external = external;
    }
    
    /**
     * Returns whether this tab handles the given value; none by default.
     */
    public boolean matches(String intentAction) {
        return false;
    }
    
    /**
     * @return the fragment showing this tab
     */
    public abstract NavigationFragment createFragment();
    
    public abstract void accept(TabVisitor visitor);
    
}
