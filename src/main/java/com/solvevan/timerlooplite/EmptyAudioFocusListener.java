/*
 * Accepts audio focus changes and ignores every one of them.
 */
package com.solvevan.timerlooplite;

import android.media.AudioManager;

final class EmptyAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public void onAudioFocusChange(int focusChange) {

    }
}
