package com.brinerio.privater.shop.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class CarProductBean implements Serializable {
    /**
     * The JSON object is accepted, but nothing is read from it.
     */
    public CarProductBean(JSONObject optJSONObject) {
    }
}
