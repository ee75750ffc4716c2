/*
 * Checks MainActivity end to end under Robolectric. Each test gets a fresh activity with both
 * controller singletons cleared, then reads the screen by building rows from the list and drawer
 * adapters and clicks them as a user would. Saved state is read through DBController's rows,
 * trimmed and sorted, and ad activity through log lines under the "Ads" tag. The expected numbers
 * are those of a first start: four items at level 1 in the "All" list. The helpers reuse
 * Launcher's text and highlighted, so both read rows the same way.
 */
package com.zalrotro.coccalculator;

import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zalrotro.coccalculator.controller.DBController;
import com.zalrotro.coccalculator.controller.MainController;
import com.zalrotro.coccalculator.domain.ItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zalrotro.coccalculator.Launcher.text;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Replaced within newStartShowsSavedLevels to stand for a second start that keeps the saved
     * data.
     */
    private MainActivity activity;

    /** The singletons outlive a test in the shared sandbox; each test is a first start. */
    @Before
    public void firstStart() throws Exception {
        for (Class<?> c : new Class<?>[]{MainController.class, DBController.class}) {
            // Looks up a static field named "instance" by reflection; if either class lacks it,
            // NoSuchFieldException fails every test at setup.
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsFirstEntryAtLevelOneSavedWithAds() {
        // The title is the tv_name found under main_layout, not one in a list row.
        assertEquals("All", text(activity.findViewById(R.id.main_layout), R.id.tv_name));
        // A first start saves every one of the four items at level 1.
        assertEquals(Arrays.asList("Bomb,1", "Builder Hut,1", "Cannon,1", "Gold Mine,1"), saved());
        ListView list = activity.findViewById(R.id.lv_item_list);
        assertEquals(4, list.getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals("Lvl 1", text(list.getAdapter().getView(i, null, list), R.id.tv_lvl));
        }
        // The banner sits as child 1 of main_layout.
        assertTrue(((LinearLayout) activity.findViewById(R.id.main_layout)).getChildAt(1) instanceof AdView);
        // Each InterstitialAd load logs this exact line, so a count of 2 means two loads during
        // startup.
        assertEquals(2, adLogs("interstitial interstitial-unit: no fill"));
    }

    @Test
    public void rowShowsNextLevelAndAllLevelsLeft() {
        // Worked numbers for Cannon at level 1: next level 250 and 15 minutes; all levels left
        // 5250 and 855 minutes, which reads 0d 14H 15M.
        View row = row("Cannon");
        assertEquals("Cannon", text(row, R.id.tv_name));
        assertEquals("Lvl 1", text(row, R.id.tv_lvl));
        assertEquals("Cost: 250", text(row, R.id.tv_level_cost));
        assertEquals("Time: 0d 0H 15M", text(row, R.id.tv_level_time));
        assertEquals("Cost: 5250", text(row, R.id.tv_total_cost));
        assertEquals("Time: 0d 14H 15M", text(row, R.id.tv_all_time));
        assertNotNull(((ImageView) row.findViewById(R.id.im_item)).getDrawable());
        assertNotNull(((ImageView) row.findViewById(R.id.im_cost)).getDrawable());
        assertNotNull(((ImageView) row.findViewById(R.id.im_cost2)).getDrawable());
    }

    @Test
    public void levelUpAndDownChangeEveryListAndAreSaved() {
        // Bomb at level 2: the next step takes 1505 minutes, shown as 1d 1H 5M, and the cost left
        // over all levels is 1000.
        row("Bomb").findViewById(R.id.btn_up).performClick();
        View row = row("Bomb");
        assertEquals("Lvl 2", text(row, R.id.tv_lvl));
        assertEquals("Time: 1d 1H 5M", text(row, R.id.tv_level_time));
        assertEquals("Cost: 1000", text(row, R.id.tv_total_cost));
        assertTrue(saved().contains("Bomb,2"));
        List<Integer> levels = new ArrayList<>();
        // Bomb is in both Defenses and Traps, so one tap has to reach the copy in each list.
        for (String listName : Arrays.asList("Defenses", "Traps")) {
            for (ItemInfo item : MainController.getInstance().getNavLists().get(listName)) {
                if (item.getName().equals("Bomb")) {
                    levels.add(item.getLevel());
                }
            }
        }
        assertEquals(Arrays.asList(2, 2), levels);
        // Going back down must both show level 1 and overwrite the saved row.
        row("Bomb").findViewById(R.id.btn_down).performClick();
        assertEquals("Lvl 1", text(row("Bomb"), R.id.tv_lvl));
        assertTrue(saved().contains("Bomb,1"));
    }

    @Test
    public void drawerTapShowsListHighlightsOnlyItAndCloses() {
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the test only has to drive the closing.
        drawerLayout.openDrawer(Gravity.START, false);
        tapDrawer(3);
        // The drawer slides shut over the next frames, which the test drives by hand.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Runs the drawer's settle step that a frame would run, so it reaches closed before the
        // check.
        drawerLayout.computeScroll();
        ShadowLooper.idleMainLooper();
        assertFalse(drawerLayout.isDrawerOpen(Gravity.START));
        assertEquals("Resources", text(activity.findViewById(R.id.main_layout), R.id.tv_name));
        List<String> names = new ArrayList<>();
        ListView list = activity.findViewById(R.id.lv_item_list);
        for (int i = 0; i < list.getCount(); i++) {
            names.add(((ItemInfo) list.getAdapter().getItem(i)).getName());
        }
        // Sorted, so only membership is checked, not adapter order.
        assertEquals(Arrays.asList("Builder Hut", "Gold Mine"), sorted(names));
        // Five entries: the header at 0, then four entries; only the tapped position 3 is lit.
        assertEquals(Arrays.asList(false, false, false, true, false), highlighted());
    }

    @Test
    public void newStartShowsSavedLevels() {
        row("Gold Mine").findViewById(R.id.btn_up).performClick();
        row("Gold Mine").findViewById(R.id.btn_up).performClick();
        // Singletons are not cleared here, so this start reads what the two taps saved: Gold Mine
        // at 3, Cannon unchanged.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Lvl 3", text(row("Gold Mine"), R.id.tv_lvl));
        assertEquals("Lvl 1", text(row("Cannon"), R.id.tv_lvl));
        ItemInfo wall = new ItemInfo();
        wall.setName("Wall");
        wall.setLevel(2);
        // Wall is not among the saved rows, so the expected "Wall,2" shows that saveUpdateItem
        // inserts a row as well as updating one.
        DBController.getInstance(activity).saveUpdateItem(wall);
        assertTrue(saved().contains("Wall,2"));
    }

    @Test
    public void backClosesAndReachesSecondInterstitial() {
        // Back both finishes the activity and calls show once; with nothing loaded, the log
        // reports nothing shown.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(1, adLogs("interstitial interstitial-unit: not loaded, nothing shown"));
    }

    @Test
    public void levelMissingFromDataChangesNothing() {
        // Down at level 1 leaves the level at 1.
        row("Cannon").findViewById(R.id.btn_down).performClick();
        assertEquals("Lvl 1", text(row("Cannon"), R.id.tv_lvl));
        for (int i = 0; i < 4; i++) {
            // Four ups take Cannon to level 4, where both totals read zero yet the level is still
            // saved.
            row("Cannon").findViewById(R.id.btn_up).performClick();
        }
        View row = row("Cannon");
        assertEquals("Lvl 4", text(row, R.id.tv_lvl));
        assertEquals("Cost: 0", text(row, R.id.tv_total_cost));
        assertEquals("Time: 0d 0H 0M", text(row, R.id.tv_all_time));
        assertTrue(saved().contains("Cannon,4"));
    }

    @Test
    public void typeWithoutIconShowsAsWord() {
        View row = row("Builder Hut");
        // Builder Hut's cost type shows as the word "gems" after the amount, 250 next and 750 over
        // all levels, and im_cost gets no image.
        assertEquals("Cost: 250 gems", text(row, R.id.tv_level_cost));
        assertEquals("Cost: 750 gems", text(row, R.id.tv_total_cost));
        assertNull(((ImageView) row.findViewById(R.id.im_cost)).getDrawable());
    }

    @Test
    public void headerTapDoesNothing() {
        // Tapping the header leaves the "All" title and the highlight on position 1.
        tapDrawer(0);
        assertEquals("All", text(activity.findViewById(R.id.main_layout), R.id.tv_name));
        assertEquals(Arrays.asList(false, true, false, false, false), highlighted());
    }

    @Test
    public void drawerRowLayoutFollowsType() {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // The header row is built without a tv_name.
        assertNull(drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.tv_name));
        // Text sizes in sp for positions 1 to 4. The expected pixel size is converted with the
        // display metrics, and 0.01 allows for float rounding.
        float[] sizes = {20, 16, 16, 14};
        for (int i = 1; i <= 4; i++) {
            TextView name = drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.tv_name);
            assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizes[i - 1],
                    activity.getResources().getDisplayMetrics()), name.getTextSize(), 0.01);
        }
    }

    private View row(String name) {
        ListView list = activity.findViewById(R.id.lv_item_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Matches on the adapter's ItemInfo name, so tests do not depend on row order; a name
            // that is not listed raises AssertionError.
            if (((ItemInfo) list.getAdapter().getItem(i)).getName().equals(name)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private void tapDrawer(int position) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
    }

    private List<Boolean> highlighted() {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        List<Boolean> lit = new ArrayList<>();
        for (int i = 0; i < drawer.getCount(); i++) {
            // Covers every position, the header included, so a stray highlight anywhere shows up.
            lit.add(Launcher.highlighted(drawer.getAdapter().getView(i, null, drawer)));
        }
        return lit;
    }

    /** The saved rows as "name,level", sorted. */
    private List<String> saved() {
        List<String> rows = new ArrayList<>();
        for (String row : DBController.getInstance(activity).getItems()) {
            // Keeps the text before the last comma, so a row "Cannon,4,…" becomes "Cannon,4". A
            // row without a comma makes substring(0, -1) throw.
            rows.add(row.substring(0, row.lastIndexOf(',')));
        }
        return sorted(rows);
    }

    private static List<String> sorted(List<String> list) {
        // A null comparator sorts by natural order; the list passed in is sorted in place and
        // returned.
        list.sort(null);
        return list;
    }

    private static long adLogs(String message) {
        // Counts only exact matches under the "Ads" tag, so any change to a message makes the
        // count 0.
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals(message)).count();
    }
}
