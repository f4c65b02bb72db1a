/*
 * Robolectric tests that open XsPlayActivity with an intent, either captured from a list tap or
 * built by hand. Each waits until the stub server's answer sets the title and starts the
 * MediaPlayer on the expected url. They cover a signed-in year item, the nianjian and qingchun
 * tabs, pause and resume, stepping past both ends of the id list, and an unknown id.
 */
package com.i0905.xiaoshuo;

import static com.i0905.xiaoshuo.ListsTest.assertPlayerIntent;
import static com.i0905.xiaoshuo.ListsTest.open2019;
import static com.i0905.xiaoshuo.ListsTest.tapSecondItem;
import static com.i0905.xiaoshuo.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    @Before
    public void everyUrlHasAudio() {
        // Robolectric's MediaPlayer shadow must be told that each data source exists. Here every
        // source reports 5000 ms of audio with no preparation delay, so prepareAsync succeeds and
        // onPrepared starts playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    private static XsPlayActivity open(Intent intent) {
        return Robolectric.buildActivity(XsPlayActivity.class, intent).setup().get();
    }

    /** Waits until the player shows the title and plays the url. */
    private static void assertPlays(XsPlayActivity player, String title, String url) {
        TextView titleView = player.findViewById(R.id.play_title);
        // The player field is private, so it is read by reflection; renaming the field breaks
        // these tests.
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
        // Both conditions must hold: the title arrives with the answer, while playing starts only
        // after the asynchronous prepare.
        await(() -> title.equals(titleView.getText().toString()) && mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(mediaPlayer).getDataSource());
    }

    @Test
    public void signedInYearItemPlays() {
        // Setting ISLOGIN lets a year item start the player instead of asking the user to log in.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putBoolean("ISLOGIN", true).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(open2019(activity)).performItemClick(1);
        assertEquals("边城", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Year items play with type xiaoshuo; the 2019 ids are 3 to 6, so the second item is 4.
        assertPlayerIntent(intent, "4", "xiaoshuo", 3, 4, 5, 6);
        assertPlays(open(intent), "边城", "http://media.example/xiaoshuo/4.mp3");
    }

    @Test
    public void listTabsPlayFromTheirOwnLists() {
        assertPlays(open(tapSecondItem(R.id.tab_nianjian, R.id.nianjianListView, "年鉴二")),
                "年鉴二", "http://media.example/nianjian/12.mp3");
        assertPlays(open(tapSecondItem(R.id.tab_qingchun, R.id.qingchunListView, "青春二")),
                "青春二", "http://media.example/other/22.mp3");
    }

    @Test
    public void controlsPauseAndStepWithinTheList() {
        Intent intent = new Intent().putExtra("id", "22").putExtra("type", "other").putExtra("position", "1")
                .putIntegerArrayListExtra("songIdList", new ArrayList<>(Arrays.asList(21, 22, 23)));
        XsPlayActivity player = open(intent);
        assertPlays(player, "青春二", "http://media.example/other/22.mp3");
        Button pause = player.findViewById(R.id.play_pause);
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
        // The first tap pauses and relabels the button to 播放; the second resumes and relabels it
        // to 暂停.
        pause.performClick();
        assertFalse(mediaPlayer.isPlaying());
        assertEquals("播放", pause.getText().toString());
        pause.performClick();
        assertPlays(player, "青春二", "http://media.example/other/22.mp3");
        assertEquals("暂停", pause.getText().toString());

        player.findViewById(R.id.play_next).performClick();
        assertPlays(player, "青春三", "http://media.example/other/23.mp3");
        player.findViewById(R.id.play_next).performClick();
        // From the last id, next only toasts, and position stays at index 2.
        assertEquals("已经是最后一首了", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.play_prev).performClick();
        assertPlays(player, "青春二", "http://media.example/other/22.mp3");
        player.findViewById(R.id.play_prev).performClick();
        assertPlays(player, "青春一", "http://media.example/other/21.mp3");
        // At index 0, previous only toasts, and the first item keeps playing.
        player.findViewById(R.id.play_prev).performClick();
        assertEquals("已经是第一首了", ShadowToast.getTextOfLatestToast());
        assertPlays(player, "青春一", "http://media.example/other/21.mp3");
    }

    @Test
    public void unknownIdIsRefused() {
        // Id 99 is unknown to the stub server, so the answer has no data and only its message is
        // toasted.
        Intent intent = new Intent().putExtra("id", "99").putExtra("type", "other").putExtra("position", "0")
                .putIntegerArrayListExtra("songIdList", new ArrayList<>(Arrays.asList(99)));
        open(intent);
        await(() -> "没有找到该音频".equals(ShadowToast.getTextOfLatestToast()));
    }
}
