/*
 * Holds three nested levels of the same shape: a label, a status flag and a list of children
 * (province, city, area). AreaPickerView walks them by index and rewrites the status flags of the
 * list it shows, and the three adapters use those flags to highlight the picked entry.
 */
package com.brinerio.privater.shop.area;

import java.util.List;

/**
 * A province of the region list (assets region.json, read with Gson): label, its cities
 * (children) and each city's areas. status marks the entry picked in the area picker.
 */
public class AddressBean {

    private String label;
    /**
     * Not part of the picker's index array; showLevel rewrites it for a whole list each time that
     * list is shown, so at most one entry in that list is true afterwards.
     */
    private boolean status;
    /**
     * Null or empty makes the picker stop at the province, and the callback then gets a single
     * index.
     */
    private List<CityBean> children;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<CityBean> getChildren() {
        return children;
    }

    public void setChildren(List<CityBean> children) {
        this.children = children;
    }

    public static class CityBean {

        private String label;
        private boolean status;
        /**
         * Null or empty makes the picker stop at the city and return two indices.
         */
        private List<AreaBean> children;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public List<AreaBean> getChildren() {
            return children;
        }

        public void setChildren(List<AreaBean> children) {
            this.children = children;
        }

        /**
         * Leaf level: it has no children, so picking an area always ends the pick.
         */
        public static class AreaBean {

            private String label;
            private boolean status;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public boolean isStatus() {
                return status;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }
        }
    }
}
