/*
 * A holder of layout settings whose setters normalize each value. The constructor ignores its
 * arguments, so every instance starts from the field defaults.
 */
package com.welvivo.ecchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

class ViewAttributes {
	private int mode = 0;
	private boolean enabled = false;
	private float scale = 0;
	private int gravity = Gravity.LEFT | Gravity.TOP;
	private int layoutMode = 0;

	public ViewAttributes(Context context, AttributeSet attrs) {
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		// Any value other than 1 is stored as 0, the same rule setLayoutMode applies.
		if (mode == 1) {
			this.mode = mode;
		} else {
			this.mode = 0;
		}
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		// Negative scales are clamped to 0.
		this.scale = Math.max(0f, scale);
	}

	public int getGravity() {
		return gravity;
	}

	public void setGravity(int gravity) {
		// An axis with no gravity bits gets a default, so Gravity.CENTER_VERTICAL becomes
		// CENTER_VERTICAL | LEFT.
		if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
			gravity |= Gravity.LEFT;
		}
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
			gravity |= Gravity.TOP;
		}
		this.gravity = gravity;
	}

	public int getLayoutMode() {
		return layoutMode;
	}

	public void setLayoutMode(int layoutMode) {
		if (layoutMode == 1) {
			this.layoutMode = layoutMode;
		} else {
			this.layoutMode = 0;
		}
	}

}
