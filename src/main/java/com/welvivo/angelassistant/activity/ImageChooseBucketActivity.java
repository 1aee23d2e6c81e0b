/*
 * Lists the photo albums returned by PhotoBucketLoader and, on a tap, marks that album as the only
 * selected one, then opens ImageChooseActivity with the album's image list, its name and the
 * selection limit. The limit comes from this screen's own intent, defaults to 9 and is passed on
 * unchanged.
 */
package com.welvivo.angelassistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.ImageBucketAdapter;
import com.welvivo.angelassistant.app.AppManager;
import com.welvivo.angelassistant.bean.ImageBucket;
import com.welvivo.angelassistant.multiphotopicker.PhotoBucketLoader;
import com.welvivo.anhuiapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageChooseBucketActivity extends Activity {

	private PhotoBucketLoader bucketManager;
	private ListView listView;
	private ImageBucketAdapter bucketAdapter;
	private int maxCount;
	private List<ImageBucket> bucketList = new ArrayList<ImageBucket>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_choose_bucket);

		bucketManager = PhotoBucketLoader.getInstance(getApplicationContext());

		loadBuckets();
		initViews();
	}

	private void loadBuckets() {
		bucketList = bucketManager.getBuckets(false);
		// Read during create, before any list click can forward it.
		maxCount = getIntent().getIntExtra("can_add_image_size", 9);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		bucketAdapter = new ImageBucketAdapter(this, bucketList);
		listView.setAdapter(bucketAdapter);

		TextView t = (TextView) findViewById(R.id.common_titlebar_title);
		t.setText("相册");

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// Runs before the intent is built, so the tapped row is highlighted as the launch
				// happens.
				selectBucket(position);

				Intent intent = new Intent(ImageChooseBucketActivity.this, ImageChooseActivity.class);
				// Cast to Serializable so the list can travel as the "image_list" extra that
				// ImageChooseActivity reads back.
				intent.putExtra("image_list", (Serializable) bucketList.get(position).imageList);
				intent.putExtra("buck_name", bucketList.get(position).bucketName);
				// Same key ImageChooseActivity reads, so the limit passes through both screens.
				intent.putExtra("can_add_image_size", maxCount);
				startActivity(intent);
				AppManager.getInstance().removeActivity(ImageChooseBucketActivity.this);
			}
		});
	}

	public void onTitlebarBackKey(View v) {
		finish();
	}

	private void selectBucket(int position) {
		// Exactly one bucket ends up selected: the loop sets the flag at position and clears it at
		// every other index. With three buckets and position 1 the flags become false, true,
		// false.
		int size = bucketList.size();
		for (int i = 0; i != size; i++) {
			if (i == position) {
				bucketList.get(i).selected = true;
			} else {
				bucketList.get(i).selected = false;
			}
		}
		bucketAdapter.notifyDataSetChanged();
	}

}
