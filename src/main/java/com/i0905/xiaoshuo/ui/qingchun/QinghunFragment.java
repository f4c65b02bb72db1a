/*
 * Shows the list of the "other" category fetched from a server and opens XsPlayActivity for the
 * tapped entry. onCreateView starts a cached GET request. On success the JSON body is parsed with
 * Gson into XsListData, its items are kept in soundList, and the adapter is filled and attached to
 * the ListView. Tapping an entry reads soundList again and sends the entry's id, the type "other",
 * the position and the ids of all entries in their list order.
 */
package com.i0905.xiaoshuo.ui.qingchun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

public class QinghunFragment extends Fragment {

    private QinghunViewModel mViewModel;
    private TextView titleView;
    private Context mContext;
    private ListView xsListView;
    private XsListAdapter xsListAdapter;
    /**
     * Set only when a response arrives; both the adapter and the click listener read this list.
     */
    private List<XsListData.DataBean> soundList;
    public static QinghunFragment newInstance() {
        return new QinghunFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.qinghun_fragment, container, false);
        mContext = rootView.getContext();
        TextView titleView = rootView.findViewById(R.id.home_title);

        xsListView = rootView.findViewById(R.id.qingchunListView);
        // This address is also the cache key, so this list's cache entry stays apart from other
        // lists.
        String url = "http://novel-server.example/api/other/index/";
        getByOkGo(url);
        // Created empty here; it gets items and is attached to the ListView only in onSuccess.
        xsListAdapter = new XsListAdapter(mContext);
        xsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                XsListData.DataBean soundItem = soundList.get(position);
                String title = soundItem.getTitle();
                Toast.makeText(mContext, title, Toast.LENGTH_SHORT).show();

                Intent intent =new Intent(mContext, XsPlayActivity.class);
                // Both id and position are sent as strings; songIdList is sent as an integer list.
                intent.putExtra("id",String.valueOf(soundItem.getId()));
                intent.putExtra("type","other");
                // Example: entries with ids 12, 5 and 40, tapped at position 2, give id "40",
                // position "2" and songIdList [12, 5, 40].
                ArrayList<Integer> songIdList = new ArrayList<>();
                for (int i = 0; i < soundList.size(); i++) {
                    songIdList.add(soundList.get(i).getId());
                }
                intent.putIntegerArrayListExtra("songIdList",songIdList);
                intent.putExtra("position",String.valueOf(position));
                startActivity(intent);
            }
        });
        return rootView;
    }

    //------------------------------------------下载文本-----------------------------------
    private void getByOkGo(final String url) {
        //需要数据缓存
        GetRequest<String> request;
        // The cache key is the url, so each list keeps its own cache slot.
        request = OkGo.<String>get(url).tag(this).cacheKey(url).cacheMode(CacheMode.DEFAULT);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body();
                Gson gson = new Gson();
                // JSON from the body is mapped onto XsListData; its data list replaces soundList.
                XsListData xsListData = gson.fromJson(json, XsListData.class);
                soundList = xsListData.getData();
                xsListAdapter.setListItems(soundList);
                // Rows only appear once the adapter is attached here, after it has received the
                // items.
                xsListView.setAdapter(xsListAdapter);

            }
        });

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(QinghunViewModel.class);
    }

}
