/*
 * Holds one owned item's type and the SKU read from its JSON "productId" field. JSON without that
 * field makes the constructor throw JSONException.
 */
package com.caltevo.alarm.saharkhiz.store;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One owned item as the store reports it in INAPP_PURCHASE_DATA_LIST.
 */
public class Purchase {
	String itemType;
	String sku;

	public Purchase(String itemType, String json) throws JSONException {
		this.itemType = itemType;
		sku = new JSONObject(json).getString("productId");
	}

	public String getSku() {
		return sku;
	}

	public String getItemType() {
		return itemType;
	}
}
