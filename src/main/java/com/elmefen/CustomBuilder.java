package com.elmefen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AlertDialog builder that lets only one of its dialogs be open at a time; the static isShown
 * flag is cleared on dismiss.
 */
public class CustomBuilder extends AlertDialog.Builder {
    public static AtomicBoolean isShown = new AtomicBoolean(false);

    public CustomBuilder(Context context) {
        super(context);
    }

    /**
     * Shows nothing and returns null while another dialog of this builder is open. The dialog's
     * dismiss listener is taken for clearing the flag.
     */
    @Override
    public AlertDialog show() {
        if (isShown.getAndSet(true)) {
            return null;
        }
        AlertDialog dialog = super.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShown.set(false);
            }
        });
        return dialog;
    }
}
