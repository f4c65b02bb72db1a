/*
 * Supplies the rows of a ListView from a list of XsListData.DataBean passed in through
 * setListItems. Each row shows a 1-based sequence number, the item's title, its year and a label
 * picked from its user status. getView inflates xs_list_item only when the ListView has no
 * recycled row to offer. It keeps that row's four TextViews in a ListItemView stored as the row's
 * tag and reads them back from the tag when the row is reused. The list must be set before the
 * adapter is attached, because getCount reads its size.
 */
package com.i0905.xiaoshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.i0905.xiaoshuo.R;
import com.i0905.xiaoshuo.data.XsListData;

import java.util.List;

public class XsListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * setListItems stores the given reference itself, so the adapter shows whatever list it was
     * last handed.
     */
    private List<XsListData.DataBean> listItems;

    public List<XsListData.DataBean> getListItems() {
        return listItems;
    }

    public void setListItems(List<XsListData.DataBean> listItems) {
        this.listItems = listItems;
    }

    public XsListAdapter(Context context) {
        this.context = context;
        //创建视图容器并设置上下文
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The row count is the size of the current list, so listItems has to be non-null by the
        // time the ListView asks.
        return this.listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        ListItemView listItemView = null;
        // A null rowView means there is no recycled row, so a new one is inflated and its views
        // are looked up once.
        if (rowView == null) {
            listItemView = new ListItemView();
            //获取列表项容器
            rowView = layoutInflater.inflate(R.layout.xs_list_item, null);

            //获取列表项视图
            listItemView.setTv_number(rowView.findViewById(R.id.sound_number));
            listItemView.setTv_title(rowView.findViewById(R.id.sound_title));
            listItemView.setTv_year(rowView.findViewById(R.id.sound_year));
            listItemView.setTv_user(rowView.findViewById(R.id.sound_user));
            //给每一个列表项容器设置一个Tag存放ListItemView，下次可直接通过容器获取ListItemView
            rowView.setTag(listItemView);
        } else {
            // A recycled row carries the ListItemView that was stored as its tag when it was first
            // inflated, so no findViewById calls are repeated.
            listItemView = (ListItemView) rowView.getTag();
        }

        // Position is 0-based, so the first row shows "1" and position 4 shows "5".
        String numberStr = String.valueOf(position + 1);
        //设置列表序号
        listItemView.getTv_number().setText(numberStr);

        //设置列表标题
        listItemView.getTv_title().setText(this.listItems.get(position).getTitle());
        //设置发布时间
        listItemView.getTv_year().setText(this.listItems.get(position).getYear());

        // Statuses 0 to 3 each pick one label, and any other value leaves the empty string. The
        // user text of a recycled row is therefore cleared rather than keeping the previous item's
        // label.
        int user_status = this.listItems.get(position).getUser_status();
        String userStatus = "";
        switch (user_status) {
            case 0:
                userStatus = "会员畅听";
                break;
            case 1:
                userStatus = "VIP畅听";
                break;
            case 2:
                userStatus = "SVIP畅听";
                break;
            case 3:
                userStatus = "永久会员畅听";
                break;
        }
        //设置畅听相关权限
        listItemView.getTv_user().setText(userStatus);

        return rowView;
    }


    /**
     * View holder kept in each row's tag; its fields are filled once at inflation and rewritten on
     * every bind.
     */
    class ListItemView {
        private TextView tv_number, tv_title, tv_year, tv_user; //对应列表项视图

        public TextView getTv_number() {
            return tv_number;
        }

        public void setTv_number(TextView tv_number) {
            this.tv_number = tv_number;
        }

        public TextView getTv_title() {
            return tv_title;
        }

        public void setTv_title(TextView tv_title) {

            this.tv_title = tv_title;
        }

        public TextView getTv_year() {
            return tv_year;
        }

        public void setTv_year(TextView tv_year) {

            this.tv_year = tv_year;
        }

        public TextView getTv_user() {
            return tv_user;
        }

        public void setTv_user(TextView tv_user) {

            this.tv_user = tv_user;
        }


    }
}
