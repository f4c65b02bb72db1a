package com.i0905.xiaoshuo.data;

/**
 * Gson bean of the play answer: the item's title and audio url, or no data and the server's
 * message when the id is unknown.
 */
public class XsPlayData {
    private String msg;
    /**
     * Null when the id is unknown. XsPlayActivity checks this before reading the title or url.
     */
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
