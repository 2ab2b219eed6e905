/*
 * Wraps the store's in-app billing service, version 3, for items of type inapp. startSetup binds
 * the service and reports support through its listener. Once it is connected, queryInventoryAsync
 * reads the owned purchases into an Inventory, and launchPurchaseFlow opens the store's buy
 * screen, whose activity result must be passed to handleActivityResult. flagStartAsync and
 * flagEndAsync guard one busy flag, so an inventory query and a purchase flow can't overlap:
 * starting a second one while the flag is set throws. dispose unbinds and drops any pending
 * purchase listener.
 */
package com.garrevik.telegraph.aussie.sport.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.List;

/**
 * In-app billing (API 3) through the store's billing service: setup, the inventory query and the
 * purchase flow. Only one asynchronous operation may run at a time; results reach the listeners
 * on the main thread.
 */
public class IabHelper {

    /**
     * Response codes handed to listeners inside IabResult: 0 is the store's success code, and the
     * negative ones are produced by this class itself.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    private static final String TAG = "IabHelper";
    private static final String ITEM_TYPE_INAPP = "inapp";

    private Context mContext;
    private boolean mDebugLog = false;
    /**
     * Set by flagStartAsync and cleared by flagEndAsync; while it is true, a further
     * flagStartAsync throws IllegalStateException.
     */
    private boolean mAsyncInProgress = false;
    /**
     * Name of the running operation, used only in the debug log and the exception message; empty
     * when idle.
     */
    private String mAsyncOperation = "";

    /**
     * Null until onServiceConnected runs, and again after a disconnect or dispose; the inventory
     * runnable checks it before use.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Bound to the main looper, so the inventory work posted here and its listener call run on the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Request code of the pending buy screen, which handleActivityResult matches results against.
     * It starts at 0, but while no purchase listener is set no result is claimed.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * base64PublicKey is the app's licence key. The store's purchase signatures are not checked
     * here: what the bound billing service reports is what the user owns.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        // Keeps the application context, so the service binding is not tied to the activity that
        // created the helper.
        mContext = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binds the store's billing service and checks that it supports in-app items.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                // Asks for API version 3 support for inapp items; any non-zero code reaches the
                // listener as a failed result.
                int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                listener.onIabSetupFinished(new IabResult(response,
                        response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing v3 not supported."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // A false return means nothing will connect, so the listener is told at once; otherwise it
        // hears only from onServiceConnected.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(IInAppBillingService.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        // Unbinds only while the service is connected; all references are then cleared, so a late
        // activity result makes handleActivityResult return false.
        if (mServiceConn != null && mService != null) mContext.unbindService(mServiceConn);
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * Reads the owned items. Every owned item is returned, whether or not moreSkus names it.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        // The busy flag is set before posting, so a query or purchase started before the runnable
        // runs throws.
        flagStartAsync("refresh inventory");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mService == null) return; // disposed meanwhile
                Inventory inv = new Inventory();
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                // The null continuation token asks for the first page of owned items.
                Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
                int response = owned.getInt("RESPONSE_CODE");
                List<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                try {
                    // A non-zero code or a missing list gives an error result with an empty
                    // Inventory. If any entry fails to parse, the result becomes
                    // IABHELPER_BAD_RESPONSE, and items parsed before it stay in inv.
                    if (response != BILLING_RESPONSE_RESULT_OK || purchaseData == null) {
                        result = new IabResult(response, "Error refreshing inventory (querying owned items).");
                    } else {
                        // Items are stored by SKU, so a repeated SKU keeps the later purchase.
                        for (String data : purchaseData) inv.addPurchase(new Purchase(data));
                    }
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                // The flag ends before the listener runs, so the listener can start the next
                // operation straight away.
                flagEndAsync();
                listener.onQueryInventoryFinished(result, inv);
            }
        });
    }

    /**
     * Asks the store for the item. When the store offers a buy screen it is started for
     * requestCode, and handleActivityResult finishes the flow.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        flagStartAsync("launchPurchaseFlow");
        // A non-zero RESPONSE_CODE ends the flow at once, reporting that code with a null
        // Purchase.
        Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
        int response = buyIntentBundle.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
            return;
        }
        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
        // Both are stored before the buy screen starts, because its result only arrives later
        // through handleActivityResult.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        try {
            // The three zeros are the fill-in intent's flag mask, flag values and extra flags.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // When sending fails no activity result will come, so the flag is ended here.
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    /**
     * Returns true when the result belongs to the purchase flow, which then reports to its
     * listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or arriving when no purchase is pending, are left to
        // the caller.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The listener is taken and cleared before reporting, so each buy screen is reported once.
        mPurchaseListener = null;
        flagEndAsync();

        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        // No data, or a missing RESPONSE_CODE extra, counts as 0.
        int response = data == null ? BILLING_RESPONSE_RESULT_OK : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        // Cancel is checked first: RESULT_CANCELED gives -1005 whatever the data holds. RESULT_OK
        // with code 0 and purchase JSON gives success; any other mix, such as RESULT_OK without
        // INAPP_PURCHASE_DATA, gives -1006.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK || purchaseData == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        } else {
            try {
                // Purchase reads productId and developerPayload from the JSON; malformed JSON is
                // reported as -1002 instead.
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(purchaseData));
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        }
        return true;
    }

    /**
     * Ends the running asynchronous operation, so that a new one may start.
     */
    public void flagEndAsync() {
        // Logs only when an operation was running; calling this while idle just resets the name
        // and flag.
        if (mDebugLog && mAsyncInProgress) Log.d(TAG, "Ending async operation: " + mAsyncOperation);
        mAsyncOperation = "";
        mAsyncInProgress = false;
    }

    private void flagStartAsync(String operation) {
        // Throws rather than queueing, so callers must wait for the running operation's listener
        // before starting another.
        if (mAsyncInProgress) throw new IllegalStateException("Can't start async operation (" + operation
                + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        if (mDebugLog) Log.d(TAG, "Starting async operation: " + operation);
    }
}
