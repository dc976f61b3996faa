package com.renbevo.base.util;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

import com.renbevo.hanfood.R;

/**
 * Dialog in the CustomProgress style whose only content is a wrap-content ProgressBar. The message
 * and indeterminate arguments are accepted but never read.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.CustomProgress);
    }

    /**
     * Not cancelable, with no cancel listener.
     */
    public static LoadingDialog show(Context context, CharSequence title, CharSequence message) {
        return show(context, title, message, false);
    }

    /**
     * @param context              Context
     * @param title                 the title
     * @param message              not used
     * @param indeterminate        not used
     */
    public static LoadingDialog show(Context context, CharSequence title,
                                  CharSequence message, boolean indeterminate) {
        return show(context, title, message, indeterminate, false, null);
    }

    /**
     * @param context              Context
     * @param title                 the title
     * @param message              not used
     * @param indeterminate        not used
     * @param cancelable           whether the progress is cancelable
     */
    public static LoadingDialog show(Context context, CharSequence title,
                                  CharSequence message, boolean indeterminate,
                                  boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }

    /**
     * @param context              Context
     * @param title                 the title
     * @param message              not used
     * @param indeterminate        not used
     * @param cancelable           whether the progress is cancelable
     * @param cancelListener       the callback to call when the progress dialog is canceled
    */
    public static LoadingDialog show(Context context, CharSequence title, CharSequence message,
                                  boolean indeterminate, boolean cancelable,
                                  DialogInterface.OnCancelListener cancelListener) {
        // Each call creates a new dialog. The caller must keep the returned instance to dismiss
        // it.
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        // A null listener is accepted, and cancelling then just closes the dialog.
        dialog.setOnCancelListener(cancelListener);
        /* The next line will add the ProgressBar to the dialog. */
        dialog.addContentView(new ProgressBar(context), new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));

        // Shown before returning, so the caller receives a dialog that is already on screen.
        dialog.show();

        return dialog;
    }
}
