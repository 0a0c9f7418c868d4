/*
 * Small UI helpers: the private aws_credential preferences, OK-only alert dialogs built from a
 * resource or a string, and the message text of a cloud error.
 */
package com.melsatra.android.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorbell.R;
import com.melsatra.clientj.webapi.exception.NVAPIException;

public class NVBusinessUtilA {
    public static SharedPreferences getAWSCredentialSP(Context context) {
        return context.getSharedPreferences("aws_credential", Context.MODE_PRIVATE);
    }

    /** @return the dialog, not yet shown. */
    public static AlertDialog getNoticeAlertDialogWithMessage(int resId, Context context) {
        // The null listener on OK only dismisses the dialog.
        return new AlertDialog.Builder(context).setMessage(resId)
                .setPositiveButton(R.string.util_err_alert_button_ok_str, null).create();
    }

    /** Shows the dialog and returns it. */
    public static AlertDialog getErrorAlertDialogWithMessage(String message, Context context) {
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.util_err_alert_button_ok_str, null).show();
    }

    /**
     * Gives the message the exception carries: the cloud's own text, or the connection error text
     * when the code is -1.
     */
    public static String getAPIReturnMessage(NVAPIException e, Context context) {
        return e.getMessage();
    }
}
