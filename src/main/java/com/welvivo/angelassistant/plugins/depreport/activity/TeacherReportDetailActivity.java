/*
 * Shows the details of one report that arrives as an intent extra and draws a QR code from the
 * report's department id and the current time. onCreate reads the report first and then calls
 * initViews, which reads it to fill the text fields and wire two taps. Tapping the teacher field
 * opens AssignTeacherActivity with the report's podId. Tapping the code opens a dialog holding a
 * code built from a fresh timestamp. The activity and the dialog share createQrBitmap.
 */
package com.welvivo.angelassistant.plugins.depreport.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.plugins.depreport.bean.ReportEntity;
import com.welvivo.anhuiapp.R;

public class TeacherReportDetailActivity extends BaseActivity {
	
	private ImageView codeView;
	
	private TextView nameView;
	private TextView depView;
	private TextView turnTimeView;
	private TextView monthView;
	private TextView registerTimeView;
	private TextView teacherView;
	private TextView numberView;
	private TextView titleView = null;
	
	private Bitmap qrBitmap= null;
	
	
	/**
	 * Set in onCreate from the "ReportEntity" extra, and read by initViews and both click
	 * listeners after that.
	 */
	private ReportEntity report;
	/**
	 * Holds the dialog most recently built by showQrDialog. The dialog's key listener reads this
	 * field to check and dismiss it.
	 */
	AlertDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views, or findViewById returns null.
		setContentView(R.layout.item_teacher_report_detail);	
		Intent intent = getIntent();
        if (intent != null){
            // The cast assumes the sender stored a Serializable ReportEntity under this exact key.
            report = (ReportEntity) intent.getExtras().getSerializable("ReportEntity");
        }
		// Must run after report is read, because every field it fills comes from report.
		initViews();
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText(getResources().getString(R.string.dep_report));
		codeView = (ImageView) findViewById(R.id.detail_report_code);
		
		nameView = (TextView) findViewById(R.id.detail_report_name);
		depView = (TextView) findViewById(R.id.detail_report_dep);
		turnTimeView = (TextView) findViewById(R.id.detail_report_turn_time);
		monthView = (TextView) findViewById(R.id.detail_report_month);
		registerTimeView = (TextView) findViewById(R.id.detail_report_time);
		teacherView = (TextView) findViewById(R.id.detail_report_teacher);
		numberView = (TextView) findViewById(R.id.detail_report_number);
		
		nameView.setText(report.getUserName());
		depView.setText(report.getDepName());
		// The begin and end times are joined by a tilde, for example "08:00~17:00".
		turnTimeView.setText(report.getBeginTime()+"~"+report.getEndTime());
		monthView.setText(report.getTs());
		registerTimeView.setText(report.getRegisterTime());
		teacherView.setText(report.getTeacherUserNames());
		numberView.setText(report.getMobile());
		
		
		// The millisecond timestamp is part of the encoded text, so two builds of the code at
		// different moments give different images.
		long timestart = System.currentTimeMillis();
		qrBitmap =((BitmapDrawable)getResources().getDrawable(R.drawable.qr_img)).getBitmap();
		try {
			// If encoding throws WriterException, the error is only logged and codeView keeps the
			// image from the layout.
			Bitmap code = createQrBitmap("http://203.0.113.10:8090/about/download.html/model=CSTC_REPORT&param={depId:"+report.getDepId()+",time:"+timestart+"}");
			codeView.setImageBitmap(code);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// 分配带教老师
		teacherView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent assign = new Intent(TeacherReportDetailActivity.this, AssignTeacherActivity.class);
				assign.putExtra("podId", report.getPodId());
				startActivity(assign);
			}
		});
		codeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new timestamp is taken on every tap, so the dialog's code differs from the
				// inline one built in initViews.
				long timestart = System.currentTimeMillis();
				showQrDialog(report.getDepId(),timestart);
			}
		});
	}
	
	protected void showQrDialog(String depId,long timestart) {
		dialog = new AlertDialog.Builder(this).create();
	    dialog.show();
	    Window window = dialog.getWindow();
	    // The custom layout is set on the dialog's window after show(), and the image view is then
	    // looked up in that window rather than in the activity.
	    window.setContentView(R.layout.dialog_report_qrcode);
	    ImageView code = (ImageView) window.findViewById(R.id.dialog_report_qrcode_img);
	    qrBitmap =((BitmapDrawable)getResources().getDrawable(R.drawable.qr_img)).getBitmap();
	    try {
			Bitmap codeBitmap = createQrBitmap("http://www.download.example/downloadapk.html/model=CSTC_REPORT&param={depId:"+depId+",time:"+timestart+"}");
			code.setImageBitmap(codeBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	    // Back on key-down dismisses the dialog and returns true to consume the key. Every other
	    // key or action returns false and gets default handling.
	    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				if(event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode){
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * ZXing encodes str as a QR matrix at the requested 300 by 300 size and throws WriterException
	 * if it cannot. Each set module becomes opaque black 0xff000000. Unset entries stay 0, which
	 * is fully transparent. Pixel (x=5, y=2) lands at index 2*300+5 = 605.
	 */
	public Bitmap createQrBitmap(String str) throws WriterException 
	{		
		BitMatrix matrix = new MultiFormatWriter().encode(str,
				BarcodeFormat.QR_CODE, 300, 300);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		
		int halfW = width / 2;
		int halfH = height / 2;
		
		int[] pixels = new int[width * height];
		
		for (int y = 0; y < height; y++) 
		{
			for (int x = 0; x < width; x++) 
			{
				if (matrix.get(x, y)) 
					pixels[y * width + x] = 0xff000000;					
			}
		}
		// ARGB_8888 keeps the alpha channel, so the zero pixels stay transparent rather than
		// turning black.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		
		return bitmap;
	}

	/**
	 * The title bar back button closes the activity directly.
	 */
	@Override
	public void onTitlebarBackKey(View view) {
		finish();
	}
}
