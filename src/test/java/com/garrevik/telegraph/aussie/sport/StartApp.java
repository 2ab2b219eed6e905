/*
 * Builds MainActivity under Robolectric and walks its view tree and any showing dialogs into one
 * printed text.
 */
package com.garrevik.telegraph.aussie.sport;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Android launches MainActivity; here Robolectric is the host. Prints the texts and
 * buttons that the first screen shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Disables CloseGuard, the platform check that logs resources collected without being
        // closed.
        dalvik.system.CloseGuard.setEnabled(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks MainActivity posted while starting, so dialogs it opens afterwards are
        // already showing.
        ShadowLooper.idleMainLooper();
        StringBuilder screen = new StringBuilder("MainActivity shows:\n");
        print(activity.getWindow().getDecorView(), screen);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs keeps dismissed dialogs too, so only those still showing are
            // printed.
            if (!dialog.isShowing()) continue;
            screen.append("and a dialog over it:\n");
            print(dialog.getWindow().getDecorView(), screen);
        }
        System.out.print(screen);
    }

    /**
     * Depth first: an invisible view hides its whole subtree. Because the TextView test requires
     * non-empty text, an empty TextView that has a content description prints as an image button.
     */
    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), out);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view instanceof Button ? "  [button] " : "  ").append(((TextView) view).getText()).append('\n');
        } else if (view.getContentDescription() != null) {
            out.append("  [image button] ").append(view.getContentDescription()).append('\n');
        }
    }
}
