/*
 * Asks the user to accept the privacy policy and the user agreement, and reports the cancel and
 * confirm buttons through Listener. The sentence in the content view carries two clickable spans
 * that open AgreementActivity; only the second adds a url extra. A single color span covers both
 * link ranges. The span offsets are character indices into the literal, so editing the sentence
 * moves the links.
 */
package com.welvivo.angelassistant.dialog;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.AgreementActivity;
import com.welvivo.anhuiapp.R;

public class ProtocolDialog extends BaseDialogFragment {

    private TextView cancelButton;

    private TextView sureButton;

    private TextView contentView;

    /**
     * The click handlers call it directly, so set it before the dialog is shown.
     */
    private Listener listener;

    public ProtocolDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_protocol;
    }

    @Override
    public void onStart() {
        super.onStart();
        //对话框宽度设为屏幕宽度的80%
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window window = this.getDialog().getWindow();
        window.setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    protected void initViews(View root) {
        super.initViews(root);

        cancelButton = (TextView) root.findViewById(R.id.tv_cancel);
        sureButton = (TextView) root.findViewById(R.id.tv_sure);
        contentView = (TextView) root.findViewById(R.id.tv_content1);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm();
            }
        });

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder("如您同意《临床实践教学平台隐私政策》《用户协议》请您点击"+"\"\"同意\"\""+"并开始使用我们的产品和服务。");

        // The range 4 to 16 starts at the first opening title bracket. Its intent carries no
        // extra.
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳到新页面:隐私政策
                Intent intent = new Intent(getActivity(), AgreementActivity.class);
                startActivity(intent);
            }
        }, 4, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.setText(spanBuilder);

        // The range 16 to 24 begins where the first range ends, so the two links touch but do not
        // overlap.
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳到新页面:用户协议
                Intent intent = new Intent(getActivity(), AgreementActivity.class);
                intent.putExtra("url","http://203.0.113.10:8090/about/reginfo.html");
                startActivity(intent);
            }
        }, 16, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setText(spanBuilder);



        contentView.setText(spanBuilder);



        // 设置协议文字的颜色
        spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.col_listview_blue_text)), 4, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置TextView可点击
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // Set again after the color span was added, so the displayed text includes it.
        contentView.setText(spanBuilder);


    }

    public interface Listener {
        void onCancel();

        void onConfirm();
    }

}
