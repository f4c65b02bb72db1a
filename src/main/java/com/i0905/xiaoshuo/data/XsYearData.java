/*
 * Gson fills the fields by name, so year, title and desc must match the answer's keys; data stays
 * null if the answer has no data array.
 */
package com.i0905.xiaoshuo.data;

import java.util.List;

/**
 * Gson bean of the year list answer.
 */
public class XsYearData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String year;
        private String title;
        private String desc;

        public String getYear() {
            return year;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
