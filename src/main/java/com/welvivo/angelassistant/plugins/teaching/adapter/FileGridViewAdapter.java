/*
 * Renders each FileList as a grid tile with a type icon and the file name. createHolder gives each
 * tile its own FileGridViewHolder, whose createView must run before bindView, because bindView
 * writes to the views that createView looks up.
 */
package com.welvivo.angelassistant.plugins.teaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.teaching.bean.FileList;
import com.welvivo.anhuiapp.R;

public class FileGridViewAdapter extends
        BaseHolderAdapter<FileList> {
	
	private Context context3;

	public FileGridViewAdapter(Context context) {
		super(context);
		context3 = context;
	}

	@Override
	protected ItemRenderer<FileList> createHolder() {
		return new FileGridViewHolder();
	}

	class FileGridViewHolder implements ItemRenderer<FileList> {

		private ImageView fileImage;
		private TextView fileName;

		@Override
		public View createView(LayoutInflater mInflater, FileList entity,
				int position) {
			View v = mInflater.inflate(R.layout.item_file_gridview, null);
			fileImage = (ImageView) v.findViewById(R.id.imagefile);
			fileName = (TextView) v.findViewById(R.id.filename);
			return v;
		}

		@Override
		public void bindView(FileList entity, int position) {
			// A null entity leaves the tile as it was last bound.
			if(entity == null){
				return;
			}
			// The image type (图片) gets the default image background and the video type (视频) gets
			// the video icon. The file type (文件) and any other type share the questions icon.
			if(entity.getFileType().equals("图片")){
				fileImage.setBackgroundResource(R.drawable.ic_default_image_bg);
			}else if(entity.getFileType().equals("文件")){
				fileImage.setBackgroundResource(R.drawable.rk_questions);
			}else if(entity.getFileType().equals("视频")){
				fileImage.setBackgroundResource(R.drawable.rk_video_courseware);
			}else{
				fileImage.setBackgroundResource(R.drawable.rk_questions);
			}
			fileName.setText(entity.getFileName());
		}

		@Override
		public void reset(int position) {
		}
	}
}
