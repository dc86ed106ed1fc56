package com.solvevan.timerlooplite;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Custom message handler
 */
class MessageHandler extends Handler {
    // WeakReference to the outer class's instance
    private final WeakReference<ViewLoopService> serviceRef;

    public MessageHandler(ViewLoopService svc) {
        serviceRef = new WeakReference<>(svc);
    }

    @Override
    public void handleMessage(Message msg) {
        // retrieve the WeakReference and then the service
        ViewLoopService service = this.serviceRef.get();
        if (service != null) {
            // Get the message bundle and print it to toast
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String string = bundle.getString("message");
                Toast.makeText(service.getApplicationContext(), string, Toast.LENGTH_LONG).show();
            }
        }
    }
}
