/*
 * Copies the name field's whole text into the edited timer after every change, so the timer object
 * always holds what is typed; the other two callbacks do nothing.
 */
package com.solvevan.timerlooplite;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the timer's name in step with the name field
 */
class NameTextWatcher implements TextWatcher {
    final EditTimer timerEditor;

    NameTextWatcher(EditTimer timerEditor) {
        this.timerEditor = timerEditor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        timerEditor.timer.timerName = s.toString();
    }
}
