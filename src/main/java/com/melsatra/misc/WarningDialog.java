/*
 * Builds an alert whose message is the text the business utility derives from the API exception,
 * with one OK button whose null listener means a tap only closes the dialog.
 */
package com.melsatra.misc;

import android.app.Activity;
import android.app.AlertDialog;

import com.dorbell.R;
import com.melsatra.android.common.NVBusinessUtilA;
import com.melsatra.clientj.webapi.exception.NVAPIException;

/** Shows the cloud's message of an error. */
public class WarningDialog extends AlertDialog {
    public WarningDialog(Activity activity, NVAPIException e) {
        super(activity);
        setMessage(NVBusinessUtilA.getAPIReturnMessage(e, activity));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.util_err_alert_button_ok_str), (OnClickListener) null);
    }
}
