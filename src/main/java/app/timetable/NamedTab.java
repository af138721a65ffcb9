package app.timetable;

/**
 * Tabs passing their name to a visitor.
 */
public abstract class NamedTab extends Tab {
    
    public NamedTab(String name, int order) {
        super(name, order);
    }
    
    /**
     * Tab with order 23 and the extra flag set.
     */
    public NamedTab(String name) {
        super(name, 23, true);
    }
    
    @Override
    public final void accept(TabVisitor visitor) {
        visitor.visit(name);
    }
    
}
