/*
 * Robolectric tests drive MainActivity's lists against the stub server: the year list on start, a
 * year's items after a tap, the back control, and the nianjian and qingchun tabs opening the
 * player. Helpers read one TextView per row, open the 2019 list, and tap a tab's second item and
 * return the started intent, which assertPlayerIntent checks. PlayTest reuses these helpers. Lists
 * are read only after loadedList has waited for their adapter.
 */
package com.i0905.xiaoshuo;

import static com.i0905.xiaoshuo.TestSupport.loadedList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Collects one column across the laid-out rows, so its length is the number of child views,
     * not the number of adapter items.
     */
    static String[] column(ListView listView, int id) {
        String[] texts = new String[listView.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = text(listView.getChildAt(i), id);
        }
        return texts;
    }

    /** Starts the app, taps the year 2019 and returns its list. */
    static ListView open2019(MainActivity activity) {
        // Row 1 of the year list is 2019, since the rows are 2018, 2019 and 2020. Idling the
        // looper lets the click's fragment change run before the items list is looked up.
        shadowOf(loadedList(activity, R.id.yearListView)).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        return loadedList(activity, R.id.xsSoundList);
    }

    @Test
    public void startListsTheYears() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView years = loadedList(activity, R.id.yearListView);
        for (int i = 0; i < years.getChildCount(); i++) {
            View row = years.getChildAt(i);
            System.out.println("home: " + text(row, R.id.listYear) + " | " + text(row, R.id.listTitle)
                    + " | " + text(row, R.id.listDesc));
        }
        assertArrayEquals(new String[]{"2018", "2019", "2020"}, column(years, R.id.listYear));
        assertArrayEquals(new String[]{"二零一八", "二零一九", "二零二零"}, column(years, R.id.listTitle));
        assertEquals("2019年的小说精选", text(years.getChildAt(1), R.id.listDesc));
        Animation rotation = years.getChildAt(0).findViewById(R.id.roateImg).getAnimation();
        assertEquals(Animation.INFINITE, rotation.getRepeatCount());
    }

    @Test
    public void tappingAYearListsOnlyItsItems() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ListView items = open2019(activity);
        // Tapping a year toasts its title and also puts that title in the list header.
        assertEquals("二零一九", ShadowToast.getTextOfLatestToast());
        assertEquals("二零一九", ((TextView) activity.findViewById(R.id.list_title)).getText().toString());
        assertArrayEquals(new String[]{"1", "2", "3", "4"}, column(items, R.id.sound_number));
        assertArrayEquals(new String[]{"围城", "边城", "骆驼祥子", "茶馆"}, column(items, R.id.sound_title));
        assertArrayEquals(new String[]{"2019", "2019", "2019", "2019"}, column(items, R.id.sound_year));
        assertArrayEquals(new String[]{"会员畅听", "VIP畅听", "SVIP畅听", "永久会员畅听"}, column(items, R.id.sound_user));
    }

    @Test
    public void backImageReturnsToTheYears() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        open2019(activity);
        activity.findViewById(R.id.list_goback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the back control, the items list is gone from the view tree, not just hidden.
        assertNull(activity.findViewById(R.id.xsSoundList));
        assertTrue(activity.findViewById(R.id.yearListView).isShown());
    }

    @Test
    public void signedOutItemTapOnlyAsksToLogIn() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A fresh test starts with empty preferences and ISLOGIN unset, so the tap only toasts and
        // starts no activity.
        shadowOf(open2019(activity)).performItemClick(0);
        assertEquals("登录后才能播放,请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Opens a tab, taps its second item and returns the player intent. */
    static Intent tapSecondItem(int tabId, int listId, String title) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(tabId).performClick();
        shadowOf(loadedList(activity, listId)).performItemClick(1);
        // The tapped item's title is toasted before the player intent is taken.
        assertEquals(title, ShadowToast.getTextOfLatestToast());
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertPlayerIntent(Intent intent, String id, String type, Integer... ids) {
        assertEquals(XsPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
        assertEquals(type, intent.getStringExtra("type"));
        assertEquals(Arrays.asList(ids), intent.getIntegerArrayListExtra("songIdList"));
        // Position is the string 1, the index of the second item; XsPlayActivity parses it back
        // with Integer.parseInt.
        assertEquals("1", intent.getStringExtra("position"));
    }

    @Test
    public void nianjianTabOpensThePlayer() {
        Intent intent = tapSecondItem(R.id.tab_nianjian, R.id.nianjianListView, "年鉴二");
        // The nianjian items have ids 11 and 12, so the second item sends id 12 together with the
        // whole id list.
        assertPlayerIntent(intent, "12", "nianjian", 11, 12);
    }

    @Test
    public void qingchunTabOpensThePlayer() {
        Intent intent = tapSecondItem(R.id.tab_qingchun, R.id.qingchunListView, "青春二");
        // The qingchun tab sends type other with its three ids.
        assertPlayerIntent(intent, "22", "other", 21, 22, 23);
    }
}
