/*
 * Shows one timer loop, loaded from storage by id, and drives its playback through the
 * ViewLoopService singleton. onCreate reads the loop id, full-screen flag, controls visibility,
 * timer index, looped count and carried-over time left from saved state or launch extras and sets
 * the window mode. onResume then rebuilds the whole screen from that state: layout by loop mode,
 * current timer, service start or reuse, wake lock, ad and a ResponseReceiver that feeds service
 * updates back until onPause. Buttons and gestures call play, pause, stop, next and prev, which
 * forward to the service; expand, collapse and pinch relaunch this activity with the other
 * full-screen flag and finish the current one.
 */
package com.solvevan.timerlooplite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.l;
import com.google.android.gms.analytics.Tracker;

public class ViewLoop extends AppCompatActivity implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, View.OnClickListener {
    /**
     * Margins in dp for each upcoming timer's name row in the polyphonic layout, passed to
     * setMargins in left, top, right, bottom order after conversion to pixels.
     */
    private static final int REMAINING_TIMER_NAME_MARGIN_TOP = 0;
    private static final int REMAINING_TIMER_NAME_MARGIN_RIGHT = 0;
    private static final int REMAINING_TIMER_NAME_MARGIN_BOTTOM = 0;
    private static final int REMAINING_TIMER_NAME_MARGIN_LEFT = 15;

    /**
     * The 15 dp bottom margin on the duration row separates one name and duration pair from the
     * next.
     */
    private static final int REMAINING_TIMER_DURATION_MARGIN_TOP = 0;
    private static final int REMAINING_TIMER_DURATION_MARGIN_RIGHT = 0;
    private static final int REMAINING_TIMER_DURATION_MARGIN_BOTTOM = 15;
    private static final int REMAINING_TIMER_DURATION_MARGIN_LEFT = 15;

    /**
     * Marks the progress drawable inside timer_view_progress so
     * destroyCurrentTimerProgressAnimation can find and remove it without holding a reference.
     */
    private static final Object CUSTOM_DRAWABLE_VIEW_TAG = "CustomDrawableViewTag";

    /**
     * Reloaded from storage on every onResume; the controls, gestures and drawing methods below
     * all read it, so they expect onResume to have run.
     */
    public Loop timerLoop;
    /**
     * Taken in onCreate from saved state or extras; onResume loads timerLoop by it and compares it
     * with the loop the service is running.
     */
    String timerLoopIdToView;
    CustomDrawableView mCustomDrawableView;
    /**
     * Starting position for onResume's setupCurrentTimer call and for a newly started service;
     * setupCurrentTimer keeps currentTimerIndex in step afterwards, while loopedCount is only set
     * in onCreate.
     */
    public int currentTimerIndex = 0;
    public int loopedCount = 0;
    /**
     * Null until setupCurrentTimer runs; ResponseReceiver overwrites it on each timeLeft message,
     * and expand, collapse, pinch and onSaveInstanceState hand it to the next instance as
     * currentTimerTimeLeftOverride.
     */
    public Long currentTimerTimeLeft = null;

    public ResponseReceiver receiver;
    private android.support.v4.view.GestureDetectorCompat mDetector;
    private ScaleGestureDetector sDetector;

    public Tracker mTracker;

    private com.google.android.gms.ads.AdView adView;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    /**
     * Copied from Utils.isPremium in onCreate and on every resume; when false, tap, fling and
     * pinch do nothing, an ad is added and only the inactive expand button shows.
     */
    private boolean isPremium = false;
    boolean isFullScreenView = false;
    boolean needToSetupCurrentTimerInTimerLoopViewIntentService = true;
    /**
     * Null means setupCurrentTimer shows the timer's own timeLeft and the service is started
     * without a currentTimerTimeLeft extra.
     */
    Long currentTimerTimeLeftOverride = null;
    /**
     * Toggled by double tap; saved with instance state and passed on by pinch, but not by the
     * expand and collapse buttons, so those relaunch with the controls visible.
     */
    private boolean isPlaybackControlsVisible = true;

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Uses the same keys that expand, collapse and pinch put in their intents, so onCreate
        // reads a restore and a relaunch alike; the index and looped count come from the service
        // rather than this activity's fields, and the time left is written only when one exists.
        savedInstanceState.putString("timerLoopId", timerLoop.timerLoopId);
        savedInstanceState.putBoolean("isFullScreenView", isFullScreenView);
        savedInstanceState.putBoolean("isPlaybackControlsVisible", isPlaybackControlsVisible);
        savedInstanceState.putInt("loopedCountOverride", ViewLoopService.getInstance().currentTimerLoopLoopedCount);
        savedInstanceState.putInt("currentTimerIndexOverride", ViewLoopService.getInstance().currentTimerIndex);
        if (currentTimerTimeLeft != null) {
            savedInstanceState.putLong("currentTimerTimeLeftOverride", currentTimerTimeLeft);
        }

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        mTracker = ((TimerLoopApplication) getApplication()).getDefaultTracker();

        isPremium = Utils.isPremium;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Saved state wins over launch extras; because onSaveInstanceState always writes
        // currentTimerIndexOverride, only a bundle written there takes this branch.
        if (savedInstanceState != null && savedInstanceState.containsKey("currentTimerIndexOverride"))
        {
            timerLoopIdToView = savedInstanceState.getString("timerLoopId");

            if (savedInstanceState.containsKey("isFullScreenView"))
            {
                isFullScreenView = savedInstanceState.getBoolean("isFullScreenView");
                needToSetupCurrentTimerInTimerLoopViewIntentService = false;
            }

            if (savedInstanceState.containsKey("isPlaybackControlsVisible"))
            {
                isPlaybackControlsVisible = savedInstanceState.getBoolean("isPlaybackControlsVisible");
            }

            if (savedInstanceState.containsKey("currentTimerIndexOverride"))
            {
                currentTimerIndex = savedInstanceState.getInt("currentTimerIndexOverride");
            }
            if (savedInstanceState.containsKey("loopedCountOverride"))
            {
                loopedCount = savedInstanceState.getInt("loopedCountOverride");
            }
            if (savedInstanceState.containsKey("currentTimerTimeLeftOverride"))
            {
                currentTimerTimeLeftOverride = savedInstanceState.getLong("currentTimerTimeLeftOverride");
            }
        }
        else if (bundle != null)
        {
            timerLoopIdToView = bundle.getString("timerLoopId");

            if (bundle.containsKey("isFullScreenView"))
            {
                isFullScreenView = bundle.getBoolean("isFullScreenView");
                needToSetupCurrentTimerInTimerLoopViewIntentService = false;
            }

            if (bundle.containsKey("isPlaybackControlsVisible"))
            {
                isPlaybackControlsVisible = bundle.getBoolean("isPlaybackControlsVisible");
            }

            if (bundle.containsKey("currentTimerIndexOverride"))
            {
                currentTimerIndex = bundle.getInt("currentTimerIndexOverride");
            }
            if (bundle.containsKey("loopedCountOverride"))
            {
                loopedCount = bundle.getInt("loopedCountOverride");
            }
            if (bundle.containsKey("currentTimerTimeLeftOverride"))
            {
                currentTimerTimeLeftOverride = bundle.getLong("currentTimerTimeLeftOverride");
            }
        }

        // The window feature and theme are set before super.onCreate and before any content view,
        // which onResume sets later, as the window requires.
        if (isFullScreenView)
        {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            this.setTheme(R.style.myAppTheme_FullScreen);
        }
        else
        {
            requestWindowFeature(Window.FEATURE_ACTION_BAR);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Exactly one of the three buttons stays visible: for premium users expand in the normal view
     * or collapse in full screen, otherwise the inactive expand button, whose click opens the
     * upgrade prompt.
     */
    public void showExpandCollapseButton()
    {
        ImageButton buttonExpand = (ImageButton) findViewById(R.id.button_expand);
        ImageButton buttonExpandInactive = (ImageButton) findViewById(R.id.button_expand_inactive);
        ImageButton buttonCollapse = (ImageButton) findViewById(R.id.button_collapse);

        if (isPremium)
        {
            buttonExpandInactive.setVisibility(View.GONE);

            if (isFullScreenView)
            {
                buttonExpand.setVisibility(View.GONE);
                buttonCollapse.setVisibility(View.VISIBLE);
            }
            else
            {
                buttonExpand.setVisibility(View.VISIBLE);
                buttonCollapse.setVisibility(View.GONE);
            }
        }
        else
        {
            buttonExpandInactive.setVisibility(View.VISIBLE);
            buttonExpand.setVisibility(View.GONE);
            buttonCollapse.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_loop, menu);

        // Premium users never see the upgrade entry in the action bar menu.
        if (this.isPremium)
        {
            MenuItem menuItemUpgrade = menu.findItem(R.id.action_upgrade);
            menuItemUpgrade.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both actions stop playback first, so the service, wake lock and music are released
        // before the other screen opens; only the upgrade case reports the item as handled.
        boolean actionHandled = false;

        int itemId = item.getItemId();
        switch(itemId)
        {
            case R.id.action_edit:
            {
                stop();
                Intent intent = new Intent(this, EditLoop.class);
                intent.putExtra("timerLoopId", this.timerLoop.timerLoopId);
                startActivity(intent);
                break;
            }
            case R.id.action_upgrade:
            {
                stop();
                Intent intent = new Intent(this, Upgrade.class);
                startActivity(intent);

                mTracker.a(new l()
                        .a("ViewLoop")
                        .b("ActionBarItemPressed")
                        .c("Upgrade")
                        .a());
                actionHandled = true;
                break;
            }
            default:
                break;
        }

        return actionHandled;
    }

    /**
     * Shows timer timerIndex: background and text colours, name, time left, one-based loop number,
     * the queue of following timers in loop mode 1, and a new progress drawable. With no timers
     * only currentTimerIndex changes; a null timeLeftOverride shows the timer's stored timeLeft.
     */
    public void setupCurrentTimer(int timerIndex, Long timeLeftOverride, int loopedCountOverride)
    {
        currentTimerIndex = timerIndex;
        int timerCount = this.timerLoop.timers.size();

        if (timerCount > 0)
        {
            setupCurrentTimerBackground();
            
            destroyCurrentTimerProgressAnimation();

            Timer timer = timerLoop.getTimerByIndex(timerIndex);
            if (timeLeftOverride == null)
            {
                currentTimerTimeLeft = timer.timeLeft;
            }
            else
            {
                currentTimerTimeLeft = timeLeftOverride;
            }

            TextView timerNameView = (TextView) findViewById(R.id.timer_name);
            timerNameView.setText(timer.timerName);

            final TextView timerDurationView = (TextView) findViewById(R.id.timer_duration);
            timerDurationView.setText(Utils.getTimerDuration(currentTimerTimeLeft));

            TextView timerLoopNumberView = (TextView) findViewById(R.id.current_timer_loop_number);
            if (timerLoopNumberView != null && getString(R.string.loop_number) != null)
            {
                // A looped count of 0 displays the loop_number string followed by " 1".
                timerLoopNumberView.setText(getString(R.string.loop_number) + " " + (loopedCountOverride+1));
            }

            // Only mode 1 uses the polyphonic layout that contains next_timers, so the list is
            // rebuilt from scratch each time the current timer changes.
            if (this.timerLoop.timerLoopMode == 1)
            {
                LinearLayout nextTimersLayout = (LinearLayout) findViewById(R.id.next_timers);

                // Remove previously created views
                nextTimersLayout.removeAllViews();

                for(int i = 1; i < timerCount; i++)
                {
                    // Wraps past the end: with 4 timers and timerIndex 2, i = 1, 2, 3 give indexes
                    // 3, 0, 1, so the current timer is skipped and every other one appears once in
                    // playing order.
                    int nextTimerIndex = (i + timerIndex) % timerCount;
                    Timer nextTimer = timerLoop.getTimerByIndex(nextTimerIndex);
                    TextView nextTimerNameView = new TextView(getApplicationContext());
                    nextTimerNameView.setText(nextTimer.timerName);
                    nextTimerNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

                    LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // applyDimension multiplies dp by the display density and the cast truncates;
                    // at density 2 the 15 dp left margin becomes 30 px.
                    nameParams.setMargins(
                            (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REMAINING_TIMER_NAME_MARGIN_LEFT, getResources().getDisplayMetrics()),
                            (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REMAINING_TIMER_NAME_MARGIN_TOP, getResources().getDisplayMetrics()),
                            (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REMAINING_TIMER_NAME_MARGIN_RIGHT, getResources().getDisplayMetrics()),
                            (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REMAINING_TIMER_NAME_MARGIN_BOTTOM, getResources().getDisplayMetrics())
                    );
                    nextTimerNameView.setLayoutParams(nameParams);
                    nextTimersLayout.addView(nextTimerNameView);

                    TextView nextTimerDurationView = new TextView(getApplicationContext());
                    // Upcoming timers show their stored timeLeft, not a live value.
                    nextTimerDurationView.setText(Utils.getTimerDuration(nextTimer.timeLeft));
                    nextTimerDurationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

                    LinearLayout.LayoutParams durationParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    durationParams.setMargins(
                            (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REMAINING_TIMER_DURATION_MARGIN_LEFT, getResources().getDisplayMetrics()),
                            (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REMAINING_TIMER_DURATION_MARGIN_TOP, getResources().getDisplayMetrics()),
                            (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REMAINING_TIMER_DURATION_MARGIN_RIGHT, getResources().getDisplayMetrics()),
                            (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REMAINING_TIMER_DURATION_MARGIN_BOTTOM, getResources().getDisplayMetrics())
                    );
                    nextTimerDurationView.setLayoutParams(durationParams);
                    nextTimersLayout.addView(nextTimerDurationView);
                }
            }

            setupCurrentTimerProgressAnimation();
        }
    }

    /**
     * next and prev move the service to another timer, drop the progress drawable and stop music;
     * the drawable comes back on the next updateProgressImage or setupCurrentTimer call.
     */
    public void next()
    {
        ViewLoopService.getInstance().next();
        destroyCurrentTimerProgressAnimation();
        Music.stop(getApplicationContext());
    }

    public void prev()
    {
        ViewLoopService.getInstance().prev();
        destroyCurrentTimerProgressAnimation();
        Music.stop(getApplicationContext());
    }

    /**
     * The wake lock is released only when held, because releasing an unheld lock throws; wakeLock
     * is created in onResume, so this expects a resumed screen.
     */
    public void stop()
    {
        // Release the wake lock provided by the WakeLock.
        if(wakeLock.isHeld()) {
            wakeLock.release();
        }
        ViewLoopService.getInstance().stop();
        destroyCurrentTimerProgressAnimation();
        Music.stop(getApplicationContext());
    }

    /**
     * Acquired without a timeout and reference-counted by default; pause, stop and onDestroy
     * release it, and the click and tap paths call play only while the service reports not
     * playing.
     */
    public void play()
    {
        // Acquire the wake lock
        wakeLock.acquire();
        ViewLoopService.getInstance().play();
    }

    /**
     * Unlike stop, pause keeps the progress drawable, so the circle stays at its paused position.
     */
    public void pause()
    {
        // Release the wake lock
        if(wakeLock.isHeld()) {
            wakeLock.release();
        }
        ViewLoopService.getInstance().pause();
        Music.stop(getApplicationContext());
    }

    @Override
    public void onClick(View view)
    {
        // Every button, expand and collapse included, is blocked with a toast while the loop has
        // no timers; a click on next_timers matches no case and does nothing.
        if (this.timerLoop.timers.size() == 0)
        {
            Utils.showToast(getApplicationContext(), getString(R.string.no_timers_yet), Toast.LENGTH_LONG);
        }
        else
        {
            ViewLoopService viewLoopService = ViewLoopService.getInstance();

            int id = view.getId();
            switch(id)
            {
                case R.id.button_play:
                {
                    // The toggle follows the service's isTimerPlaying flag rather than the button
                    // image, then swaps the image to show the other action.
                    if (! viewLoopService.isTimerPlaying)
                    {
                        play();
                        findViewById(R.id.button_play).setBackgroundResource(R.drawable.button_pause);

                        mTracker.a(new l()
                                .a("ViewLoop")
                                .b("PlayBackControlsPressed")
                                .c("play_button")
                                .a());
                    }
                    else
                    {
                        pause();
                        findViewById(R.id.button_play).setBackgroundResource(R.drawable.button_play);
                        mTracker.a(new l()
                                .a("ViewLoop")
                                .b("PlayBackControlsPressed")
                                .c("pause_button")
                                .a());
                    }

                    break;
                }

                case R.id.button_stop:
                {
                    stop();

                    findViewById(R.id.button_play).setBackgroundResource(R.drawable.button_play);
                    mTracker.a(new l()
                            .a("ViewLoop")
                            .b("PlayBackControlsPressed")
                            .c("stop_button")
                            .a());
                    break;
                }

                case R.id.button_next:
                {
                    next();
                    mTracker.a(new l()
                            .a("ViewLoop")
                            .b("PlayBackControlsPressed")
                            .c("next_button")
                            .a());
                    break;
                }

                case R.id.button_prev:
                {
                    prev();
                    mTracker.a(new l()
                            .a("ViewLoop")
                            .b("PlayBackControlsPressed")
                            .c("prev_button")
                            .a());
                    break;
                }

                case R.id.button_expand:
                {
                    // Relaunches in full screen with the service's index and looped count and this
                    // screen's time left, then finishes this one; the service keeps running, and
                    // the new onResume sees the same loop id and does not restart it.
                    Intent viewLoopIntent  = new Intent(this, ViewLoop.class);
                    viewLoopIntent.putExtra("timerLoopId", timerLoop.timerLoopId);
                    viewLoopIntent.putExtra("isFullScreenView", true);
                    viewLoopIntent.putExtra("currentTimerIndexOverride", ViewLoopService.getInstance().currentTimerIndex);
                    viewLoopIntent.putExtra("loopedCountOverride", ViewLoopService.getInstance().currentTimerLoopLoopedCount);
                    viewLoopIntent.putExtra("currentTimerTimeLeftOverride", currentTimerTimeLeft);
                    startActivity(viewLoopIntent);

                    mTracker.a(new l()
                            .a("ViewLoop")
                            .b("PlayBackControlsPressed")
                            .c("expand_button")
                            .a());
                    finish();
                    break;
                }

                case R.id.button_collapse:
                {
                    // Same handover as expand, back to the normal window with an action bar.
                    Intent viewLoopIntent  = new Intent(this, ViewLoop.class);
                    viewLoopIntent.putExtra("timerLoopId", timerLoop.timerLoopId);
                    viewLoopIntent.putExtra("isFullScreenView", false);
                    viewLoopIntent.putExtra("currentTimerIndexOverride", ViewLoopService.getInstance().currentTimerIndex);
                    viewLoopIntent.putExtra("loopedCountOverride", ViewLoopService.getInstance().currentTimerLoopLoopedCount);
                    viewLoopIntent.putExtra("currentTimerTimeLeftOverride", currentTimerTimeLeft);
                    startActivity(viewLoopIntent);

                    mTracker.a(new l()
                            .a("ViewLoop")
                            .b("PlayBackControlsPressed")
                            .c("collapse_button")
                            .a());
                    finish();
                    break;
                }

                case R.id.button_expand_inactive:
                {
                    alertUser(true);

                    mTracker.a(new l()
                            .a("ViewLoop")
                            .b("PlayBackControlsPressed")
                            .c("expand_button_inactive")
                            .a());
                    break;
                }
            }
        }

    }

    /**
     * true shows the upgrade prompt with two choices; false shows the rating prompt with three;
     * each listener receives this activity to act on the choice.
     */
    public void alertUser(boolean showUpgradePrompt)
    {
        if (showUpgradePrompt)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.upgrade_prompt));
            builder.setPositiveButton(getString(R.string.upgrade),new UpgradeYesListener(this));
            builder.setNeutralButton(getString(R.string.say_later), new UpgradeNotNowListener(this));
            builder.create().show();
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.rate_prompt));
            builder.setPositiveButton(getString(R.string.sure_why_not), new RateYesListener(this));
            builder.setNeutralButton(getString(R.string.maybe_later), new RateLaterClickListener(this));
            builder.setNegativeButton(getString(R.string.no_thanks), new RateNoThanksClickListener(this));
            builder.create().show();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Re-read on every resume so a premium change made while away shows without recreating the
        // activity.
        isPremium = Utils.isPremium;

        mTracker.a("ViewLoop");
        mTracker.a(new com.google.android.gms.analytics.o().a());

        // Set timerLoop by getting loop from storage
        timerLoop = Utils.getLoopFromStorage(getApplicationContext(), timerLoopIdToView);

        // Action Bar
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // Guards the case where the window provides no action bar.
        if (actionBar != null)
        {
            actionBar.setTitle(this.timerLoop.timerLoopName);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Mode 0 and any value other than 1 use the standard layout. The content is replaced on
        // every resume, so all listeners, detectors and views below are recreated with it.
        if (this.timerLoop.timerLoopMode == 0)
        {
            setContentView(R.layout.activity_view_loop);
        }
        else if (this.timerLoop.timerLoopMode == 1)
        {
            setContentView(R.layout.activity_view_loop_polyphonic);
        }
        else
        {
            setContentView(R.layout.activity_view_loop);
        }

        findViewById(R.id.button_play).setOnClickListener(this);
        findViewById(R.id.button_stop).setOnClickListener(this);
        findViewById(R.id.button_next).setOnClickListener(this);
        findViewById(R.id.button_prev).setOnClickListener(this);
        findViewById(R.id.button_expand).setOnClickListener(this);
        findViewById(R.id.button_expand_inactive).setOnClickListener(this);
        findViewById(R.id.button_collapse).setOnClickListener(this);

        // Looked up with a null check because only some layouts may contain next_timers.
        if (findViewById(R.id.next_timers) != null )
        {
            findViewById(R.id.next_timers).setOnClickListener(this);
        }

        // The activity listens to both detectors, and onTouchEvent feeds them every touch.
        mDetector = new android.support.v4.view.GestureDetectorCompat(this, this);
        // Set the gesture detector as the double tap
        // listener.
        mDetector.setOnDoubleTapListener(this);
        // For pinch/stretch
        sDetector = new ScaleGestureDetector(this, this);

        // Draws the starting timer from the values read in onCreate before the service is
        // contacted.
        setupCurrentTimer(currentTimerIndex, currentTimerTimeLeftOverride, loopedCount);

        boolean needToStartService = false;
        ViewLoopService viewLoopService = ViewLoopService.getInstance();
        if (viewLoopService == null)
        {
            // Service is not running
            needToStartService = true;
        }
        else
        {
            // A service on another loop is stopped and started again for this one; clearing the
            // local keeps the wake-lock check below from reading the stopped service.
            if (! viewLoopService.currentTimerLoopId.equals(timerLoopIdToView))
            {
                viewLoopService.stop();
                needToStartService = true;
                viewLoopService = null;

            }
            else if (viewLoopService.isTimerPlaying)
            {
                // The same loop is already playing, as after expand, so the play button shows
                // pause to match.
                findViewById(R.id.button_play).setBackgroundResource(R.drawable.button_pause);
            }
        }

        Intent serviceIntent;
        if (needToStartService)
        {
            // The start intent carries the loop id, the start index and, only when one was carried
            // over, the time left; the looped count is not passed.
            serviceIntent = new Intent(this, ViewLoopService.class);
            serviceIntent.putExtra("timerLoopId", timerLoopIdToView);
            serviceIntent.putExtra("currentTimerIndex", currentTimerIndex);

            if (null != currentTimerTimeLeftOverride)
            {
                serviceIntent.putExtra("currentTimerTimeLeft", currentTimerTimeLeftOverride);
            }

            startService(serviceIntent);
        }

        int visitCount = Utils.incrementVisitCount(getApplicationContext());
        // Sends a tracker event with String.valueOf(visitCount) only at multiples of 50, e.g. 50
        // and 100 but not 49 or 51; a count of 0 is skipped.
        if (visitCount != 0 && visitCount % 50 == 0)
        {
            mTracker.a(new l()
                    .a("ViewLoop")
                    .b("TotalVisitCount")
                    .c(String.valueOf(visitCount))
                    .a());
        }

        int upgradeCheckValue = Utils.incrementLastUpgradeCheckCount(getApplicationContext());
        // The rating prompt, not the upgrade one, opens whenever the counter returned after
        // incrementing is 20 or more.
        if (upgradeCheckValue >= 20)
        {
            alertUser(false);
        }

        //Keep Screen On
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The screen flag only applies while this window is visible. The partial wake lock
        // acquired in play keeps the CPU running after the screen turns off. One lock object serves
        // the screen for its whole life; a screen that opens while its loop plays, e.g. by expand,
        // takes the lock over from the one that let it go at destroy.
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (wakeLock == null)
        {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TimerLoopViewWakeLock");
        }
        if (viewLoopService != null && viewLoopService.isTimerPlaying && !wakeLock.isHeld())
        {
            wakeLock.acquire();
        }

        if(! this.isPremium)
        {
            // The last resume's ad view went with the old content, so it is destroyed first.
            if (adView != null){ adView.a(); }
            adView = new com.google.android.gms.ads.AdView(this);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adView.setAdSize(com.google.android.gms.ads.AdSize.a);

            // Add the AdView to the view hierarchy. The view will have no size
            // until the ad is loaded.
            final LinearLayout layout = (LinearLayout) findViewById(R.id.timer_view_background);
            // Index 0 makes the ad the first child of timer_view_background, ahead of the timer
            // content.
            layout.addView(adView, 0);

            // Create an ad request. Check logcat output for the hashed device ID to
            // get test ads on a physical device.

            AdRequest adRequest = new AdRequest.Builder()
                    .b(AdRequest.a)
                    .b(Utils.ADMOB_TEST_DEVICE)
                    .a();

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
        }

        // Runs after setContentView so the buttons of the new layout get the right visibility.
        showExpandCollapseButton();

        if (isPlaybackControlsVisible)
        {
            findViewById(R.id.view_loop_playback_controls).setVisibility(View.VISIBLE);
        }
        else
        {
            findViewById(R.id.view_loop_playback_controls).setVisibility(View.GONE);
        }

        // Right after setContentView the container is usually not measured yet, so this setup may
        // see a zero size and add nothing; updateProgressImage then retries.
        if (timerLoop.timers.size() > 0)
        {
            setupCurrentTimerBackground();

            setupCurrentTimerProgressAnimation();
        }

        // Register to receive messages.
        // We register for the MESSAGE_PROCESSED action.
        IntentFilter filter = new IntentFilter(ResponseReceiver.ACTION_RESP);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A new receiver is registered on every resume and removed in onPause, so broadcasts
        // update this screen only while it is in the foreground.
        receiver = new ResponseReceiver(this);
        registerReceiver(receiver, filter);

        if (adView != null){ adView.c(); }
    }

    @Override
    public void onPause() {
        if (adView != null){ adView.b(); }

        // Unregistering balances the registration in onResume; the drawable is rebuilt on the next
        // resume.
        super.onPause();

        if (timerLoop.timers.size() > 0)
        {
            destroyCurrentTimerProgressAnimation();
        }

        unregisterReceiver(receiver);
        receiver = null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Drawable Resources
        mCustomDrawableView = null;

        if (adView != null){ adView.a(); }

        if (wakeLock != null && wakeLock.isHeld())
        {
            wakeLock.release();
        }
    }

    /**
     * Recreates the drawable after next, prev, stop or a setup that added nothing cleared it; if
     * setup still adds nothing, as in progress mode 0 or an unmeasured container, the update is
     * skipped.
     */
    public void updateProgressImage(float completionPercentage) {
        if (mCustomDrawableView == null)
        {
            setupCurrentTimerProgressAnimation();
        }

        if (mCustomDrawableView != null)
        {
            mCustomDrawableView.updatePercentageComplete(completionPercentage);
        }
    }

    public void setupCurrentTimerBackground()
    {
        // White text is chosen only for exactly Color.BLACK (0xFF000000); every other colour, very
        // dark ones included, gets black text. The three text views may be absent from a layout,
        // hence the null checks.
        int currentTimerBackgroundHex = timerLoop.getTimerByIndex(currentTimerIndex).getBackgroundColorHex();

        final View view = findViewById(R.id.timer_view_background);
        view.setBackgroundColor(currentTimerBackgroundHex);
        // Keeps the name and time in front of the other children of their parent after the
        // background changes.
        findViewById(R.id.timer_progress_and_details).bringToFront();

        TextView timerDurationView = (TextView) findViewById(R.id.timer_duration);
        TextView timerNameView = (TextView) findViewById(R.id.timer_name);
        TextView timerLoopNumberView = (TextView) findViewById(R.id.current_timer_loop_number);

        if (currentTimerBackgroundHex == Color.BLACK)
        {
            if (timerDurationView != null)
            {
                timerDurationView.setTextColor(Color.WHITE);
            }

            if (timerNameView != null)
            {
                timerNameView.setTextColor(Color.WHITE);
            }

            if (timerLoopNumberView != null)
            {
                timerLoopNumberView.setTextColor(Color.WHITE);
            }
        }
        else
        {
            if (timerDurationView != null)
            {
                timerDurationView.setTextColor(Color.BLACK);
            }

            if (timerNameView != null)
            {
                timerNameView.setTextColor(Color.BLACK);
            }

            if (timerLoopNumberView != null)
            {
                timerLoopNumberView.setTextColor(Color.BLACK);
            }
        }
    }

    public void destroyCurrentTimerProgressAnimation()
    {
        // allow the old mCustomDrawableView to be garbage collected
        mCustomDrawableView = null;

        // Does nothing when the container is missing or holds no tagged view, so callers may
        // invoke it at any time.
        RelativeLayout timerViewProgress = (RelativeLayout) findViewById(R.id.timer_view_progress);
        if ((timerViewProgress != null) &&
                (timerViewProgress.findViewWithTag(CUSTOM_DRAWABLE_VIEW_TAG) != null))
        {
            // Remove pre-existing CustomDrawableView
            timerViewProgress.removeView(timerViewProgress.findViewWithTag(CUSTOM_DRAWABLE_VIEW_TAG));
        }
    }

    public void setupCurrentTimerProgressAnimation()
    {
        // Clearing first means repeated calls leave at most one drawable; progress mode 0 shows
        // none at all.
        destroyCurrentTimerProgressAnimation();

        if (this.timerLoop.timerLoopProgressAnimationMode != 0)
        {
            // Progress Circle Setup
            int circleStartX, circleStartY;

            RelativeLayout timerViewProgress = (RelativeLayout) findViewById(R.id.timer_view_progress);
            if (timerViewProgress != null){
                LinearLayout timerProgressAndDetails = (LinearLayout) findViewById(R.id.timer_progress_and_details);

                // Measured sizes are 0 before the first layout pass.
                int height = timerProgressAndDetails.getHeight();
                int width = timerProgressAndDetails.getWidth();

                float strokeWidth;

                //
                //  Define visual space available for circles
                //

                // Square area centered within the view
                int available_x0, available_x1, available_y0, available_y1;
                // Picks the largest centred square: width 1080 and height 720 give x 180 to 900
                // and y 0 to 720; a tall view centres the square vertically instead.
                if (width > height)
                {
                    available_x0 = (width - height) / 2;
                    available_x1 = available_x0 + height;
                    available_y0 = 0;
                    available_y1 = available_y0 + height;
                }
                else
                {
                    available_x0 = 0;
                    available_x1 = available_x0 + width;
                    available_y0 = (height - width) / 2;
                    available_y1 = available_y0 + width;

                }

                // availableSpace is the smaller side; zero means the layout is not measured and no
                // drawable is made.
                int availableSpace = 0;
                if (width > height)
                {
                    availableSpace = height;
                }
                else
                {
                    availableSpace = width;
                }

                if (availableSpace != 0)
                {
                    //
                    //  Define shape and stroke for progress
                    //
                    if (this.timerLoop.timerLoopMode == 1)
                    {
                        // Align the progress area to the right edge
                        available_x0 = (width - availableSpace) - 10;
                        // Pins the square 10 px from the right edge: width 1080, height 720 gives
                        // x0 = 1080 − 720 − 10 = 350 and x1 = 1070.
                        available_x1 = available_x0 + availableSpace;

                        strokeWidth = 5;
                    }
                    else
                    {
                        // Other modes draw a stroke six times as thick as mode 1.
                        strokeWidth = 30;
                    }

                    // Inset progress animation further
                    int margin = (int)((availableSpace - strokeWidth*3) / 2);

                    // Circle center coordinates
                    circleStartX = available_x0 + availableSpace / 2;
                    // The centre is the square's corner plus half its side, e.g. (180 + 360, 0 +
                    // 360) = (540, 360) in mode 0 for a 1080 by 720 view; the margin above is then
                    // (720 − 3 × 30) / 2 = 315.
                    circleStartY = available_y0 + availableSpace / 2;

                    // Both colours come from the current timer, so setupCurrentTimer must set
                    // currentTimerIndex before calling this.
                    int progressColor
                            = timerLoop.getTimerByIndex(currentTimerIndex).getProgressAnimationColorHex();
                    int backgroundColor
                            = timerLoop.getTimerByIndex(currentTimerIndex).getBackgroundColorHex();

                    mCustomDrawableView = new CustomDrawableView(
                            this,
                            this.timerLoop.timerLoopMode,
                            this.timerLoop.timerLoopProgressAnimationMode,
                            progressColor,
                            backgroundColor,
                            margin,
                            circleStartX,
                            circleStartY,
                            (int)strokeWidth,
                            available_x0,
                            available_y0,
                            available_x1,
                            available_y1
                    );
                    mCustomDrawableView.setTag(CUSTOM_DRAWABLE_VIEW_TAG);

                    timerViewProgress.addView(mCustomDrawableView);
                    // Brought to front again so the text draws over the newly added circle.
                    findViewById(R.id.timer_progress_and_details).bringToFront();
                }
            }
        }
    }

    /*
     * Begin Gesture Detectors Methods
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The scale detector sees each touch first; the value from super is returned, so the
        // detectors' own results do not decide it.
        sDetector.onTouchEvent(event);
        this.mDetector.onTouchEvent(event);

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        final LinearLayout layout = (LinearLayout) findViewById(R.id.view_loop_playback_controls);

        // Works for every user, premium or not; the recorded flag is what onSaveInstanceState and
        // pinch pass on.
        if (layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
            isPlaybackControlsVisible = false;
        }
        else
        {
            layout.setVisibility(View.VISIBLE);
            isPlaybackControlsVisible = true;
        }

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        boolean actionHandled = false;

        // Non-premium taps return false without any toast; premium taps on an empty loop show the
        // toast and are consumed.
        if (!isPremium)
        {
            return actionHandled;
        }
        else if (this.timerLoop.timers.size() == 0)
        {
            Utils.showToast(getApplicationContext(), getString(R.string.no_timers_yet), Toast.LENGTH_LONG);
            return true;
        }

        ViewLoopService viewLoopService = ViewLoopService.getInstance();
        if (! viewLoopService.isTimerPlaying)
        {
            play();
            findViewById(R.id.button_play).setBackgroundResource(R.drawable.button_pause);
            mTracker.a(new l()
                    .a("ViewLoop")
                    .b("Gesture")
                    .c("tap_to_play")
                    .a());
        }
        else
        {
            pause();
            findViewById(R.id.button_play).setBackgroundResource(R.drawable.button_play);
            mTracker.a(new l()
                    .a("ViewLoop")
                    .b("Gesture")
                    .c("tap_to_stop")
                    .a());
        }

        return true;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        // Long press stops playback for every user, unlike tap, fling and pinch.
        stop();

        findViewById(R.id.button_play).setBackgroundResource(R.drawable.button_play);
        mTracker.a(new l()
                .a("ViewLoop")
                .b("Gesture")
                .c("long_press")
                .a());
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2)
    {
        boolean actionHandled = false;

        if (!isPremium)
        {
            return actionHandled;
        }
        else
        {
            // Swipe Gesture
            if ((motionEvent2.getX() > motionEvent.getX()))
            {
                prev();

                mTracker.a(new l()
                        .a("ViewLoop")
                        .b("Gesture")
                        .c("swipe_right")
                        .a());
            }
            else if ((motionEvent.getX() > motionEvent2.getX()))
            {
                next();

                mTracker.a(new l()
                        .a("ViewLoop")
                        .b("Gesture")
                        .c("swipe_left")
                        .a());
            }

            actionHandled = true;
        }

        return actionHandled;
    }

    @Override
    public boolean onScale(ScaleGestureDetector stretchDetector)
    {
        boolean actionHandled = false;

        if (!isPremium)
        {
            return actionHandled;
        }
        else
        {
            // onScale fires repeatedly during one gesture; the isFinishing check blocks a second
            // relaunch after the first finish(), and the full-screen flag lets stretch act only in
            // the normal view and pinch only in full screen. A factor of exactly 1 returns false.
            float scaleFactor = stretchDetector.getScaleFactor();

            // Pinch Gesture
            if (scaleFactor > 1)
            {
                // stretch
                if (!isFullScreenView && !isFinishing())
                {
                    Intent intent  = new Intent(this, ViewLoop.class);
                    intent.putExtra("timerLoopId", timerLoop.timerLoopId);
                    intent.putExtra("isFullScreenView", true);
                    // Unlike the expand and collapse buttons, the pinch relaunch keeps the current
                    // controls visibility.
                    intent.putExtra("isPlaybackControlsVisible", isPlaybackControlsVisible);
                    intent.putExtra("currentTimerIndexOverride", ViewLoopService.getInstance().currentTimerIndex);
                    intent.putExtra("loopedCountOverride", ViewLoopService.getInstance().currentTimerLoopLoopedCount);
                    intent.putExtra("currentTimerTimeLeftOverride", currentTimerTimeLeft);
                    startActivity(intent);
                    finish();

                    mTracker.a(new l()
                            .a("ViewLoop")
                            .b("Gesture")
                            .c("pinch_out")
                            .a());
                }

                actionHandled = true;
            }
            else if (scaleFactor < 1)
            {
                // pinch
                if (isFullScreenView && !isFinishing())
                {
                    Intent intent  = new Intent(this, ViewLoop.class);
                    intent.putExtra("timerLoopId", timerLoop.timerLoopId);
                    intent.putExtra("isFullScreenView", false);
                    intent.putExtra("isPlaybackControlsVisible", isPlaybackControlsVisible);
                    intent.putExtra("currentTimerIndexOverride", ViewLoopService.getInstance().currentTimerIndex);
                    intent.putExtra("loopedCountOverride", ViewLoopService.getInstance().currentTimerLoopLoopedCount);
                    intent.putExtra("currentTimerTimeLeftOverride", currentTimerTimeLeft);
                    startActivity(intent);
                    finish();

                    mTracker.a(new l()
                            .a("ViewLoop")
                            .b("Gesture")
                            .c("pinch_in")
                            .a());
                }

                actionHandled = true;
            }

            return actionHandled;
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true keeps the detector delivering onScale for the rest of the gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
    /*
     * End Gesture Detectors Methods
     */
}
