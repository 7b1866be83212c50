package com.dalvotro.security.preferences;

import android.content.Context;
import android.telephony.SmsManager;

import java.util.ArrayList;

/**
 * Texts messages through Android's SmsManager. Like AppPreferences, one instance serves the whole
 * process.
 */
public class SmsSender {

    private static SmsSender instance;

    private SmsSender() {
    }

    public static SmsSender getInstance(Context context) {

        if (instance == null)
            instance = new SmsSender();

        return instance;
    }

    /**
     * A message longer than one SMS goes out in parts.
     */
    public void send(Context context, String number, String message) {
        SmsManager smsManager = SmsManager.getDefault();
        ArrayList<String> parts = smsManager.divideMessage(message);
        if (parts.size() > 1)
            smsManager.sendMultipartTextMessage(number, null, parts, null, null);
        else
            smsManager.sendTextMessage(number, null, message, null, null);
    }
}
