/*
 * Renders a department row with its name and a QR code. bindView builds the code from the
 * department id and the current time, so every bind produces a new image. createQrBitmap paints
 * set modules opaque black on a transparent 300 by 300 bitmap.
 */
package com.welvivo.angelassistant.plugins.depreport.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.anhuiapp.R;

public class ReportQRcodeHolder implements ItemRenderer<DeptEntity>{

	private ImageView qrView;
	private TextView depView;
	private Context context;
	
	private Bitmap qrBitmap= null;
	
	public ReportQRcodeHolder(Context context) {
		this.context = context;
	}

	@Override
	public View createView(LayoutInflater inflater, DeptEntity data, int position) {
		View view = inflater.inflate(R.layout.item_report_qrcode, null);
		qrView = (ImageView) view.findViewById(R.id.report_qrcode_img);
		depView = (TextView) view.findViewById(R.id.report_qrcode_dep);
		return view;
	}

	@Override
	public void bindView(final DeptEntity data, final int position) {
		depView.setText(data.getName());
		
		// The time is taken at bind, so a row rebound while scrolling is encoded with a newer
		// timestamp.
		long timestart = System.currentTimeMillis();
		qrBitmap =((BitmapDrawable)context.getResources().getDrawable(R.drawable.qr_img)).getBitmap();
		try {
			Bitmap code = createQrBitmap("http://www.download.example/downloadapk.html/model=CSTC_REPORT&param={depId:"+data.getId()+",time:"+timestart+"}");
			qrView.setImageBitmap(code);
		} catch (WriterException e) {
			// On WriterException the error is only logged, and qrView keeps whatever image it
			// already had.
			e.printStackTrace();
		}
	}

	@Override
	public void reset(int position) {
		depView.setText("");
	}

	/**
	 * ZXing throws WriterException if it cannot encode. Unset entries stay 0, which is
	 * transparent. A set module at (x, y) is written at index y*width+x, so (5, 2) in a 300-wide
	 * matrix is index 605.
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
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		
		return bitmap;
	}
}
