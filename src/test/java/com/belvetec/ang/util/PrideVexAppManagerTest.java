/*
 * Robolectric tests for the per-app picker activity, each opening it through open() and then
 * driving its views directly. The first test installs two fake packages through the shadow package
 * manager and checks their order in the list. It then ticks both rows' check boxes and reads the
 * preferences file back from disk, proving the picks were written under KEY_TAGS and that
 * AppEntry.loadAll sees them as selected. The second test clicks the private-mode and root-mode
 * labels twice each and checks that the VpnSettings flags and the button visibility flip both
 * ways.
 */
package com.belvetec.ang.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.AppEntry;
import unnamed.PrefKeys;
import unnamed.VpnSettings;

/** The per-app picker lists the installed apps, keeps the picked ones, and switches its two modes. */
@RunWith(RobolectricTestRunner.class)
public class PrideVexAppManagerTest {
    /**
     * The Robolectric application: its package manager receives the fake packages, and its package
     * name locates the default preferences file.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The list is not ready right after setup, so this sleeps 10 ms and drains the main looper
     * until both appList and its adapter exist. After 500 rounds the assertion fails instead of
     * hanging.
     */
    private PrideVexAppManager open() throws InterruptedException {
        PrideVexAppManager m = Robolectric.buildActivity(PrideVexAppManager.class).setup().get();
        for (int i = 0; m.appList == null || m.appList.getAdapter() == null; i++) {
            assertTrue(i < 500);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return m;
    }

    @Test
    public void listsInstalledAppsAndKeepsThePickedOnesAcrossARestart() throws Exception {
        // Installed in reverse order, so the order check below proves the list does not simply
        // keep install order.
        for (String name : new String[]{"Beta", "Alpha"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = "org.example." + name.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        PrideVexAppManager m = open();
        List<String> names = new ArrayList<>();
        for (Object entry : m.apps) {
            names.add(((AppEntry) entry).getName());
        }
        // Alpha must be present and listed before Beta; indexOf returns -1 for a missing name,
        // hence the >= 0 guard.
        assertTrue(names.indexOf("Alpha") >= 0 && names.indexOf("Alpha") < names.indexOf("Beta"));
        for (String name : new String[]{"Alpha", "Beta"}) {
            int position = names.indexOf(name);
            // Builds a row from the adapter for each position and clicks its check box, which is
            // how a pick is recorded.
            View row = m.adapter.getView(position, null, m.appList);
            ((CheckBox) row.findViewById(unnamed.ViewIds.appCheckBox)).performClick();
        }

        // A restart reads the preferences file afresh.
        ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
        // After QueuedWork.waitToFinish flushes pending writes, a new SharedPreferencesImpl over
        // the default file (package name plus _preferences) reads the disk copy instead of the
        // in-memory instance the app holds.
        File file = app.getSharedPreferencesPath(app.getPackageName() + "_preferences");
        SharedPreferences onDisk = ReflectionHelpers.callConstructor(
                (Class<SharedPreferences>) Class.forName("android.app.SharedPreferencesImpl"),
                ClassParameter.from(File.class, file), ClassParameter.from(int.class, 0));
        // Both package names must be stored in the string set; a lost click would leave one out.
        assertEquals(Set.of("org.example.alpha", "org.example.beta"), onDisk.getStringSet(PrefKeys.KEY_TAGS, null));
        int picked = 0;
        // loadAll is given the on-disk preferences, so the two selected entries come from the
        // persisted set alone.
        for (AppEntry entry : AppEntry.loadAll(app, onDisk)) {
            picked += entry.isSelected() ? 1 : 0;
        }
        assertEquals(2, picked);
    }

    @Test
    public void togglesPrivateAndRootModes() throws Exception {
        PrideVexAppManager m = open();
        // The same settings object the activity changes, so the flags are read back without
        // reopening anything.
        VpnSettings vs = m.getConfig();
        // After one click on each label, both flags are set and privateModeButton is GONE.
        m.privateModeLabel.performClick();
        m.rootModeLabel.performClick();
        assertTrue(vs.isPrivateMode());
        assertTrue(vs.isTunnelEnabled());
        assertEquals(View.GONE, m.privateModeButton.getVisibility());

        // A second click on each label clears both flags and shows the button again, so the labels
        // toggle rather than only set.
        m.privateModeLabel.performClick();
        m.rootModeLabel.performClick();
        assertFalse(vs.isPrivateMode());
        assertFalse(vs.isTunnelEnabled());
        assertEquals(View.VISIBLE, m.privateModeButton.getVisibility());
    }
}
