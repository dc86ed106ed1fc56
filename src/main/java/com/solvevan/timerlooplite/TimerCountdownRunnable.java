package com.solvevan.timerlooplite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * A runnable Class representing a timer being counted down to 0
 */
class TimerCountdownRunnable implements Runnable {
    public Timer timer;
    public Long timeRemaining;
    public Long initialTimeLeft;
    public Long startTime;
    public int duration;
    public int vibrateSetting;
    public String loopName;
    public String timerName;
    public String alarmSound;
    public String alarmSoundType;
    public Long powerSaveCounter;
    public Long notifyCounter;

    final ViewLoopService service;

    /**
     * A runnable containing code to run within a thread that decrements a timer
     */
    public TimerCountdownRunnable(ViewLoopService vls, String loopNameParameter, Timer timerParameter, Long timeLeftOverrideParameter) {
        service = vls;
        timer = timerParameter;
        loopName = loopNameParameter;
        timerName = timerParameter.timerName;
        duration = timerParameter.timerDuration;
        initialTimeLeft = timerParameter.timeLeft;
        timeRemaining = timerParameter.timeLeft;
        powerSaveCounter = 0L;
        notifyCounter = 0L;
        vibrateSetting = timerParameter.vibrateSetting;
        alarmSoundType = timer.alarmSoundType;
        alarmSound = timer.alarmSound;

        // If a time left value was supplied, use it instead of the timer's time left
        if (timeLeftOverrideParameter != null) {
            timeRemaining = timeLeftOverrideParameter;
        }
    }

    /**
     * Automatically executed when thread is kicked off
     */
    @Override
    public void run() {
        startTime = Calendar.getInstance().getTimeInMillis();

        Thread thread = Thread.currentThread();

        // Check continuously if the timer thread is still active
        while (service.timerThread == thread) {
            // Time left is the initial time left minus the time elapsed since start, in milliseconds
            timeRemaining = initialTimeLeft - (Calendar.getInstance().getTimeInMillis() - startTime);

            if (timeRemaining < 0) {
                String oldTimerName = service.currentTimerRunnable.timerName;

                service.next();

                // If vibrate is enabled, perform the vibrate action
                Utils.doVibrate(service.getApplicationContext(), vibrateSetting);

                try {
                    Music.play(service.getApplicationContext(), timer);
                } catch (Exception e) {
                    // If music can't be played don't terminate
                }

                // If app is in free version, or if this timer loop will be looped indefinitely,
                // show notification loop has moved to next timer loop
                if (!service.isPremium || service.timerLoop.stopAfterCount <= 0   ||
                        service.currentTimerLoopLoopedCount < service.timerLoop.stopAfterCount) {
                    service.showTimerCompleteNotification(service.getString(R.string.timerLoopTimerCountdownComplete,
                            oldTimerName, service.currentTimerRunnable.timerName,
                            Utils.getTimerDuration(service.currentTimerRunnable.timeRemaining)));
                }
                else {
                    service.showTimerCompleteNotification(service.getString(R.string.timerLoopFinished,
                            loopName,
                            service.timerLoop.stopAfterCount));

                    // Loop has looped the total specified number of times, stop
                    service.stop();

                    return;
                }
            } else {
                boolean doUpdateUI = true;

                if (timeRemaining >= ViewLoopService.POWER_SAVING_MODE_TIMELEFT_MINIMUM_THRESHOLD && powerSaveCounter < ViewLoopService.UI_UPDATE_INTERVAL_POWER_SAVING_MODE) {
                    doUpdateUI = false;
                    powerSaveCounter += ViewLoopService.UPDATE_INTERVAL;
                }
                else if (timeRemaining >= ViewLoopService.POWER_SAVING_MODE_TIMELEFT_MINIMUM_THRESHOLD && powerSaveCounter >= ViewLoopService.UI_UPDATE_INTERVAL_POWER_SAVING_MODE) {
                    powerSaveCounter = 0L;
                }

                // Broadcast the current state so the UI can update
                Intent intent = new Intent();
                intent.setAction(ResponseReceiver.ACTION_RESP);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("loopedCount", service.currentTimerLoopLoopedCount);
                intent.putExtra("timeLeft", timeRemaining);
                intent.putExtra("doUpdateUI", doUpdateUI);
                intent.putExtra("currentTimerIndex", service.currentTimerIndex);

                service.sendBroadcast(intent);

                // Every 250 milliseconds, also update the notification with the new time and timer name
                if (notifyCounter >= 250) {
                    try {
                        Intent viewLoopIntent = new Intent(service.getApplicationContext(), ViewLoop.class);
                        viewLoopIntent.putExtra("timerLoopId", service.currentTimerLoopId);

                        PendingIntent pendingIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, viewLoopIntent, 0);

                        Notification notification = new android.support.v4.app.NotificationCompat.Builder(service.getApplicationContext())
                                .setSmallIcon(R.drawable.status_bar_icon32)
                                .setContentTitle(service.currentTimerRunnable.timerName)
                                .setContentText(Utils.getTimerDuration(timeRemaining))
                                .setContentIntent(pendingIntent).build();

                        if (service.mNotificationManager == null) {
                            service.mNotificationManager =
                                    (NotificationManager) service.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        }

                        service.mNotificationManager.notify(ViewLoopService.SERVICE_ID, notification);

                        notifyCounter = 0L;
                    } catch (Exception e) {
                        // Notification couldn't be shown
                    }
                } else {
                    notifyCounter += ViewLoopService.UPDATE_INTERVAL;
                }
            }

            try {
                // Sleep for twenty five milliseconds between updates
                Thread.sleep(ViewLoopService.UPDATE_INTERVAL);
            } catch (InterruptedException e) {
                // Thread was interrupted, give up
                System.out.println("interrupt called");
                break;
            }
        }
    }
}
