/*
 * Holds purchases and SKU details in memory, keyed by product id, and answers whether a product
 * was bought or which bought products have a given item type.
 */
package com.caltevo.alarm.saharkhiz.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
	Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	Map<String, Purchase> purchases = new HashMap<String, Purchase>();
	
	Inventory() {
	}
	
	void addPurchase(Purchase purchase) {
		// Keyed by SKU, so a second purchase with the same SKU replaces the first.
		purchases.put(purchase.getSku(), purchase);
	}
	
	void addSkuDetails(SkuDetails skuLocal) {
		skuDetails.put(skuLocal.getProductId(), skuLocal);
	}

	public boolean hasPurchase(String productId) { 
		return purchases.containsKey(productId); 
	}
	/**
	 * Scans every purchase and collects the SKUs whose item type equals itemType exactly; the list
	 * is empty when none match.
	 */
	List<String> getProductIdsOfType(String itemType) {
		List<String> products = new ArrayList<String>();
		for (Purchase p: purchases.values()) {
			if (p.getItemType().equals(itemType)) {
				products.add(p.getSku());
			}
		}
		return products;
	}
}
