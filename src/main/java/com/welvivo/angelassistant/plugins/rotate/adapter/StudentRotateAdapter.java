/*
 * Renders each RotaryDept of a rotation schedule as a list row showing dates, department,
 * duration, teaching staff, report status and a state icon, and can pop up a QR code for reporting
 * to a department. teacherId chooses the viewer: a non-zero value means a teacher's view, which
 * never shows the report-code button, and zero means a student's view, where the button appears
 * only for departments not yet reported to. Tapping the button calls showQrDialog with the row's
 * podId, and showQrDialog builds the image through createQrBitmap.
 */
package com.welvivo.angelassistant.plugins.rotate.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.welvivo.angelassistant.plugins.rotate.bean.RotaryDept;
import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.anhuiapp.R;

import java.util.List;

/**
 * Description：轮转记录适配器
 *
 */
public class StudentRotateAdapter extends BaseAdapter {

	/**
	 * Null until setRotaryDepts supplies a list; getCount and getItem treat null as an empty list.
	 */
	private List<RotaryDept> rotaryDepts = null;
	private Context context = null;
	private Bitmap qrBitmap = null;// 二维码图片

	private static final int QR_SIZE = 30;
	/**
	 * Zero marks a student viewing their own rotations. Any other value marks a teacher viewing
	 * the students under them, which changes the row text and the report button.
	 */
	private long teacherId = 0;

	/**
	 * Compared with "SXS" in getView: that type shows the duration in weeks, and anything else,
	 * including null, shows it in months.
	 */
	private String rotateType = null;

	public StudentRotateAdapter(Context ctx, long id) {
		context = ctx;
		teacherId = id;
	}

	public String getRotateType() {
		return rotateType;
	}

	public void setRotateType(String rotateType1) {
		rotateType = rotateType1;
	}

	/**
	 * A null list is ignored. An empty or non-empty list replaces the data and refreshes the view
	 * at once.
	 */
	public void setRotaryDepts(List<RotaryDept> depts) {
		if (depts != null) {
			rotaryDepts = depts;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		if (rotaryDepts != null) {
			return rotaryDepts.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (rotaryDepts != null) {
			return rotaryDepts.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		StudentItemHolder holder = null;
		// New rows look up all seven child views once and keep them in a StudentItemHolder tag.
		// Recycled rows read the holder back, so every view below has to be set again for the
		// current position.
		if (convertView == null) {
			holder = new StudentItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_listitem_student_rotate, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.layout_listitem_student_rotate_time);
			holder.depNameView = (TextView) convertView.findViewById(R.id.layout_listitem_student_rotate_depname);
			holder.stateImageView = (CircleImageView) convertView.findViewById(R.id.layout_listitem_student_rotate_stateimg);
			holder.tsView = (TextView) convertView.findViewById(R.id.layout_listitem_student_rotate_ts);
			holder.stateView = (TextView) convertView.findViewById(R.id.layout_listitem_student_rotate_state);
			holder.teacherView = (TextView) convertView.findViewById(R.id.layout_listitem_student_rotate_teacher);
			holder.reportCodeView = (TextView) convertView.findViewById(R.id.layout_listitem_student_rotate_report_code);
			convertView.setTag(holder);
		} else {
			holder = (StudentItemHolder) convertView.getTag();
		}


		// 设置时间
		String timeStr = rotaryDepts.get(position).getBeginTime() + " 至 " + rotaryDepts.get(position).getEndTime();
		holder.timeView.setText(!TextUtils.isEmpty(timeStr) ? timeStr : "");

		// 设置科室名称
		String depStr = rotaryDepts.get(position).getDepName();
		holder.depNameView.setText(!TextUtils.isEmpty(depStr) ? depStr : "");

		// Set on every bind, so the ring is white whatever the row showed before.
		holder.stateImageView.setBorderColor(context.getResources().getColor(R.color.white));

		// 设置时长
		if (getRotateType() != null && getRotateType().equals("SXS")) {
			holder.tsView.setText(rotaryDepts.get(position).getTs() + "周");
		} else {
			holder.tsView.setText(rotaryDepts.get(position).getTs() + "月");
		}

		// 设置带教老师
		if (rotaryDepts.get(position).getDjmsNames() != null && !rotaryDepts.get(position).getDjmsNames().equals("")) {
			String djmsstr = rotaryDepts.get(position).getDjmsNames().replace(",", "\n");
			// Teacher names take priority, and the report state decides the line only when they
			// are empty. In this branch the report button is hidden in every case.
			if (teacherId != 0) {// 老师查看自己名下转科信息时带教老师显示“教学秘书”
				holder.teacherView.setVisibility(View.VISIBLE);
				holder.reportCodeView.setVisibility(View.GONE);
				if (rotaryDepts.get(position).getTeacherNames() != null && !rotaryDepts.get(position).getTeacherNames().equals("")) {
					String teacherStr = rotaryDepts.get(position).getTeacherNames().replace(",", "\n");
					holder.teacherView.setText("带教老师\n" + teacherStr + "\n教学秘书\n" + djmsstr);
				} else if (rotaryDepts.get(position).getIsReport().equals("REGISTER")) {// 判断是否已报到
					holder.teacherView.setText("已报到" + "\n" + "教学秘书\n" + djmsstr);
				} else if (rotaryDepts.get(position).getIsReport().equals("NO_REGISTER")) {
					holder.teacherView.setText("未报到" + "\n" + "教学秘书\n" + djmsstr);
				}
			} else {// 学生查看自己轮转信息
				// A student sees the report button only in the NO_REGISTER case. The other two
				// cases hide it, so a recycled row does not keep it visible.
				if (rotaryDepts.get(position).getTeacherNames() != null && !rotaryDepts.get(position).getTeacherNames().equals("")) {
					String teacherStr = rotaryDepts.get(position).getTeacherNames().replace(",", "\n");
					holder.reportCodeView.setVisibility(View.GONE);
					holder.teacherView.setVisibility(View.VISIBLE);
					holder.teacherView.setText("带教老师\n" + teacherStr + "\n教学秘书\n" + djmsstr);
				} else if (rotaryDepts.get(position).getIsReport().equals("REGISTER")) {// 判断是否已报到
					holder.teacherView.setVisibility(View.VISIBLE);
					holder.reportCodeView.setVisibility(View.GONE);
					holder.teacherView.setText("已报到" + "\n" + "教学秘书\n" + djmsstr);
				} else if (rotaryDepts.get(position).getIsReport().equals("NO_REGISTER")) {
					holder.reportCodeView.setVisibility(View.VISIBLE);
					holder.teacherView.setVisibility(View.VISIBLE);
					holder.teacherView.setText("未报到" + "\n" + "教学秘书\n" + djmsstr);
				}
			}
		} else {// 无教学秘书的情况
			// Makes the same choices as above but without the secretary lines: teacher names
			// first, then the report state.
			if (teacherId != 0) {// 老师查看自己名下转科信息
				holder.teacherView.setVisibility(View.VISIBLE);
				holder.reportCodeView.setVisibility(View.GONE);
				if (rotaryDepts.get(position).getTeacherNames() != null && !rotaryDepts.get(position).getTeacherNames().equals("")) {
					String teacherStr = rotaryDepts.get(position).getTeacherNames().replace(",", "\n");
					holder.teacherView.setText("带教老师\n" + teacherStr);
				} else if (rotaryDepts.get(position).getIsReport().equals("REGISTER")) {// 判断是否已报到
					holder.teacherView.setText("已报到");
				} else if (rotaryDepts.get(position).getIsReport().equals("NO_REGISTER")) {
					holder.teacherView.setText("未报到");
				}
			} else {// 学生查看自己轮转信息
				if (rotaryDepts.get(position).getTeacherNames() != null && !rotaryDepts.get(position).getTeacherNames().equals("")) {
					String teacherStr = rotaryDepts.get(position).getTeacherNames().replace(",", "\n");
					holder.reportCodeView.setVisibility(View.GONE);
					holder.teacherView.setVisibility(View.VISIBLE);
					holder.teacherView.setText("带教老师\n" + teacherStr);
				} else if (rotaryDepts.get(position).getIsReport().equals("REGISTER")) {// 判断是否已报到
					holder.teacherView.setVisibility(View.VISIBLE);
					holder.reportCodeView.setVisibility(View.GONE);
					holder.teacherView.setText("已报到");
				} else if (rotaryDepts.get(position).getIsReport().equals("NO_REGISTER")) {
					holder.reportCodeView.setVisibility(View.VISIBLE);
					holder.teacherView.setVisibility(View.VISIBLE);
					holder.teacherView.setText("未报到");
				}
			}
		}
		// A new listener is attached on each bind and replaces any earlier one on a recycled row,
		// so a tap uses the podId of the position now shown.
		holder.reportCodeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showQrDialog(rotaryDepts.get(position).getPodId());
			}
		});

		//设置状态
		if (rotaryDepts.get(position).getPodState().intValue() == 999) {// 已完成
			holder.stateView.setText("已轮转");
			holder.stateView.setTextColor(context.getResources().getColor(R.color.order_state_green));
			holder.stateImageView.setImageResource(R.drawable.person_rotate_finished);
		} else if (rotaryDepts.get(position).getPodState().intValue() == 0) {// 未开始
			holder.stateView.setText("未开始");
			holder.stateView.setTextColor(context.getResources().getColor(R.color.content_color));
			holder.stateImageView.setImageResource(R.drawable.person_rotate_notstart);
		} else if (rotaryDepts.get(position).getPodState().intValue() == 99) {// 转科中
			holder.stateView.setText("轮转中");
			holder.stateView.setTextColor(context.getResources().getColor(R.color.order_state_orange));
			holder.stateImageView.setImageResource(R.drawable.person_rotate_going);
		} else if (rotaryDepts.get(position).getPodState().intValue() == 9999) {// 转科结束
			holder.stateView.setText("已结束");
			holder.stateView.setTextColor(context.getResources().getColor(R.color.black));
			holder.stateImageView.setImageResource(R.drawable.person_rotate_allfinished);
		} else if (rotaryDepts.get(position).getPodState().intValue() == 10000) {// 已终止
			holder.stateView.setText("已终止");
			holder.stateView.setTextColor(context.getResources().getColor(R.color.col_listview_blue_text));
			holder.stateImageView.setImageResource(R.drawable.person_rotate_stop);
		} else if (rotaryDepts.get(position).getPodState().intValue() == -1) {// 已暂停
			holder.stateView.setText("已暂停");
			holder.stateView.setTextColor(context.getResources().getColor(R.color.col_listview_blue_text));
			holder.stateImageView.setImageResource(R.drawable.person_rotate_stop);
		}

		return convertView;
	}

	/**
	 * Caches one row's child views in the row tag so recycled rows skip findViewById.
	 */
	class StudentItemHolder {
		private TextView timeView = null;
		private TextView depNameView = null;
		private CircleImageView stateImageView = null;
		private TextView tsView = null;
		private TextView stateView = null;
		private TextView teacherView = null;
		private TextView reportCodeView = null;
	}

	/**
	 * The dialog is shown before its window content is replaced, so the custom layout goes in
	 * after AlertDialog has set up its own content. If encoding fails, the stack trace is printed
	 * and the dialog stays open without a code image.
	 */
	protected void showQrDialog(long podId) {

		AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();

		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_report_qrcode);

		ImageView qrImgView = (ImageView) window.findViewById(R.id.dialog_report_qrcode_img);
		qrBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.qr_img)).getBitmap();
		try {
			// The pod id is appended to the encoded text. With podId = 12, the text ends in
			// "{podId:12}".
			Bitmap bitmap = createQrBitmap("http://www.vendor.example/downloadapk.html" + "/model=CSTC_REPORT&param={podId:" + podId + "}");
			qrImgView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	public Bitmap createQrBitmap(String content) throws WriterException {

		// 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,以免模糊,导致识别失败
		MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
		BitMatrix matrix = multiFormatWriter.encode(content, BarcodeFormat.QR_CODE, 300, 300);

		// 二维矩阵转为一维像素数组,也就是一直横着排了
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int halfW = width / 2;
		int halfH = height / 2;

		// Java zero-fills the array, and 0 in ARGB_8888 is fully transparent, so only modules set
		// in the matrix become opaque black.
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are indexed row by row: with width 300, the module at x = 5, y = 2 goes
				// to pixels[605].
				if (matrix.get(x, y)) {
					pixels[y * width + x] = 0xff000000;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return bitmap;
	}
}
