package com.garrevik.telegraph.aussie.sport.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns, by SKU.
 */
public class Inventory {

    private Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    /**
     * Returns null when the SKU is not owned.
     */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
