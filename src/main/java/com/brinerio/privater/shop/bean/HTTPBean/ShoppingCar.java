/*
 * Holds the cart as parsed by Gson and then serves as live screen state. Data comes down as
 * groups, each holding rows. The same objects are changed in place through setCheck on a group or
 * a row, setNum on a row and the two spec setters. None of the setters calls the server or updates
 * any other object, so a changed quantity, tick or spec lives only in these objects.
 */
package com.brinerio.privater.shop.bean.HTTPBean;

import java.util.List;

/**
 * Gson model of shopProductShoppingcar.do?method=list: the cart, grouped by merchant (products),
 * each group holding its cart rows (productInfos). check is the screen's own tick state of a
 * group or a row; it is not sent by the server.
 */
public class ShoppingCar {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when the key is absent; an empty JSON array gives an empty list.
         */
        private List<ProductsBean> products;

        public List<ProductsBean> getProducts() {
            return products;
        }

        public static class ProductsBean {

            private String manufacturerId;
            private String name;
            /**
             * A group's check and its rows' check are separate fields: setting one changes no
             * other, and each starts false after parsing when the JSON omits it.
             */
            private boolean check;
            private List<ProductInfosBean> productInfos;

            public String getManufacturerId() {
                return manufacturerId;
            }

            public String getName() {
                return name;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public List<ProductInfosBean> getProductInfos() {
                return productInfos;
            }

            public static class ProductInfosBean {

                /**
                 * productShoppingcarId is a long and productId a string; both are kept as sent,
                 * and read as 0 or null when absent.
                 */
                private long productShoppingcarId;
                private String productId;
                private String title;
                private String orderType;
                private int num;
                private int yellowDiamond;
                private boolean check;
                private ListImgBean listImg;
                /**
                 * Null when the JSON has no productSpecs key, so the spec setters need a non-null
                 * object first.
                 */
                private ProductSpecsBean productSpecs;

                public long getProductShoppingcarId() {
                    return productShoppingcarId;
                }

                public String getProductId() {
                    return productId;
                }

                public String getTitle() {
                    return title;
                }

                public String getOrderType() {
                    return orderType;
                }

                public int getNum() {
                    return num;
                }

                /**
                 * Stores any int as given, with no check for zero, negatives or limits, and
                 * nothing here recomputes a total from it.
                 */
                public void setNum(int num) {
                    this.num = num;
                }

                public int getYellowDiamond() {
                    return yellowDiamond;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }

                public ListImgBean getListImg() {
                    return listImg;
                }

                public ProductSpecsBean getProductSpecs() {
                    return productSpecs;
                }

                public static class ListImgBean {

                    private String src;

                    public String getSrc() {
                        return src;
                    }
                }

                /**
                 * The chosen spec of the row; the cart screen changes it when the user picks
                 * another spec.
                 */
                public static class ProductSpecsBean {

                    private long productSpecsId;
                    private String text;

                    public long getProductSpecsId() {
                        return productSpecsId;
                    }

                    /**
                     * Id and text have separate setters, so changing the spec takes both calls;
                     * one call alone leaves the other field holding the old value.
                     */
                    public void setProductSpecsId(long productSpecsId) {
                        this.productSpecsId = productSpecsId;
                    }

                    public String getText() {
                        return text;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }
                }
            }
        }
    }
}
