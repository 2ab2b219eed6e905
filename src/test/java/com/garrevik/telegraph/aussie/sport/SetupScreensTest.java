/*
 * Drives the two setup screens through their own buttons and checks both the drawables they swap
 * in and what they save when Go is pressed. Each test opens SetupQuiz with GamePlay.openSetup,
 * clicks views through TestSupport, follows the started activity with next, and then reads back
 * the default shared preferences and the serialized player files. A free player gets the unpaid
 * billing stub, so every purchase attempt ends in the purchase error toast. paidStore("premium")
 * makes the store report that item as bought, which unlocks multiplayer and free category choice.
 */
package com.garrevik.telegraph.aussie.sport;

import static com.garrevik.telegraph.aussie.sport.GamePlay.openSetup;
import static com.garrevik.telegraph.aussie.sport.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garrevik.telegraph.aussie.sport.objects.MultiPlayerQuizData;
import com.garrevik.telegraph.aussie.sport.objects.MultiPlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.objects.SinglePlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.setup.SetupCategories;
import com.garrevik.telegraph.aussie.sport.setup.SetupQuiz;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Toast and dialog checks read Robolectric's shadow state, so setUp must run prepare before
 * anything opens a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {

    /**
     * This is the exact toast text the app is expected to show when the billing stub refuses a
     * purchase.
     */
    private static final String PURCHASE_ERROR = "An error occurred during the in-app purchase process.";

    @Before
    public void setUp() {
        prepare();
        returningPlayer();
    }

    /**
     * Resolves the view by id and compares the resource id, not the bitmap.
     */
    static int image(Activity activity, int id) {
        return image(activity.findViewById(id));
    }

    /**
     * Robolectric records which resource a drawable was inflated from. Comparing against
     * R.drawable ids is therefore exact, and it fails with a ClassCastException if the view is not
     * an ImageView.
     */
    static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void singlePlayerChoicesAreSavedAndGoOpensTheCategories() throws Exception {
        SetupQuiz setup = openSetup();
        // With nothing changed, the screen starts on the 10-question length.
        assertEquals(R.drawable.btn_questions_10, image(setup, R.id.quiz_length_10));

        click(setup, R.id.quiz);
        click(setup, R.id.quiz_length_20);
        assertEquals(R.drawable.btn_quiz_active, image(setup, R.id.quiz));
        assertEquals(R.drawable.btn_images_inactive, image(setup, R.id.images));
        assertEquals(R.drawable.btn_questions_20, image(setup, R.id.quiz_length_20));
        assertEquals(R.drawable.btn_questions_10_inactive, image(setup, R.id.quiz_length_10));
        assertEquals(R.drawable.btn_questions_5_inactive, image(setup, R.id.quiz_length_5));

        // Every difficulty starts on, so each click turns one off. After easy and medium only hard
        // is left.
        click(setup, R.id.single_player_difficulty_easy);
        click(setup, R.id.single_player_difficulty_medium);
        assertEquals(R.drawable.btn_easy_inactive, image(setup, R.id.single_player_difficulty_easy));
        assertEquals(R.drawable.btn_hard_active, image(setup, R.id.single_player_difficulty_hard));
        // Turning off the last difficulty disables Go and fades it to 0.2. The next click turns
        // hard back on and enables Go again.
        click(setup, R.id.single_player_difficulty_hard);
        assertFalse(setup.findViewById(R.id.go).isEnabled());
        assertEquals(0.2f, setup.findViewById(R.id.go).getAlpha(), 0);
        click(setup, R.id.single_player_difficulty_hard);
        assertTrue(setup.findViewById(R.id.go).isEnabled());

        click(setup, R.id.go);

        next(setup, SetupCategories.class);
        // Each default in these reads is the opposite of the expected value, so a key that was
        // never written fails the check.
        assertEquals(20, prefs().getInt("myQuizLength", 0));
        assertFalse(prefs().getBoolean("isImagesEnabled", true));
        assertEquals(0, prefs().getInt("myChosenQuizMode", -1));
        // The single-player choices are stored as a serialized object in the app's files, not in
        // preferences.
        SinglePlayerQuizPlayer player = (SinglePlayerQuizPlayer) readFile("singlePlayerQuizData");
        assertFalse(player.isUsesEasy());
        assertFalse(player.isUsesMedium());
        assertTrue(player.isUsesHard());
    }

    @Test
    public void multiplayerIsLockedForAFreePlayer() {
        SetupQuiz setup = openSetup();
        assertEquals(R.drawable.btn_quiz_multi_player_locked, image(setup, R.id.multi_player));

        click(setup, R.id.multi_player);
        Dialog upgrade = dialog();
        assertEquals(setup.getString(R.string.multiplayer_requires_upgrade), text(upgrade, R.id.prompt));
        assertEquals(View.VISIBLE, setup.findViewById(R.id.single_player_setup).getVisibility());
        assertEquals(View.GONE, setup.findViewById(R.id.multi_player_setup).getVisibility());

        // The unpaid store answers getBuyIntent with BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE.
        // The button stays locked and the purchase error toast is shown.
        click(upgrade.findViewById(R.id.button_positive));
        assertEquals(PURCHASE_ERROR, ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_quiz_multi_player_locked, image(setup, R.id.multi_player));
    }

    @Test
    public void multiplayerSetupForAPremiumPlayer() throws Exception {
        paidStore("premium");
        prefs().edit().putBoolean("isExistsMultiPlayerData", true).commit(); // but no file: new players
        SetupQuiz setup = openSetup();
        click(setup, R.id.multi_player);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.multi_player_setup).getVisibility());
        assertEquals(R.drawable.btn_quiz_multi_player_active, image(setup, R.id.multi_player));
        View go = setup.findViewById(R.id.go);
        assertTrue(go.isEnabled());

        // Turning player 2 off disables Go and fades its container until player 3 is switched on,
        // so Go follows which players are active.
        click(setup, R.id.switch_player2);
        assertFalse(go.isEnabled());
        assertEquals(0.2f, setup.findViewById(R.id.multi_player2_container).getAlpha(), 0);
        click(setup, R.id.switch_player3);
        assertTrue(go.isEnabled());
        ((EditText) setup.findViewById(R.id.name_player3)).setText("Kylie");

        // The levels dialog also starts with every level on. Easy and medium are cleared, then
        // hard, which leaves none and disables confirm. Medium restores it, so player 1 keeps
        // medium only.
        click(setup, R.id.difficulties_player1);
        Dialog levels = dialog();
        View ok = levels.findViewById(R.id.confirm);
        click(levels.findViewById(R.id.easy));
        click(levels.findViewById(R.id.medium));
        assertTrue(ok.isEnabled());
        click(levels.findViewById(R.id.hard));
        assertFalse(ok.isEnabled());
        click(levels.findViewById(R.id.medium));
        assertTrue(ok.isEnabled());
        click(ok);
        assertEquals(R.drawable.btn_easy_inactive, image(setup, R.id.player1_difficulty_easy));
        assertEquals(R.drawable.btn_medium_active, image(setup, R.id.player1_difficulty_medium));

        click(setup, R.id.go);

        next(setup, SetupCategories.class);
        assertEquals(1, prefs().getInt("myChosenQuizMode", -1));
        List<MultiPlayerQuizPlayer> players = ((MultiPlayerQuizData) readFile("multiPlayerQuizData")).getPlayers();
        // All six player slots are written whether active or not. Untouched slots keep their
        // default names.
        assertEquals(6, players.size());
        assertEquals("Player 1", players.get(0).getName());
        assertTrue(players.get(0).isActive());
        assertFalse(players.get(0).isUsesEasy());
        assertTrue(players.get(0).isUsesMedium());
        assertFalse(players.get(1).isActive());
        assertEquals("Kylie", players.get(2).getName());
        assertTrue(players.get(2).isActive());
    }

    /**
     * Accepts every default on the setup screen so a test lands on the categories screen.
     */
    static SetupCategories openCategories() {
        SetupQuiz setup = openSetup();
        click(setup, R.id.go);
        return next(setup, SetupCategories.class);
    }

    @Test
    public void freePlayerHasEveryCategoryAndTheUpgradeAndBuyDialogs() {
        SetupCategories categories = openCategories();
        // A free player has the ordinary categories switched on and category 99 locked.
        assertEquals(R.drawable.btn_category0_active, image(categories, R.id.category0));
        assertEquals(R.drawable.btn_category12_active, image(categories, R.id.category12));
        assertEquals(R.drawable.btn_category99_locked, image(categories, R.id.category99));
        assertEquals("OK", text(categories, R.id.go));

        // The mask over the category grid catches taps from a free player and offers the upgrade
        // instead of toggling a category.
        click(categories, R.id.categories_mask);
        assertEquals(categories.getString(R.string.category_selection_requires_upgrade), text(dialog(), R.id.prompt));
        click(dialog().findViewById(R.id.button_positive));
        assertEquals(PURCHASE_ERROR, ShadowToast.getTextOfLatestToast());

        // Clears the earlier toast so that the next check proves this purchase produced its own
        // error.
        ShadowToast.reset();
        click(categories, R.id.category99);
        assertEquals("INTERNATIONAL", text(dialog(), R.id.title));
        click(dialog().findViewById(R.id.button_yes));
        assertEquals(PURCHASE_ERROR, ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_category99_locked, image(categories, R.id.category99));

        click(categories, R.id.go);
        next(categories, GameActivity.class);
    }

    @Test
    public void premiumPlayerChoosesAtLeastThreeCategories() {
        paidStore("premium");
        SetupCategories categories = openCategories();
        assertEquals(View.GONE, categories.findViewById(R.id.categories_mask).getVisibility());
        int[] off = {R.id.category0, R.id.category1, R.id.category2, R.id.category3, R.id.category4,
                R.id.category5, R.id.category6, R.id.category7, R.id.category8, R.id.category9};
        // Premium starts with all categories on. These ten clicks turn categories 0 to 9 off and
        // leave too few selected.
        for (int id : off) click(categories, id);
        assertEquals(R.drawable.btn_category0_inactive, image(categories, R.id.category0));
        assertEquals(R.drawable.btn_category10_active, image(categories, R.id.category10));
        assertFalse(categories.findViewById(R.id.go).isEnabled());
        assertEquals("PLEASE SELECT AT LEAST 3 CATEGORIES", text(categories, R.id.go));

        // Turning category 5 back on is enough to enable Go, and the button text returns to OK.
        click(categories, R.id.category5);
        assertTrue(categories.findViewById(R.id.go).isEnabled());
        assertEquals("OK", text(categories, R.id.go));
        click(categories, R.id.go);

        next(categories, GameActivity.class);
        // The category choices are saved on the way to GameActivity, one isUsesCategoryN boolean
        // each.
        assertFalse(prefs().getBoolean("isUsesCategory0", true));
        assertTrue(prefs().getBoolean("isUsesCategory5", false));
        assertTrue(prefs().getBoolean("isUsesCategory10", false));
        assertTrue(prefs().getBoolean("isUsesCategory12", false));
    }
}
