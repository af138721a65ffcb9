package app.timetable;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab fragments that are resumed now.
 */
public final class ActiveTabs {

    private static final List<NavigationFragment> tabs = new ArrayList<NavigationFragment>();

    private ActiveTabs() {
    }

    public static void register(NavigationFragment tab) {
        // A tab registered again keeps its first place in the list, so getCurrent does not switch
        // to it.
        if (!tabs.contains(tab)) {
            tabs.add(tab);
        }
    }

    public static void unregister(NavigationFragment tab) {
        tabs.remove(tab);
    }

    /**
     * @return the tab resumed last, or null when none is.
     */
    public static NavigationFragment getCurrent() {
        return tabs.isEmpty() ? null : tabs.get(tabs.size() - 1);
    }
}
