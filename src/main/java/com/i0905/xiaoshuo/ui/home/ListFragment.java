/*
 * Shows the items for one year. Its arguments give the header title and the year, which is
 * appended to the request URL. The response is parsed by Gson into XsListData and shown through
 * XsListAdapter, and the same list is stored in soundList for the click handler. Tapping an item
 * checks a login flag in the "userInfo" preferences. A logged-out user only gets a toast.
 * Otherwise XsPlayActivity starts with the chosen id, a type, the ids of every item in list order
 * and the chosen position. The back image pops the back stack.
 */
package com.i0905.xiaoshuo.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.i0905.xiaoshuo.R;
import com.i0905.xiaoshuo.XsPlayActivity;
import com.i0905.xiaoshuo.adapter.XsListAdapter;
import com.i0905.xiaoshuo.data.XsListData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends Fragment {
    private TextView titleView;
    private XsListAdapter xsListAdapter;
    private ListViewModel mViewModel;
    private ListView xsListView;
    private Context mContext;
    private List<XsListData.DataBean> soundList;

    /**
     * The returned fragment has no arguments, but onCreateView reads "title" and "year" from
     * getArguments(), so arguments have to be set before it is shown.
     */
    public static ListFragment newInstance() {
        return new ListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.list_fragment, container, false);
        mContext = root.getContext();
        //返回
        ImageView imgGoBack = root.findViewById(R.id.list_goback);
        imgGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the newest back-stack entry, which reverses the add transaction that put
                // this fragment on screen.
                getFragmentManager().popBackStack();
            }
        });
        //标题
        titleView = root.findViewById(R.id.list_title);
        titleView.setText(this.getArguments().getString("title"));
        //获取列表数据
        xsListView = root.findViewById(R.id.xsSoundList);
        // The year argument is joined straight onto the path, so a year of "2020" requests
        // ".../index/year/2020".
        this.getByOkGo("http://api.example/api/xiaoshuo/index/year/" + this.getArguments().getString("year"));
        xsListAdapter = new XsListAdapter(mContext);

        xsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //检测用户是否登录
                Context ctx = getActivity();
                // The preferences are opened in MODE_PRIVATE. ISLOGIN defaults to false when the
                // key is absent, so a user who has never logged in gets the login toast and
                // nothing is played.
                SharedPreferences sharedPreferences = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                boolean isLogin = sharedPreferences.getBoolean("ISLOGIN", false);
                if (!isLogin) {
                    Toast.makeText(mContext, "登录后才能播放,请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    // soundList is set only in the success callback; it is the list the adapter
                    // shows, so position picks the item in the tapped row.
                    XsListData.DataBean soundItem = soundList.get(position);
                    String title = soundItem.getTitle();
                    Toast.makeText(mContext, title, Toast.LENGTH_SHORT).show();
                    //播放音频
                    Intent intent = new Intent(mContext, XsPlayActivity.class);
                    // The id and the position are passed as Strings, while the id list is an
                    // Integer list, so the player has to read each extra with the matching getter.
                    intent.putExtra("id", String.valueOf(soundItem.getId()));
                    //音频类型
                    intent.putExtra("type", "xiaoshuo");
                    //收集列表中所有音频的id
                    ArrayList<Integer> idList = new ArrayList<>();
                    // Ids are collected in list order, so idList.get(position) is the selected
                    // item's id; tapping position 2 also sends idList[2].
                    for (int i = 0; i < soundList.size(); i++) {
                        idList.add(soundList.get(i).getId());
                    }
                    //传递的id集合
                    intent.putIntegerArrayListExtra("songIdList", idList);
                    //选中的歌曲位置
                    intent.putExtra("position", String.valueOf(position));
                    // Starts the player from this fragment's context; this fragment stays in place
                    // underneath it.
                    startActivity(intent);
                }
            }
        });
        return root;
    }

    //OkGo获取列表数据
    private void getByOkGo(String url) {
        OkGo.<String>get(url)                     // 请求方式和请求url
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey(url)           // 设置当前请求的缓存key
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String jsonStr = response.body(); // 这个就是返回来的结果
                        Gson gson = new Gson();
                        XsListData xsListData = gson.fromJson(jsonStr, XsListData.class);
                        // Stores the list for the click handler before passing it to the adapter.
                        // Attaching the adapter makes the ListView query getCount and draw its
                        // rows, so no separate change notification is sent.
                        soundList = xsListData.getData();
                        xsListAdapter.setListItems(soundList);
                        xsListView.setAdapter(xsListAdapter);
                    }

                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel is scoped to this fragment and is fetched once the host activity has been
        // created.
        mViewModel = ViewModelProviders.of(this).get(ListViewModel.class);

    }

}
