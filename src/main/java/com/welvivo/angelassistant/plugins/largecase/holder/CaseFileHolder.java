/*
 * Shows one case file as an image loaded from the server and opens ZoomImageActivity with the same
 * URL when the image is tapped. createView keeps the ImageView, and bindView loads the image and
 * sets the click handler on it.
 */
package com.welvivo.angelassistant.plugins.largecase.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.welvivo.angelassistant.activity.ZoomImageActivity;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.largecase.bean.CaseFileList;
import com.welvivo.anhuiapp.R;

public class CaseFileHolder implements ItemRenderer<CaseFileList> {
	ImageView imageView;
	private Context context;

	public CaseFileHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, CaseFileList data, int position) {

		View view = inflater.inflate(R.layout.item_case_file, null);
		imageView = (ImageView) view.findViewById(R.id.case_file_image);
		return view;
	}

	@Override
	public void bindView(CaseFileList data, int position) {
		// The server API base plus the record's file URL forms the full address; final lets the
		// click listener capture it.
		final String url = "http://203.0.113.10:8090/api" + data.getFileUrl();
		AppContext.getImageLoader().displayImage(url, imageView);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, ZoomImageActivity.class);
				// The zoom screen receives the full URL under the "image" extra.
				intent.putExtra("image", url);
				context.startActivity(intent);
			}
		});
	}

	@Override
	public void reset(int position) {

	}
}
