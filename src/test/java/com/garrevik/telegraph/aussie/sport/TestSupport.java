/*
 * Shared Robolectric helpers for the app's tests. prepare makes AsyncTasks run inline and clears
 * the activity-to-controller map that start fills and next reads to move the previous screen
 * through pause, stop and destroy. click and next idle the main looper after acting, so posted
 * work and dialogs are visible to the next check. paidStore swaps the billing binder for one that
 * reports chosen items as bought.
 */
package com.garrevik.telegraph.aussie.sport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Test helpers: the app's AsyncTasks run inline, the store can be made to report purchases, and
 * screens are started the way the app starts them.
 */
final class TestSupport {

    private TestSupport() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /**
     * The map is static and outlives a test, which is why prepare clears it. Only activities
     * opened by start or next are in it.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /**
     * Call first in each test: AsyncTasks run on the calling thread, their results are posted to
     * the main looper.
     */
    static void prepare() {
        // overrideExecutor(Runnable::run) makes doInBackground run on the calling thread during
        // execute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controllers.clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what ConnectivityManager returns when there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Not the first run, so no sign-in dialog. */
    static void returningPlayer() {
        prefs().edit().putBoolean("isFirstTimeRun", false).commit();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. idle then runs
        // whatever those posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    static ActivityController<?> controller(Activity activity) {
        return controllers.get(activity);
    }

    /**
     * Starts the activity that the given one started last, as Android would: the first one is
     * paused, then stopped, and destroyed if it finished.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // This is null if from was not opened through start or next, and the pause call then
        // throws.
        ActivityController<?> previous = controllers.get(from);
        // The order is pause the old screen, start the new one, then stop the old one. An activity
        // that called finish is also destroyed, as on a device.
        previous.pause();
        T started = start(type, intent);
        previous.stop();
        if (from.isFinishing()) previous.destroy();
        idle();
        return started;
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        // performClick returns false when the view has no click listener, so clicking a plain view
        // fails the test.
        if (!view.performClick()) throw new AssertionError("not clickable: " + view);
        idle();
    }

    static Dialog dialog() {
        // Only the most recent dialog is checked, so a dialog opened from another dialog replaces
        // it here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog showing");
        return dialog;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Reads the file with Java deserialization from the app's private files directory, where the
     * app stores its player objects.
     */
    static Object readFile(String name) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(app().getFileStreamPath(name)))) {
            return in.readObject();
        }
    }

    /** The store reports these items as bought. Only tests make such a store. */
    static void paidStore(String... skus) {
        // bindService for this component now connects to PaidStore. Stub.asInterface passes it on
        // unchanged because it implements the interface itself.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), new PaidStore(skus));
    }

    private static class PaidStore extends IInAppBillingService.Stub {
        private final String[] mSkus;

        PaidStore(String[] skus) {
            mSkus = skus;
        }

        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return BILLING_RESPONSE_RESULT_OK;
        }

        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            Bundle bundle = new Bundle();
            // Response code 7 means the item is already owned. An upgrade click then fails at
            // getBuyIntent instead of opening a purchase screen.
            bundle.putInt("RESPONSE_CODE", 7); // already owned
            return bundle;
        }

        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            ArrayList<String> data = new ArrayList<>();
            // Each purchase record carries only a productId, one JSON object per SKU given to
            // paidStore.
            for (String sku : Arrays.asList(mSkus)) data.add("{\"productId\":\"" + sku + "\"}");
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            return bundle;
        }
    }
}
