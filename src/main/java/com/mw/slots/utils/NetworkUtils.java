/*
 * Builds alert dialogs that warn about network problems and checks whether a network connection is
 * up. The dialog builders all share buildAlertDialog, which only creates the dialog; callers must
 * still show it. The two OK-button variants differ only in whether dismissal also finishes the
 * owning Activity.
 */
package com.mw.slots.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

public class NetworkUtils {

    public static AlertDialog buildAlertDialog(Context con, String warningTitle, String warningMessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setTitle(warningTitle);

        // A null, empty or whitespace-only message falls back to the default connection warning,
        // so the dialog never has an empty body.
        if (warningMessage != null && warningMessage.trim().length() > 0) {
            builder.setMessage(warningMessage);
        } else {
            builder.setMessage("Check Internet Connection");
        }

        return builder.create();
    }

    public static AlertDialog buildNetworkAlertDialogWithOKButton(Activity con, String warningTitle, String warningMessage) {
        final AlertDialog alertDialog = buildAlertDialog(con, warningTitle, warningMessage);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        return alertDialog;
    }

    /**
     * The dismiss listener fires on any dismissal, whether from the OK button or a cancel, so the
     * Activity always finishes once the dialog closes.
     */
    public static AlertDialog buildNetworkAlertDialogWithOKButtonToFinishActivity(final Activity con, String warningTitle, String warningMessage) {
        final AlertDialog alertDialog = buildAlertDialog(con, warningTitle, warningMessage);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                con.finish();
            }
        });
        return alertDialog;
    }

    public static boolean isInternetWorking(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // All three conditions must hold: there is an active network, and it is both available and
        // connected. With no active network the first check short-circuits and the method returns
        // false.
        if ((connec.getActiveNetworkInfo() != null) && (connec.getActiveNetworkInfo().isAvailable()) && (connec.getActiveNetworkInfo().isConnected())) {
            return true;
        }
        return false;
    }

}
