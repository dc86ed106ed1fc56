package com.solvevan.timerlooplite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import billing.BillingHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * What the screen tests share: a fresh app state, and the host's part of starting the service.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TimerLoopTestBase {
    Application app;

    @Before
    public void freshApp() {
        app = RuntimeEnvironment.getApplication();
        Utils.isPremium = false;
        ViewLoopService.sInstance = null;
    }

    @After
    public void stopTimers() {
        if (ViewLoopService.sInstance != null) {
            ViewLoopService.sInstance.timerThread = null;
        }
        BillingHelper.setOwnedForTest(Utils.SKU_PREMIUM_UPGRADE, false);
        Music.stop(app);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Flings row i off the list, and lets the list's removal animation run. */
    static void swipeAway(com.mobeta.android.dslv.DragSortListView list, int i) {
        list.removeItem(i);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static void select(android.app.Activity screen, int spinnerId, int position) {
        ((android.widget.Spinner) screen.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the latest dialog, e.g. DialogInterface.BUTTON_POSITIVE. */
    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** Buys Pro through the billing stand-in's test call; the loop list's purchase check finds it. */
    void becomePro() {
        BillingHelper.setOwnedForTest(Utils.SKU_PREMIUM_UPGRADE, true);
        Robolectric.buildActivity(ViewLoops.class).setup();
        assertTrue(Utils.isPremium);
    }

    /** Starts the service the way Android would, if the screen sent it a start intent. */
    ViewLoopService startRecordedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent != null) {
            Robolectric.buildService(ViewLoopService.class, intent).create().startCommand(0, 1);
        }
        return ViewLoopService.getInstance();
    }

    static Timer timer(String id, String name, int seconds) {
        return new Timer(id, name, seconds, "sample", "1", "", 1, 0, 1, seconds * 1000L);
    }

    /** Stores a loop, and a loop list that holds just it. */
    Loop storeLoop(String id, int mode, Timer... timers) {
        Loop loop = new Loop(id, "Loop " + id);
        loop.timerLoopMode = mode;
        loop.timers = new ArrayList(Arrays.asList(timers));
        Utils.saveLoopToStorage(app, loop);
        Loops loops = Utils.getLoopsFromStorage(app, "timerLoopList1", false);
        loops.timerLoops = new ArrayList(Arrays.asList(loop));
        Utils.saveLoopsToStorage(app, loops);
        return loop;
    }
}
