/*
 * Keeps no fields, and its constructor ignores the JSON object passed to it.
 */
package com.brinerio.privater.shop.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ServiceBean implements Serializable {

    public ServiceBean(JSONObject jsonObject) {
    }
}
