/*
 * Declares a single lookup that returns the View for a given index.
 */
package com.welvivo.angelassistant.adapters;

import android.view.View;

public interface ViewProvider {

	View getViewAt(int index);
}
