package com.welvivo.ecchat.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 语音消息播放, one at a time.
 */
public class VoicePlayer {

	public interface PlayCallback {
		void onPlayComplete();
	}

	private static VoicePlayer instance;

	private MediaPlayer player;
	private PlayCallback callback;

	public static synchronized VoicePlayer getInstance() {
		if (instance == null) {
			instance = new VoicePlayer();
		}
		return instance;
	}

	public void setCompletionListener(PlayCallback callback) {
		this.callback = callback;
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	/**
	 * Plays the file through the speaker, or the earpiece when earpiece is true. A file that
	 * cannot be played ends at once.
	 */
	public void play(String path, boolean earpiece) {
		stop();
		player = new MediaPlayer();
		player.setAudioStreamType(earpiece ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (IOException | RuntimeException e) {
			finish();
		}
	}

	public void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (IllegalStateException e) {
				// not started
			}
			player.release();
			player = null;
		}
	}

	private void finish() {
		stop();
		if (callback != null) {
			callback.onPlayComplete();
		}
	}
}
