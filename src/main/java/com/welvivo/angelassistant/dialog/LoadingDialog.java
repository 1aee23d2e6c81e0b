/*
 * Wraps a non-cancelable AlertDialog using the loading layout and closes it automatically 20
 * seconds after show, using a daemon java.util.Timer. show schedules clearTask, and dismiss
 * cancels that task and the timer, then prepares a fresh task. ClearTask dismisses the dialog from
 * the timer thread and nulls alertDialog, after which show and dismiss do nothing.
 */
package com.welvivo.angelassistant.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.anhuiapp.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog {

    private AlertDialog alertDialog = null;

    private AlertDialog.Builder builder = null;

    private Timer timer = null;

    private ClearTask clearTask = null;

    private TextView messageView = null;

    private Context context = null;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * this object.
     */
    private Handler handler = new Handler() {
    };

    public LoadingDialog(Context context) {
        this.context = context;

        View layout = LayoutInflater.from(context).inflate(R.layout.layout_style_loading, null);   //加载对话框布局文件
        builder = new AlertDialog.Builder(context);
        builder.setView(layout);
        messageView = (TextView) layout.findViewById(R.id.customFrameMsg);
        builder.setCancelable(false);
        alertDialog = builder.create();

        clearTask = new ClearTask();

    }

    public void show() {
        if (alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
            if (timer == null) {
                // The true argument makes the timer thread a daemon, so a pending timeout does not
                // keep the process alive.
                timer = new Timer(true);
            }
            if (clearTask == null) {
                clearTask = new ClearTask();
            }
            // A TimerTask can be scheduled only once, which is why dismiss replaces clearTask
            // after cancelling it.
            timer.schedule(clearTask, 20 * 1000); //20 second then dismiss
        }
    }

    public void dismiss() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            if (timer != null && clearTask != null) {
                clearTask.cancel();
            }
            if (timer != null) {
                // A cancelled Timer cannot schedule again, so it is dropped here and show creates
                // a new one.
                timer.cancel();
                timer = null;
            }
            clearTask = new ClearTask();
        }

    }

    public void setMessage(final String message) {
        // show in UI thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (messageView != null) {
                    messageView.setText(message);
                }
            }
        });
    }

    class ClearTask extends TimerTask {


        @Override
        public void run() {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
            Timer t = timer;
            if (t != null) {
                t.cancel();
                timer = null;
            }
        }

    }


}
