/*
 * Shows one album's images in a grid and lets the user toggle them up to a maximum count, keyed by
 * image id in the static selectedImages map. The image list, album title and limit arrive as
 * intent extras. Each toggle updates the item's isSelected flag, the map, the finish button's
 * count/limit label and the grid. Finish appends the picks to AppUtils.selectedImageList, notifies
 * the static SelectionListener if one is set, and closes the screen. Because the map is static, it
 * is cleared on create and on destroy so one session's picks do not carry into the next.
 */
package com.welvivo.angelassistant.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvivo.angelassistant.adapters.ImageChooseAdapter;
import com.welvivo.angelassistant.app.AppManager;
import com.welvivo.angelassistant.bean.ImageItem;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageChooseActivity extends Activity {

	private List<ImageItem> imageList = new ArrayList<ImageItem>();
	/**
	 * Keyed by imageId, so one image holds at most one entry; static, so it is shared by every
	 * instance of this screen.
	 */
	public static HashMap<String, ImageItem> selectedImages = new HashMap<String, ImageItem>();

	private TextView titleView;
	private GridView gridView;
	private ImageChooseAdapter imageAdapter;
	private int maxCount;
	private Button finishButton;
	private TextView hintView;
	private String bucketName;
	/**
	 * Static, so it outlives this screen; whichever listener was set last is notified on finish,
	 * and it stays set until replaced.
	 */
	private static SelectionListener selectionListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_choose);

		// A missing extra falls back to an empty list, so the adapter and the click handler never
		// see null.
		imageList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		if (imageList == null) {
			imageList = new ArrayList<ImageItem>();
		}

		bucketName = getIntent().getStringExtra("buck_name");

		if (TextUtils.isEmpty(bucketName)) {
			bucketName = "请选择";
		}

		// Defaults to 9 when the caller passes no limit.
		maxCount = getIntent().getIntExtra("can_add_image_size", 9);
		initViews();
		initListeners();

		// clear selected images
		selectedImages.clear();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText(bucketName);

		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imageAdapter = new ImageChooseAdapter(this, imageList);
		gridView.setAdapter(imageAdapter);

		finishButton = (Button) findViewById(R.id.finish_btn);

		// The label reads count/limit; with nothing picked and the default limit it shows 0/9.
		finishButton.setText("完成(" + selectedImages.size() + "/" + maxCount + ")");

		imageAdapter.notifyDataSetChanged();
	}

	private void initListeners() {
		finishButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i("ImageChooseActivity", selectedImages.values().toString());
				// Appends to whatever the shared list already holds, in HashMap value order rather
				// than grid order.
				AppUtils.selectedImageList.addAll(selectedImages.values());
				if (selectionListener != null) {
					selectionListener.onFinish();
				}
				finish();
				AppManager.getInstance().removeActivity(ImageChooseActivity.this);
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

				// The adapter is built from this same list, so the grid position indexes it
				// directly.
				ImageItem item = imageList.get(position);
				if (item.isSelected) {
					item.isSelected = false;
					selectedImages.remove(item.imageId);
				} else {
					// The limit is checked only when adding, and deselecting is always allowed;
					// with limit 9 and 9 picked, a tenth tap shows a toast and changes nothing.
					if (selectedImages.size() >= maxCount){
						Toast.makeText(ImageChooseActivity.this, "最多选择" + maxCount + "张图片",Toast.LENGTH_SHORT).show();
						return;
					}
					item.isSelected = true;
					selectedImages.put(item.imageId, item);
				}
				finishButton.setText("完成(" + selectedImages.size() + "/" + maxCount + ")");
				imageAdapter.notifyDataSetChanged();
			}
		});
	}

	public void onTitlebarBackKey(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		selectedImages.clear();
	}

	public interface SelectionListener {
		public void onFinish();
	}

	public static void setSelectionListener(SelectionListener selectionListener) {
		ImageChooseActivity.selectionListener = selectionListener;
	}
}
