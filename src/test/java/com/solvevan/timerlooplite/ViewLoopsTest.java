/*
 * Robolectric tests of the loop list screen ViewLoops: first start, adding, copying, reordering,
 * swipe-deleting and tapping loops, and its menu. The screen keeps its list in the
 * "timerLoopList1" storage entry. names reads that stored list rather than the adapter, so each
 * check proves the change was saved. Dialog choices are made through the base's dialog and press
 * helpers. Pro tests call becomePro before the screen reads the premium flag.
 */
package com.solvevan.timerlooplite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class ViewLoopsTest extends TimerLoopTestBase {

    private ViewLoops open() {
        // setup runs the activity through resume, so menus, adapter and dialogs are ready.
        return Robolectric.buildActivity(ViewLoops.class).setup().get();
    }

    /**
     * Joins the stored loop names with a trailing ';' each: two loops give "Work and Rest;New
     * Loop;", and an empty list gives "".
     */
    private static String names(ViewLoops screen) {
        String names = "";
        for (Object loop : Utils.getLoopsFromStorage(screen, "timerLoopList1", false).timerLoops) {
            names += ((Loop) loop).timerLoopName + ";";
        }
        return names;
    }

    @Test
    public void startListsTheSampleLoopAsFreeUserAndShowsTheHelpUntilTapped() {
        ActivityController<ViewLoops> controller = Robolectric.buildActivity(ViewLoops.class).setup();
        ViewLoops screen = controller.get();

        assertEquals("My Loops", screen.getSupportActionBar().getTitle());
        assertFalse(Utils.isPremium);
        assertEquals(1, screen.dslv.getAdapter().getCount());
        assertEquals("Work and Rest", ((Loop) screen.adapter.getItem(0)).timerLoopName);
        // A first start writes both the loop list and the sample loop to storage.
        assertTrue(new File(Utils.getStorageFileDir(app), "timerLoopList1.json").exists());
        assertTrue(new File(Utils.getStorageFileDir(app), "sampleLoop1.json").exists());
        // addLoopHelp is only expected while the list is empty; here it holds the sample loop.
        assertEquals(View.GONE, screen.findViewById(R.id.addLoopHelp).getVisibility());

        View help = screen.findViewById(R.id.view_loops_dismiss_help_gesture_area);
        assertEquals(View.VISIBLE, help.getVisibility());
        help.performClick();
        assertEquals(View.GONE, help.getVisibility());
        // The dismissed help must stay gone after a pause and resume, so dismissing it is
        // remembered rather than held only in the view.
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, help.getVisibility());
    }

    @Test
    public void addsLoopsUntilTheFreeLimitThenOpensUpgrade() {
        ViewLoops screen = open();
        shadowOf(screen).clickMenuItem(R.id.menu_addLoop);
        // The add menu opens a choice dialog; item 0 adds a new empty loop.
        shadowOf(dialog()).clickOnItem(0);

        assertEquals("Work and Rest;New Loop;", names(screen));

        // With two loops a free user gets no third one: the add menu starts Upgrade instead.
        shadowOf(screen).clickMenuItem(R.id.menu_addLoop);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Upgrade.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void copiesALoopWithTheCopySuffix() {
        ViewLoops screen = open();
        shadowOf(screen).clickMenuItem(R.id.menu_addLoop);
        // Item 1 copies: it opens a second dialog listing the loops, and its item 0 is the sample
        // loop.
        shadowOf(dialog()).clickOnItem(1);
        shadowOf(dialog()).clickOnItem(0);

        assertEquals("Work and Rest;Work and Rest (copy);", names(screen));
        Loop copy = (Loop) screen.adapter.getItem(1);
        assertFalse(copy.timerLoopId.equals("sampleLoop1"));
        // The copy gets a new id and its own stored loop with both of the sample's timers.
        assertEquals(2, Utils.getLoopFromStorage(app, copy.timerLoopId).timers.size());
    }

    @Test
    public void copyingWithNoLoopsShowsAToastAndAnEmptyListSaysSo() {
        // storeLoop replaces the stored list with this one loop, so confirming its swipe empties
        // the list and the add help appears.
        storeLoop("only", 0);
        ViewLoops screen = open();
        swipeAway(screen.dslv, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addLoopHelp).getVisibility());

        shadowOf(screen).clickMenuItem(R.id.menu_addLoop);
        shadowOf(dialog()).clickOnItem(1);
        // Copying needs a loop to copy from; with none the screen only shows a toast.
        assertEquals(app.getString(R.string.addLoopNoOtherLoops), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dragReordersAndSavesTheLoops() {
        ViewLoops screen = open();
        shadowOf(screen).clickMenuItem(R.id.menu_addLoop);
        shadowOf(dialog()).clickOnItem(0);

        // Moving item 0 to position 1 swaps the two loops, and the new order is expected in
        // storage.
        screen.dslv.moveItem(0, 1);

        assertEquals("New Loop;Work and Rest;", names(screen));
    }

    @Test
    public void swipeDeletesALoopOnlyWhenConfirmed() {
        ViewLoops screen = open();
        swipeAway(screen.dslv, 0);
        // Cancelling the delete dialog puts the swiped loop back.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Work and Rest;", names(screen));

        swipeAway(screen.dslv, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", names(screen));
        // Confirming removes the loop from both storage and the screen's in-memory list.
        assertEquals(new ArrayList(), screen.loops.timerLoops);
    }

    @Test
    public void tappingALoopOpensIt() {
        ViewLoops screen = open();
        // The row is built from the adapter so performItemClick reaches the list's click listener
        // with a real row view.
        View row = screen.adapter.getView(0, null, screen.dslv);
        screen.dslv.performItemClick(row, 0, 0);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewLoop.class.getName(), next.getComponent().getClassName());
        assertEquals("sampleLoop1", next.getStringExtra("timerLoopId"));
    }

    @Test
    public void menuOpensSettingsAboutAndUpgrade() {
        ViewLoops screen = open();
        // Each menu item starts one activity. getNextStartedActivity takes them in order, so each
        // check reads the activity of the click just before it.
        shadowOf(screen).clickMenuItem(R.id.menu_settings);
        assertEquals(Settings.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(R.id.menu_about);
        assertEquals(Info.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(R.id.menu_upgrade);
        assertEquals(Upgrade.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
