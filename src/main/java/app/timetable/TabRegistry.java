/*
 * Builds the fixed list of main-screen tabs once, when the class loads. Tabs are keyed by name, so
 * a later tab with the same name replaces an earlier one, and the list is then sorted by order.
 * Also resolves a tab's title and icon by looking up resources whose names are built from a
 * prefix, the tab name and a suffix.
 */
package app.timetable;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Master data of tabs.
 */
public final class TabRegistry {
    
    private static final Comparator<Tab> ORDER = new TabOrderComparator();
    
    private static final List<Tab> TABS;
    
    static {
        Map<String, Tab> map = new HashMap<String, Tab>();
        
        // Wegfindung
        putTab(map, new TimetableTab("timetable"));
        
        // Abfahrten
        putTab(map, new MonitorTab("monitor"));
        
        // Umgebung
        putTab(map, new SurroundingTab("surrounding"));
        
        // Karte
        putTab(map, new MapsTab("maps"));
        
        // Meldungen
        putTab(map, new ReportsTab("reports"));
        
        // Webcam
        putTab(map, new WebcamTab("webcam"));
        
        // Einstellungen
        putTab(map, new SettingsTab("settings"));
        
        List<Tab> tabs = new ArrayList<Tab>();
        tabs.addAll(map.values());
        // The map's iteration order is unspecified, so sorting fixes the final order; because
        // Collections.sort is stable, tabs with equal order stay in whatever order the map
        // yielded.
        Collections.sort(tabs, ORDER);
        
        List<String> tabsTitelList = new ArrayList<String>();
        for (Tab tab : tabs) {
            if (tab.visible) {
                tabsTitelList.add(tab.name);
            }
        }
        
        Collections.unmodifiableMap(map);
        TABS = Collections.unmodifiableList(tabs);
        Collections.unmodifiableList(tabsTitelList);
        
    }
    
    public static String getTabTitle(Context context, Tab tab) {
        // Looks up a string resource whose name is built from the parts tab, the tab name and
        // title.
        return ResourceNameResolver.getLocalizedStringMin(context, 3, new CharSequence[] { "tab", tab.name, "title" });
    }
    
    public static int getTabIcon(Context context, Tab tab, boolean active) {
        String name = tab.name;
        // The active icon adds an active suffix to the name parts; the inactive one uses only the
        // prefix and the tab name.
        return active ? ResourceNameResolver.findResourceId(context, "drawable", new CharSequence[] { "ic_tab", name, "active" }) : ResourceNameResolver.findResourceId(context,
                "drawable", new CharSequence[] { "ic_tab", name });
    }
    
    private static void putTab(Map<String, Tab> map, Tab tab) {
        map.put(tab.name, tab);
    }
    
    public static List<Tab> getTabs() {
        // Returns the unmodifiable list, so callers cannot reorder or change the tabs.
        return TABS;
    }
    
}
