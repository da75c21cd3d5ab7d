/*
 * Builds the rows of a per-app picker. loadAll reads the saved set of package names and lists
 * every installed application through the PackageManager. It marks each app whose package name is
 * in that set and sorts the list by label, ignoring case. The selected flag is the only mutable
 * field; setSelected changes the row in memory and writes nothing back to the preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** An installed app in the per-app VPN list, with whether the user picked it. */
public class AppEntry {
    private final String name;
    private final String packageName;
    private final int uid;
    private boolean selected;

    private AppEntry(String name, String packageName, int uid, boolean selected) {
        this.name = name;
        this.packageName = packageName;
        this.uid = uid;
        this.selected = selected;
    }

    /** The installed apps by name, picked as the selection saved under KEY_TAGS says. */
    public static ArrayList<AppEntry> loadAll(Context context, SharedPreferences prefs) {
        // With nothing saved, the default empty set leaves every app unpicked.
        Set<String> picked = prefs.getStringSet(PrefKeys.KEY_TAGS, new HashSet<>());
        PackageManager pm = context.getPackageManager();
        ArrayList<AppEntry> apps = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            apps.add(new AppEntry(info.loadLabel(pm).toString(), info.packageName, info.uid, picked.contains(info.packageName)));
        }
        // compareToIgnoreCase puts "abc" before "Browser". List.sort is stable, so apps with equal
        // labels keep the PackageManager's order.
        apps.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        return apps;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getUid() {
        return uid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
