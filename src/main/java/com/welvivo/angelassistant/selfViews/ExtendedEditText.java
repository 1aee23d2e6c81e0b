package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText that keeps the TextWatchers added to it, so a recycled list row can drop the
 * watchers of the row it showed before (reset / applyTag) and bind new ones for its new tag.
 */
public class ExtendedEditText extends EditText {

	private List<TextWatcher> watchers;

	public ExtendedEditText(Context context) {
		super(context);
	}

	public ExtendedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		if (watchers == null) {
			watchers = new ArrayList<>();
		}
		watchers.add(watcher);
		super.addTextChangedListener(watcher);
	}

	@Override
	public void removeTextChangedListener(TextWatcher watcher) {
		if (watchers != null) {
			watchers.remove(watcher);
		}
		super.removeTextChangedListener(watcher);
	}

	/** Removes every TextWatcher added so far. */
	public void reset() {
		if (watchers == null) {
			return;
		}
		for (TextWatcher watcher : watchers) {
			super.removeTextChangedListener(watcher);
		}
		watchers.clear();
	}

	/** Called after a new tag is set: the watchers bound under the old tag are dropped. */
	public void applyTag() {
		reset();
	}
}
