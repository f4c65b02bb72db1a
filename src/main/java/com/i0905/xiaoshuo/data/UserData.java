package com.i0905.xiaoshuo.data;

/**
 * Gson bean of the register and login answers: code 1 on success, the server's message and, for
 * login, the user.
 */
public class UserData {
    /**
     * 1 is the only value RegActivity treats as success.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Gson fills these fields by name, so each one must match its JSON key exactly. A renamed
     * field keeps its default, null or 0.
     */
    public static class DataBean {
        private String username;
        private int create_time;
        private int pay_time;
        private int end_time;
        private int userstatus;

        public String getUsername() {
            return username;
        }

        public int getCreate_time() {
            return create_time;
        }

        public int getPay_time() {
            return pay_time;
        }

        public int getEnd_time() {
            return end_time;
        }

        public int getUserstatus() {
            return userstatus;
        }
    }
}
