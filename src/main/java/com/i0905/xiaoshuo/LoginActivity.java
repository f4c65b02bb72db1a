/*
 * Reuses the registration form with its own button label and endpoint. When the server answers
 * code 1, the inherited submit path calls onSucceeded before finish(), so the profile is saved and
 * the refresh broadcast is sent while the activity is still alive.
 */
package com.i0905.xiaoshuo;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.i0905.xiaoshuo.data.UserData;

/**
 * Signs in with RegActivity's form, keeps the user in the "userInfo" preferences and tells
 * MineFragment to re-render.
 */
public class LoginActivity extends RegActivity {

    @Override
    protected int getSubmitText() {
        return R.string.login;
    }

    @Override
    protected String getUrl() {
        return "http://api.example/api/user/login";
    }

    @Override
    protected void onSucceeded(UserData userData) {
        UserData.DataBean user = userData.getData();
        // commit() writes synchronously, so the values are stored before any receiver of the
        // broadcast below can read them. The timestamps are kept as the server's int values.
        getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("ISLOGIN", true)
                .putString("username", user.getUsername())
                .putInt("create_time", user.getCreate_time())
                .putInt("pay_time", user.getPay_time())
                .putInt("end_time", user.getEnd_time())
                .putInt("userstatus", user.getUserstatus())
                .commit();
        Intent intent = new Intent("android.intent.action.CART_BROADCAST");
        intent.putExtra("data", "refresh");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
