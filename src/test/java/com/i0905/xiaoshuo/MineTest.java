/*
 * Robolectric tests for the 我的 tab and for the register and login forms, run against the stub
 * server. Each test opens MainActivity and switches to the mine tab, then reads its text fields or
 * starts the activity a tap launched, fills in the form and waits for its toast. They check the
 * signed-out placeholders, duplicate registration, wrong and right logins with the stored userInfo
 * preferences and the refreshed profile, logging out, and the remaining entries. The last test
 * checks that a refresh broadcast sent after the fragment is removed causes no crash.
 */
package com.i0905.xiaoshuo;

import static com.i0905.xiaoshuo.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.i0905.xiaoshuo.ui.mine.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * The same preferences file that LoginActivity writes, read through the application context so
     * tests can seed it or inspect it.
     */
    private final SharedPreferences userInfo = RuntimeEnvironment.getApplication()
            .getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    private MainActivity activity;

    private void openMine() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // The mine fragment is added on the first tap, and commitNow in showTab makes its views
        // findable right after the click.
        activity.findViewById(R.id.tab_mine).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertSignedOut() {
        assertEquals("注册会员，获得更多...", text(R.id.mine_username));
        assertEquals("注册时间：", text(R.id.mine_reg_time));
        assertEquals("会员开始时间：", text(R.id.mine_start_time));
        assertEquals("会员结束时间：", text(R.id.mine_end_time));
        assertEquals(View.GONE, activity.findViewById(R.id.user_level).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mine_loginOut).getVisibility());
    }

    /** Taps a 我的 entry and returns the activity it starts. */
    private Intent tap(int id) {
        activity.findViewById(id).performClick();
        // Null when the tap started nothing, for example when a toast was shown instead.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Sends the form and returns it once its toast is shown. */
    private static Activity submit(Class<? extends Activity> type, Intent intent, String username, String password) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Each call builds a fresh form from the same intent, so one intent can be submitted
        // several times.
        Activity form = Robolectric.buildActivity(type, intent).setup().get();
        ((EditText) form.findViewById(R.id.form_username)).setText(username);
        ((EditText) form.findViewById(R.id.form_password)).setText(password);
        // Counting toasts before the click lets await tell the new answer's toast from earlier
        // ones, even when the text is the same.
        int shown = ShadowToast.shownToastCount();
        form.findViewById(R.id.form_submit).performClick();
        await(() -> ShadowToast.shownToastCount() > shown);
        return form;
    }

    @Test
    public void signedOutShowsThePlaceholder() {
        openMine();
        assertSignedOut();
    }

    @Test
    public void registerMakesEachNameOnce() {
        openMine();
        Intent reg = tap(R.id.mine_reg);
        // An empty name is refused locally: the toast appears at once and the form stays open.
        assertFalse(submit(RegActivity.class, reg, "", "secret").isFinishing());
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        // A nanoTime suffix keeps the name new on each run, because the server refuses a name that
        // is already registered.
        String name = "reader" + System.nanoTime();
        assertTrue(submit(RegActivity.class, reg, name, "secret").isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertFalse(submit(RegActivity.class, reg, name, "other").isFinishing());
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginStoresTheProfileAndRefreshesMine() {
        // UTC pins the zero times to 1970-01-01 00:00:00, because DateUtils formats in the default
        // time zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        openMine();
        String name = "reader" + System.nanoTime();
        submit(RegActivity.class, tap(R.id.mine_reg), name, "secret");
        Intent login = tap(R.id.mine_login);
        assertFalse(submit(LoginActivity.class, login, name, "wrong").isFinishing());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login writes nothing to userInfo.
        assertTrue(userInfo.getAll().isEmpty());

        assertTrue(submit(LoginActivity.class, login, name, "secret").isFinishing());
        // The refresh broadcast from the login is delivered on the main looper, so the looper is
        // idled before the profile is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(name, text(R.id.mine_username));
        assertTrue(text(R.id.mine_reg_time).matches("注册时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // A newly registered user has pay and end times of 0, which format as the epoch.
        assertEquals("会员开始时间：1970-01-01 00:00:00", text(R.id.mine_start_time));
        assertEquals("会员结束时间：1970-01-01 00:00:00", text(R.id.mine_end_time));
        ImageView level = activity.findViewById(R.id.user_level);
        // A userstatus of 0 selects the vip_0 drawable.
        assertEquals(R.drawable.vip_0, shadowOf(level.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_loginOut).getVisibility());
        for (int id : new int[]{R.id.mine_reg, R.id.mine_login}) {
            assertNull(tap(id));
            assertEquals("已经登录了，请退出当前登录！", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void logOutClearsTheProfile() {
        // Seeds a signed-in profile directly, without going through the server.
        userInfo.edit().putBoolean("ISLOGIN", true).putString("username", "reader").putInt("userstatus", 2).commit();
        openMine();
        assertEquals("reader", text(R.id.mine_username));
        activity.findViewById(R.id.mine_loginOut).performClick();
        assertTrue(userInfo.getAll().isEmpty());
        assertSignedOut();
        assertEquals("退出登录成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherEntries() {
        openMine();
        for (int id : new int[]{R.id.mine_love, R.id.mine_fen}) {
            assertNull(tap(id));
            assertEquals("待开发中...", ShadowToast.getTextOfLatestToast());
        }
        Intent kefu = tap(R.id.mine_kefu);
        assertEquals(Intent.ACTION_VIEW, kefu.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", kefu.getDataString());
        // With checkActivities(true), starting an activity that no app can handle throws, and the
        // entry then shows a toast instead of starting anything.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tap(R.id.mine_kefu));
        assertEquals("没有可以打开客服的应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshAfterMineIsRemovedIsIgnored() {
        openMine();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof MineFragment) {
                fragmentManager.beginTransaction().remove(fragment).commitNow();
            }
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("android.intent.action.CART_BROADCAST").putExtra("data", "refresh"));
        // The test passes if the broadcast is handled without an exception once the fragment is
        // gone.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
