/*
 * Renders CourseDetail items through BaseHolderAdapter's holder mechanism. createHolder supplies a
 * DetailViewHolder: its createView inflates a row and stores the row's views in the adapter's
 * fields, and its bindView fills those views with the item's text and QR code image. Because the
 * views are held by the adapter rather than by each holder, bindView writes into the views from
 * the most recent createView.
 */
package com.welvivo.angelassistant.plugins.courseschedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.plugins.courseschedule.bean.CourseDetail;
import com.welvivo.anhuiapp.R;

/**
 * @description 课程详情adapter  
 */
public class CourseDetailAdapter extends BaseHolderAdapter<CourseDetail>{
	private TextView contentView,teacherView,addressView,typeView;
	private ImageView qrCodeView;
	private Context context2;
	
	public CourseDetailAdapter(Context context) {
		super(context);
		this.context2 = context;
	}

	@Override
	protected ItemRenderer<CourseDetail> createHolder() {
		return new DetailViewHolder();
	}
	
	class DetailViewHolder implements ItemRenderer<CourseDetail>{

		@Override
		public void reset(int position) {
			
		}

		@Override
		public View createView(LayoutInflater inflater, CourseDetail data,
				int position) {	
			View convertView = inflater.inflate(R.layout.item_course_detail, null);
			contentView = (TextView) convertView.findViewById(R.id.course_content);
			teacherView = (TextView) convertView.findViewById(R.id.teach_name);
			addressView = (TextView) convertView.findViewById(R.id.course_address);
			typeView = (TextView) convertView.findViewById(R.id.course_type);
			qrCodeView = (ImageView) convertView.findViewById(R.id.qrcodeurl);		
			
			return convertView;
		}

		@Override
		public void bindView(CourseDetail data, int position) {
			// A null item leaves the views unchanged.
			if(data == null)return;
			
			contentView.setText("课程内容  "+data.getCourseContent());
			teacherView.setText("授课老师  "+data.getTeachName());
			addressView.setText("授课地址  "+data.getCourseAddress());
			typeView.setText("课程类型  "+data.getCourseType());
			// The QR path is appended to the server's API base and loaded by the app image loader;
			// without a path, the image view keeps whatever it showed before.
			if(data.getQrCodeUrl() != null){
				String url = "http://203.0.113.10:8090/api"+data.getQrCodeUrl();
				AppContext.getImageLoader().displayImage(url,qrCodeView);
			}
		}
		
	}
}
