/*
 * Lets the user edit one text value of a group and returns it to the caller. The caller passes a
 * title and the current text as "UITitle" and "DefaultData". startUpdateGroupInfo sends the
 * non-empty edited text back under the same keys with result code 1001, and lengthFilter caps the
 * measured length while the user types.
 */
package com.welvivo.ecchat.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.TextLengthUtils;
import com.welvivo.ecchat.utils.ToastUtils;

/**
 * 用于编辑群组的基本信息,包括群名称, 群公告
 */
public class GroupInfoEditActivity extends BaseActivity {
    private Button confirmButton = null;
    private TextView titleView = null;
    private TextView hintView = null;
    private EditText editText = null;
    private String editTitle = "编辑群组信息";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_edit_info);
        titleView = (TextView)findViewById(R.id.common_titlebar_title);
        hintView = (TextView) findViewById(R.id.groupInfoHint);
        confirmButton = (Button)findViewById(R.id.startUpdateGroupInfo);
        editText = (EditText)findViewById(R.id.editGroupInfo);

        Intent intent = getIntent();
        if(intent == null) {
            showToast("没有编辑项, 已退出!");
            finish();
            return;
        }
        // The title is sent back unchanged, and callers compare it to choose which field to
        // change, so it is kept rather than only displayed.
        editTitle = intent.getStringExtra("UITitle");
        String defValue = intent.getStringExtra("DefaultData");

        titleView.setText(TextUtils.isEmpty(editTitle) ? "" : editTitle);
        editText.setText(TextUtils.isEmpty(defValue) ? "" : defValue);
        hintView.setText("编辑: ");
        InputFilter[] inputFilters = { lengthFilter };
        editText.setFilters(inputFilters);
        editText.setSelection(editText.getText().length());
    }

    public void startUpdateGroupInfo(View view) {
        hideKeyboard();;
        String defValue = editText.getText().toString().toString();
        if(TextUtils.isEmpty(defValue)) {
            showToast(editTitle + " 不能为空!");
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("UITitle", editTitle);
        intent.putExtra("DefaultData", defValue);

        setResult(1001, intent);
        finish();
    }
    /**
     * Caps the text at maxLength as measured by TextLengthUtils.calculateLength, which returns a
     * float, so lengths can fall between whole numbers. Returning null accepts the input, ""
     * rejects it, and a subsequence accepts part of it.
     */
    final InputFilter lengthFilter = new InputFilter() {
        private int maxLength = 128;
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Length the text keeps once the span being replaced is removed.
            float destRealLen = TextLengthUtils.calculateLength(dest)
                    - TextLengthUtils.calculateLength(dest.subSequence(dstart, dend));
            int keep = maxLength - Math.round(destRealLen);
            if (keep <= 0) {
                // With 127.5 used, Math.round gives 128 and keep is 0. The half unit still free
                // then accepts one character that isFullWidthChar rejects.
                if (Float.compare(destRealLen, (float) (maxLength - 0.5)) == 0
                        && source.length() > 0
                        && !TextLengthUtils.isFullWidthChar(source.charAt(0))) {
                    return source.subSequence(0, 1);
                }
                ToastUtils.show("超过最大限制");
                return "";
            } else if (keep >= end - start) {
                return null;
            } else {
                // Here keep counts chars of source. For example, start 0 and keep 3 cut the input
                // to three chars, or to two when the third is a high surrogate, so a surrogate
                // pair is never split.
                keep += start;
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    };
}
