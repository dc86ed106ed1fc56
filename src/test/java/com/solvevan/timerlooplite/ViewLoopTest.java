/*
 * Robolectric tests of the single-loop screen ViewLoop together with ViewLoopService. Each test
 * either stores a loop with storeLoop or uses the app's sample loop. It opens the screen with
 * open, which also starts the service from the screen's recorded start intent. It then presses
 * buttons, sends touches and pinches, and checks views, service fields, toasts, notifications,
 * wake locks and started activities. Countdowns run on the service's own thread in real time, so
 * runFor sleeps. Gesture timing only advances the main looper's clock, through wait. Every open
 * replaces screen and service.
 */
package com.solvevan.timerlooplite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ViewLoopTest extends TimerLoopTestBase {
    private ViewLoop screen;
    private ViewLoopService service;

    /**
     * The screen only records its start-service intent, so startRecordedService builds the service
     * from it. The final idle then delivers what either side posted to the main looper before the
     * test reads anything.
     */
    private ActivityController<ViewLoop> open(String loopId) {
        Intent intent = new Intent(app, ViewLoop.class).putExtra("timerLoopId", loopId);
        ActivityController<ViewLoop> controller = Robolectric.buildActivity(ViewLoop.class, intent).setup();
        screen = controller.get();
        service = startRecordedService();
        idle();
        return controller;
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView.
     */
    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * Gives the resource id the background was created from, so a test can tell the play icon from
     * the pause icon.
     */
    private int backgroundOf(int id) {
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Lets the service's countdown thread run for real time, then the screen take its ticks. */
    private static void runFor(long millis) throws InterruptedException {
        // The sleep lets the timer thread count down. idle then runs the screen updates that
        // thread posted to the main looper.
        Thread.sleep(millis);
        idle();
    }

    /**
     * Sends one single-pointer event at height 100. Events of one gesture share downTime so the
     * gesture detectors treat them as one stroke.
     */
    private void touch(int action, long downTime, float x) {
        screen.onTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 100, 0));
    }

    /**
     * Moves from x 300 to x 100 in two steps of 20 ms of looper time: a fast leftward stroke the
     * screen's fling handling sees.
     */
    private void flingLeft() {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, 300);
        wait(20);
        touch(MotionEvent.ACTION_MOVE, down, 200);
        wait(20);
        touch(MotionEvent.ACTION_UP, down, 100);
        idle();
    }

    /**
     * Advances the paused main looper's clock and runs delayed messages that fall due, such as
     * double-tap and long-press timeouts; no real time passes.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void opensOnTheFirstTimerWithItsColoursAndAnAd() {
        // The sample loop is stored by the app itself, so there is no storeLoop call. Its
        // 25-minute first timer shows as 25:00, while the short timers stored by other tests show
        // bare seconds such as 3.
        open("sampleLoop1");

        assertEquals("Work and Rest", screen.getSupportActionBar().getTitle());
        assertEquals("Work", text(R.id.timer_name));
        assertEquals("25:00", text(R.id.timer_duration));
        assertEquals("Loop 1", text(R.id.current_timer_loop_number));
        View background = screen.findViewById(R.id.timer_view_background);
        assertEquals(0xFF2196F3, ((ColorDrawable) background.getBackground()).getColor());
        assertEquals(Color.BLACK, ((TextView) screen.findViewById(R.id.timer_name)).getCurrentTextColor());
        // For a free user the ad is expected as the first child of the timer background.
        assertTrue(((ViewGroup) background).getChildAt(0) instanceof AdView);
        assertEquals("sampleLoop1", service.currentTimerLoopId);
    }

    @Test
    public void loopModeOneListsTheOtherTimersInPlayOrder() {
        Timer black = timer("c", "C", 30);
        black.color = 13;
        // A mode-1 loop whose third timer has color 13; the test expects that timer's name in
        // white, where the others are black.
        storeLoop("poly", 1, timer("a", "A", 10), timer("b", "B", 20), black);
        open("poly");

        ViewGroup next = (ViewGroup) screen.findViewById(R.id.next_timers);
        // next_timers holds a name view and a duration view per upcoming timer: with A current, B
        // and C give four children in play order.
        assertEquals(4, next.getChildCount());
        assertEquals("B", ((TextView) next.getChildAt(0)).getText().toString());
        assertEquals("20", ((TextView) next.getChildAt(1)).getText().toString());
        assertEquals("C", ((TextView) next.getChildAt(2)).getText().toString());

        // Prev from the first timer wraps to the last one, C. The next-timers list then starts
        // again with A, the timer after C.
        click(R.id.button_prev);
        assertEquals("C", text(R.id.timer_name));
        assertEquals(Color.WHITE, ((TextView) screen.findViewById(R.id.timer_name)).getCurrentTextColor());
        assertEquals("A", ((TextView) next.getChildAt(0)).getText().toString());
    }

    @Test
    public void playCountsDownPauseKeepsTheTimeAndStopResets() throws Exception {
        storeLoop("short", 0, timer("a", "A", 3));
        open("short");

        click(R.id.button_play);
        assertTrue(service.isTimerPlaying);
        assertEquals(R.drawable.button_pause, backgroundOf(R.id.button_play));
        // After 1.3 s of real time the 3 s timer shows 2. The remaining time is only checked to
        // lie between 1000 and 2000 ms, because thread timing is not exact.
        runFor(1300);
        assertEquals("2", text(R.id.timer_duration));

        click(R.id.button_play);
        assertFalse(service.isTimerPlaying);
        assertEquals(R.drawable.button_play, backgroundOf(R.id.button_play));
        long left = service.currentTimerRunnable.timeRemaining;
        assertTrue(left < 2000 && left > 1000);

        // Stop brings the current timer back to its full 3000 ms.
        click(R.id.button_stop);
        assertEquals(3000L, (long) service.currentTimerRunnable.timeRemaining);
        assertEquals("3", text(R.id.timer_duration));
    }

    @Test
    public void atZeroTheNextTimerStartsWithVibrateSoundAndToast() throws Exception {
        Timer first = timer("a", "A", 1);
        first.vibrateSetting = 2;
        first.alarmSound = "3";
        storeLoop("two", 0, first, timer("b", "B", 5));
        // The MediaPlayer shadow needs media info registered for the resource URI of timer_sound_3
        // before it can play it. MediaInfo(1000, 0) gives a 1000 ms duration and no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.timer_sound_3), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Collects every MediaPlayer created, so the test can check that exactly one sound was
        // started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        open("two");

        click(R.id.button_play);
        // 1.5 s passes the 1 s first timer, so the service moves to index 1 and keeps playing. The
        // test expects a 500 ms vibration for vibrateSetting 2.
        runFor(1500);

        assertEquals(1, service.currentTimerIndex);
        assertTrue(service.isTimerPlaying);
        assertEquals("B", text(R.id.timer_name));
        assertEquals("A complete. Next: B (5)", ShadowToast.getTextOfLatestToast());
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void nextAndPrevWrapAndCountLoops() {
        storeLoop("two", 0, timer("a", "A", 10), timer("b", "B", 20));
        open("two");

        // Trace: A, next to B, next wraps to A and the loop count goes 1 to 2. Prev goes back to B
        // and Loop 1. Two more prevs go B to A, then wrap to B at index 1. The looped count stays
        // 0 rather than going below it.
        click(R.id.button_next);
        assertEquals("B", text(R.id.timer_name));
        click(R.id.button_next);
        assertEquals("A", text(R.id.timer_name));
        assertEquals("Loop 2", text(R.id.current_timer_loop_number));
        click(R.id.button_prev);
        assertEquals("B", text(R.id.timer_name));
        assertEquals("Loop 1", text(R.id.current_timer_loop_number));
        click(R.id.button_prev);
        click(R.id.button_prev);
        assertEquals(1, service.currentTimerIndex);
        assertEquals(0, service.currentTimerLoopLoopedCount);
    }

    @Test
    public void anEmptyLoopOnlyShowsAToast() {
        // storeLoop with no timers stores a loop with an empty timer list.
        storeLoop("empty", 0);
        open("empty");

        click(R.id.button_play);

        assertFalse(service.isTimerPlaying);
        assertEquals(app.getString(R.string.no_timers_yet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNotificationShowsWhilePlaying() throws Exception {
        storeLoop("short", 0, timer("a", "A", 5));
        open("short");

        click(R.id.button_play);
        // Playing puts the service in the foreground with an ongoing notification titled by the
        // current timer.
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.drawable.status_bar_icon32, ongoing.getSmallIcon().getResId());
        assertEquals("A", ongoing.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        runFor(600);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // After 600 ms the tick notification under id 19 is expected to still read 5 for the 5 s
        // timer.
        Notification tick = shadowOf(manager).getNotification(19);
        assertEquals("5", tick.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.status_bar_icon32, tick.getSmallIcon().getResId());

        click(R.id.button_stop);
        // Stop is expected to leave the foreground and remove every notification.
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void doubleTapTogglesTheControlsAndLongPressStops() {
        storeLoop("short", 0, timer("a", "A", 30));
        open("short");
        View controls = screen.findViewById(R.id.view_loop_playback_controls);

        long first = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, first, 100);
        touch(MotionEvent.ACTION_UP, first, 100);
        // Two taps 100 ms apart on the looper clock form a double tap, which hides the playback
        // controls.
        wait(100);
        long second = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, second, 100);
        touch(MotionEvent.ACTION_UP, second, 100);
        assertEquals(View.GONE, controls.getVisibility());

        click(R.id.button_play);
        assertTrue(service.isTimerPlaying);
        // A press with no release, held for 1000 ms of looper time, becomes a long press, which
        // stops playback.
        touch(MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 100);
        wait(1000);
        assertFalse(service.isTimerPlaying);
        assertEquals(R.drawable.button_play, backgroundOf(R.id.button_play));
    }

    @Test
    public void freeUsersGetNothingFromTapFlingAndPinchAndAnUpgradePromptFromExpand() {
        storeLoop("two", 0, timer("a", "A", 10), timer("b", "B", 20));
        open("two");

        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, 100);
        touch(MotionEvent.ACTION_UP, down, 100);
        // Waiting 500 ms lets a single tap finish as a tap rather than half of a double tap. For a
        // free user, though, it does not start playing.
        wait(500);
        assertFalse(service.isTimerPlaying);

        flingLeft();
        assertEquals(0, service.currentTimerIndex);
        // Passing null only works because, for a free user, onScale returns false without reading
        // the detector.
        assertFalse(screen.onScale(null));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_expand_inactive).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.button_expand).getVisibility());
        // A free user sees only the inactive expand button. Its dialog's positive button starts
        // Upgrade with purchasePremium set and finishes this screen.
        click(R.id.button_expand_inactive);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent upgrade = shadowOf(screen).getNextStartedActivity();
        assertEquals(Upgrade.class.getName(), upgrade.getComponent().getClassName());
        assertTrue(upgrade.getBooleanExtra("purchasePremium", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void proUsersFlingToTheNextTimerTapToPlayAndExpandToFullScreen() {
        // becomePro comes before open because the screen reads Utils.isPremium when it is built.
        becomePro();
        storeLoop("two", 0, timer("a", "A", 10), timer("b", "B", 20));
        open("two");

        flingLeft();
        assertEquals(1, service.currentTimerIndex);

        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, 100);
        touch(MotionEvent.ACTION_UP, down, 100);
        wait(500);
        assertTrue(service.isTimerPlaying);

        click(R.id.button_expand);
        Intent fullScreen = shadowOf(screen).getNextStartedActivity();
        assertTrue(fullScreen.getBooleanExtra("isFullScreenView", false));
        // The full-screen intent carries index 1, the timer the fling moved to, so rebuilding the
        // screen from it shows B without an action bar.
        assertEquals(1, fullScreen.getIntExtra("currentTimerIndexOverride", 0));
        screen = Robolectric.buildActivity(ViewLoop.class, fullScreen).setup().get();
        assertNull(screen.getSupportActionBar());
        assertEquals("B", text(R.id.timer_name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button_collapse).getVisibility());
    }

    @Test
    public void oneSpreadingPinchOpensOneFullScreen() {
        becomePro();
        open("sampleLoop1");
        // A detector whose scale factor is fixed at 1.1, a spreading pinch, passed straight to the
        // screen's scale callback.
        ScaleGestureDetector spread = new ScaleGestureDetector(screen, screen) {
            @Override
            public float getScaleFactor() {
                return 1.1f;
            }
        };

        screen.onScale(spread);
        screen.onScale(spread);
        assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("isFullScreenView", false));
        // Two scale events start only one full-screen activity: the first finishes the screen, and
        // the second is expected to start nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theWakeLockOfPlayIsLetGoAfterAResumeAndPassedOnByExpand() {
        becomePro();
        storeLoop("short", 0, timer("a", "A", 30));
        ActivityController<ViewLoop> controller = open("short");

        // Play takes a wake lock. After a pause and resume of the screen, stop must still let that
        // same lock go.
        click(R.id.button_play);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        controller.pause().resume();
        click(R.id.button_stop);
        assertFalse(lock.isHeld());

        click(R.id.button_play);
        click(R.id.button_expand);
        Intent fullScreen = shadowOf(screen).getNextStartedActivity();
        // Destroying the expanded-from screen releases its lock. The full-screen screen built from
        // the intent is expected to hold a new one until play is pressed again.
        controller.pause().stop().destroy();
        assertFalse(lock.isHeld());
        screen = Robolectric.buildActivity(ViewLoop.class, fullScreen).setup().get();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        click(R.id.button_play);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void theRatingPromptComesAfterTwentyVisitsAndRemembersTheAnswer() {
        open("sampleLoop1");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the count at 19, the next open's increment reaches 20 and shows the rating prompt;
        // the first open with a fresh count showed none.
        Utils.setLastUpgradeCheckCount(app, 19);
        open("sampleLoop1");
        press(DialogInterface.BUTTON_NEUTRAL);
        // Neutral restarts the count, so the next increment gives 1. Negative and positive both
        // leave it so that an increment gives -1.
        assertEquals(1, Utils.incrementLastUpgradeCheckCount(app));

        Utils.setLastUpgradeCheckCount(app, 19);
        open("sampleLoop1");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(-1, Utils.incrementLastUpgradeCheckCount(app));

        Utils.setLastUpgradeCheckCount(app, 19);
        open("sampleLoop1");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.solvevan.timerlooplite",
                shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals(-1, Utils.incrementLastUpgradeCheckCount(app));
    }

    @Test
    public void stopAfterCountEndsAProLoopButNotAFreeOne() throws Exception {
        Loop loop = storeLoop("once", 0, timer("a", "A", 1));
        // storeLoop already saved the loop, so the changed stopAfterCount must be saved again
        // before the screen reads it.
        loop.stopAfterCount = 1;
        Utils.saveLoopToStorage(app, loop);
        open("once");
        click(R.id.button_play);
        runFor(1500);
        assertTrue(service.isTimerPlaying);
        // For a free user the limit is ignored: the 1 s loop rolls over to A again and keeps
        // playing.
        assertEquals("A complete. Next: A (1)", ShadowToast.getTextOfLatestToast());
        click(R.id.button_stop);

        becomePro();
        open("once");
        click(R.id.button_play);
        runFor(1500);
        // For a Pro user the same loop stops after one pass and shows the finish toast.
        assertFalse(service.isTimerPlaying);
        assertEquals("Loop once finished after 1 loops", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuEditStopsAndOpensTheEditor() {
        open("sampleLoop1");
        click(R.id.button_play);

        // Choosing edit while playing is expected to stop playback first, then open EditLoop for
        // the same loop id.
        shadowOf(screen).clickMenuItem(R.id.action_edit);

        assertFalse(service.isTimerPlaying);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditLoop.class.getName(), edit.getComponent().getClassName());
        assertEquals("sampleLoop1", edit.getStringExtra("timerLoopId"));
    }
}
