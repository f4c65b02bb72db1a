/*
 * Shows the signed-in user's profile from the "userInfo" shared preferences and offers register,
 * login, logout and contact actions. onCreateView finds every view, then initview reads the
 * ISLOGIN flag and fills either the account details or placeholder text, and attaches click
 * listeners that check the isLogin field when clicked. Logout clears the preferences and reruns
 * initview. A local broadcast whose "data" extra is "refresh" also reruns it, so a screen that
 * changes the stored login can make this one redraw. The receiver is registered in
 * onActivityCreated and removed in onDestroyView.
 */
package com.i0905.xiaoshuo.ui.mine;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.i0905.xiaoshuo.LoginActivity;
import com.i0905.xiaoshuo.R;
import com.i0905.xiaoshuo.RegActivity;
import com.i0905.xiaoshuo.utils.DateUtils;

public class MineFragment extends Fragment {

    private MineViewModel mViewModel;
    private SharedPreferences sp;
    /**
     * Context of the inflated root view, set in onCreateView and used for toasts, intents and
     * unregistering the receiver.
     */
    private Context mContext;

    private TextView userNameTextView;
    private Button loginout_btn;
    private LinearLayout reg_btn;
    private LinearLayout login_btn;
    private LinearLayout love_btn;
    private LinearLayout fen_btn;
    private LinearLayout kefu_btn;
    private TextView regTimeTextView;
    private TextView startTimeTextView;
    private TextView endTimeTextView;
    private ImageView userLevel;
    /**
     * Copy of the stored ISLOGIN flag, refreshed on each initview run; the register and login
     * listeners branch on it.
     */
    private Boolean isLogin = false;
    /**
     * Kept so onDestroyView can unregister the same receiver instance that onActivityCreated
     * registered.
     */
    private BroadcastReceiver refreshReceiver;

    public static MineFragment newInstance() {
        return new MineFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mine_fragment, container, false);
        mContext = rootView.getContext();
        userNameTextView = rootView.findViewById(R.id.mine_username);
        userNameTextView.setBackgroundResource(R.drawable.corner_view);
        loginout_btn = rootView.findViewById(R.id.mine_loginOut);
        reg_btn = rootView.findViewById(R.id.mine_reg);
        login_btn = rootView.findViewById(R.id.mine_login);
        love_btn = rootView.findViewById(R.id.mine_love);
        fen_btn = rootView.findViewById(R.id.mine_fen);
        kefu_btn = rootView.findViewById(R.id.mine_kefu);
        regTimeTextView = rootView.findViewById(R.id.mine_reg_time);
        startTimeTextView = rootView.findViewById(R.id.mine_start_time);
        endTimeTextView = rootView.findViewById(R.id.mine_end_time);
        userLevel = rootView.findViewById(R.id.user_level);
        initview();
        return rootView;
    }
    /**
     * Needs every view field set by onCreateView first. It can run again after logout or a refresh
     * broadcast: each run rereads preferences, rewrites every label and replaces each listener, so
     * the screen follows what is currently stored.
     */
    private void initview(){
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // A missing flag reads as false, so with nothing stored the signed-out layout is shown.
        isLogin = sp.getBoolean("ISLOGIN", false);
        if(isLogin){
            userNameTextView.setText(sp.getString("username", null));
            // Each timestamp is read as an int, defaulting to 0 when its key is missing, and
            // formatted by DateUtils.unixTimeToString.
            regTimeTextView.setText("注册时间："+ DateUtils.unixTimeToString(sp.getInt("create_time",0)));
            startTimeTextView.setText("会员开始时间："+ DateUtils.unixTimeToString(sp.getInt("pay_time",0)));
            endTimeTextView.setText("会员结束时间："+ DateUtils.unixTimeToString(sp.getInt("end_time",0)));
            userLevel.setVisibility(View.VISIBLE);
            // Statuses 0 to 3 pick a badge image, and a missing key reads as 0; any other value
            // matches no case and leaves the ImageView's current image in place.
            switch (sp.getInt("userstatus",0)){
                case 0: userLevel.setImageResource(R.drawable.vip_0);break;
                case 1: userLevel.setImageResource(R.drawable.vip_1);break;
                case 2: userLevel.setImageResource(R.drawable.vip_2);break;
                case 3: userLevel.setImageResource(R.drawable.vip_3);break;
            }
            loginout_btn.setVisibility(View.VISIBLE);
        }else{
            // Labels keep only their prefixes, and the badge and logout button are set to GONE,
            // undoing what an earlier signed-in pass showed.
            userNameTextView.setText("注册会员，获得更多...");
            regTimeTextView.setText("注册时间：");
            startTimeTextView.setText("会员开始时间：");
            endTimeTextView.setText("会员结束时间：");
            userLevel.setVisibility(View.GONE);
            loginout_btn.setVisibility(View.GONE);
        }
        reg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads isLogin when clicked, not when attached, so it follows the latest initview
                // result.
                if (isLogin){
                    Toast.makeText(mContext, "已经登录了，请退出当前登录！", Toast.LENGTH_SHORT).show();
                }else{
                    Intent it=new Intent(mContext, RegActivity.class);
                    startActivity(it);
                }
            }
        });
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin){
                    Toast.makeText(mContext, "已经登录了，请退出当前登录！", Toast.LENGTH_SHORT).show();
                }else{
                    Intent it=new Intent(mContext, LoginActivity.class);
                    startActivity(it);
                }

            }
        });
        love_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext, "待开发中...", Toast.LENGTH_SHORT).show();
            }
        });
        fen_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext, "待开发中...", Toast.LENGTH_SHORT).show();
            }
        });
        kefu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a chat link by scheme; with no app handling it, a toast says so.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mContext, "没有可以打开客服的应用", Toast.LENGTH_SHORT).show();
                }
            }
        });
        loginout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clear() removes every key in the userInfo file, not only ISLOGIN; commit()
                // finishes the write before returning, so the initview call right after reads
                // ISLOGIN as false.
                sp.edit().clear().commit();
                // Redraws in the signed-out state, which also hides this button.
                initview();
                Toast.makeText(mContext, "退出登录成功！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(MineViewModel.class);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Only intents with this action reach the receiver.
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        // Registered with each new view and unregistered in onDestroyView.
        localBroadcastManager.registerReceiver(refreshReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any other or absent "data" value is ignored; calling equals on the literal keeps
                // a null extra from throwing.
                if ("refresh".equals(intent.getStringExtra("data"))) {
                    refreshView();
                }
            }
        },intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops refresh calls once the view is gone; getInstance hands back one shared manager per
        // app, so the view's context reaches the manager the receiver was registered with.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);
    }
    /**
     * Entry point for the broadcast; a full initview pass rereads preferences and resets the
     * listeners.
     */
    private void refreshView(){
        initview();
    }
}
