package com.i0905.xiaoshuo.data;

import java.util.List;

/**
 * Gson bean of a list answer: one year's items, or the nianjian or other items.
 */
public class XsListData {
    /**
     * Gson leaves this null if the answer has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Filled by field name, so each field must match its JSON key.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String year;
        private int user_status;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getYear() {
            return year;
        }

        public int getUser_status() {
            return user_status;
        }
    }
}
