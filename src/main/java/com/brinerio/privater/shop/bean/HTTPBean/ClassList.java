/*
 * Read-only Gson model: there are no setters, and Gson fills the fields from the response.
 */
package com.brinerio.privater.shop.bean.HTTPBean;

import java.util.List;

/**
 * Gson model of shopIndex.do?method=classList: the classes shown as tabs on the home page.
 * {"data":{"classlib":[{"classId":1,"title":"..."}]}}
 */
public class ClassList {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ClasslibBean> classlib;

        public List<ClasslibBean> getClasslib() {
            return classlib;
        }

        public static class ClasslibBean {

            /**
             * A boxed Long, so it is null when the JSON has no classId, and unboxing it then
             * throws.
             */
            private Long classId;
            private String title;

            public Long getClassId() {
                return classId;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
