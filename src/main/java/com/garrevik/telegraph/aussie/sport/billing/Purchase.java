package com.garrevik.telegraph.aussie.sport.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An owned item, read from the purchase data (JSON) that the store returns.
 */
public class Purchase {

    private String mSku;
    private String mDeveloperPayload;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }
}
