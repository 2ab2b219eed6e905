/*
 * Robolectric tests for the main menu activity. They cover the first run, which writes the data
 * files and asks to sign in to Google Play Games, and sign-in, which uploads saved high scores and
 * a perfect-quiz achievement through maps on mGoogleApiClient. They also cover the settings panel,
 * achievements and leaderboards that need sign-in, the prompts brought by mainMenuResumeCount, and
 * what a premium purchase hides. setUp does not call returningPlayer, so each test that must skip
 * the first-run dialog calls it itself.
 */
package com.garrevik.telegraph.aussie.sport;

import static com.garrevik.telegraph.aussie.sport.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.preference.Preference;
import android.view.View;

import com.garrevik.telegraph.aussie.sport.objects.SinglePlayerQuizPlayer;
import com.garrevik.telegraph.aussie.sport.settings.PreferencesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        prepare();
    }

    @Test
    public void firstRunWritesDataFilesAndAsksToSignIn() {
        MainActivity main = start(MainActivity.class);

        assertTrue(new File(main.getFilesDir(), "userData").exists());
        assertTrue(new File(main.getFilesDir(), "singlePlayerQuizData").exists());
        assertEquals("GOOGLE PLAY GAMES", text(dialog(), R.id.title));
        assertFalse(prefs().getBoolean("isFirstTimeRun", true));
    }

    @Test
    public void signingInFromTheLoginDialogUploadsScoresAndPerfectQuizzes() throws Exception {
        SinglePlayerQuizPlayer player = new SinglePlayerQuizPlayer();
        player.setHighScoreQuiz5(120);
        player.setHighScoreQuiz30(900);
        player.setPlayedPerfectQuiz_10(true);
        // Writes a serialized player to singlePlayerQuizData before the activity starts, so it
        // loads these scores.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(app().getFileStreamPath("singlePlayerQuizData")))) {
            out.writeObject(player);
        }
        MainActivity main = start(MainActivity.class);

        click(dialog().findViewById(R.id.button_yes));

        assertTrue(main.isSignedIn());
        assertEquals(Long.valueOf(120), main.mGoogleApiClient.leaderboardScores.get("leaderboard_5_questions"));
        assertEquals(Long.valueOf(900), main.mGoogleApiClient.leaderboardScores.get("leaderboard_30_questions"));
        // Five leaderboard entries are sent although only two scores were set, the same count as
        // the five quiz lengths used below.
        assertEquals(5, main.mGoogleApiClient.leaderboardScores.size());
        // Of the flags set, only the perfect ten-question quiz unlocks an achievement.
        assertEquals("[achievement_quiz_10_from_10]", main.mGoogleApiClient.unlockedAchievements.toString());
    }

    @Test
    public void noThanksClosesTheLoginDialogAndStaysSignedOut() {
        MainActivity main = start(MainActivity.class);
        Dialog login = dialog();

        click(login.findViewById(R.id.button_no));

        assertFalse(login.isShowing());
        assertFalse(main.isSignedIn());
    }

    @Test
    public void settingsPanelSwitchesSoundAndSignInAndOpensFacebook() {
        returningPlayer();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.settings);
        assertEquals(View.VISIBLE, main.findViewById(R.id.settings_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.content_container).getVisibility());
        PreferencesFragment settings = (PreferencesFragment) main.getFragmentManager().findFragmentById(R.id.settings_fragment);
        // Reads the private mSoundPool by reflection so the shadow can tell which sounds were
        // played.
        SoundPool sounds = ReflectionHelpers.getField(main, "mSoundPool");

        settings.prefSound.setChecked(false);
        assertEquals("Off", settings.prefSound.getSummary());
        // Clears the played record so the next check sees only sounds from the quit click with
        // sound off.
        shadowOf(sounds).clearPlayed();
        click(main, R.id.quit_settings);
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.click_01));
        settings.prefSound.setChecked(true);
        assertEquals("On", settings.prefSound.getSummary());
        // Turning sound back on plays the click at once.
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.click_01));

        settings.prefSignedIn.setChecked(true);
        // Signing in needs idle() before isSignedIn turns true, while signing out takes effect
        // without it.
        idle();
        assertTrue(main.isSignedIn());
        assertEquals("Signed in to Google Play Games", settings.prefSignedIn.getSummary());
        settings.prefSignedIn.setChecked(false);
        assertFalse(main.isSignedIn());
        assertEquals("Not signed in", settings.prefSignedIn.getSummary());

        Preference facebook = settings.findPreference("facebook");
        facebook.getOnPreferenceClickListener().onPreferenceClick(facebook);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("https://www.facebook.com/"));
        // Opening the page also stores isVisitedFacebook.
        assertTrue(prefs().getBoolean("isVisitedFacebook", false));

        offline();
        facebook.getOnPreferenceClickListener().onPreferenceClick(facebook);
        assertEquals("Couldn't connect. Please check your internet connection", ShadowToast.getTextOfLatestToast());
        // Offline, the click gives a toast and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backAndQuitLeaveTheSettingsPanel() {
        returningPlayer();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.settings);
        // Back while settings are open closes the panel and does not finish the activity. A second
        // back on the menu does finish it.
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.settings_container).getVisibility());
        assertFalse(main.isFinishing());

        click(main, R.id.settings);
        click(main, R.id.quit_settings);
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_container).getVisibility());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void achievementsAndLeaderboardsNeedSignIn() {
        returningPlayer();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.achievements);
        // While signed out, both buttons open the sign-in dialog instead.
        assertEquals("GOOGLE PLAY GAMES", text(dialog(), R.id.title));
        dialog().dismiss();
        click(main, R.id.leaderboard);
        assertEquals("GOOGLE PLAY GAMES", text(dialog(), R.id.title));
        dialog().dismiss();

        main.signIn();
        idle();
        click(main, R.id.achievements);
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        // Parallel arrays: button i in the LEADERBOARDS dialog must open "leaderboard_" +
        // lengths[i] + "_questions", e.g. quiz_length_15 opens leaderboard_15_questions.
        int[] lengths = {5, 10, 15, 20, 30};
        int[] buttons = {R.id.quiz_length_5, R.id.quiz_length_10, R.id.quiz_length_15, R.id.quiz_length_20, R.id.quiz_length_30};
        for (int i = 0; i < lengths.length; i++) {
            click(main, R.id.leaderboard);
            assertEquals("LEADERBOARDS", text(dialog(), R.id.title));
            click(dialog().findViewById(buttons[i]));
            Intent board = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", board.getAction());
            assertEquals("leaderboard_" + lengths[i] + "_questions", board.getStringExtra("leaderboardId"));
        }
    }

    @Test
    public void resumeCountsBringTheFacebookAndUpgradePrompts() {
        returningPlayer();
        // Parallel arrays: count 0 brings no prompt, 2 the Facebook prompt, 5 the rating prompt
        // and 9 the premium prompt.
        String[] titles = {null, "LIKE US ON FACEBOOK", "ENJOYING THE GAME?", "GO PREMIUM"};
        int[] counts = {0, 2, 5, 9};
        for (int i = 0; i < counts.length; i++) {
            prefs().edit().putInt("mainMenuResumeCount", counts[i]).commit();
            // Builds and later destroys a fresh activity on each pass, so a dialog from one count
            // cannot be taken for the next.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            idle();
            Dialog prompt = ShadowDialog.getLatestDialog();
            if (titles[i] == null) {
                // With no prompt, the latest dialog may be null or one no longer showing, and both
                // pass.
                assertTrue(prompt == null || !prompt.isShowing());
            } else {
                assertEquals(titles[i], text(prompt, R.id.title));
                prompt.dismiss();
            }
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void facebookPromptOpensThePageAndIsRemembered() {
        returningPlayer();
        prefs().edit().putInt("mainMenuResumeCount", 2).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();

        click(dialog().findViewById(R.id.button_yes));
        assertEquals(Intent.ACTION_VIEW, shadowOf(controller.get()).getNextStartedActivity().getAction());
        // Checks the flag only after pause and stop.
        controller.pause().stop();
        assertTrue(prefs().getBoolean("isVisitedFacebook", false));
    }

    @Test
    public void upgradePromptRunsThePurchaseWhichTheUnpaidStoreRefuses() {
        returningPlayer();
        prefs().edit().putInt("mainMenuResumeCount", 9).commit();
        MainActivity main = start(MainActivity.class);

        click(dialog().findViewById(R.id.button_yes));

        assertEquals("An error occurred during the in-app purchase process.", ShadowToast.getTextOfLatestToast());
        // With true as the default, this passes only when isUserPremium is stored as false.
        assertFalse(prefs().getBoolean("isUserPremium", true));
        // After the refusal the upgrade button is still shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.upgrade).getVisibility());
    }

    @Test
    public void premiumPlayerGetsNoUpgradePromptAndNoUpgradeButton() {
        returningPlayer();
        paidStore("premium");
        // One full lifecycle run with the paid store comes before the real start, which the checks
        // below then rely on.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        idle();
        // Count 5 brings the rating prompt for an unpaid player, yet here no dialog may show.
        prefs().edit().putInt("mainMenuResumeCount", 5).commit();

        MainActivity main = start(MainActivity.class);

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt == null || !prompt.isShowing());
        assertEquals(View.GONE, main.findViewById(R.id.upgrade).getVisibility());
    }
}
