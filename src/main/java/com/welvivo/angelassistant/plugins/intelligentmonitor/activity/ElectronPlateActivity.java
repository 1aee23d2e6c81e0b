/*
 * Shows a list of door-plate entries and lets the user pick any openable document to upload.
 * initView wires the buttons, the edit box and the full-screen mask to this activity, then fills
 * the list with five local entries. The upload link opens the system content picker, and the
 * returned Uri goes to FileUploadTask. That task copies the content into a private cache
 * directory, uploads the copy with HttpUploader, deletes it, and toasts the server's reply. The
 * send button and the edit box only close the operations panel when it is open.
 */
package com.welvivo.angelassistant.plugins.intelligentmonitor.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.intelligentmonitor.adapter.ElectronPlateAdapter;
import com.welvivo.angelassistant.plugins.intelligentmonitor.bean.MonitorEntity;
import com.welvivo.angelassistant.utils.HttpUploader;
import com.welvivo.anhuiapp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ElectronPlateActivity extends BaseNetActivity implements View.OnClickListener, View.OnTouchListener {

    private TextView titleView = null;
    private ListView listView = null;

    private ElectronPlateAdapter adapter = null;
    /**
     * Passed to the adapter by reference; refreshAdapter hands it in again after any change.
     */
    private List<MonitorEntity> entities = null;

    private Button addButton = null;
    private Button sendButton = null;
    private TextView uploadTextView = null;
    private LinearLayout fullscreenMask = null;
    private LinearLayout addOperationLayout = null;

    private EditText messageEdit = null;

    private FileUploadTask uploadTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electron_plate);

        initView();
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("电子门牌");

        listView = (ListView) findViewById(R.id.activity_electron_plate_lv);

        addButton = (Button) findViewById(R.id.add_operation_btn);
        sendButton = (Button) findViewById(R.id.send_message_btn);
        uploadTextView = (TextView) findViewById(R.id.upload_file_tv);
        fullscreenMask = (LinearLayout) findViewById(R.id.fullscreen_mask);
        addOperationLayout = (LinearLayout) findViewById(R.id.add_operation_rl);
        messageEdit = (EditText) findViewById(R.id.show_text_edit);

        addButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        uploadTextView.setOnClickListener(this);
        messageEdit.setOnClickListener(this);
        fullscreenMask.setOnTouchListener(this);

        loadTestData();
    }

    /**
     * Builds five MonitorEntity rows of type ROOM, with room numbers made by string concatenation:
     * i = 0 gives "10" + 1 = "101", up to "105" for i = 4.
     */
    private void loadTestData() {
        entities = new ArrayList<>();

        for (int i = 0; i < 5; i++) {
            MonitorEntity monitorEntity = new MonitorEntity();
            monitorEntity.setRoomNum("10" + (i + 1));
            monitorEntity.setLocationType("ROOM");
            entities.add(monitorEntity);
        }

        refreshAdapter();
    }

    /**
     * Creates and attaches the adapter on the first call; later calls only pass the list again
     * through setItems.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new ElectronPlateAdapter(this);
            adapter.setItems(entities);
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(entities);
        }
    }

    @Override
    public void onRequestSuccess(int requestWhat, String result) {

    }

    @Override
    public void onRequestFailure(int requestWhat, String result) {

    }

    @Override
    public void onTitlebarBackKey(View view) {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the operations panel; opening it also hides the soft keyboard belonging to
            // messageEdit.
            case R.id.add_operation_btn:
                if (addOperationLayout.getVisibility() == View.GONE) {
                    addOperationLayout.setVisibility(View.VISIBLE);
                    hideKeyboard(messageEdit.getWindowToken());
                } else {
                    addOperationLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.send_message_btn:
                if (addOperationLayout.getVisibility() == View.VISIBLE) {
                    addOperationLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.show_text_edit:
                if (addOperationLayout.getVisibility() == View.VISIBLE) {
                    addOperationLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.upload_file_tv:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Canceled picks and other request codes are ignored. The Uri travels as a string because
        // the task's params are String[], and uploadFile parses it back.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Passes the returned Uri on; the upload task copies its content to a cache file.
                String filePath = data.getData().toString();
                uploadTask = new FileUploadTask();
                uploadTask.execute(new String[]{filePath});
            }
        }
    }

    /**
     * Always returns false, so the touch is not consumed and normal handling continues. On
     * ACTION_DOWN over the mask, a tap closes an open panel; with the panel closed it hides the
     * keyboard instead.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fullscreenMask == null) {
            return false;
        }

        if (addOperationLayout == null) {
            return false;
        }

        if (v.getId() == R.id.fullscreen_mask) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (addOperationLayout.getVisibility() == View.VISIBLE) {
                    addOperationLayout.setVisibility(View.GONE);
                } else {
                    hideKeyboard(messageEdit.getWindowToken());
                }
            }
        }
        return false;
    }

    /**
     * Copies the Uri's content into a new file and returns it; the caller deletes it. Each call
     * gets its own directory named with System.nanoTime, so two picks with the same display name
     * don't overwrite each other. A null stream from the resolver becomes FileNotFoundException,
     * and finally closes both streams even when mkdirs or a write fails.
     */
    private File copyToCache(Uri uri) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) throw new FileNotFoundException(uri.toString());
        // The copy keeps the picked file's name, which the upload sends as its file name.
        File dir = new File(getCacheDir(), "upload" + System.nanoTime());
        File file = new File(dir, displayName(uri));
        OutputStream out = null;
        try {
            dir.mkdirs();
            out = new FileOutputStream(file);
            // Copies in 8192-byte chunks until read returns -1, writing only the n bytes actually
            // read, so a final partial chunk of 300 bytes writes 300.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            if (out != null) out.close();
        }
        return file;
    }

    /**
     * Asks the provider for OpenableColumns.DISPLAY_NAME. With no cursor, no row or an empty name
     * it falls back to the Uri's last path segment, and to "upload" when that is empty too. The
     * cursor is closed in finally before returning.
     */
    private String displayName(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        String name = uri.getLastPathSegment();
        return TextUtils.isEmpty(name) ? "upload" : name;
    }

    /**
     * A null token, such as from a view not attached to a window, is skipped.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    class FileUploadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            return uploadFile((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onUploadResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the worker thread; any IOException while copying returns "error" before an
         * upload is attempted.
         */
        protected String uploadFile(String... params) {
            File file;
            try {
                file = copyToCache(Uri.parse(params[0]));
            } catch (IOException e) {
                return "error";
            }
            try {
                JSONObject response = HttpUploader.uploadImageFile(
                        file, "http://203.0.113.10:8090/api/file/upload");
                return response == null ? "error" : response.toString();
            } finally {
                file.delete();
                file.getParentFile().delete();
            }
        }

        /**
         * Runs on the main thread: "error" from a failed copy or a null response shows nothing,
         * and any other result is shown as-is in a toast.
         */
        protected void onUploadResult(String result) {
            if (!"error".equals(result)) {
                showToast(result);
            }
        }
    }

}
