/*
 * Drives the timer editor in Robolectric along the app's own path: a loop editor is opened, a
 * timer tapped, and the intent that tap started builds the editor. Tests change views, the
 * duration keypad dialog and the sound choosers, then pause the editor, which saves, and read the
 * timer back by its loop and timer ids. Pro-only choices are checked for both free and pro users.
 */
package com.solvevan.timerlooplite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

public class EditTimerTest extends TimerLoopTestBase {
    private ActivityController<EditTimer> controller;
    private EditTimer screen;

    /** Opens a timer the way the app does: tapped in its loop's editor. */
    private void open(String loopId, int position) {
        // Building the editor from the loop editor's own intent keeps the id and loop JSON extras
        // exactly as the app sends them.
        EditLoop loopEditor = Robolectric.buildActivity(EditLoop.class,
                new Intent(app, EditLoop.class).putExtra("timerLoopId", loopId)).setup().get();
        loopEditor.dslv.performItemClick(null, position, 0);
        controller = Robolectric.buildActivity(EditTimer.class, shadowOf(loopEditor).getNextStartedActivity()).setup();
        screen = controller.get();
    }

    private Timer leaveAndLoad() {
        controller.pause();
        // The timer is looked up by the ids the editor holds, in the loop as reloaded from
        // storage.
        return Utils.getLoopFromStorage(app, screen.timerLoopId).getTimerById(screen.timerId);
    }

    /**
     * Acts on whatever dialog is current, so the keypad must be open.
     */
    private static void key(int id) {
        dialog().findViewById(id).performClick();
    }

    private static String label() {
        return ((TextView) dialog().findViewById(R.id.diag_duration_kp_LABEL)).getText().toString();
    }

    @Test
    public void nameVibrateAndColoursAreSavedWhenLeaving() {
        open("sampleLoop1", 0);
        assertTrue(((ViewGroup) screen.findViewById(R.id.ll_id_main)).getChildAt(0) instanceof AdView);

        ((EditText) screen.findViewById(R.id.et_et_timerName)).setText("Plank");
        // Text colour position 3 saves 9 and background position 2 saves 5, so these store item
        // ids, not positions.
        select(screen, R.id.bt_et_timer_vibrate_type_SPINNER, 3);
        select(screen, R.id.bt_et_timer_fg_color, 3);
        select(screen, R.id.bt_et_timer_color, 2);

        Timer saved = leaveAndLoad();
        assertEquals("Plank", saved.timerName);
        assertEquals(3, saved.vibrateSetting);
        assertEquals(9, saved.fgColor);
        assertEquals(5, saved.color);
    }

    @Test
    public void theKeypadTypesDeletesAndSetsTheDuration() {
        open("sampleLoop1", 0);
        Button duration = (Button) screen.findViewById(R.id.bt_et_timer_duration);
        duration.performClick();
        // Work's 25 minutes open the keypad as "00:25:00".
        assertEquals("00:25:00", label());

        // A long press on bt_diag_kp_add clears to "00:00:00"; a short press deletes the last
        // digit.
        dialog().findViewById(R.id.bt_diag_kp_add).performLongClick();
        key(R.id.bt_diag_kp_num_1);
        key(R.id.bt_diag_kp_num_3);
        key(R.id.bt_diag_kp_num_0);
        // Digits enter from the right and push the others left: 1, 3, 0 give "00:01:30".
        assertEquals("00:01:30", label());
        key(R.id.bt_diag_kp_add);
        assertEquals("00:00:13", label());
        // Deleting gave "00:00:13"; typing 9 makes "00:01:39", which OK turns into 60 + 39 = 99
        // seconds.
        key(R.id.bt_diag_kp_num_9);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("00:01:39", duration.getText().toString());

        duration.performClick();
        key(R.id.bt_diag_kp_num_5);
        // Cancel drops the typed 5; the button and the stored duration stay at 99.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("00:01:39", duration.getText().toString());
        assertEquals(99, leaveAndLoad().timerDuration);
    }

    @Test
    public void aDeviceSoundIsProOnly() {
        open("sampleLoop1", 0);
        // For a free user, position 1 of the sound type spinner brings up the upgrade prompt, the
        // type stays "sample" and the sample sound spinner stays shown.
        select(screen, R.id.bt_et_timer_alarm_sound_type_SPINNER, 1);

        assertEquals(app.getString(R.string.prompt_purchase_premium_timer_loop), shadowOf(dialog()).getMessage());
        assertEquals("sample", screen.timer.alarmSoundType);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_et_timer_ringtone).getVisibility());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Upgrade.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aChosenSampleSoundPlaysAndIsKept() {
        // The shadow player needs media info, here a 1000 ms length, for the raw sound's URI
        // before it can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.timer_sound_3), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Every player created is collected; the last one must be playing the chosen sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        open("sampleLoop1", 0);

        select(screen, R.id.bt_et_timer_ringtone, 3);

        assertTrue(players.get(players.size() - 1).isPlaying());
        assertEquals("3", leaveAndLoad().alarmSound);
    }

    @Test
    public void aProUserPicksADeviceRingtone() {
        becomePro();
        open("sampleLoop1", 0);
        select(screen, R.id.bt_et_timer_alarm_sound_type_SPINNER, 1);
        Button pick = (Button) screen.findViewById(R.id.bt_et_timer_choose_ringtone);
        // For a pro user the device type shows the choose button.
        assertEquals(View.VISIBLE, pick.getVisibility());

        pick.performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // An OK result carrying no ringtone reads as silence: the button says "Silent" and the
        // stored device URI is empty.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent());

        assertEquals("Silent", pick.getText().toString());
        Timer saved = leaveAndLoad();
        assertEquals("device", saved.alarmSoundType);
        assertEquals("", saved.alarmSoundDevice);
    }

    @Test
    public void aProTimerWhoseDeviceSoundIsGoneStillOpens() {
        becomePro();
        Timer gone = timer("g", "Gone", 60);
        gone.alarmSoundType = "device";
        gone.alarmSoundDevice = "content://media/internal/audio/media/404";
        storeLoop("gone", 0, gone);

        // A device URI that points at nothing must not stop the editor opening, and it is saved
        // back unchanged.
        open("gone", 0);
        assertEquals(gone.alarmSoundDevice, leaveAndLoad().alarmSoundDevice);
    }

    @Test
    public void freeUsersFallBackFromProSettings() {
        Timer pro = timer("p", "Pro", 60);
        pro.vibrateSetting = 7;
        pro.fgColor = 7;
        pro.color = 6;
        pro.alarmSound = "8";
        pro.alarmSoundType = "device";
        storeLoop("pro", 0, pro);

        open("pro", 0);
        // The stored sample sound "8" is not kept for a free user; the spinner shows position 1.
        assertEquals(1, ((Spinner) screen.findViewById(R.id.bt_et_timer_ringtone)).getSelectedItemPosition());
        Timer saved = leaveAndLoad();

        // Every pro value falls back: vibrate and both colours to 0, the sound type to "sample".
        assertEquals(0, saved.vibrateSetting);
        assertEquals(0, saved.fgColor);
        assertEquals(0, saved.color);
        assertEquals("sample", saved.alarmSoundType);
    }
}
