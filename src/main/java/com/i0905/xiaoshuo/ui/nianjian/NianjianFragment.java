/*
 * Lists the items of one category fetched from a server and opens XsPlayActivity for the tapped
 * item. onCreateView starts a cached GET request. Its success callback parses the JSON with Gson
 * into XsListData, stores the items in soundList and only then attaches the adapter to the
 * ListView. The click listener reads that same soundList and passes on the tapped id, the category
 * "nianjian", the tapped position and the ids of every listed item in list order.
 */
package com.i0905.xiaoshuo.ui.nianjian;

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

public class NianjianFragment extends Fragment {

    private NianjianViewModel mViewModel;
    private TextView titleView;
    private Context mContext;
    private ListView xsListView;
    private XsListAdapter xsListAdapter;
    /**
     * Items from the last successful response; set only in onSuccess and shared by the adapter and
     * the click listener.
     */
    private List<XsListData.DataBean> soundList;
    public static NianjianFragment newInstance() {
        return new NianjianFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nianjian_fragment, container, false);
        mContext = rootView.getContext();
        TextView titleView = rootView.findViewById(R.id.home_title);

        xsListView = rootView.findViewById(R.id.nianjianListView);
        // Used both as the request address and as the cache key for this list.
        String url = "http://novel-server.example/api/nianjian/index/";
        getByOkGo(url);
        // The adapter is built here but holds no items and is not attached until onSuccess runs.
        xsListAdapter = new XsListAdapter(mContext);
        xsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                XsListData.DataBean soundItem = soundList.get(position);
                String title = soundItem.getTitle();
                Toast.makeText(mContext, title, Toast.LENGTH_SHORT).show();

                Intent intent =new Intent(mContext, XsPlayActivity.class);
                // The id and position travel as strings, while the full id list travels as
                // integers.
                intent.putExtra("id",String.valueOf(soundItem.getId()));
                intent.putExtra("type","nianjian");
                // Example: with items whose ids are 7, 3 and 9, tapping position 1 sends id "3",
                // position "1" and songIdList [7, 3, 9].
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
                // The body is parsed as JSON into XsListData, and its data list becomes the new
                // soundList, replacing any earlier one.
                XsListData xsListData = gson.fromJson(json, XsListData.class);
                soundList = xsListData.getData();
                xsListAdapter.setListItems(soundList);
                // Attaching the adapter here, after setListItems, is what first makes rows appear.
                xsListView.setAdapter(xsListAdapter);

            }
        });

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(NianjianViewModel.class);
    }
}
