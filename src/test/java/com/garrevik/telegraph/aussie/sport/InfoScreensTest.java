/*
 * Robolectric tests for the info and upgrade screens reached from the main menu. On the info
 * screen, the feedback button opens a chooser around an ACTION_SEND mail whose text names the app
 * and Android. The rating and sibling-game buttons open market links, and the Facebook button
 * opens a web page, or shows a connection toast when offline. The upgrade screen's purchase is
 * refused by the store, and the player stays unpaid on a screen that stays open.
 */
package com.garrevik.telegraph.aussie.sport;

import static com.garrevik.telegraph.aussie.sport.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garrevik.telegraph.aussie.sport.info.AppInfoActivity;
import com.garrevik.telegraph.aussie.sport.info.UpgradeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Before
    public void setUp() {
        prepare();
        returningPlayer();
    }

    @Test
    public void infoScreenSendsFeedbackAndOpensTheStorePagesAndFacebook() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.info);
        AppInfoActivity info = next(main, AppInfoActivity.class);

        click(info, R.id.send_feedback);
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // Passes the body as the failure message, so a failed run prints the whole mail text.
        assertTrue(body, body.contains("(Aussie Sport Quiz 1.0 / Android "));

        click(info, R.id.do_rating);
        assertEquals("market://details?id=com.garrevik.telegraph.aussie.sport", shadowOf(info).getNextStartedActivity().getDataString());
        click(info, R.id.go_australia_game);
        assertEquals("market://details?id=com.garrevik.telegraph.aussie", shadowOf(info).getNextStartedActivity().getDataString());
        click(info, R.id.go_facebook);
        assertTrue(shadowOf(info).getNextStartedActivity().getDataString().startsWith("https://www.facebook.com/"));

        offline();
        click(info, R.id.go_facebook);
        // Once offline() is called, the same button gives a toast instead of the page.
        assertEquals("Couldn't connect. Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradeScreenRunsThePurchaseWhichTheUnpaidStoreRefuses() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.upgrade);
        // The no-op executor drops each AsyncTask queued from here on, so background work the
        // upgrade screen starts never runs in this test.
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // tapped before its sounds are loaded
        UpgradeActivity upgrade = next(main, UpgradeActivity.class);

        click(upgrade, R.id.upgrade_premium);

        assertEquals("An error occurred during the in-app purchase process.", ShadowToast.getTextOfLatestToast());
        // With true as the default, this passes only when isUserPremium is stored and is false.
        assertFalse(prefs().getBoolean("isUserPremium", true));
        // A refused purchase leaves the upgrade screen open.
        assertFalse(upgrade.isFinishing());
    }
}
