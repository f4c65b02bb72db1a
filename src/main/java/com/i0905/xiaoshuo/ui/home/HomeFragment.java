/*
 * Builds the home screen: a title kept in step with HomeViewModel and a list of years fetched with
 * OkGo. The response is parsed by Gson into XsYearData and shown through XsYearAdapter. listYear
 * is shared between the network callback, which sets it on success, and the click listener, which
 * reads from it by row position. Tapping a year creates a ListFragment with that year and title as
 * arguments and adds it over nav_host_fragment on the back stack.
 */
package com.i0905.xiaoshuo.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.i0905.xiaoshuo.R;
import com.i0905.xiaoshuo.adapter.XsYearAdapter;
import com.i0905.xiaoshuo.data.XsYearData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

public class HomeFragment extends Fragment {

    private HomeViewModel homeViewModel;
    private ListView yearListView;
    private List<XsYearData.DataBean> listYear;
    private XsYearAdapter yearAdapter;
    private Context mContext;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
        // configuration changes for as long as the fragment does.
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = root.getContext();
        final TextView textView = root.findViewById(R.id.home_title);

        // The fragment is the lifecycle owner, so the title updates only while the fragment is
        // started and the observer is removed when it is destroyed.
        homeViewModel.getText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textView.setText(s);
            }
        });
        yearListView = root.findViewById(R.id.yearListView);
        // The request is sent before yearAdapter is created on the next line; the success callback
        // uses yearAdapter, so it must exist by the time the response arrives.
        this.getByOkGo("http://api.example/api/xiaoshuo/yearlist");
        yearAdapter = new XsYearAdapter(mContext);
        yearListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // listYear is the same list handed to the adapter, so a row's position indexes the
                // item that row displays.
                XsYearData.DataBean listYearItem = listYear.get(position);
                String title = listYearItem.getTitle();
                Toast.makeText(mContext, title, Toast.LENGTH_SHORT).show();
                //处理实例
                ListFragment listFragment = new ListFragment();
                Bundle bundle = new Bundle();
                // ListFragment reads "year" back with getString and appends it to its request URL,
                // and it reads "title" for its header.
                bundle.putSerializable("year", listYearItem.getYear());
                bundle.putString("title", listYearItem.getTitle());
                listFragment.setArguments(bundle);

                showFragment(HomeFragment.this, listFragment);
            }
        });
        return root;
    }

    //判断Fragment是否已经添加
    private void showFragment(Fragment from, Fragment to) {

        // Every click passes a newly created ListFragment, so that call takes the add branch.
        FragmentTransaction transaction = this.getActivity().getSupportFragmentManager().beginTransaction();
        // A fragment not yet added is placed on top of nav_host_fragment under the tag
        // "listfragment" without hiding this one. An added fragment is shown and this one is
        // hidden instead. Both branches join the back stack, so Back or popBackStack undoes the
        // transaction. commitAllowingStateLoss still commits after the activity has saved its
        // state.
        if (!to.isAdded()) {
            //add方法带Tag
            transaction.add(R.id.nav_host_fragment, to, "listfragment") .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            transaction.hide(from).show(to) .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }


    //OkGo获取年份列表
    private void getByOkGo(String url) {
        OkGo.<String>get(url)                     // 请求方式和请求url
                .tag(this)                       // 请求的 tag, 主要用于取消对应的请求
                .cacheKey(url)           // 设置当前请求的缓存key
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed with Gson into XsYearData. The list is kept in
                        // listYear for the click listener, handed to the adapter, and the adapter
                        // is attached only now that it has data.
                        String jsonStr = response.body(); // 这个就是返回来的结果
                        Gson gson = new Gson();
                        XsYearData xsYearData = gson.fromJson(jsonStr, XsYearData.class);
                        listYear = xsYearData.getData();
                        yearAdapter.setListItems(listYear);
                        yearListView.setAdapter(yearAdapter);
                        // Tells the ListView the data set changed so that it redraws its rows from
                        // the new list.
                        yearAdapter.notifyDataSetChanged();
                    }

                });
    }
}
