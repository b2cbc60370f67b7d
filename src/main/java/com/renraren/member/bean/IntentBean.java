/*
 * Describes a jump target: data_type picks the kind (the constants give "1" and "2"), vcName names
 * it, and parameter carries key/value pairs. Each DataBean writes its own pair into an Android
 * Intent through setIntentData, so applying the whole list takes one call per entry on the same
 * Intent.
 */
package com.renraren.member.bean;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;

public class IntentBean implements Serializable {
    public static final String TYPE_LOGIN = "1";//跳转登陆
    public static final String TYPE_HOMETEAM = "2";//本君球队
    private String vcName;
    public String getVcName() {
        return vcName;
    }

    public void setVcName(String vcName) {
        this.vcName = vcName;
    }


    public ArrayList<DataBean> getParameter() {
        return parameter;
    }

    public void setParameter(ArrayList<DataBean> parameter) {
        this.parameter = parameter;
    }


    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    private ArrayList<DataBean> parameter;
    private String data_type;//1：跳转登陆    2: 是跳转本军球队

    //"data_type":"1","parameter":[{"key":"","value":""}]

    public static class DataBean implements Serializable {
        /**
         * DataBean is static, so it can be created without an IntentBean; the no-arg constructor
         * leaves key and value null, which makes setIntentData do nothing.
         */
        public DataBean() {

        }

        public DataBean(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        private String key;
        /**
         * Typed Object, so serializing the bean throws NotSerializableException if value holds an
         * object that is not Serializable.
         */
        private Object value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }


        /**
         * Integer, Double, Float and Long values are turned into their decimal text, so 5 becomes
         * "5" and 2.5f becomes "2.5", and the receiver reads them as string extras; String and
         * Boolean keep their own extra type. A null intent or value returns at once and adds
         * nothing.
         */
        public void setIntentData(Intent intent) {
            if (intent == null || value == null)
                return;
            try {
                if (value instanceof Integer) {
                    int i = (int) value;
                    intent.putExtra(key, i + "");
                } else if (value instanceof String) {
                    String i = (String) value;
                    intent.putExtra(key, i);

                } else if (value instanceof Double) {
                    double i = (double) value;
                    intent.putExtra(key, i + "");

                } else if (value instanceof Float) {
                    float i = (float) value;
                    intent.putExtra(key, i + "");

                } else if (value instanceof Long) {
                    long i = (long) value;
                    intent.putExtra(key, i + "");

                } else if (value instanceof Boolean) {
                    boolean i = (boolean) value;
                    intent.putExtra(key, i);

                } else {
                    String i = String.valueOf(value);
                    intent.putExtra(key, i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Replaces any existing parameter list with a single content_id entry of "100987".
     */
    public void test() {
        parameter = new ArrayList<DataBean>();
        parameter.add(new DataBean("content_id", "100987"));
    }
}
