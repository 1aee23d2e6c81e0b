/*
 * Builds the dialog from a layout and fills the padded wheel from options. The click handlers
 * share the wheel, options and target through final locals. The chosen position comes back without
 * padding, so it indexes options directly.
 */
package com.welvivo.angelassistant.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * A dialog with a wheel of options: 确定 writes the chosen option into the target view, 取消 closes.
 * The wheel starts on the option the target already shows, else on the first one.
 */
public class OptionPicker {

	private static final int OFFSET = 2;

	public static void show(Context context, String title, final TextView target, final List<String> options) {
		if (options == null || options.isEmpty()) {
			return;
		}
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_view, null);
		final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(layout).create();
		final WheelView wheel = (WheelView) layout.findViewById(R.id.wheel_view_wv);
		Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
		Button submit = (Button) layout.findViewById(R.id.dialog_submit);

		// This is -1 when the target shows text outside the options; the selection below clamps it
		// to the first option.
		int current = options.indexOf(target.getText().toString());
		// The offset has to be set before setItems, because setItems pads the list with the
		// current offset.
		wheel.setOffset(OFFSET);
		wheel.setItems(options);
		wheel.setSeletion(Math.max(current, 0));

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				target.setText(options.get(wheel.getSeletedIndex()));
			}
		});
		dialog.show();
	}

	public static void showPicker(Context context, String title, TextView target, List<String> options) {
		show(context, title, target, options);
	}
}
