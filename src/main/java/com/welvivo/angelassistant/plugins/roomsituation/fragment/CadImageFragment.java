package com.welvivo.angelassistant.plugins.roomsituation.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.MedicalChartEntity;
import com.welvivo.angelassistant.utils.ZoomImageView;
import com.welvivo.anhuiapp.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * CAD界面
 */
public class CadImageFragment extends Fragment implements ViewPager.OnPageChangeListener {

	/**
	 * Set in onCreate and used by the adapter to inflate pages; it stays null until onCreate runs.
	 */
	private Activity activity = null;
	/**
	 * Overwritten by every instantiateItem call, so it points at the most recently built page,
	 * which need not be the visible one.
	 */
	private ZoomImageView zoomImageView = null;

	private ViewPager viewPager = null;
	private TextView pageNumText = null;
	private TextView pageTotalText = null;
	private TextView contentText = null;

	private List<MedicalChartEntity> medicalCharts = new ArrayList<MedicalChartEntity>();
	/**
	 * Filled in setupViewPager in the same order as medicalCharts. The page count and each page's
	 * source come from here, so it must be set before the adapter is attached.
	 */
	private String[] imageUrls = null;// Images in gallery

	/**
	 * Holds the last http address passed to the image loader; each new page replaces it.
	 */
	private String currentUrl="";

	public static CadImageFragment newInstance() {
		return new CadImageFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cad_view, null);
		initViews(view);
		return view;
	}

	/**
	 * 初始化界面
	 */
	private void initViews(View view){
		// i runs from 1 to 4, so four entries are appended to medicalCharts. The list is
		// cleared first, so each call leaves exactly four.
		medicalCharts.clear();
		for(int i=1;i<5;i++){
			MedicalChartEntity entity=new MedicalChartEntity();
			if(i==1){
				entity.setImg("http://img.my.csdn.net/uploads/201309/01/1378037235_3453.jpg");
			}else if(i==2){
				entity.setImg("http://img.my.csdn.net/uploads/201309/01/1378037235_7476.jpg");
			}else if(i==3){
				entity.setImg("http://img.my.csdn.net/uploads/201309/01/1378037235_9280.jpg");
			}else if(i==4){
				entity.setImg("http://img.my.csdn.net/uploads/201309/01/1378037234_3539.jpg");
			}else{
				entity.setImg("http://img.my.csdn.net/uploads/201309/01/1378037234_6318.jpg");
			}
			medicalCharts.add(entity);
		}
		pageNumText = (TextView) view.findViewById(R.id.material_atlas_page_num);
		pageTotalText = (TextView) view.findViewById(R.id.material_atlas_page_total);
		contentText = (TextView) view.findViewById(R.id.material_atlas_content);
		// 内容显示页面
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		setupViewPager();
	}


	private void setupViewPager() {
		if (medicalCharts == null) {
			pageNumText.setText("0");
			pageTotalText.setText("0");
			contentText.setText("暂无图片");
		} else if (medicalCharts != null && medicalCharts.size() > 0) {
			pageNumText.setText("1");
			pageTotalText.setText("" + medicalCharts.size());

			// For example, four charts give an array of length four, so there are pages 0 to 3 and
			// the counter total reads 4.
			imageUrls = new String[medicalCharts.size()]; // 获取图片列表

			for (int i = 0; i < medicalCharts.size(); i++) {
				imageUrls[i] = medicalCharts.get(i).getImg();
			}

			// 添加图片列表到ViewPager
			CadImagePagerAdapter medicalImagePagerAdapter = new CadImagePagerAdapter();
			viewPager.setAdapter(medicalImagePagerAdapter);
			viewPager.setCurrentItem(0);
			// The OnPageChangeListener overrides below receive this pager's callbacks.
			// onPageSelected keeps the counter text in step.
			viewPager.setOnPageChangeListener(this);
			viewPager.setEnabled(false);
		} else {
			pageNumText.setText("0");
			pageTotalText.setText("0");
			contentText.setText("暂无图片");
		}
	}

	class CadImagePagerAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
			// so a page can start blank until the network load completes.
			Bitmap bm=BitmapFactory.decodeFile(getImageFilePath(imageUrls[position]));
			View mView = LayoutInflater.from(activity).inflate(R.layout.layout_zoom_image, null);
				zoomImageView = (ZoomImageView) mView.findViewById(R.id.layout_zoom_image_view);
				zoomImageView.setImageBitmap(bm);
				zoomImageView.setVisibility(View.VISIBLE);
			// 异步加载完成时只更新本页的图片控件
			final ZoomImageView pageImageView = zoomImageView;

			if (imageUrls[position].startsWith("http://")) {
				currentUrl=imageUrls[position];
				AppContext.getImageLoader().loadImage(currentUrl, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						// A failed load shows a bundled placeholder rather than leaving the page
						// blank.
						Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.monitor_detail_bglogo2x);
						pageImageView.setImageBitmap(defaultBitmap);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
						pageImageView.setImageBitmap(bitmap);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
			}
				// PagerAdapter needs the page view added to the container and returned as its key;
				// isViewFromObject then matches it by identity, and destroyItem removes it.
				container.addView(mView);
				return mView;
		}

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	// 获取手机内存卡上的图片地址
	private String getImageFilePath(String url) {
		// The file name is the text after the last slash, so an address ending in /a/b.jpg maps to
		// b.jpg. With no slash, lastIndexOf gives -1 and the whole string is used.
		String filename = url.substring(url.lastIndexOf("/") + 1);
		String filepath = Environment.getExternalStorageDirectory().getPath() + "/PhotoWallFalls/";
		File file = new File(filepath);
		// The directory is created when missing; the file itself may still be absent, in which
		// case decoding it yields null.
		if (!file.exists())
			file.mkdirs();

		return filepath + filename;
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Positions are zero-based, so selecting position 2 shows 3 against a total of 4.
		pageNumText.setText("" + (position + 1));
		pageTotalText.setText("" + imageUrls.length);
	}


}
