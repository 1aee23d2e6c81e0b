/*
 * Drives the input bar of a chat screen: it switches between the text editor, the voice recorder,
 * the expression panel and the "more" panel, and keeps the soft keyboard and a full-screen mask in
 * step with them. onCreate sets the layout and initViews looks up the views, then wires listeners
 * that all end up in a few shared helpers: resetInputPanels, showKeyboard and hideKeyboard. The
 * shared state is the visibility of the views, the isAudioMode flag, the capturedImagePath set
 * before the camera starts, and the static selectedImages list that caps gallery picks. Most
 * handlers null-check the view fields they use and return early, because onDestroy clears many of
 * those fields.
 */
package com.welvivo.ecchat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.activity.ImageChooseBucketActivity;
import com.welvivo.angelassistant.bean.ImageItem;
import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteMessage;
import com.welvivo.ecchat.utils.DelayedAction;
import com.welvivo.ecchat.view.ChatRecorder;
import com.welvivo.ecchat.view.ExpressionInputPanel;
import com.welvivo.ecchat.view.MessageEditor;
import com.welvivo.ecchat.view.MoreInputPanel;
import com.welvivo.ecchat.view.PulldownLoadListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the touch listener for the mask and the inner text field, and as the
 * expression listener of the expression panel; initViews makes all of these registrations.
 */
public class SuperChattingActivity extends BaseActivity implements View.OnTouchListener,
        ExpressionInputPanel.OnSendExpressionListener {

    /**
     * Camera capture and gallery picking both use this request code, so a result with this code
     * can come from either source.
     */
    public static final int REQUEST_IMAGE = 0;
    public static final int REQUEST_LOCATION = 17;
    /**
     * Static, so every instance shares it; its size alone decides how many more images the gallery
     * picker is allowed to add.
     */
    public static List<ImageItem> selectedImages = new ArrayList<>();
    protected TextView titleView = null;
    protected TextView newMsgHintView = null;
    protected Button titleBackButton = null;
    protected ChatRecorder recorder = null;
    protected Button sendTextButton = null;
    protected ImageView sendMoreView = null;
    protected ImageView audioTextToggle = null;
    protected MoreInputPanel moreInputPanel = null;
    protected MessageEditor messageEditor = null;
    protected PulldownLoadListView listView = null;
    protected ExpressionInputPanel expressionPanel = null;
    protected LinearLayout fullscreenMask = null;
    protected ImageView assistantIcon = null;
    /**
     * Set by openCamera before the capture intent starts, so the file path is known when the
     * result arrives; the camera itself receives only a file Uri.
     */
    protected String capturedImagePath = null;
    protected LiteContacts contact = null;
    protected UserEntity user = null;
    // 输入"@"时是否发送 AT 广播
    protected boolean mentionEnabled = false;
    /**
     * True while the recorder takes the editor's place; onWrapAudioOrTextStatus flips it,
     * onWrapSendTextStatus only clears it, and onBackPressed rebuilds the bar from it.
     */
    private boolean isAudioMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById call there reads
        // from it.
        this.setContentView(R.layout.activity_chatting);
        this.initViews();
    }

    private void initViews() {
        expressionPanel = (ExpressionInputPanel) this.findViewById(R.id.chat_eiv_inputview);
        assistantIcon = (ImageView) this.findViewById(R.id.common_titlebar_assistant);
        assistantIcon.setImageResource(R.drawable.ic_group_icon);
        audioTextToggle = (ImageView) this.findViewById(R.id.patc_chat_cut_audiotext);
        messageEditor = (MessageEditor) this.findViewById(R.id.patc_chat_et_message);
        moreInputPanel = (MoreInputPanel) this.findViewById(R.id.chat_inputpanel_more);
        fullscreenMask = (LinearLayout) this.findViewById(R.id.fullscreen_mask);
        recorder = (ChatRecorder) this.findViewById(R.id.patc_chat_btn_audiorecoder);
        listView = (PulldownLoadListView) this.findViewById(R.id.base_listview);
        sendMoreView = (ImageView) this.findViewById(R.id.patc_chat_send_more);
        titleBackButton = (Button) this.findViewById(R.id.common_titlebar_backkey);
        sendTextButton = (Button) this.findViewById(R.id.patc_chat_send_text);
        listView.setEmptyView(this.findViewById(R.id.empty));
        titleView = (TextView) this.findViewById(R.id.common_titlebar_title);
        newMsgHintView = (TextView) this.findViewById(R.id.newMsgHintView);
        newMsgHintView.setVisibility(View.GONE);
        // The list's empty view is attached and then blanked, so an empty list shows nothing.
        TextView emptyView = ((TextView) this.findViewById(R.id.empty));
        emptyView.setText("");
        titleView.setText("");
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setPullLoadEnable(false);
        listView.setDividerHeight(0);
        // The expression panel writes into the editor's inner text field, which is the same view
        // that gets the touch listener below.
        expressionPanel.setEditText(messageEditor.getEditor());
        // onTouch receives touches from both views and tells them apart by view id.
        fullscreenMask.setOnTouchListener(this);
        messageEditor.getEditor().setOnTouchListener(this);
        expressionPanel.setOnSendDynamicExpressionListener(this);
        messageEditor.setOnInputTextListener(new MessageEditor.OnInputTextListener() {

            @Override
            public void onInputText(CharSequence s) {
                // Open panels are collapsed on typing only when the window's soft input mode
                // equals SOFT_INPUT_STATE_VISIBLE.
                if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams
                        .SOFT_INPUT_STATE_VISIBLE) {
                    resetInputPanels();
                }
                if (sendTextButton == null) {
                    return;
                }
                if (sendMoreView == null) {
                    return;
                }
                // Non-empty text swaps the more button for the send button, and clearing the text
                // swaps them back. The AT broadcast fires only when the whole text is exactly "@"
                // and mentionEnabled is set, so "hi @" does not fire it.
                if (!TextUtils.isEmpty(s)) {
                    if (String.valueOf(s).equals("@") && mentionEnabled) {
                        sendAtBroadcast();
                    }
                    sendTextButton.setVisibility(View.VISIBLE);
                    sendMoreView.setVisibility(View.GONE);
                } else {
                    sendTextButton.setVisibility(View.GONE);
                    sendMoreView.setVisibility(View.VISIBLE);
                }
            }
        });
        messageEditor.setIoExpressionListener(new MessageEditor.OnExpressionListener() {
            @Override
            public void onOptImageClick() {
                if (expressionPanel == null) {
                    return;
                }
                if (fullscreenMask == null) {
                    return;
                }
                // Works as a toggle. A visible expression panel is hidden together with the mask.
                // Otherwise the keyboard is dropped, the mask is shown and an open more panel is
                // closed, so only one panel is open at a time.
                if (expressionPanel.isShown()) {
                    expressionPanel.setVisibility(View.GONE);
                    fullscreenMask.setVisibility(View.GONE);
                } else {
                    if (moreInputPanel == null) {
                        return;
                    }
                    hideKeyboard(expressionPanel.getWindowToken());
                    fullscreenMask.setVisibility(View.VISIBLE);
                    if (!expressionPanel.isShown()) {
                        if (moreInputPanel.getVisibility() == View.VISIBLE) {
                            moreInputPanel.hide();
                        }
                        expressionPanel.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onEditorFocusChange(boolean showKeyboard) {
                if (fullscreenMask == null) {
                    return;
                }
                if (messageEditor == null) {
                    return;
                }
                // The mask appears and disappears with the keyboard, so a touch on the mask can
                // dismiss the keyboard through onTouch.
                if (showKeyboard) {
                    showKeyboard();
                    fullscreenMask.setVisibility(View.VISIBLE);
                } else {
                    hideKeyboard(messageEditor.getWindowToken());
                    fullscreenMask.setVisibility(View.GONE);
                }
            }
        });
        moreInputPanel.setOnSendMoreListener(new MoreInputPanel.OnSendMoreListener() {
            @Override
            public void onTakePicture() {
                openCamera();
            }

            @Override
            public void onSelectPicture() {
                Intent intent = new Intent(SuperChattingActivity.this, ImageChooseBucketActivity.class);
                // Passes the remaining allowance, e.g. 4 images already selected gives 5.
                intent.putExtra("can_add_image_size", getRemainingImageCount());
                startActivityForResult(intent, REQUEST_IMAGE);
            }

            @Override
            public void onTakePosition() {
                Intent intent = new Intent(SuperChattingActivity.this, LocationActivity.class);
                startActivityForResult(intent, REQUEST_LOCATION);
            }
        });
    }

    protected void sendAtBroadcast() {
        Intent intent = new Intent();
        // 发送广播的id
        intent.setAction("AT");
        // The intent carries only the action and no extras, so receivers must register for that
        // action string.
        sendBroadcast(intent);
    }

    /**
     * Shows the message text in the hint bar, shown as empty when the text is empty, and hides the
     * bar again after 3000 ms through DelayedAction. A null message or a missing hint view does
     * nothing.
     */
    protected void showNewMessageHint(LiteMessage msg) {
        if (msg == null || newMsgHintView == null) {
            return;
        }
        newMsgHintView.setVisibility(View.VISIBLE);
        String hintText = msg.getMessage();
        newMsgHintView.setText(TextUtils.isEmpty(hintText) ? "" : hintText);

        new DelayedAction.Builder(3000L).setTargetView((TextView) null).setCallback(new DelayedAction.EndCallback() {
            @Override
            public void onDelayEnd() {
                // Checked again because the callback runs after the delay, long after this method
                // has returned.
                if (newMsgHintView != null) {
                    newMsgHintView.setVisibility(View.GONE);
                }
            }
        }).build().start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (fullscreenMask == null) {
            return false;
        }
        if (sendTextButton == null) {
            return false;
        }
        // For this id, every touch event closes panels and raises the keyboard, not only
        // ACTION_DOWN.
        if (v.getId() == R.id.expend_edittext) {
            resetInputPanels();
            showKeyboard();
            fullscreenMask.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.fullscreen_mask) {
            // Only ACTION_DOWN on the mask closes the panels and the keyboard. The window token
            // comes from the send button because hideSoftInputFromWindow needs a token for this
            // window.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                resetInputPanels();
                IBinder token = sendTextButton.getWindowToken();
                hideKeyboard(token);
                fullscreenMask.setVisibility(View.GONE);
            }
        }
        return false;
    }

    @Override
    public void onSendExpression(CharSequence e) {

    }

    /**
     * Closes whichever panel is open, checking the expression panel first, and then puts the
     * editor back in place of the recorder. If neither panel is open, nothing changes, the
     * recorder included. It leaves isAudioMode and the toggle icon as they are.
     */
    private void resetInputPanels() {
        if (expressionPanel == null) {
            return;
        }
        if (recorder == null) {
            return;
        }
        if (messageEditor == null) {
            return;
        }
        if (expressionPanel.getVisibility() == View.VISIBLE) {
            recorder.setVisibility(View.GONE);
            messageEditor.setVisibility(View.VISIBLE);
            expressionPanel.setVisibility(View.GONE);
        } else if (moreInputPanel != null) {
            if (moreInputPanel.getVisibility() == View.VISIBLE) {
                recorder.setVisibility(View.GONE);
                messageEditor.setVisibility(View.VISIBLE);
                moreInputPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the recorder and at most one open panel, the expression panel first, then asks the
     * input method with no flags to show the keyboard for the inner text field.
     */
    protected void showKeyboard() {
        if (recorder == null) {
            return;
        }
        if (expressionPanel == null) {
            return;
        }
        if (moreInputPanel == null) {
            return;
        }
        if (messageEditor == null) {
            return;
        }
        recorder.setVisibility(View.GONE);
        if (expressionPanel.isShown()) {
            expressionPanel.setVisibility(View.GONE);
        } else if (moreInputPanel.getVisibility() == View.VISIBLE) {
            moreInputPanel.setVisibility(View.GONE);
        }
        InputMethodManager mgr = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        mgr.showSoftInput(messageEditor.getEditor(), 0);
    }

    /**
     * A null token, as from a view that is not attached, skips the call. HIDE_NOT_ALWAYS leaves
     * open a keyboard that was shown with SHOW_FORCED.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager mgr = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Back first restores the recorder and editor pair to match isAudioMode, then closes one open
     * panel per press. It finishes only when no panel is open: with the expression panel open, the
     * first press hides it and the second press finishes.
     */
    @Override
    public void onBackPressed() {
        if (recorder == null) {
            return;
        }
        if (messageEditor == null) {
            return;
        }
        if (messageEditor == null) {
            return;
        }
        if (isAudioMode) {
            recorder.setVisibility(View.VISIBLE);
            messageEditor.setVisibility(View.GONE);
            audioTextToggle.setImageResource(R.drawable.sel_chat_wrap_text);
        } else {
            recorder.setVisibility(View.GONE);
            messageEditor.setVisibility(View.VISIBLE);
            audioTextToggle.setImageResource(R.drawable.sel_chat_wrap_audio);
        }
        if (expressionPanel == null) {
            return;
        }
        if (moreInputPanel == null) {
            return;
        }
        if (expressionPanel.getVisibility() == View.VISIBLE) {
            expressionPanel.setVisibility(View.GONE);
        } else if (moreInputPanel.getVisibility() == View.VISIBLE) {
            moreInputPanel.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Toggles the more panel. Opening it drops the keyboard, closes the expression panel and shows
     * the mask; closing it hides both the panel and the mask.
     */
    public void onOpenMoreInputPanel(View v) {
        if (moreInputPanel == null) {
            return;
        }
        if (fullscreenMask == null) {
            return;
        }
        if (moreInputPanel.getVisibility() != View.VISIBLE) {
            IBinder token = v.getWindowToken();
            hideKeyboard(token);
            if (expressionPanel == null) {
                return;
            }
            if (expressionPanel.getVisibility() == View.VISIBLE) {
                expressionPanel.setVisibility(View.GONE);
            }
            moreInputPanel.show();
            fullscreenMask.setVisibility(View.VISIBLE);
        } else {
            moreInputPanel.hide();
            fullscreenMask.setVisibility(View.GONE);
        }
    }

    /**
     * Forces text mode. If the editor is hidden it replaces the recorder, isAudioMode is cleared
     * and the toggle shows the audio icon. If the editor is already visible, only the recorder is
     * hidden and the flag is left unchanged.
     */
    public void onWrapSendTextStatus(View v) {
        if (messageEditor == null) {
            return;
        }
        if (recorder == null) {
            return;
        }
        if (messageEditor.getVisibility() != View.VISIBLE) {
            recorder.setVisibility(View.GONE);
            messageEditor.setVisibility(View.VISIBLE);
            isAudioMode = false;
            if (audioTextToggle == null) {
                return;
            }
            audioTextToggle.setImageResource(R.drawable.sel_chat_wrap_audio);
        } else {
            recorder.setVisibility(View.GONE);
        }
    }

    /**
     * 音讯文字切换
     */
    public void onWrapAudioOrTextStatus(View v) {
        if (messageEditor == null) {
            return;
        }
        if (recorder == null) {
            return;
        }
        if (audioTextToggle == null) {
            return;
        }
        // Each branch sets isAudioMode before touching any view, so an early return further down
        // still leaves the new mode recorded.
        if (isAudioMode) {
            // 文字按钮
            isAudioMode = false;
            if (messageEditor.getVisibility() != View.VISIBLE) {
                recorder.setVisibility(View.GONE);
                messageEditor.setVisibility(View.VISIBLE);
                messageEditor.requestFocus();
                audioTextToggle.setImageResource(R.drawable.sel_chat_wrap_audio);
                if (expressionPanel == null) {
                    return;
                }
                // The editor gets focus but the keyboard is dropped, so the user has to tap the
                // field to type.
                hideKeyboard(expressionPanel.getWindowToken());
            } else {
                recorder.setVisibility(View.GONE);
            }
        } else {
            // 音频按钮
            isAudioMode = true;
            // Closes the panels and the keyboard first, so only the recorder is left in the bar.
            resetInputPanels();
            hideKeyboard(v.getWindowToken());
            if (recorder.getVisibility() != View.VISIBLE) {
                recorder.setVisibility(View.VISIBLE);
                messageEditor.setVisibility(View.GONE);
                audioTextToggle.setImageResource(R.drawable.sel_chat_wrap_text);
            } else {
                messageEditor.setVisibility(View.GONE);
            }
        }
    }

    private int getRemainingImageCount() {
        // Clamped at zero: with 3 images selected this returns 6, and with 12 selected, 9 - 12 =
        // -3 becomes 0.
        int remainNum = 9 - selectedImages.size();
        return remainNum >= 0 ? remainNum : 0;
    }

    /**
     * 打开照相机
     */
    public void openCamera() {
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is named after the current time in milliseconds and placed in a myimage folder
        // on external storage.
        File file = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".png");
        // A new file needs its folder created. A leftover file with the same name is deleted so
        // the camera writes a fresh one.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else if (file.exists()) {
            file.delete();
        }
        capturedImagePath = file.getPath();
        Uri imageUri = Uri.fromFile(file);
        // EXTRA_OUTPUT makes the camera write the full image to this file, and the result returns
        // under REQUEST_IMAGE, the same code as a gallery pick.
        i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(i, REQUEST_IMAGE);
    }

    private void autoLogin() {

    }

    @Override
    public void onTitlebarAssistantOpt(View sender) {
    }

    @Override
    public void onTitlebarBackKey(View sender) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Handlers that null-check these fields return early after this instead of touching
        // released views. capturedImagePath ends as an empty string, not null.
        super.onDestroy();
        titleBackButton = null;
        sendTextButton = null;
        audioTextToggle = null;
        listView = null;
        messageEditor = null;
        titleView = null;
        recorder = null;
        capturedImagePath = null;
        user = null;
        contact = null;
        capturedImagePath = "";
    }
}
