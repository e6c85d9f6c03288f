package com.brinerio.privater.shop.bean;

import java.io.Serializable;

/**
 * A delivery address of the user (isDefault is "true" for the default one; addressType is HOME,
 * CORP, SCHOOL or empty). Serializable so it can travel in an Intent.
 */
public class AddressMyBean implements Serializable {

    private String addressId;
    private String address;
    private String city;
    private String name;
    private String phone;
    private String isDefault;
    private String addressType;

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

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }
}
