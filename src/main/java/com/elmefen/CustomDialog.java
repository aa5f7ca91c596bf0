package com.elmefen;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Base of the SDK's dialogs: no title or frame, and reported to the owning AdControl on creation
 * so that it can dismiss them all when the ad is destroyed.
 */
public class CustomDialog extends Dialog {
    protected Context context;
    protected AdControl.OnDialogCreateListener onDialogCreateListener;

    /**
     * onDialogCreateListener may be null for a dialog that no AdControl tracks.
     */
    public CustomDialog(Context context, AdControl.OnDialogCreateListener onDialogCreateListener) {
        super(context);
        this.context = context;
        this.onDialogCreateListener = onDialogCreateListener;

        // Called here, before any subclass can set content, because a window feature must be
        // requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (onDialogCreateListener != null) {
            // Runs inside the superclass constructor, so fields declared in a subclass are still
            // unassigned when the listener sees this dialog.
            onDialogCreateListener.onDialogCreate(this);
        }
    }
}
