/*
 * Tests the config list's behaviour: search, drag reordering, row selection, the row menu's edit,
 * delete and copy, and the three import dialogs plus clipboard import. Each list test calls show,
 * which fills a ConfigAdapter with one-key JSON entries inside a plain BaseActivity. show also
 * records drag ends, position changes and selections as strings in events. The tests then assert
 * on that log and on adapter.toJsonString(). Row menus are opened with each row's options button
 * and picked from the latest popup's list. Dialogs are driven through
 * ShadowDialog.getLatestDialog().
 */
package app.pridevex.vpncore.ericavpn.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;
import app.pridevex.vpncore.ericavpn.activities.OpenVPNClientTest;
import app.pridevex.vpncore.ericavpn.view.swipe.ConfigAdapter;

import com.woxthebox.draglistview.DragListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BaseActivity;
import unnamed.Codec;
import unnamed.LayoutIds;
import unnamed.ListItem;
import unnamed.PrefKeys;
import unnamed.ViewIds;

/**
 * The server/network picker. The screen itself stops in onCreate (see the first test), so the other jobs
 * drive its list as ConfigSpinnerAdapter.onCreate wires it: ConfigAdapter in the screen's DragListView.
 * Every entry key is hidden (""), so an entry here is a one-key JSON object.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigSpinnerAdapterTest {
    /**
     * Holds the events in the order they arrive. JUnit builds a fresh test object for each test,
     * so every test starts with an empty log.
     */
    private final List<String> events = new ArrayList<>();
    private BaseActivity activity;
    private DragListView list;
    private ConfigAdapter adapter;

    /**
     * mode is passed to ConfigAdapter unchanged. In these tests, 0 makes a row's edit open the
     * editor with titleInput, and 1 opens the form with form_name.
     */
    private void show(int mode, Object... names) throws Exception {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.setContentView(LayoutIds.activity_config_list);
        ArrayList<ListItem> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Each name becomes a ListItem with id i. Object values let a test store booleans:
            // true becomes {"":true}, and "Alpha" becomes {"":"Alpha"}.
            items.add(new ListItem(i, new JSONObject().put("", names[i]).toString()));
        }
        list = activity.findViewById(ViewIds.config_list);
        // The RecyclerView inside needs a layout manager before it lays out any rows, and row()
        // depends on rows being laid out.
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ConfigAdapter(activity, items, LayoutIds.item_config, ViewIds.drag_handle, mode);
        list.setAdapter(adapter, true);
        list.setCanDragHorizontally(false);
        list.setCanDragVertically(true);
        // Logs the JSON right after the drop, so the assertion sees the order the adapter holds
        // once the drag ends.
        list.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int from, int to) {
                events.add("drag " + from + ">" + to + " " + adapter.toJsonString());
            }
        });
        adapter.setListener(new ConfigAdapter.ItemListener() {
            @Override
            public void onPositionChanged(int position) {
                events.add("position " + position);
            }

            @Override
            public void onItemSelected(String name) {
                events.add("selected " + name);
            }
        });
        // Lets the list lay out its rows, so row() can find their view holders.
        idle();
    }

    private static void idle() {
        // idleFor also runs tasks posted with a delay of up to 2 s, which a plain idle() would
        // leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private View row(int position) {
        // Gives null, and so a NullPointerException, for a position that has no laid-out view
        // holder.
        return list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(int id) {
        // Clicks the view with this id in the most recently shown dialog, then lets the resulting
        // work run.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    @Test
    public void pickerOpenedAsTheMainScreenDoesStopsAtTheHiddenModeExtra() {
        Context context = RuntimeEnvironment.getApplication();
        PrideVexApplication.getAppPrefs().edit().putString(PrefKeys.NETWORK_LIST, "[{\"\":\"Home\"}]").commit();
        // OpenVPNClient.onClick starts the server and the network picker alike: putExtra("", "")
        Intent intent = new Intent(context, ConfigSpinnerAdapter.class).putExtra("", "");
        // The empty mode extra cannot be parsed as a number, so create() throws before the list is
        // built.
        assertThrows(NumberFormatException.class, () -> Robolectric.buildActivity(ConfigSpinnerAdapter.class, intent).create());
        // without extras the screen closes at once
        assertTrue(Robolectric.buildActivity(ConfigSpinnerAdapter.class).create().get().isFinishing());
    }

    @Test
    public void searchFiltersTheRowsAndClearingShowsAllAgain() throws Exception {
        show(0, "Alpha", "Beta", "Alphorn");
        // Matching ignores case: "ALP" keeps Alpha and Alphorn and drops Beta. toJsonString()
        // gives only the rows that are shown.
        adapter.filter("ALP");
        assertEquals("[{\"\":\"Alpha\"},{\"\":\"Alphorn\"}]", adapter.toJsonString());
        adapter.filter("");
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void draggingARowByItsHandleReordersTheListForGood() throws Exception {
        show(0, "Alpha", "Beta");
        View handle = row(0).findViewById(ViewIds.drag_handle);
        int[] at = new int[2], origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Converts the handle's window position into the list's coordinates and aims at the
        // handle's centre.
        float x = at[0] - origin[0] + handle.getWidth() / 2f, y = at[1] - origin[1] + handle.getHeight() / 2f;
        float rowHeight = row(0).getHeight();
        touch(MotionEvent.ACTION_DOWN, x, y);
        // down on the handle, then move down until the rows swap places
        for (float dy = 0; dy < 2 * rowHeight && "Alpha".equals(adapter.findItemName(0)); dy += rowHeight / 8) {
            touch(MotionEvent.ACTION_MOVE, x, y + dy);
        }
        touch(MotionEvent.ACTION_UP, x, y + rowHeight);
        idle();
        // A single drop event is expected, moving row 0 to row 1.
        assertEquals(List.of("drag 0>1 [{\"\":\"Beta\"},{\"\":\"Alpha\"}]"), events);
        // the order stays when a search is cleared
        adapter.filter("");
        assertEquals("[{\"\":\"Beta\"},{\"\":\"Alpha\"}]", adapter.toJsonString());
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are the same, and metaState is 0. Idling after each event lets
        // the drag logic run between moves.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    @Test
    public void clickingARowSelectsItsName() throws Exception {
        show(0, "Alpha", "Beta");
        // Clicking a row reports only its entry's name; no position event is logged.
        row(1).performClick();
        assertEquals(List.of("selected Beta"), events);
    }

    private void rowMenu(int row, int item) {
        row(row).findViewById(ViewIds.optionsButton).performClick();
        idle();
        // findList searches the popup's content view for the ListView that holds the menu items.
        ListView menu = OpenVPNClientTest.findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // In these tests, item 0 edits, item 1 deletes and item 2 copies the row's entry.
        menu.performItemClick(null, item, item);
        idle();
    }

    @Test
    public void rowMenuEditsDeletesAndCopies() throws Exception {
        // This setting makes each row show its options button, which rowMenu needs.
        PrideVexApplication.getAppPrefs().edit().putBoolean(PrefKeys.SHOW_MENU_BUTTON, true).commit();
        show(0, true, true);
        assertEquals(View.VISIBLE, row(0).findViewById(ViewIds.optionsButton).getVisibility());
        // Copies row 1. The clipboard holds Codec-encoded text, so it is decoded before the
        // comparison.
        rowMenu(1, 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("{\"\":false}", Codec.decode(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));

        rowMenu(0, 0);
        assertEquals("true", ((EditText) ShadowDialog.getLatestDialog().findViewById(ViewIds.titleInput)).getText().toString());
        // Saving closes the editor and logs the first "position 0". The delete below logs the
        // second.
        click(ViewIds.saveButton);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        rowMenu(0, 1);
        assertEquals(1, adapter.getItemCount());
        assertEquals(List.of("position 0", "position 0"), events);
    }

    @Test
    public void rowMenuWhileSearchingKeepsTheEntriesTheSearchHides() throws Exception {
        PrideVexApplication.getAppPrefs().edit().putBoolean(PrefKeys.SHOW_MENU_BUTTON, true).commit();
        show(0, true, false, true);
        // "tru" keeps both true entries and hides false, so filtered row 1 is entry 2.
        adapter.filter("tru");
        idle();
        // Edits filtered row 1. Its save reports position 2, the entry's place in the full list
        // rather than in the filtered one.
        rowMenu(1, 0);
        click(ViewIds.saveButton);
        adapter.filter("tru");
        idle();
        // Deletes filtered row 0, which is entry 0 in the full list, so it reports position 0.
        rowMenu(0, 1);
        adapter.filter("");
        // false survived the search, and the saved entry now holds the editor's text, the string
        // "true", rather than the boolean.
        assertEquals("[{\"\":false},{\"\":\"true\"}]", adapter.toJsonString());
        assertEquals(List.of("position 2", "position 0"), events);
    }

    @Test
    public void networkRowEditOpensTheNetworkFormFilledFromTheEntry() throws Exception {
        PrideVexApplication.getAppPrefs().edit().putBoolean(PrefKeys.SHOW_MENU_BUTTON, true).commit();
        show(1, true);
        rowMenu(0, 0);
        assertEquals("true", ((EditText) ShadowDialog.getLatestDialog().findViewById(app.pridevex.vpncore.ericavpn.R.id.form_name)).getText().toString());
        click(app.pridevex.vpncore.ericavpn.R.id.form_save);
        assertEquals(List.of("position 0"), events);
    }

    @Test
    public void theEditorAndBothFormsAddAnEntryEvenWithEmptyFields() throws Exception {
        show(0, "Alpha");
        // Each of the three dialogs, saved with its fields left empty, appends one entry. The
        // entries land at positions 1, 2 and 3 after Alpha.
        adapter.importConfig();
        click(ViewIds.saveButton);
        adapter.importLinks();
        click(app.pridevex.vpncore.ericavpn.R.id.form_save);
        adapter.importSubscription();
        click(app.pridevex.vpncore.ericavpn.R.id.form_save);
        assertEquals(List.of("position 1", "position 2", "position 3"), events);
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void anEntryAddedWhileSearchingKeepsTheEntriesTheSearchHides() throws Exception {
        show(0, "Alpha", "Beta");
        // The entry added while filtered is appended after the hidden Beta, at full-list position
        // 2.
        adapter.filter("alp");
        adapter.importLinks();
        click(app.pridevex.vpncore.ericavpn.R.id.form_save);
        adapter.filter("");
        assertEquals(3, adapter.getItemCount());
        assertEquals(List.of("position 2"), events);
    }

    @Test
    public void importFromClipboardAddsAnEncodedEntryOnly() throws Exception {
        show(0, "Alpha");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Plain JSON that is not Codec-encoded is ignored. Only the encoded clip is added, at
        // position 1.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "{\"\":\"Plain\"}"));
        adapter.importFromClipboard();
        clipboard.setPrimaryClip(ClipData.newPlainText("", Codec.encode("{\"\":\"Beta\"}")));
        adapter.importFromClipboard();
        assertEquals("[{\"\":\"Alpha\"},{\"\":\"Beta\"}]", adapter.toJsonString());
        assertEquals(List.of("position 1"), events);
    }
}
