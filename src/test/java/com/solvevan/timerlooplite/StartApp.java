/*
 * Launches the app's launcher activity under Robolectric and prints its action bar title and the
 * visible text of its first screen. start finds the launcher class through the launch intent, sets
 * the activity up with that intent, and drains the main looper. It then walks the content view
 * with print, which recurses through view groups and prints each TextView. Each ListView adapter
 * row becomes one line built by text.
 */
package com.solvevan.timerlooplite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the manifest's launcher activity, run under Robolectric, then
 * prints what its first screen shows. Not a test: the README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the lifecycle through create, start and resume, so the screen is as a user
        // would first see it.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs work that setup posted to the main looper, so the screen has settled before
        // anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Title: " + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
        print(screen.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // This check comes before ViewGroup because a ListView is a ViewGroup; each row is built
        // from the adapter rather than read from the list's children.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // A row holding the texts Work and 25 prints as "Row 1: Work 25".
                System.out.println("Row " + (i + 1) + ":" + text(list.getAdapter().getView(i, null, list)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
    }

    /** The visible text of a list row, on one line. */
    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons and other TextView subclasses also count as text; each piece gains a leading
        // space so the pieces join into one line.
        if (view instanceof TextView) {
            return " " + ((TextView) view).getText();
        }
        String text = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text += text(((ViewGroup) view).getChildAt(i));
            }
        }
        return text;
    }
}
