/*
 * Launch intent whose data URI comes from per-app settings. create reads the URL template and
 * package name stored for an app id, replace fills in placeholders, and getUri parses the current
 * text.
 */
package app.timetable;

import android.net.Uri;

public final class ConfigurableUriIntent extends DataUriIntent {
    private String url;

    public static ConfigurableUriIntent create(String appId) throws ColorLookupException {
        final String urlSchema = SettingsStore.getInstance().getValue(appId, "URLSchema");
        final String packageName = SettingsStore.getInstance().getValue(appId, "PackageName");
        return new ConfigurableUriIntent(appId, packageName, urlSchema);
    }

    private ConfigurableUriIntent(String name, String pkg, String url) {
        super(name, pkg);
        this.url = url;
    }

    public final ConfigurableUriIntent replace(String field, String place) {
        this.url = this.url.replaceAll(field, place);
        return this;
    }

    protected final Uri getUri() {
        return Uri.parse(this.url);
    }
}
