/*
 * Lists the departments available to the current user in a grid and, when one is tapped, shows a
 * dialog holding a QR code built from that department's id and the tap time. loadDepartments
 * fetches the list, and its callback stores the result in deptList before showList binds the grid;
 * the grid's click handler then indexes the same deptList. The loading view covers the fetch. The
 * loaded view is shown on failure, on a non-zero status code or on an empty list, and tapping it
 * starts the fetch again.
 */
package com.welvivo.angelassistant.plugins.depreport.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.depreport.adapter.ReportQRcodeAdapter;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportQRcodeActivity extends BaseActivity {
    private static final String TAG = "ReportQRcodeActivity";
    private HttpClient2 httpClient = new HttpClient2();

    private TextView titleView = null;
    private View loadingView = null;
    private View loadedView = null;

    private ReportQRcodeAdapter adapter;
    private GridView qrcodeGrid;

    /**
     * Replaced by each showQrDialog call; the back-key listener acts on whichever dialog this
     * field holds when the key arrives.
     */
    AlertDialog qrDialog;
    /**
     * Replaced wholesale by each successful fetch, so the grid position passed to the click
     * handler indexes the latest list.
     */
    List<DeptEntity> deptList = new ArrayList<DeptEntity>();
    private Bitmap qrBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_qrcode);
        initViews();

    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("报到二维码");
        qrcodeGrid = (GridView) findViewById(R.id.qrcode_gridview);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                loadDepartments();
            }
        });
        qrcodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //显示二维码
                long millis = System.currentTimeMillis();

                // The current time in milliseconds goes into the code along with the department
                // id, so tapping the same department twice gives two different codes.
                showQrDialog(deptList.get(position).getId(), millis);
            }
        });
        loadDepartments();
    }

    private void loadDepartments() {
        RequestParams params = new RequestParams();
        // The user id comes from AppUtils.current, so the current user must be set before this
        // runs.
        params.put("userId", "" + AppUtils.current.id);
        params.put("mathRand", "");
        final String url = "http://203.0.113.10:8090/api/hospital/dept/query/byUserType/";

        httpClient.request(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseResponse(response);
                } catch (JSONException e) {
                    // A malformed response is only logged; neither visibility toggle runs, so the
                    // loading view stays up.
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                loadingView.setVisibility(View.GONE);
                loadedView.setVisibility(View.VISIBLE);
            }

            private void parseResponse(JSONObject response) throws JSONException {
                JSONObject jsonObject = null;

                // status arrives as a JSON string nested inside the response, so it is parsed a
                // second time to reach code; data stays a string for Gson.
                final String statusString = response.getString("status");
                final String dataString = response.getString("data");

                jsonObject = new JSONObject(statusString);
                String code = jsonObject.getString("code");

                if (code.equals("0")) {//成功
                    Type type = new TypeToken<List<DeptEntity>>() {
                    }.getType();
                    Gson gson = new Gson();
                    deptList = gson.fromJson(dataString, type);
                    showList();
                } else {
                    loadingView.setVisibility(View.GONE);
                    loadedView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //自动加载二维码部门列表
    public void showList() {
        // An empty list is handled like a failure: the loaded view is shown so the user can tap it
        // to retry.
        if (deptList.size() <= 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // The adapter is built once and reused; later loads only hand it the new list.
        if (null == adapter) {
            adapter = new ReportQRcodeAdapter(this);
            adapter.setItems(deptList);
            qrcodeGrid.setAdapter(adapter);
        } else {
            adapter.setItems(deptList);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (loadedView != null) {
            loadedView.setVisibility(View.GONE);
        }

    }

    protected void showQrDialog(String depId, long millis) {
        qrDialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView because an AlertDialog installs its own window
        // content when it is first shown, which would replace a layout set earlier.
        qrDialog.show();

        Window window = qrDialog.getWindow();
        window.setContentView(R.layout.dialog_report_qrcode);

        ImageView qrImageView = (ImageView) window.findViewById(R.id.dialog_report_qrcode_img);
        qrBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.qr_img)).getBitmap();
        try {
            // The payload is a string with the department id and millis substituted in; a
            // WriterException is printed and the image view is left without a bitmap.
            Bitmap bitmap = createQrBitmap("http://www.app-download.example/downloadapk.html/model=CSTC_REPORT&param={depId:" + depId + ",time:" + millis + "}");
            qrImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }


        qrDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key's down event is consumed, and it is consumed even if the
                // dialog is already hidden; other keys and the back key's up event fall through to
                // default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
                    if (qrDialog.isShowing()) {
                        qrDialog.dismiss();
                    }
                    return true;
                } else {
                    return false;
                }

            }
        });
    }

    //二维码
    public Bitmap createQrBitmap(String url) throws WriterException {
        // The matrix is requested at 300 by 300, and its own width and height are read back below
        // to size the pixel array.
        BitMatrix bitMatrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, 300, 300);

        /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int halfW = width / 2;
        int halfH = height / 2;
        int[] pixels = new int[width * height];

        // Pixels start at 0, which is fully transparent in ARGB, and only set modules become
        // opaque black, so light modules show whatever lies behind the image view. The index is
        // row-major: with width 300, x = 5 and y = 2 land at 2 * 300 + 5 = 605.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {

                if (bitMatrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }

            }
        }

        // 4.创建bitmap对象,根据像素数组设置bitmap每个像素点的颜色值,并返回bitmap对象
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals the width, matching the row-major layout of the array.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
