/*
 * Shows one image in a zoomable PhotoView, using the "url" argument that newInstance stores.
 * onActivityCreated starts a LoadImageTask, which loads the bitmap through
 * TextLengthUtils.loadBitmap off the UI thread while the progress bar is visible. Tapping the
 * photo finishes the host activity.
 */
package com.welvivo.ecchat.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.core.SuperAsyncTask;
import com.welvivo.ecchat.utils.TextLengthUtils;

import uk.co.senab.photoview.PhotoView;

public class PictureFragment extends Fragment {

	private String imageUrl;
	private PhotoView photoView;
	private ProgressBar progressBar;

	private LoadImageTask loadTask;

	public static PictureFragment newInstance(String url) {
		PictureFragment f = new PictureFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The url is null when no arguments were set, and the loader then returns no bitmap.
		imageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_show_picture, container, false);

		photoView = (PhotoView) v.findViewById(R.id.image);
		photoView.setOnPhotoTapListener(new PhotoView.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View v, float x, float y) {
				getActivity().finish();
			}
		});

		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		 
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		this.loadTask = new LoadImageTask(getActivity());
		// The task starts after onCreateView, so photoView and progressBar are already assigned
		// when its result is shown.
		this.loadTask.execute(new String[]{imageUrl});
		
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}

	}

	private class LoadImageTask extends SuperAsyncTask {

		public LoadImageTask(Context context) {
			super(context);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return this.decodeImage((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			this.showBitmap((Bitmap) result);
		}

		protected Bitmap decodeImage(String... params) {
			// A null or empty url yields null without any load attempt.
			if (!TextUtils.isEmpty(params[0]) && !TextUtils.isEmpty(params[0])) {
				return TextLengthUtils.loadBitmap(params[0]);
			} else {
				return null;
			}
		}

		protected void showBitmap(Bitmap bitmap) {
			try {
				// A decoded bitmap hides the progress bar. A null bitmap or an exception leaves
				// the bar visible, and no second load is attempted.
				if (bitmap != null) {
					if (photoView != null) {
						photoView.setImageBitmap(bitmap);
						if ( progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}					
					} else if ( progressBar != null) {
						progressBar.setVisibility(View.GONE);
					}
					
				} else if ( progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				if ( progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
