/*
 * Drives the loop editor in Robolectric: each test opens it on a stored loop, works its views,
 * menu and dialogs, then pauses it, which saves, and reads the loop back from storage. Free and
 * pro users are compared to show which settings only pro keeps, and a tapped timer is followed
 * into the timer editor built from the intent the tap started.
 */
package com.solvevan.timerlooplite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class EditLoopTest extends TimerLoopTestBase {
    private ActivityController<EditLoop> controller;
    private EditLoop screen;

    /**
     * setup() takes the screen through create, start and resume with the loop id extra, as the app
     * would launch it.
     */
    private void open(String loopId) {
        controller = Robolectric.buildActivity(EditLoop.class,
                new Intent(app, EditLoop.class).putExtra("timerLoopId", loopId)).setup();
        screen = controller.get();
    }

    /**
     * Pausing is what saves; reading by timerLoopIdToEdit returns the stored loop, not the
     * screen's live one.
     */
    private Loop leaveAndLoad() {
        controller.pause();
        return Utils.getLoopFromStorage(app, screen.timerLoopIdToEdit);
    }

    /**
     * Each name is followed by ";", so Work then Rest gives "Work;Rest;" and a loop with no timers
     * gives "".
     */
    private static String names(Loop loop) {
        String names = "";
        for (Object timer : loop.timers) {
            names += ((Timer) timer).timerName + ";";
        }
        return names;
    }

    @Test
    public void editsNameModeAndAnimationAndSavesThemWhenLeaving() {
        open("sampleLoop1");
        // A free user's layout begins with an ad view.
        assertTrue(((ViewGroup) screen.findViewById(R.id.my_linear_layout)).getChildAt(0) instanceof AdView);

        ((EditText) screen.findViewById(R.id.editText_timerloop_name)).setText("Morning");
        // Position 1 of the list style spinner saves as mode 1, position 3 of the animation
        // spinner as animation 3.
        select(screen, R.id.spinner_timer_list_style_theme, 1);
        select(screen, R.id.spinner_progress_animations, 3);

        Loop saved = leaveAndLoad();
        assertEquals("Morning", saved.timerLoopName);
        assertEquals(1, saved.timerLoopMode);
        assertEquals(3, saved.timerLoopProgressAnimationMode);
    }

    @Test
    public void aBlankNameKeepsTheStoredOne() {
        open("sampleLoop1");
        ((EditText) screen.findViewById(R.id.editText_timerloop_name)).setText("  ");
        // Whitespace alone does not count as a name, so the stored one stays.
        assertEquals("Work and Rest", leaveAndLoad().timerLoopName);
    }

    @Test
    public void theRepeatCountIsProOnly() {
        open("sampleLoop1");
        CheckBox repeat = (CheckBox) screen.findViewById(R.id.checkbox_loop_repeat);
        // For a free user the click is refused: the box stays unchecked and the pro-only dialog
        // shows instead.
        repeat.performClick();
        assertFalse(repeat.isChecked());
        assertEquals(app.getString(R.string.pro_only_repeat_setting), shadowOf(dialog()).getMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent upgrade = shadowOf(screen).getNextStartedActivity();
        assertEquals(Upgrade.class.getName(), upgrade.getComponent().getClassName());
        assertTrue(upgrade.getBooleanExtra("purchasePremium", false));
        controller.pause();

        becomePro();
        open("sampleLoop1");
        repeat = (CheckBox) screen.findViewById(R.id.checkbox_loop_repeat);
        EditText times = (EditText) screen.findViewById(R.id.editTextXtimes);
        // For a pro user, checking the box fills the count field with 1.
        repeat.performClick();
        assertEquals("1", times.getText().toString());
        times.setText("3");
        assertEquals(3, leaveAndLoad().stopAfterCount);

        // A stored count of 3 reopens the box checked; unchecking it saves the count as 0.
        open("sampleLoop1");
        repeat = (CheckBox) screen.findViewById(R.id.checkbox_loop_repeat);
        assertTrue(repeat.isChecked());
        repeat.performClick();
        assertEquals(0, leaveAndLoad().stopAfterCount);
    }

    @Test
    public void freeUsersFallBackFromProModesAndAnimations() {
        // Mode 3 and animation 5 go straight into storage; opened by a free user they are saved
        // back as 0.
        Loop loop = storeLoop("pro", 0, timer("a", "A", 10));
        loop.timerLoopMode = 3;
        loop.timerLoopProgressAnimationMode = 5;
        Utils.saveLoopToStorage(app, loop);

        open("pro");
        Loop saved = leaveAndLoad();

        assertEquals(0, saved.timerLoopMode);
        assertEquals(0, saved.timerLoopProgressAnimationMode);
    }

    @Test
    public void addsTheDefaultTimerAndCopiesOneFromAnyLoop() {
        open("sampleLoop1");
        // Item 0 of the add dialog adds a default timer named "5 minutes" with 300 seconds.
        shadowOf(screen).clickMenuItem(R.id.action_add_timer);
        shadowOf(dialog()).clickOnItem(0);
        shadowOf(screen).clickMenuItem(R.id.action_add_timer);
        // Item 1 copies: one click picks a loop, the next a timer in it, listed as name and short
        // duration, so a 300-second Rest reads "Rest 5:00".
        shadowOf(dialog()).clickOnItem(1);
        shadowOf(dialog()).clickOnItem(0);
        assertEquals("Rest 5:00", shadowOf(dialog()).getItems()[1].toString());
        shadowOf(dialog()).clickOnItem(1);

        Loop saved = leaveAndLoad();
        assertEquals("Work;Rest;5 minutes;Rest;", names(saved));
        assertEquals(300, saved.getTimerByIndex(2).timerDuration);
        // The copy gets a new id rather than its source's sampleRest1.
        assertFalse(saved.getTimerByIndex(3).timerId.equals("sampleRest1"));
    }

    @Test
    public void copyingWhenNoLoopHasTimersShowsAToast() {
        storeLoop("empty", 0);
        open("empty");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addTimerHelp).getVisibility());

        shadowOf(screen).clickMenuItem(R.id.action_add_timer);
        // With nothing to copy, choosing item 1 ends in the no-timers toast.
        shadowOf(dialog()).clickOnItem(1);

        assertEquals(app.getString(R.string.copyTimerDialogErrorNoTimers), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reordersAndRemovesTimers() {
        open("sampleLoop1");
        assertEquals(View.GONE, screen.findViewById(R.id.addTimerHelp).getVisibility());

        // Moving item 0 to 1 gives Rest;Work, so removing item 0 leaves Work alone; the help stays
        // hidden until the last timer goes.
        screen.dslv.moveItem(0, 1);
        swipeAway(screen.dslv, 0);
        assertEquals(View.GONE, screen.findViewById(R.id.addTimerHelp).getVisibility());
        assertEquals("Work;", names(screen.timerLoop));
        swipeAway(screen.dslv, 0);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.addTimerHelp).getVisibility());
        assertEquals("", names(leaveAndLoad()));
    }

    @Test
    public void aTappedTimerOpensInItsEditorAndKeepsTheNameTypedHere() {
        open("sampleLoop1");
        ((EditText) screen.findViewById(R.id.editText_timerloop_name)).setText("Evening");
        screen.dslv.performItemClick(null, 1, 0);
        controller.pause();

        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditTimer.class.getName(), edit.getComponent().getClassName());
        assertEquals("sampleRest1", edit.getStringExtra("timerId"));
        // The timer editor is set up from the very intent the tap started, then paused so it
        // saves.
        EditTimer editor = Robolectric.buildActivity(EditTimer.class, edit).setup().pause().get();

        assertEquals("Rest", editor.timer.timerName);
        // The name typed before the tap is in storage after both screens pause.
        assertEquals("Evening", Utils.getLoopFromStorage(app, "sampleLoop1").timerLoopName);
    }
}
