/*
 * Shows the agreement layout as a dialog fragment whose confirm button only dismisses it. The base
 * class supplies the theme, outside-touch handling and back-key handling, and onStart here widens
 * the window afterwards.
 */
package com.welvivo.angelassistant.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welvivo.anhuiapp.R;

public class AgreementDialog extends BaseDialogFragment {

    private TextView confirmButton;

    @Override
    public void onStart() {
        super.onStart();
        //对话框宽度设为屏幕宽度的80%
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = this.getDialog().getWindow();
        // The width is a fixed share of the display. For example, a 1080-pixel-wide display gives
        // (int)(1080 * 0.8) = 864 pixels, and the height wraps the content. This runs after
        // super.onStart, so the base settings are already on the dialog.
        window.setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_agreement_home;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);

        confirmButton = (TextView) root.findViewById(R.id.tv_sure);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
