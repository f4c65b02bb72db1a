/*
 * Supplies the rows of a ListView from a list of XsYearData.DataBean given through setListItems.
 * Each row shows a year, a title, a description that scrolls in a MarqueeView, and an image that
 * rotates. As in the other list adapter, a ListItemView holding the row's views is stored as the
 * tag of each newly inflated row and reused from the tag afterwards. The rotation animation is
 * loaded and started again on every bind, so a recycled row restarts its spin when it shows a new
 * item.
 */
package com.i0905.xiaoshuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.i0905.xiaoshuo.R;
import com.i0905.xiaoshuo.data.XsYearData;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.List;

public class XsYearAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The items shown; the setter keeps the given reference, and getCount reads its size, so it
     * must be set before the adapter is attached.
     */
    private List<XsYearData.DataBean> listItems;

    public List<XsYearData.DataBean> getListItems() {
        return listItems;
    }

    public void setListItems(List<XsYearData.DataBean> listItems) {
        this.listItems = listItems;
    }

    public XsYearAdapter(Context context) {
        this.context = context;
        //创建视图容器并设置上下文
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
        // Only a row the ListView cannot recycle is inflated from home_list_item and has its four
        // views looked up.
        if (rowView == null) {
            listItemView = new ListItemView();
            //获取列表项容器
            rowView = layoutInflater.inflate(R.layout.home_list_item, null);

            //获取列表项视图
            listItemView.setTv_circle(rowView.findViewById(R.id.roateImg));
            listItemView.setTv_year(rowView.findViewById(R.id.listYear));
            listItemView.setTv_title(rowView.findViewById(R.id.listTitle));
            listItemView.setTv_desc(rowView.findViewById(R.id.listDesc));

            //给每一个列表项容器设置一个Tag存放ListItemView，下次可直接通过容器获取ListItemView
            rowView.setTag(listItemView);
        } else {
            // Reused row: its views come from the holder stored in the tag at inflation.
            listItemView = (ListItemView) rowView.getTag();
        }

        //设置年份、标题和简介
        listItemView.getTv_year().setText(this.listItems.get(position).getYear());
        listItemView.getTv_title().setText(this.listItems.get(position).getTitle());
        // The description goes to the MarqueeView through startWithText instead of setText, so it
        // is shown by that view's scrolling display.
        listItemView.getTv_desc().startWithText(this.listItems.get(position).getDesc());
        // A new Animation is built from rotaterepeat on each call and started on the row's image,
        // replacing whatever animation a recycled row was running.
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.rotaterepeat);
        listItemView.getTv_circle().startAnimation(animation);
        return rowView;
    }


    /**
     * View holder for one row; the description view is a MarqueeView and the rotating view is an
     * ImageView, unlike the plain TextViews.
     */
    class ListItemView {
        private TextView tv_year, tv_title;    //对应列表项视图
        private MarqueeView tv_desc;
        private ImageView tv_circle;

        public ImageView getTv_circle() {
            return tv_circle;
        }

        public void setTv_circle(ImageView tv_circle) {
            this.tv_circle = tv_circle;
        }

        public TextView getTv_year() {
            return tv_year;
        }

        public void setTv_year(TextView tv_year) {
            this.tv_year = tv_year;
        }

        public TextView getTv_title() {
            return tv_title;
        }

        public void setTv_title(TextView tv_title) {
            this.tv_title = tv_title;
        }

        public MarqueeView getTv_desc() {
            return tv_desc;
        }

        public void setTv_desc(MarqueeView tv_desc) {
            this.tv_desc = tv_desc;
        }

    }
}
