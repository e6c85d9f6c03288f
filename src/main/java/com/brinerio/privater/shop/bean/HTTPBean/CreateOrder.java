/*
 * Nested Gson model of an order draft. Setters exist only for the address and its fields, a
 * merchant group's remark and a row's num; every other field is set by Gson and only read.
 * Primitive fields default to false or 0 when the JSON lacks them, and object or list fields stay
 * null.
 */
package com.brinerio.privater.shop.bean.HTTPBean;

import java.util.List;

/**
 * Gson model of an order draft (shopProductShoppingcar.do?method=buy from the cart, method=quickBuy
 * for one product): the user's default address (null when none), whether the user is VIP, and
 * the rows grouped by merchant, each row with its spec, price in yellow diamonds, quantity and
 * the diamonds returned to a VIP (returnYellow). remark is the buyer's note typed per merchant on
 * the settlement screen.
 */
public class CreateOrder {

    /**
     * false when the response has no success key.
     */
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
         * Read through isIsVip; false when the key is missing.
         */
        private boolean isVip;
        /**
         * setAddress can fill or replace it after loading, so the draft can hold an address the
         * response did not contain.
         */
        private AddressBean address;
        private List<ProductsBean> products;

        public boolean isIsVip() {
            return isVip;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public static class AddressBean {

            private String addressId;
            private String address;
            private String city;
            private String name;
            private String phone;

            public String getAddressId() {
                return addressId;
            }

            public void setAddressId(String addressId) {
                this.addressId = addressId;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }

        /**
         * One merchant's group of rows; remark stays null unless the JSON or setRemark gives it a
         * value.
         */
        public static class ProductsBean {

            private String manufacturerId;
            private String name;
            private String remark;
            private List<ProductInfosBean> productInfos;

            public String getManufacturerId() {
                return manufacturerId;
            }

            public String getName() {
                return name;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public List<ProductInfosBean> getProductInfos() {
                return productInfos;
            }

            public static class ProductInfosBean {

                /**
                 * A primitive long, so it reads 0 when the JSON has no value.
                 */
                private long productShoppingcarId;
                private String productId;
                private String title;
                private String orderType;
                /**
                 * The only row field with a setter, so the quantity can change after loading; num,
                 * yellowDiamond and returnYellow read 0 when they are missing.
                 */
                private int num;
                private int yellowDiamond;
                private int returnYellow;
                private ListImgBean listImg;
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

                public void setNum(int num) {
                    this.num = num;
                }

                public int getYellowDiamond() {
                    return yellowDiamond;
                }

                public int getReturnYellow() {
                    return returnYellow;
                }

                public ListImgBean getListImg() {
                    return listImg;
                }

                public ProductSpecsBean getProductSpecs() {
                    return productSpecs;
                }

                /**
                 * Only the image address is read here.
                 */
                public static class ListImgBean {

                    private String src;

                    public String getSrc() {
                        return src;
                    }
                }

                public static class ProductSpecsBean {

                    /**
                     * 0 when the JSON has no spec id; text is the spec as shown to the user.
                     */
                    private long productSpecsId;
                    private String text;

                    public long getProductSpecsId() {
                        return productSpecsId;
                    }

                    public String getText() {
                        return text;
                    }
                }
            }
        }
    }
}
