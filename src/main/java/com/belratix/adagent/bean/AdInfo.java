/*
 * Plain holder for one ad record: every field is a String except the JSONArray, each with an
 * unchecked getter and setter, so any field is null until set; SingleAdFragment reads it both to
 * render an ad and to build its click report.
 */
package com.belratix.adagent.bean;

import org.json.JSONArray;

/**
 * 一条广告: 广告服务器返回的字段, 图片地址数组
 */
public class AdInfo {
	private String code_type;
	/**
	 * Compared with AdAgent.IS_DEFAULT in SingleAdFragment; a match makes the ad image clickable
	 * even when AdAgent.IS_CLICKABLE is false.
	 */
	private String is_default;
	private String title;
	private String owner;
	/**
	 * Passed, with title, as the "linkUrl" and "title" extras when SingleAdFragment opens the
	 * content page.
	 */
	private String linkUrl;
	private String da;
	private String first;
	private String second;
	private String third;
	/**
	 * This id and the ones below through media_id go into SingleAdFragment's click report under
	 * their own names; platform_type does not, and code_id comes from AdAgent.CODE_ID instead.
	 */
	private String ad_id;
	private String order_id;
	private String material_id;
	private String ad_type;
	private String group_id;
	private String plan_id;
	private String originality_id;
	private String media_id;
	private String platform_type;
	/**
	 * SingleAdFragment loads the string at index 0 as the ad image and shows an empty layout when
	 * this is null.
	 */
	private JSONArray jsonArray;

	public String getCode_type() {
		return code_type;
	}

	public void setCode_type(String code_type) {
		this.code_type = code_type;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getDa() {
		return da;
	}

	public void setDa(String da) {
		this.da = da;
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public String getThird() {
		return third;
	}

	public void setThird(String third) {
		this.third = third;
	}

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getMaterial_id() {
		return material_id;
	}

	public void setMaterial_id(String material_id) {
		this.material_id = material_id;
	}

	public String getAd_type() {
		return ad_type;
	}

	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getPlan_id() {
		return plan_id;
	}

	public void setPlan_id(String plan_id) {
		this.plan_id = plan_id;
	}

	public String getOriginality_id() {
		return originality_id;
	}

	public void setOriginality_id(String originality_id) {
		this.originality_id = originality_id;
	}

	public String getMedia_id() {
		return media_id;
	}

	public void setMedia_id(String media_id) {
		this.media_id = media_id;
	}

	public String getPlatform_type() {
		return platform_type;
	}

	public void setPlatform_type(String platform_type) {
		this.platform_type = platform_type;
	}

	public JSONArray getJsonArray() {
		return jsonArray;
	}

	public void setJsonArray(JSONArray jsonArray) {
		this.jsonArray = jsonArray;
	}
}
