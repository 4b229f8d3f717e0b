/*
 * Rebuilds the sender and full text of an incoming SMS broadcast from its "pdus" extra, and stores
 * messages in the system SMS provider. isDefaultSmsApp gates writeToSmsProvider, so on KitKat and
 * later a write happens only when this package is the default SMS app.
 */
package su.j2e.af.utils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

import su.j2e.af.base.Af;

public class AfSms {
    private static final String TAG = AfSms.class.getName();

    /**
     * @param intent sms intent
     * @return pair of phone number and message text or null if intent parsing error
     */
    public static String[] getAddressAndBody(Intent intent) {
        Object[] pdus;
        try {
            // A "pdus" extra of another type fails the cast. That case is logged and returns null,
            // the same as a missing or empty array.
            pdus = (Object[]) intent.getSerializableExtra("pdus");
        } catch (ClassCastException e) {
            Log.e(TAG, "getMessagesFromIntent: ", e);
            return null;
        }

        if (pdus == null || pdus.length == 0) {
            Log.e(TAG, "pdus does not exist in the intent or have 0 length");
            return null;
        }

        StringBuilder body = new StringBuilder();
        String from = null;

        // A long message arrives split across several PDUs. Their non-empty bodies are appended in
        // array order to rebuild the full text.
        for (Object pdu : pdus) {
            SmsMessage partialSms = SmsMessage.createFromPdu((byte[]) pdu);
            String part = partialSms.getDisplayMessageBody();
            if (!TextUtils.isEmpty(part)) {
                body.append(part);
            }

            // try to find number
            if (from == null) {
                // The first part that yields a non-null address supplies the sender; addresses in
                // later parts are ignored.
                from = partialSms.getDisplayOriginatingAddress();
            }
        }

        return new String[]{Af.ifNull(from, ""), body.toString()};
    }

    /**
     * Before KitKat this always returns false, because the check is short-circuited.
     */
    public static boolean isDefaultSmsApp(Context context) {
        // the default SMS package may be null when none is set
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) &&
                context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
    }

    /**
     * InlinedApi is suppressed because the Telephony constants are compile-time values that also
     * work on older releases.
     */
    @SuppressLint("InlinedApi")
    public static void writeToSmsProvider(Context context, boolean inbox,
                                          String fromTo, String body) {
        // Before KitKat the default-app check is skipped and the write always proceeds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isDefaultSmsApp(context)) return;

        try {
            ContentValues values = new ContentValues();
            values.put(Telephony.Sms.ADDRESS, fromTo);
            values.put(Telephony.Sms.BODY, body);
            values.put(Telephony.Sms.TYPE, inbox ?
                    Telephony.Sms.MESSAGE_TYPE_INBOX :
                    Telephony.Sms.MESSAGE_TYPE_SENT);

            context.getContentResolver()
                    .insert(Telephony.Sms.CONTENT_URI, values);
        } catch (Exception e) {
            // Any failure while building or inserting the row is only logged, so the caller gets
            // no signal that nothing was stored.
            Log.e(AfSms.class.getName(), "writeToSmsProvider: ", e);
        }
    }
}
