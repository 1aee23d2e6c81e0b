/*
 * A single-button message dialog at 80% of the screen width. initViews copies the message and
 * button text into the views once, so both must be set before the view is created; null leaves the
 * layout's own text. A button tap goes only to the Callback, which receives the dialog and the
 * view and decides whether to dismiss it.
 */
package com.welvivo.angelassistant.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welvivo.anhuiapp.R;

public class MessageDialog extends BaseDialogFragment implements View.OnClickListener {
    private Callback callback;

    private String message;

    private String buttonText;

    public MessageDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public interface Callback {
        void onClick(MessageDialog dialog, View v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_super_notitle;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        TextView tvSure = (TextView) root.findViewById(R.id.tv_sure);
        TextView messageView = (TextView) root.findViewById(R.id.tv_message);
        if (this.message != null) {
            messageView.setText(message);
        }
        if (buttonText != null) {
            tvSure.setText(buttonText);
        }

        tvSure.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        //对话框宽度设为屏幕宽度的80%
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = this.getDialog().getWindow();
        // For example, a 720-pixel-wide display gives a 576-pixel dialog.
        window.setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialog setButtonText(String button) {
        this.buttonText = button;
        return this;
    }

 /**
  * Same effect as setButtonText.
  */
 public MessageDialog setButtonTitle(String button) {

        this.buttonText= button;
        return this;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // Only tv_sure has this listener, and a null callback makes the tap do nothing.
        switch (v.getId()) {
            case R.id.tv_sure:
                if (callback != null) {
                    callback.onClick(this, v);
                }
                break;
        }
    }
}
