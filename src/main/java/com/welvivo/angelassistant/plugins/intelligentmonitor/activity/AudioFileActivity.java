/*
 * Lets the user pick one audio file from external storage and upload it, then returns the server's
 * stored path to the caller. On start a background thread walks the storage tree into
 * audioEntities. A DelayedRefreshThread then waits five seconds and posts what 291 to handler,
 * which binds the list on the main thread. Row check states arrive as CHANGE_FILE_STATE broadcasts
 * and are written onto the matching entity. The title-bar assistant button takes the checked path
 * and runs AudioUploadTask, whose result finishes the activity with result code 1 and a filePath
 * extra.
 */
package com.welvivo.angelassistant.plugins.intelligentmonitor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.plugins.intelligentmonitor.adapter.AudioFileAdapter;
import com.welvivo.angelassistant.plugins.intelligentmonitor.bean.AudioFileEntity;
import com.welvivo.angelassistant.utils.HttpUploader;
import com.welvivo.anhuiapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioFileActivity extends BaseActivity {

    private TextView titleView = null;
    private Button uploadButton = null;
    private ListView fileListView = null;

    /**
     * Shared list: scanAudioFiles fills it, the adapter shows it, and broadcasts update it;
     * positions carried in broadcasts index into it.
     */
    private List<AudioFileEntity> audioEntities = new ArrayList<>();
    private AudioFileAdapter adapter = null;

    private View loadingView = null;
    private View loadedView = null;

    private AudioUploadTask uploadTask = null;

    private String selectedFilePath = "";
    private String uploadedFilePath = "";
    private boolean hasSelection = false;

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);

        // The extras carry the row position and its new checked state; a position outside
        // 0..size-1 makes get throw IndexOutOfBoundsException.
        if (intent.getAction().equals("CHANGE_FILE_STATE")){
            int position = intent.getExtras().getInt("position");
            boolean checked = intent.getExtras().getBoolean("checked");

            audioEntities.get(position).setChecked(checked);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_file);

        // Subscribes to the action handled in onReceiveBroadcast, so row check changes reach
        // audioEntities.
        registerActions(new String[]{"CHANGE_FILE_STATE"});

        // initViews builds the views and also starts the first scan.
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("选择广播音频文件");
        uploadButton = (Button) findViewById(R.id.common_titlebar_assistant);
        uploadButton.setVisibility(View.VISIBLE);
        uploadButton.setText("上传");

        fileListView = (ListView) findViewById(R.id.activity_audio_file_lv);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        // Tapping the loaded view shows the loading view again, rescans on the calling thread, and
        // schedules the same delayed refresh.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);

                File baseFile = new File("/mnt/sdcard/");

                scanAudioFiles(baseFile);

                (new DelayedRefreshThread()).start();
            }
        });

        final File baseFile = new File("/mnt/sdcard/");

        // The scan runs off the main thread, but the refresh is still posted through handler
        // because views may only be touched on the main thread.
        new Thread() {
            @Override
            public void run() {
                scanAudioFiles(baseFile);

                (new DelayedRefreshThread()).start();
            }
        }.start();
    }

    /**
     * Depth-first walk that appends matches to audioEntities; a null, missing or non-directory
     * argument adds nothing.
     */
    private void scanAudioFiles(File parentFile) {
        if (parentFile != null && parentFile.exists() && parentFile.isDirectory()) {
            File[] files = parentFile.listFiles();
            // unreadable directories return null
            if (files == null) {
                return;
            }
            for (File file : files) {
                // A file counts as audio when listFiles returns null and its name contains one of
                // the five extensions anywhere, so "a.mp3" and "a.mp3.bak" both match. Everything
                // else is recursed into, and for a plain file that call returns at once because
                // isDirectory is false.
                if (file.listFiles() == null && (file.getName().contains(".aac")
                || file.getName().contains(".amr")
                || file.getName().contains(".3gp")
                || file.getName().contains(".wav")
                || file.getName().contains(".mp3"))) {
                    Log.i("音频文件——", "文件名称:" + file.getName() + " 路径:" + file.getPath());
                    AudioFileEntity audioFileEntity = new AudioFileEntity();
                    audioFileEntity.setFileName(file.getName());
                    audioFileEntity.setFilePath(file.getPath());
                    audioEntities.add(audioFileEntity);
                } else {
                    scanAudioFiles(file);
                }
            }
        }
    }

    /**
     * Hides the spinner, then binds audioEntities on the first call (adapter null) or notifies the
     * existing adapter on later calls, so the adapter keeps the same list object.
     */
    private void refreshList() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (audioEntities.size() == 0) {
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        }
        if (adapter == null) {
            adapter = new AudioFileAdapter(this, audioEntities);

            fileListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (loadedView != null) {
            loadedView.setVisibility(View.GONE);
        }
    }

    /**
     * Created during field setup on the main thread, so handleMessage runs there and refreshList
     * may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case 291:
                    refreshList();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onTitlebarBackKey(View view) {
        this.finish();
    }

    @Override
    public void onTitlebarAssistantOpt(View view) {
        // Checks every entry; when several are checked the last one wins, e.g. checks at positions
        // 1 and 3 upload the file at position 3.
        for (int i = 0; i < audioEntities.size(); i++) {
            if (audioEntities.get(i).isChecked()) {
                hasSelection = true;
                selectedFilePath = audioEntities.get(i).getFilePath();
            }
        }

        // With nothing checked, a toast asks for a selection and no task is started.
        if (this.hasSelection) {
            uploadTask = new AudioUploadTask();
            uploadTask.execute(new String[]{selectedFilePath});
        } else {
            showToast("请选择一个音频文件再上传！");
        }
    }

    /**
     * Sleeps a fixed 5000 ms, then posts what 291; an interrupt only prints the trace and the
     * message is still sent.
     */
    class DelayedRefreshThread extends Thread {

        @Override
        public void run() {
            try{
                sleep(5000);
            }catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(291);
        }
    }

    /**
     * Raw AsyncTask: doInBackground uploads on a worker thread, and onPostExecute handles the
     * String result on the main thread.
     */
    class AudioUploadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            return uploadFile((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleUploadResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Uploads the file at params[0]; a null response becomes "" so handleUploadResult can test
         * for failure without a null check.
         */
        protected String uploadFile(String... params) {
            JSONObject response = HttpUploader.uploadImageFile(
                    new File(params[0]), "http://203.0.113.10:8090/api/file/upload/audioFile");
            return response == null ? "" : response.toString();
        }

        protected void handleUploadResult(String result) {
            // On "" nothing happens and the activity stays open. Otherwise "data" is read as the
            // stored path and sent back with result code 1, and IntelligentBroadcastActivity reads
            // it as filePath. A JSON error prints the trace and keeps the activity open.
            if(!result.equals("")){
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    uploadedFilePath = jsonObject.getString("data");
                    Intent callbackIntent = new Intent();
                    callbackIntent.putExtra("filePath", uploadedFilePath);
                    setResult(1, callbackIntent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
