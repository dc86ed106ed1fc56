/*
 * Runs one stored timer loop in a service, one timer at a time. onStartCommand reads the loop id
 * and an optional starting index and time left, then calls setUpCurrentTimer. That method loads
 * the loop and prepares, without starting, a TimerCountdownRunnable in a new Thread. play starts
 * that thread and puts the service in the foreground with an ongoing notification. stop, pause,
 * next and prev drop the thread reference and rebuild the current timer; stop, next and prev also
 * broadcast the new index and looped count under ResponseReceiver.ACTION_RESP. getInstance returns
 * the most recently constructed service.
 */
package com.solvevan.timerlooplite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

public class ViewLoopService extends Service {


    public static final String TIMELEFT_PARAM_OUT_MSG = "timeLeft";
    public static final String DO_UPDATE_UI_PARAM_OUT_MSG = "doUpdateUI";
    public static final String DO_STOP_CURRENT_TIMER = "doStopCurrentTimer";
    public static final String LOOPED_COUNT = "loopedCount";

    public static final String TIMERLOOP_ID_PARAM_IN_MSG = "timerLoopId";
    public static final String CURRENT_TIMER_INDEX_IN_MSG = "currentTimerIndex";
    public static final String CURRENT_TIMER_INDEX_OUT_MSG = "currentTimerIndex";
    public static final String CURRENT_TIMER_TIMELEFT_IN_MSG = "currentTimerTimeLeft";

    public static final long UI_UPDATE_INTERVAL_POWER_SAVING_MODE = 250;
    public static final long UPDATE_INTERVAL = 25;

    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    public static final Long POWER_SAVING_MODE_TIMELEFT_MINIMUM_THRESHOLD = Long
            .valueOf(10 * 60 * 1000);

    /**
     * Assigned only in the constructor and never cleared in this class, so it keeps pointing at
     * the latest instance.
     */
    public static ViewLoopService sInstance;

    public volatile Thread timerThread;

    public Loop timerLoop;

    public TimerCountdownRunnable currentTimerRunnable;
    /**
     * Counts passes through the loop. next raises it when wrapping to index 0, prev lowers it when
     * wrapping back but not below 0, and stop resets it.
     */
    public int currentTimerLoopLoopedCount = 0;
    public int currentTimerIndex = 0;
    /**
     * Null unless a start intent carried a time left. It survives later starts, since
     * onStartCommand only overwrites it when the extra is present.
     */
    public Long currentTimerTimeLeft = null;
    public boolean isTimerPlaying = false;
    public String currentTimerLoopId;

    public boolean isPremium = false;

    static final int SERVICE_ID = 19;
    public NotificationManager mNotificationManager;
    private final MessageHandler mHandler = new MessageHandler(this);

    public ViewLoopService() {
        sInstance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        currentTimerLoopId = intent.getStringExtra(TIMERLOOP_ID_PARAM_IN_MSG);

        // Index and time left are replaced only when their extras are present; otherwise the
        // values already in the fields are used again.
        if (intent.hasExtra(CURRENT_TIMER_INDEX_IN_MSG)) {
            currentTimerIndex = intent.getIntExtra(CURRENT_TIMER_INDEX_IN_MSG, 0);
        }

        if (intent.hasExtra(CURRENT_TIMER_TIMELEFT_IN_MSG)) {
            currentTimerTimeLeft = Long.valueOf(intent.getLongExtra(CURRENT_TIMER_TIMELEFT_IN_MSG, 0));
        }

        setUpCurrentTimer(currentTimerIndex, currentTimerTimeLeft);

        return Service.START_NOT_STICKY;
    }



    public static ViewLoopService getInstance() {
        return sInstance;
    }

    private void stopThread() {
        if (timerThread != null) {
            timerThread = null;
        }
    }

    /**
     * Reloads the loop by currentTimerLoopId on every call, copies Utils.isPremium, and builds a
     * new runnable and unstarted thread for the timer at the given index. If the loop is missing
     * or empty, timerLoop is still replaced, but the previous runnable and thread are kept.
     */
    public void setUpCurrentTimer(int currentTimerIndex, Long millisUntilFinished) {

        isPremium = Utils.isPremium;
        this.timerLoop = Utils.getLoopFromStorage(getApplicationContext(), currentTimerLoopId);
        if (timerLoop != null && timerLoop.timers.size() > 0) {
            Timer currentTimer = timerLoop.getTimerByIndex(currentTimerIndex);

            currentTimerRunnable = new TimerCountdownRunnable(this, timerLoop.timerLoopName, currentTimer, millisUntilFinished);
            timerThread = new Thread(currentTimerRunnable);
        }
    }

    public void showTimerCompleteNotification(String message) {
        Bundle dataBundle = new Bundle();
        dataBundle.putString("message", message);
        Message msg = mHandler.obtainMessage();
        msg.setData(dataBundle);
        mHandler.sendMessage(msg);
    }




    /**
     * timerThread must be a fresh, unstarted thread from setUpCurrentTimer or pause. A null one
     * throws NullPointerException, and an already started one makes Thread.start throw
     * IllegalThreadStateException.
     */
    public void play() {


        timerThread.start();
        isTimerPlaying = true;

        Intent intent = new Intent(getApplicationContext(), ViewLoop.class);
        intent.putExtra(TIMERLOOP_ID_PARAM_IN_MSG, currentTimerLoopId);
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

        Notification n = new android.support.v4.app.NotificationCompat.Builder(
                getApplicationContext())
                .setSmallIcon(R.drawable.status_bar_icon32)
                .setContentTitle(currentTimerRunnable.timerName)
                .setContentIntent(pIntent)
                .build();
        n.flags |= Notification.FLAG_ONGOING_EVENT;
        startForeground(SERVICE_ID, n);

    }

    public void stop() {

        if (timerThread != null) {
            timerThread = null;
        }

        isTimerPlaying = false;
        // Both values are reset before the broadcast, so listeners always receive index 0 and
        // count 0 together with the "stop" marker.
        currentTimerIndex = 0;
        currentTimerLoopLoopedCount = 0;

        // local stop, pass to ui
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(ResponseReceiver.ACTION_RESP);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(ViewLoopService.CURRENT_TIMER_INDEX_OUT_MSG, currentTimerIndex);
        broadcastIntent.putExtra(ViewLoopService.LOOPED_COUNT, currentTimerLoopLoopedCount);
        broadcastIntent.putExtra(ViewLoopService.DO_STOP_CURRENT_TIMER, "stop");
        sendBroadcast(broadcastIntent);

        setUpCurrentTimer(currentTimerIndex, null);

        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }

        stopForeground(true);

    }

    public void pause() {
        if (timerThread != null) {
            // The old thread reference is dropped first. The remaining time from the old runnable
            // then becomes the last argument of a copy of the current timer, and a new runnable
            // and thread are built on that copy for the next play.
            timerThread = null;

            // reset timer with time left


            Long timeLeft = currentTimerRunnable.timeRemaining;
            Timer timer = timerLoop.getTimerByIndex(currentTimerIndex);
            Timer newTimer = new Timer(
                    timer.timerId,
                    timer.timerName,
                    timer.timerDuration,
                    timer.alarmSoundType,
                    timer.alarmSound,
                    timer.alarmSoundDevice,
                    timer.vibrateSetting,
                    timer.color,
                    timer.fgColor,
                    timeLeft
            );

            currentTimerRunnable = new TimerCountdownRunnable(this, timerLoop.timerLoopName, newTimer, null);
            timerThread = new Thread(currentTimerRunnable);
        }

        isTimerPlaying = false;

        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }

        stopForeground(true);

    }

    public void next() {
        stopThread();

        // With 3 timers, index 2 moves to 3, wraps to 0, and the looped count rises by 1.
        currentTimerIndex++;
        if (currentTimerIndex == timerLoop.timers.size()) {
            currentTimerIndex = 0;
            currentTimerLoopLoopedCount++;
        }

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(ResponseReceiver.ACTION_RESP);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(ViewLoopService.LOOPED_COUNT, currentTimerLoopLoopedCount);
        broadcastIntent.putExtra(ViewLoopService.CURRENT_TIMER_INDEX_OUT_MSG, currentTimerIndex);
        sendBroadcast(broadcastIntent);

        setUpCurrentTimer(currentTimerIndex, null);

        // A playing loop starts the new timer at once; a paused loop stays paused at the new
        // index.
        if(isTimerPlaying) {
            play();
        }
    }

    public void prev() {
        stopThread();

        currentTimerIndex--;
        // Stepping back from index 0 goes to the last timer (index 2 when there are 3). The looped
        // count drops by one but not below 0.
        if (currentTimerIndex < 0) {
            currentTimerIndex = timerLoop.timers.size() - 1;
            if (currentTimerLoopLoopedCount > 0) {
                currentTimerLoopLoopedCount--;
            }
        }

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(ResponseReceiver.ACTION_RESP);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(ViewLoopService.LOOPED_COUNT, currentTimerLoopLoopedCount);
        broadcastIntent.putExtra(ViewLoopService.CURRENT_TIMER_INDEX_OUT_MSG, currentTimerIndex);
        sendBroadcast(broadcastIntent);

        setUpCurrentTimer(currentTimerIndex, null);

        if(isTimerPlaying) {
            play();
        }

    }



}
