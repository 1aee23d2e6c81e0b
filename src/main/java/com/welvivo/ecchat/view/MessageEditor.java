/*
 * A frame holding an ExpressionEditText and an image button, inflated from a layout by whichever
 * constructor runs. It turns text changes, image clicks and focus changes into calls on two
 * optional listeners, and each listener is checked for null when its event fires. Callers reach
 * the inner widgets through the getters and can change them directly.
 */
package com.welvivo.ecchat.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvivo.anhuiapp.R;

public class MessageEditor extends FrameLayout {
    private OnExpressionListener expressionListener = null;
    private OnInputTextListener inputTextListener = null;
    private ExpressionEditText editor = null;
    private ImageView optImageView = null;
    private String lastText;

    public MessageEditor(Context context) {
        super(context);
        initView(context);
    }

    public MessageEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    /**
     * Reads the editor's current text with surrounding whitespace trimmed, so " hi " gives "hi"
     * and a text of only spaces gives an empty string. It reads the editor, not the lastText
     * field.
     */
    public String getLastText() {
        return editor.getText().toString().trim();
    }

    /**
     * Setting the editor text runs the text watcher, so the input listener receives this text as
     * well as typed text.
     */
    public void setLastText(String text) {
        editor.setText(text);
        lastText = text;
        this.invalidate();
    }

    public void setIoExpressionListener(OnExpressionListener expressionListener) {
        this.expressionListener = expressionListener;
    }

    public void setOnInputTextListener(OnInputTextListener inputTextListener) {
        this.inputTextListener = inputTextListener;
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_selfview_expend_edittext, this);

        editor = (ExpressionEditText) findViewById(R.id.expend_edittext);
        optImageView = (ImageView) findViewById(R.id.expend_iamgeview);
        editor.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (inputTextListener != null) {
                    inputTextListener.onInputText(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The image click and the focus change both report to the same expression listener.
        optImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (expressionListener != null) {
                    expressionListener.onOptImageClick();
                }
            }
        });
        editor.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (expressionListener != null) {
                    expressionListener.onEditorFocusChange(hasFocus);
                }
            }
        });
    }

    public ExpressionEditText getEditor() {
        return editor;
    }

    public ImageView getOptImgButton() {
        return optImageView;
    }

    public interface OnExpressionListener {
        void onOptImageClick();

        void onEditorFocusChange(boolean hasFocus);
    }

    public interface OnInputTextListener {
        void onInputText(CharSequence text);
    }
}
