/*
 * Parses one SKU's JSON description into fields and keeps the raw text for toString.
 */
package com.caltevo.alarm.saharkhiz.store;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	String itemType;
	String json;
	String productId;
	String type;
	String price;
	String title;
	String description;
	public SkuDetails(String itemType, String json) throws JSONException {
		this.itemType = itemType;
		this.json = json;
		// Malformed JSON throws JSONException here, while a missing key becomes an empty string
		// through optString instead of failing.
		JSONObject o = new JSONObject(json);
		productId = o.optString("productId");
		type = o.optString("type");
		price = o.optString("price");
		title = o.optString("title");
		description = o.optString("description");
	}
	public String toString() {
		return "SkuDetails:" + json;
	}
	
	public String getProductId(){
		return productId;
	}
}
