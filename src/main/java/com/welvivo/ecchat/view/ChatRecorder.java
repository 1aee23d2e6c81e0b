/*
 * A button that records microphone audio as AMR into the voice folder from ChatInitializer, from
 * press to release. Each press starts a new file named by the current milliseconds. Releasing
 * above the button's top edge, or a cancelled gesture, deletes the file and reports a cancel;
 * otherwise the listeners get the file name and whole seconds. One listener of each kind can be
 * set, one through each setOnRecordCompletedListener overload.
 */
package com.welvivo.ecchat.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.welvivo.ecchat.utils.ChatInitializer;

import java.io.File;
import java.io.IOException;

/**
 * 按住说话: records AMR audio into the chat voice folder while pressed. Releasing ends the
 * recording and reports the file name (inside that folder) and its length in seconds; sliding up
 * and out of the button cancels it.
 */
public class ChatRecorder extends Button {

	/** Result of a recording, for the chat screens. */
	public interface RecordCompletedListener {
		void onRecordCompleted(String fileName, int seconds);

		void onRecordCancelled();
	}

	/** Start and result of a recording. */
	public interface OnRecordCompletedListener {
		void onRecordStart();

		void onRecordCompleted(String fileName, int seconds);
	}

	private RecordCompletedListener completedListener;
	private OnRecordCompletedListener startListener;
	private MediaRecorder mediaRecorder;
	private File recordFile;
	private long startTime;

	public ChatRecorder(Context context) {
		super(context);
		setText("按住 说话");
	}

	public ChatRecorder(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getText() == null || getText().length() == 0) {
			setText("按住 说话");
		}
	}

	public void setOnRecordCompletedListener(RecordCompletedListener listener) {
		this.completedListener = listener;
	}

	public void setOnRecordCompletedListener(OnRecordCompletedListener listener) {
		this.startListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startRecording();
				return true;
			case MotionEvent.ACTION_UP:
				// getY is relative to the button, so a negative value means the finger was lifted
				// above its top edge; sliding out sideways or below still completes the recording.
				stopRecording(event.getY() < 0);
				return true;
			case MotionEvent.ACTION_CANCEL:
				stopRecording(true);
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private void startRecording() {
		setText("松开 结束");
		recordFile = new File(ChatInitializer.getVoiceDir(), System.currentTimeMillis() + ".amr");
		startTime = System.currentTimeMillis();
		mediaRecorder = new MediaRecorder();
		try {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (IOException | RuntimeException e) {
			mediaRecorder.release();
			mediaRecorder = null;
			recordFile.delete();
			recordFile = null;
		}
		if (startListener != null) {
			startListener.onRecordStart();
		}
	}

	private void stopRecording(boolean cancelled) {
		setText("按住 说话");
		if (mediaRecorder != null) {
			try {
				// MediaRecorder.stop throws when no valid audio was captured, such as on a very
				// short press; the recording is then handled as cancelled.
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				cancelled = true;
			}
			mediaRecorder.release();
			mediaRecorder = null;
		}
		// The elapsed time is cut to whole seconds: a 2.9 s press gives 2.
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		if (cancelled || recordFile == null) {
			if (recordFile != null) {
				recordFile.delete();
			}
			if (completedListener != null) {
				completedListener.onRecordCancelled();
			}
			return;
		}
		// On success the completed listener is called before the start listener's completion
		// method.
		if (completedListener != null) {
			completedListener.onRecordCompleted(recordFile.getName(), seconds);
		}
		if (startListener != null) {
			startListener.onRecordCompleted(recordFile.getName(), seconds);
		}
	}
}
