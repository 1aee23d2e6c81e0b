/*
 * A loading dialog that can be tied to an AsyncTask and an optional timeout. Closing it by any
 * path reaches cancelListener, which cancels the attached task with interruption, and dismiss also
 * calls that listener directly. When the timer is enabled, show builds a fresh CountDownTextTimer
 * whose finish dismisses the dialog and cancels the task. ProgressDialogBuilder creates the dialog
 * in withContext and then edits it, and the static create builds and shows it in one step.
 */
package com.welvivo.angelassistant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.TextView;

import com.welvivo.angelassistant.utils.CountDownTextTimer;
import com.welvivo.anhuiapp.R;

public class CSProgressDialog extends Dialog {

    private  static Handler handler = new Handler() {
    };

    private TextView messageView = null;

    private CountDownTextTimer timeoutTimer = null;

    private boolean timerEnabled = false;

    private String loadingText = "加载中...";

    /**
     * Defaults to 60,000 ms. It is used only when timerEnabled is set, and setTimeout sets that
     * flag.
     */
    private long timeoutMillis = 60 * 1000L;

    private AsyncTask<?, ?, ?> task = null;

    /**
     * Defaults to false, so back and outside touches do not close the dialog unless withCancelable
     * changes it.
     */
    private boolean cancelable = false;

    public CSProgressDialog(Context context) {
        super(context, R.style.CSStyleDownPopDialog);
        task = null;
        this.setTitle(null);
        this.setCancelable(cancelable);
        this.setContentView(R.layout.layout_style_loading);
        messageView = (TextView) this.findViewById(R.id.customFrameMsg);
        messageView.setText(loadingText);
        // cancelListener is a field initializer, and Java runs those before this constructor body,
        // so it is already non-null here.
        this.setOnCancelListener(cancelListener);
    }

    @Override
    public void show() {
        super.show();
        // startTimer builds a new timer on each show, so a changed timeoutMillis is picked up. The
        // countdown begins only with start.
        if (timerEnabled) {
            startTimer();
            timeoutTimer.start();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dismissing also cancels the task. Cancelling an AsyncTask that has already finished has
        // no effect.
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    /**
     * The int widens to long. For example, setTimeout(30000) closes the dialog 30 seconds after
     * show.
     */
    public void setTimeout(int milliSecond) {
        timerEnabled = true;
        timeoutMillis = milliSecond;
    }

    private void startTimer() {
        timeoutTimer = new CountDownTextTimer.Builder(timeoutMillis).setOnFinishListener(new CountDownTextTimer.OnFinishListener() {

            @Override
            public void onFinish() {
                CSProgressDialog.this.dismiss();
                if (CSProgressDialog.this.task != null) {
                    CSProgressDialog.this.task.cancel(true);
                }
            }
        }).build();

    }

    public static CSProgressDialog create(ProgressDialogBuilder builder) {
        if (builder != null) {
            // A null builder yields null. Otherwise the returned dialog is already showing.
            CSProgressDialog progressDialog = builder.build();
            progressDialog.show();
            return progressDialog;
        }
        return null;
    }

    public static class ProgressDialogBuilder {

        private CSProgressDialog dialog = null;

        /**
         * Must be called first, because every other builder method writes into the dialog created
         * here.
         */
        public ProgressDialogBuilder withContext(Context context) {
            dialog = new CSProgressDialog(context);
            return this;
        }

        public CSProgressDialog build() {
            return dialog;
        }

        public ProgressDialogBuilder withMessage(String message) {
            dialog.messageView.setText(message);
            return this;
        }

        public ProgressDialogBuilder withTask(AsyncTask<?, ?, ?> task) {
            dialog.task = task;
            return this;
        }

        public ProgressDialogBuilder withCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public ProgressDialogBuilder withTimerEnabled(boolean timerEnabled) {
            dialog.timerEnabled = timerEnabled;
            return this;
        }

        public ProgressDialogBuilder withTimeout(int milliSecond) {
            dialog.setTimeout(milliSecond);
            return this;
        }
    }

    public void setTimerEnabled(boolean enabled) {
        timerEnabled = enabled;
    }

    private final OnCancelListener cancelListener = new OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (task != null) {
                task.cancel(true);
            }
        }
    };

}
