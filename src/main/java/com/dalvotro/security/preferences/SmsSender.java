/*
 * Keeps one shared SmsSender, checks the run-time permissions that sending needs, and sends a text
 * in one part or several.
 */
package com.dalvotro.security.preferences;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsManager;

import java.util.ArrayList;

/**
 * Texts messages through Android's SmsManager. Like AppPreferences, one instance serves the whole
 * process.
 */
public class SmsSender {

    /**
     * What sending needs at run time, in the order the screens ask for it.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE};

    private static SmsSender instance;

    private SmsSender() {
    }

    public static SmsSender getInstance(Context context) {

        // Created lazily on the first call; the context argument is not used.
        if (instance == null)
            instance = new SmsSender();

        return instance;
    }

    public static boolean hasPermissions(Context context) {
        // Returns false at the first permission not granted, and true only when every entry of
        // PERMISSIONS is granted.
        for (String permission : PERMISSIONS)
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;

        return true;
    }

    /**
     * Up to 70 characters always fit one SMS, whatever the alphabet. A longer message is divided by
     * SmsManager and goes out in parts when it needs more than one.
     */
    public void send(Context context, String number, String message) {
        SmsManager smsManager = SmsManager.getDefault();
        // divideMessage is skipped for short texts. A longer text that still fits one SMS, such as
        // up to 160 characters of the GSM alphabet, comes back as a single part and goes out by
        // sendTextMessage.
        ArrayList<String> parts = message.length() <= 70 ? null : smsManager.divideMessage(message);
        if (parts != null && parts.size() > 1)
            smsManager.sendMultipartTextMessage(number, null, parts, null, null);
        else
            smsManager.sendTextMessage(number, null, message, null, null);
    }
}
