/*
 * Shows a voice message as a button labelled with its duration, and toggles playback through the
 * VoicePlayer singleton. The static playingMessage and playingImage are shared by all voice items
 * and record what is playing. Because of them, tapping the same message stops it, and tapping
 * another one stops the previous message's animation before playing the new one. Each bind
 * installs one VoiceClickListener on both the button and the animation view. That listener swaps
 * the view between an animation-list drawable while playing and a still frame chosen by direction.
 */
package com.welvivo.ecchat.adapter.chatitem;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LiteMessage;
import com.welvivo.ecchat.utils.TextLengthUtils;
import com.welvivo.ecchat.utils.VoicePlayer;
import com.yuntongxun.ecsdk.ECMessage;

/**
 * 描述:语音消息
 */
public class VoiceChatItem extends BaseChatItem{

    private Button voiceButton = null;
    private ImageView voiceAnim;
    private int duration = 0;

    private ECMessage.Direction direction = null;

    /**
     * 当前播放的相关信息
     */
    private static LiteMessage playingMessage;
    private static ImageView playingImage;

    public VoiceChatItem(ECMessage.Direction direction, Context context, ViewGroup parent) {
        super(context, parent);
        this.direction = direction;
    }

    @Override
    public void initView() {
        View view = null;
        if (direction == ECMessage.Direction.SEND) {
            view = inflater.inflate(R.layout.layout_listitem_chat_audio_message_sender, null);
        } else {
            view = inflater.inflate(R.layout.layout_listitem_chat_audio_message_receiver, null);
        }
        voiceAnim = (ImageView) view.findViewById(R.id.audioAnimView);
        voiceButton = (Button) view.findViewById(R.id.chat_audio);
        parent.addView(view);
    }

    @Override
    protected void onBindData(final LiteMessage message) {
        if (message == null) {
            return;
        }
        duration = message.getDuration();
        // A negative stored duration is treated as unknown and is measured from the local audio
        // file instead.
        if (duration < 0) {
            duration = TextLengthUtils.getAudioDuration(message.getLocalUrl());
        }

        VoiceClickListener listener = new VoiceClickListener(message);

        // A positive duration shows as its number, for example 5 gives "5 ''". Zero, or a duration
        // that could not be measured, shows "1 ''".
        voiceButton.setText("" + ((duration > 0) ? (duration + " ''") : "1 ''"));
        voiceButton.setOnClickListener(listener);
        voiceAnim.setOnClickListener(listener);

    }

    private class VoiceClickListener implements View.OnClickListener{
        private LiteMessage message = null;

        private AnimationDrawable animation;

        public VoiceClickListener(LiteMessage message){
            this.message = message;
        }

        /**
         * Synchronized on this listener only, so taps on different items do not exclude each
         * other. The order matters: stop any playback, handle the same-message case, reset the
         * previous icon, set the completion callback, then play.
         */
        private synchronized void toggle() {
            if (message == null) {
                stopAnimation();
                return;
            }

            VoicePlayer player = VoicePlayer.getInstance();
            if (player != null && player.isPlaying()) {
                player.stop();
                stopAnimation();
            }
            // 播放消息和当前正在播放消息一样则停止播放
            if (message == playingMessage) {
                stopAnimation();
                playingMessage = null;
                return;
            }
            // 和当前消息不一样则停止上一个并播放当前
            if (playingMessage != null) {
                stopAnimation();
            }

            if (player != null) {
                // The completion callback is set on the shared player before each play, so it
                // replaces the one any earlier tap set.
                player.setCompletionListener(new VoicePlayer.PlayCallback() {
                    @Override
                    public void onPlayComplete() {
                        playingMessage = null;
                        stopAnimation();
                    }
                });
            }

            //　本地路径查找
            String path = message.getLocalUrl();
            // With no local file nothing is played, and the static state is not updated.
            if (TextUtils.isEmpty(path)) {
                //　多媒体消息没有下载下来，不播放动画
                stopAnimation();
                return;
            }

            player.play(path, false);
            // The static fields are set before startAnimation because it returns early when either
            // one is null.
            playingMessage = message;
            playingImage = voiceAnim;

            startAnimation();
        }

        private void startAnimation() {
            if (playingImage == null || playingMessage == null) {
                return;
            }
            // The animation resource follows the playing message's direction, and the result is
            // written into the enclosing item's direction field.
            direction = playingMessage.getDirection();
            if (direction == ECMessage.Direction.SEND) {
                playingImage.setImageResource(R.anim.voice_from_icon);
            } else {
                playingImage.setImageResource(R.anim.voice_to_icon);
            }

            // The drawable set from the R.anim resource is cast to AnimationDrawable so that it
            // can be started.
            animation = (AnimationDrawable) playingImage.getDrawable();
            animation.start();
        }

        private void stopAnimation() {
            // Only the animation this listener started can be stopped here; the icon reset below
            // uses the shared playingImage.
            if(animation != null && animation.isRunning()){
                animation.stop();
            }

            if (playingImage == null || playingMessage == null) {
                return;
            }

            direction = playingMessage.getDirection();
            if (direction == ECMessage.Direction.SEND) {
                playingImage.setImageResource(R.drawable.chatfrom_voice_playing_r3);
            } else {
                playingImage.setImageResource(R.drawable.chatto_voice_playing_l3);
            }
        }

        @Override
        public void onClick(View v) {
            toggle();
        }
    }
    /**
     * Clears the shared playing message and stops the singleton player, without changing any icon.
     */
    public void releasePlayer() {

        playingMessage = null;

        VoicePlayer.getInstance().stop();
    }

    @Override
    public void release() {}

    /**
     * 根据语言长短获取展示长度
     */
    public static int getVoiceWidth(int audioDuration) {
        if(audioDuration <= 2)
        {
            return 80;
        }

        if(audioDuration < 10)
        {
            return  80+(audioDuration - 2)*9;
        }

        if (audioDuration < 60) {
            return 80+(7+audioDuration/10)*9;
        }

        return 204;
    }

}
