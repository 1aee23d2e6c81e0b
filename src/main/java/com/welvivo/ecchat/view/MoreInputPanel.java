/*
 * A panel of three image buttons that routes each click, by view id, to one method of an optional
 * send-more listener. Clicks are ignored while no listener is set. Callers toggle the panel with
 * show and hide, which act only when the visibility actually changes.
 */
package com.welvivo.ecchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.welvivo.anhuiapp.R;

public class MoreInputPanel extends FrameLayout implements View.OnClickListener {
    private ImageButton selectPictureButton = null;
    private ImageButton takePictureButton = null;
    private ImageButton takePositionButton = null;
    private OnSendMoreListener listener = null;

    public MoreInputPanel(Context context) {
        super(context);
        initView(context);
    }

    public MoreInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MoreInputPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_selfview_chat_send_more, this);

        selectPictureButton = (ImageButton) findViewById(R.id.more_select_picture);
        takePictureButton = (ImageButton) findViewById(R.id.more_take_picture);
        takePositionButton = (ImageButton) findViewById(R.id.more_take_position);

        // The panel itself is the click listener for all three buttons, so onClick has to tell
        // them apart by id.
        selectPictureButton.setOnClickListener(this);
        takePictureButton.setOnClickListener(this);
        takePositionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A view whose id matches none of these branches is ignored.
        if (id == R.id.more_select_picture) {
            if (listener != null) listener.onSelectPicture();
        } else if (id == R.id.more_take_picture) {
            if (listener != null) listener.onTakePicture();
        } else if (id == R.id.more_take_position) {
            if (listener != null) listener.onTakePosition();
        }
    }

    /**
     * Both methods reset the background to the same drawable before changing visibility, and a
     * repeated call does nothing. hide uses GONE, so the hidden panel frees its layout space.
     */
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            setBackgroundResource(R.drawable.ic_chat_wrap_more_normal);
            setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            setBackgroundResource(R.drawable.ic_chat_wrap_more_normal);
            setVisibility(View.GONE);
        }
    }

    public void setOnSendMoreListener(OnSendMoreListener l) {
        listener = l;
    }

    public interface OnSendMoreListener {
        void onTakePicture();

        void onSelectPicture();

        void onTakePosition();
    }
}
