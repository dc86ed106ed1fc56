/*
 * Plays the alarm for a timer through one static MediaPlayer shared by all callers, so play always
 * stops the previous sound first and stop releases it. It requests transient, duckable audio focus
 * on the alarm stream and scales the player to that stream's current level. With focus it plays
 * the timer's built-in sample or its device sound; without focus it plays the first built-in
 * sound.
 */
package com.solvevan.timerlooplite;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

public class Music {
  private static MediaPlayer mediaPlayer = null;
  
  public static void play(Context context, Timer timer) {
    Music.stop(context);
    
    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    AudioManager.OnAudioFocusChangeListener afc = new EmptyAudioFocusListener();
    int streamMax = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
    int streamVolume = am.getStreamVolume(AudioManager.STREAM_ALARM);
    // For example, an alarm stream at 5 of a maximum of 7 gives about 0.714 for both channels.
    float volume = (float) streamVolume / (float) streamMax;
    int result = am.requestAudioFocus(afc, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    
    String timerSoundType = timer.alarmSoundType;
    
    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
      if (timerSoundType.equals("sample")) {
        String timerSound = timer.alarmSound;
        // alarmSound is a decimal string: 0 means silent, 1 to 10 pick a raw sound, and any other
        // number keeps timer_sound_1 from the default.
        int timerSoundArrayIndex = Integer.parseInt(timerSound);
        int soundId = R.raw.timer_sound_1;
        switch (timerSoundArrayIndex) {
        case 0: //Silent.
          am.abandonAudioFocus(afc);
          return;
        case 1:
          soundId = R.raw.timer_sound_1;
          break;
        case 2:
          soundId = R.raw.timer_sound_2;
          break;
        case 3:
          soundId = R.raw.timer_sound_3;
          break;
        case 4:
          soundId = R.raw.timer_sound_4;
          break;
        case 5:
          soundId = R.raw.timer_sound_5;
          break;
        case 6:
          soundId = R.raw.timer_sound_6;
          break;
        case 7:
          soundId = R.raw.timer_sound_7;
          break;
        case 8:
          soundId = R.raw.timer_sound_8;
          break;
        case 9:
          soundId = R.raw.timer_sound_9;
          break;
        case 10:
          soundId = R.raw.timer_sound_10;
          break; 
        }
        mediaPlayer = MediaPlayer.create(context, soundId);
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.start(); 
      }
      else {
        String timerSound = timer.alarmSoundDevice;
        // An empty device uri plays nothing, though focus is still abandoned below.
        if (!timerSound.isEmpty()) {
          mediaPlayer = MediaPlayer.create(context, Uri.parse(timerSound));
          mediaPlayer.setVolume(volume, volume);
          mediaPlayer.start(); 
        }
      }
      // Focus is given up right after playback starts; the player keeps playing.
      am.abandonAudioFocus(afc);
    }
    
    else { // All other cases (lower audiofocus, error, etc.), play standard sound instead.
      int soundId = R.raw.timer_sound_1;
      mediaPlayer = MediaPlayer.create(context, soundId);
      mediaPlayer.setVolume(volume, volume);
      mediaPlayer.start(); 
    }
  }
  //end play


  public static void stop(Context context) {
    try {
      // The reference is cleared after release so the released player is not used again; any
      // exception while stopping is swallowed.
      if (mediaPlayer != null) {
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
      }
    } catch (Exception e) {}
  }
  //end stop

}
//end Music
