/*
 * Shows one device's details fetched from a server, lets users with a manager role return or lend
 * the device, and plays the device's first video in an embedded SurfaceView. onCreate picks one of
 * two layouts by role, initViews binds the views and the MediaPlayer and then requests the detail,
 * and onRequestSuccess dispatches on the request code to fill the views and chain a second request
 * that builds videoUrl from a base address plus the video path. Playback begins at the play
 * button: a worker thread posts a message to playerHandler, which prepares asynchronously,
 * PreparedStarter starts playback and a background download, and ProgressTask drives
 * progressHandler once a second. The flags readyToStart, paused, playing and resumePosition are
 * shared by the click handler, the player callbacks and the surface callback.
 */
package com.welvivo.angelassistant.plugins.device.activity;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.device.adapter.RepairRecordAdapter;
import com.welvivo.angelassistant.plugins.device.adapter.UseRecordAdapter;
import com.welvivo.angelassistant.plugins.device.bean.DeviceDetailEntity;
import com.welvivo.angelassistant.plugins.device.bean.RepairRecordEntity;
import com.welvivo.angelassistant.plugins.device.bean.UseRecordEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the return, lend, surface, cover image, play and
 * full-screen views, but onClick acts only on the return, lend and play ids.
 */
public class DeviceManageDetailActivity extends BaseNetActivity implements View.OnClickListener{

    private TextView titleText = null;

    //video segment - start
    private SurfaceView surfaceView = null;
    private MediaPlayer mediaPlayer = null;
    private ImageView playImage = null;
    private SeekBar seekBar = null;
    private ImageView videoImage = null;
    private TextView playTimeText = null;
    private ImageView fullScreenImage = null;
    private TextView endTimeText = null;
    /**
     * One instance is created in initViews and reposts itself by reference, so showPrepareError
     * can cancel its pending run with removeCallbacks.
     */
    private ProgressTask progressTask;

    private static final String TAG = "DeviceManageDetailActivity";

    /**
     * Carried in arg1 rather than what; the handler ignores any message whose arg1 differs.
     */
    private static final int PREPARE_MSG = 17;
    /**
     * This handler is created on the main thread, so reset, setDataSource and prepareAsync() run
     * there, even though PrepareTask sends the message from a worker thread. Preparation finishes
     * in the background, and a failure is shown to the user through showPrepareError.
     */
    private Handler playerHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if(msg.arg1 == PREPARE_MSG) {
                try {
                    // reset returns the player to the idle state, so setDataSource is legal even
                    // after an earlier prepare or after surfaceDestroyed has stopped it.
                    mediaPlayer.reset();
                    //play network, through videoUrl
                    mediaPlayer.setDataSource(videoUrl);
                    mediaPlayer.setDisplay(surfaceView.getHolder());
                    paused = false;
                    // The listener copies resumePosition before the next line clears it, so the
                    // seek target survives once while the field is ready for the next prepare.
                    // Example: a surface destroyed at 42000 ms triggers a prepare,
                    // PreparedStarter(42000) seeks there, and the field becomes 0.
                    mediaPlayer.setOnPreparedListener(new PreparedStarter (resumePosition));
                    resumePosition = 0;
                    //execute prepare function
                    mediaPlayer.prepareAsync();
                } catch (Exception e){
                    // Reached when reset, setDataSource, setDisplay or prepareAsync throws, for
                    // instance on a malformed videoUrl or a player in the wrong state.
                    showPrepareError();
                }
            }
        }
    };

    /**
     * True means the next play tap runs a fresh prepare. The first tap sets it false, and
     * onDestroy or showPrepareError set it back to true.
     */
    private Boolean readyToStart = true;
    /**
     * True after the user pauses or after playback completes. The play button calls start only
     * when this is true and the player is not playing.
     */
    private Boolean paused = true;

    /**
     * Position in milliseconds saved by surfaceDestroyed and consumed once by the prepare handler.
     */
    private int resumePosition;

    /**
     * Byte counts for the local copy of the video, written by the download thread.
     */
    private long downloadedBytes = 0L;
    private long totalBytes = 0L;

    /**
     * Keeps ProgressTask rescheduling itself. It starts true and is cleared by progressHandler
     * once mediaPlayer is null.
     */
    private boolean playing = true;
    /**
     * Advanced by one on each progress tick while playing, and overwritten with the raw seek bar
     * progress when the user releases the bar.
     */
    private int elapsedSeconds = 0;
    /**
     * The video duration in whole seconds, used as the cap for the elapsed-time text.
     */
    private int displaySeconds = 0;
    /**
     * The SeekBarUpdater loop ends when this is true or when the player stops playing.
     */
    private boolean stopRequested = false;

    private String unusedText = "";
    /**
     * videoPath comes from the first video entry. videoUrl stays empty until request 4 returns a
     * base address, and while it is empty the play button only shows a loading toast.
     */
    private String videoPath = "";
    private String videoUrl = "";

    //video segment - end

    List<UseRecordEntity> useRecords = new ArrayList<>();
    /**
     * Both lists are cleared and refilled on each detail load and are handed to the adapters as
     * they are.
     */
    List<RepairRecordEntity> repairRecords = new ArrayList<>();

    private MyListView useRecordList;
    private MyListView repairRecordList;

    private TextView nameText;
    private TextView numText;
    private TextView typeText;
    private TextView priceText;
    private TextView buyDateText;
    private TextView factoryPhoneText;
    private TextView repairPhoneText;
    private TextView stateText;
    private TextView guaranteeText;
    private TextView storageText;
    private TextView describeText;
    private TextView useNumText;
    private TextView repairNumText;

    private Button returnButton;
    private Button lendButton;

    private UseRecordAdapter useAdapter;
    private RepairRecordAdapter repairAdapter;

    DeviceDetailEntity deviceDetail = null;

    private String deviceId = "";

    String roleCodes = "JYC,FGYZ,YZ,SXSGL,YJSGL,ZYYGL,JXSGL";

    /**
     * Set in onCreate before setContentView. It decides which layout is inflated, and therefore
     * which views exist, so the manager-only view fields stay null when it is 0.
     */
    int managerMode = 0 ; // 1: the user holds one of the manager roles

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any role whose identifier matches one of the listed codes sets managerMode to 1. The
        // loop does not break, and a later role cannot reset the flag.
        for (int i = 0; i < AppUtils.current.getRoleList().size(); i++) {
            String roleCode = AppUtils.current.getRoleList().get(i).getIdentify();
            if(roleCode.equals("JYC") || roleCode.equals("FGYZ")
                    || roleCode.equals("YZ")|| roleCode.equals("SXSGL") || roleCode.equals("YJSGL")|| roleCode.equals("ZYYGL")|| roleCode.equals("JXSGL")){
                managerMode = 1;
            }
        }

        if (managerMode == 1){
            setContentView(R.layout.activity_device_manage_detail);
        }else{
            setContentView(R.layout.activity_device_student_detail);
        }

        // The launching intent must carry extras with "deviceId". The id is appended to the detail
        // and return URLs.
        deviceId = getIntent().getExtras().getString("deviceId");
        initViews();
    }

    private void initViews() {
        //title bar
        titleText = findViewById(R.id.common_titlebar_title);
        titleText.setText(getResources().getString(R.string.device_manage_detail));

        nameText = findViewById(R.id.device_name);
        describeText = findViewById(R.id.device_describe);
        // Only the manager layout holds these views. Every later use of them is guarded by
        // managerMode == 1.
        if (managerMode == 1){
            numText = findViewById(R.id.device_num);
            typeText = findViewById(R.id.device_type);
            priceText = findViewById(R.id.device_price);
            buyDateText = findViewById(R.id.buy_date);
            factoryPhoneText = findViewById(R.id.factory_phone);
            repairPhoneText = findViewById(R.id.repair_phone);
            stateText = findViewById(R.id.device_state);
            guaranteeText = findViewById(R.id.device_guarantee);
            storageText = findViewById(R.id.storage_address);
            useNumText = findViewById(R.id.use_num);
            repairNumText = findViewById(R.id.repair_num);

            returnButton = findViewById(R.id.return_btn);
            lendButton = findViewById(R.id.lend_btn);
            useRecordList = findViewById(R.id.use_record_list);
            repairRecordList = findViewById(R.id.repair_record_list);

            returnButton.setOnClickListener(this);
            lendButton.setOnClickListener(this);
        }

        surfaceView = findViewById(R.id.surface);
        videoImage = findViewById(R.id.activity_studio_practice_video);
        playImage = findViewById(R.id.activity_studio_practice_start_play);
        seekBar = findViewById(R.id.activity_studio_practice_seekbar);
        playTimeText = findViewById(R.id.activity_studio_practice_play_time);
        fullScreenImage = findViewById(R.id.activity_studio_practice_full_screen);
        endTimeText = findViewById(R.id.activity_studio_practice_end_time);

        // One player serves the whole activity lifetime and is released in onDestroy.
        mediaPlayer = new MediaPlayer();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int videoHeight = dm.heightPixels;
        // The FILL_PARENT values are overwritten at once: the surface takes the full screen width
        // and a third of the screen height. Example: a 1080x1920 screen gives a 1080x640 surface.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        params.width = screenWidth;
        params.height =  1*videoHeight/3;
        surfaceView.setLayoutParams(params);

        // Makes the surface buffer match the layout size that was just set.
        surfaceView.getHolder().setFixedSize(params.width, params.height);
        surfaceView.getHolder().setKeepScreenOn(true);
        // SurfaceCallback prepares again when the surface is recreated after playback was
        // interrupted.
        surfaceView.getHolder().addCallback( new SurfaceCallback());

        surfaceView.setOnClickListener(this);
        videoImage.setOnClickListener(this);
        playImage.setOnClickListener(this);
        fullScreenImage.setOnClickListener(this);
        progressTask = new ProgressTask();

        seekBar.setOnSeekBarChangeListener(new SeekListener());

        // On completion the player rewinds to the start, the seek bar resets, and paused becomes
        // true. Because readyToStart stays false, the next tap resumes with start() instead of
        // preparing again.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playImage.setImageResource(R.drawable.studio_pause_img);
                paused = true;
                mediaPlayer.seekTo(0);
                seekBar.setProgress(0);
                mediaPlayer.pause();
            }
        });
        // Returning true marks the error as handled, so the player does not also call the
        // completion listener.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showPrepareError();
                return true;
            }
        });
        // The detail request goes last, after every view and the player are set up, because its
        // response writes into them.
        loadDevice();
    }

    private void loadDevice(){
        // Request code 1; the reply comes back through onRequestSuccess.
        requestPost(1, "http://203.0.113.10:8090/api/app/device/get/"+deviceId);
    }

    public void refreshUseRecords() {
        // An empty list returns early, which leaves the list view and any adapter as they were.
        if (useRecords.size() <= 0)
            return;
        // The adapter is created on the first non-empty list. Later calls only replace its items.
        if (useAdapter == null) {
            useAdapter = new UseRecordAdapter(this);
            useAdapter.setItems(useRecords);
            useRecordList.setAdapter(useAdapter);
        } else {
            useAdapter.setItems(useRecords);
        }
    }

    public void refreshRepairRecords() {
        if (repairRecords.size() <= 0)
            return;
        if (repairAdapter == null) {
            repairAdapter = new RepairRecordAdapter(this);
            repairAdapter.setItems(repairRecords);
            repairRecordList.setAdapter(repairAdapter);
        } else {
            repairAdapter.setItems(repairRecords);
        }
    }

    /**
     * Request codes: 1 loads the device detail, 2 returns it, 3 borrows it, and 4 fetches the base
     * address for the video. Only JSONException is caught here, and it produces the toast. Any other exception
     * thrown in this block goes up to the caller.
     */
    @Override
    public void onRequestSuccess(int requestCode, String result) {
        // The expected envelope has a "data" value and a "status" object holding "code". Both are
        // read as strings, and status is parsed again. Any code other than "0" is passed over
        // without a message.
        try{
            JSONObject jo = new JSONObject( result );
            String resultStr=jo.getString("data");
            String resultStatus=jo.getString("status");
            JSONObject statusJson=new JSONObject(resultStatus);
            String code=statusJson.getString("code");
            if(code.equals("0")){
                if (requestCode ==1){
                    Gson gson=new Gson();
                    deviceDetail=gson.fromJson(resultStr,DeviceDetailEntity.class);
                    if (deviceDetail != null) {
                        nameText.setText(deviceDetail.getDeviceTypeName());
                        describeText.setText(deviceDetail.getDescribes());
                        if (managerMode == 1){
                            numText.setText(deviceDetail.getDeviceIdentifier());
                            priceText.setText(deviceDetail.getPrice()+"元");
                            buyDateText.setText(deviceDetail.getManufactureDate());
                            factoryPhoneText.setText(deviceDetail.getManufacturerPhone());
                            repairPhoneText.setText(deviceDetail.getServicingPhone());
                            // Maps the server status to its label. An unknown status leaves the
                            // previous text unchanged.
                            if ("NORMAL".equals(deviceDetail.getStatus()))    //正常
                                stateText.setText("正常");
                            else if ("DEFECT".equals(deviceDetail.getStatus())) //缺损
                                stateText.setText("缺损");
                            else if ("DAMAGE".equals(deviceDetail.getStatus()))  //损坏
                                stateText.setText("损坏");
                            else if ("SERVICING".equals(deviceDetail.getStatus()))   //维修中
                                stateText.setText("维修中");
                            else if ("INUSE".equals(deviceDetail.getStatus()))  //使用中
                                stateText.setText("使用中");

                            guaranteeText.setText(deviceDetail.getGuaranteeDate());
                            storageText.setText(deviceDetail.getStorageLocation());
                            // Both record lists are replaced from the detail, and their sizes are
                            // shown as counts with the 次 suffix.
                            useRecords.clear();
                            useRecords.addAll(deviceDetail.getBorrowList());
                            repairRecords.clear();
                            repairRecords.addAll(deviceDetail.getServicingList());
                            useNumText.setText(useRecords.size() + "次");
                            repairNumText.setText(repairRecords.size() + "次");
                            refreshUseRecords();
                            refreshRepairRecords();
                        }
                        // Only the first video is used. Its path is kept, and the base address is
                        // requested with code 4. videoUrl is built when that reply arrives.
                        if (deviceDetail.getVideoList() != null && deviceDetail.getVideoList().size()>0) {
                            videoPath = deviceDetail.getVideoList().get(0).getPath();
                            requestPost(4, "http://203.0.113.10:8090/api/envs");
                        }
                    }
                } else if (requestCode ==2){
                    // For return (code 2) and lend (code 3), a non-null data string counts as
                    // success, and the detail is reloaded so the new status and record lists
                    // appear.
                    if (resultStr != null){
                        ToastUtils.show("归还成功");
                        requestPost(1, "http://203.0.113.10:8090/api/app/device/get/"+deviceId);
                    }else {
                        ToastUtils.show("借出失败");
                    }
                }else if (requestCode ==3){
                    if (resultStr != null){
                        ToastUtils.show("借出成功");
                        requestPost(1, "http://203.0.113.10:8090/api/app/device/get/"+deviceId);
                    }else {
                        ToastUtils.show("借出失败");
                    }
                }else if (requestCode ==4){
                    // The data object holds "networkHttp". videoUrl is that base followed by
                    // videoPath, for instance base "B" and path "p" give "Bp". An empty base
                    // leaves videoUrl unchanged.
                    JSONObject JsonVideo = new JSONObject(resultStr);
                    String url = JsonVideo.getString("networkHttp");
                    if (url != null && !url.equals("")){
                        videoUrl = url + videoPath;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }


    @Override
    public void onRequestFailure(int requestCode, String error) {
        // Every failure shows the same toast, whatever the request code.
        showToast("请求失败, 请重试!");
    }

    /**
     * Reached only from the lend button when the status is NORMAL. The dialog is shown first so
     * that its window attributes exist. Then its width is set to the screen width and the content
     * view is attached.
     */
    private void showBorrowDialog(){
        //generate dialog - start
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_device_lends ,null);
        final Dialog dialog = new Dialog(this);// 创建自定义样式dialog
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 隐藏dialog窗口的背景
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Title
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        layoutParams.width = display.getWidth(); // 宽度为屏幕
        dialog.getWindow().setAttributes(layoutParams);// 窗口的属性
        dialog.getWindow().setContentView(dialogView);

        //dialog elements - start
        Button confirmButton = dialogView.findViewById(R.id.dialog_login);
        Button cancelButton = dialogView.findViewById(R.id.dialog_cancel);
        final EditText nameEdit = dialogView.findViewById(R.id.dialog_device_name);
        TextView dateText = dialogView.findViewById(R.id.dialog_device_time);
        final EditText opinionEdit = dialogView.findViewById(R.id.about_opinion);

        // This date is shown for display only. The request sends System.currentTimeMillis() taken
        // at confirm time.
        dateText.setText(DateUtils.getCurrentTime());
        //dialog elements - end

        //confirm button click listener
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String borrowerName = nameEdit.getText().toString();  //name
                String opinion = opinionEdit.getText().toString();
                // The purpose is checked before the borrower, so when both are empty the user sees
                // the purpose toast.
                if (opinion != null && !opinion.equals("")){
                    if (borrowerName != null && !borrowerName.equals("")){
                        dialog.dismiss();
                        // Spaces are removed from the purpose before it goes into the query
                        // string. All values are joined into the URL as typed.
                        String purpose = opinion.replaceAll(" ","");
                        long nowTime = System.currentTimeMillis();
                        // depId and deviceTypeId come from the loaded detail. deviceId here is the
                        // field read from the intent.
                        String borrowUrl = "http://203.0.113.10:8090/api/app/device/borrow/add?depId="+deviceDetail.getDepId()+"&deviceId="+deviceId+"&borrower="+borrowerName+"&purpose="+purpose+"&borrowTime="+nowTime+"&deviceTypeId="+deviceDetail.getDeviceTypeId();
                        requestGet(3, borrowUrl);
                    }else {
                        ToastUtils.show("借用人不能为空");
                    }
                }else {
                    ToastUtils.show("用途不能为空");
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onTitlebarBackKey(View v) {
        finish();
    }

    //video - start
    private void preparePlayer(int resumePosition){
        //thread
        new Thread(new PrepareTask()).start();
    }

    /**
     * Cancels the pending progress tick, sets readyToStart again so the next tap retries, and
     * restores the play icon. It is called from the prepare handler's catch and from the player's
     * error listener.
     */
    private void showPrepareError() {
        progressHandler.removeCallbacks(progressTask);
        readyToStart = true;
        playImage.setImageResource(R.drawable.studio_start_play_img);
        ToastUtils.show("视频加载失败");
    }

    /**
     * Each run posts a new message marked with PREPARE_MSG.
     */
    private class PrepareTask implements  Runnable {
        @Override
        public void run() {
            //generate a message
            Message msg = new Message();
            msg.arg1 = PREPARE_MSG;
            //send the message
            playerHandler.sendMessage(msg);
        }
    }

    /**
     * Starts playback, begins caching the video in the background, and then seeks if a positive
     * position was captured.
     */
    private final class PreparedStarter implements MediaPlayer.OnPreparedListener {
        private int  seekPosition;

        public PreparedStarter(int seekPosition) {
            this.seekPosition = seekPosition;
        }
        //interface implementation
        @Override
        public void onPrepared(MediaPlayer player) {
            mediaPlayer.start();
            //play when get it
            downloadVideo();  //video cache
            if(seekPosition > 0){
                //judge whether should play from seekPosition
                mediaPlayer.seekTo(seekPosition);
            }
        }
    }

    /**
     * On first creation resumePosition is 0, so nothing happens until the play button is tapped. A
     * later creation prepares again only if surfaceDestroyed saved a position.
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if(resumePosition > 0){
                //judge play from resumePosition
                preparePlayer(resumePosition);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            //surfaceView destroyed, related data won't be destroyed
            if( mediaPlayer.isPlaying()) {
                //judge media play state(is playing)
                resumePosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
            }
        }
    }

    private final class SeekListener implements SeekBar.OnSeekBarChangeListener {

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.i("progress", progress+"");
        }

        public void onStartTrackingTouch(SeekBar seekBar) { }

        public void onStopTrackingTouch(SeekBar seekBar) {
            // Maps bar progress to milliseconds, multiplying before dividing. Example: progress
            // 25, max 100 and duration 200000 give 25*200000/100 = 50000 ms.
            int position = seekBar.getProgress() * mediaPlayer.getDuration() / seekBar.getMax();
            elapsedSeconds = seekBar.getProgress();
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * The first run happens on the thread started by the play button. After that, postDelayed
     * makes it run every 1000 ms on progressHandler's thread. The loop ends when playing turns
     * false, which happens once mediaPlayer is null after onDestroy, or when a failed prepare
     * removes the pending run.
     */
    class ProgressTask implements Runnable {
        public void run()   {
            // Each tick only sends an empty message. progressHandler does the reading and the view
            // updates.
            progressHandler.sendMessage(Message.obtain());
            if (playing){
                progressHandler.postDelayed(progressTask, 1000);
            }
        }
    }

    /**
     * Built during activity construction on the main thread, so its messages and the delayed
     * ProgressTask runs are handled there.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After onDestroy the player is null. Clearing playing stops ProgressTask from posting
            // itself again.
            if(mediaPlayer == null) {
                playing = false;
                return;
            }
            // While paused or preparing, a tick changes nothing, so elapsedSeconds does not
            // advance.
            if (!mediaPlayer.isPlaying())
                return;

            playing = true;
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            int max = seekBar.getMax();
            // Scales the position to the bar's range. Example: position 50000, duration 200000 and
            // max 100 give progress 25.
            seekBar.setProgress(position * max / duration);
            // The elapsed time counts ticks rather than reading the player clock. The text updates
            // only while the count is within the duration. Example: a duration of 90500 ms gives
            // 90, so from tick 91 the text stays at 00:01:30.
            elapsedSeconds ++;
            displaySeconds = duration / 1000;
            if (displaySeconds >= elapsedSeconds ){
                playTimeText.setText(formatTime(elapsedSeconds));
            }
        }
    };

    /**
     * Formats seconds as HH:MM:SS with zero padding. Examples: 7 gives "00:00:07", 75 gives
     * "00:01:15" and 3725 gives "01:02:05". Hours of 10 or more are printed without padding.
     */
    public static String formatTime(int times) {
        if(times < 10){
            return "00:00:" + "0" + times;
        }
        else if(times >= 10 && times <60){
            return "00:00:"+times;
        }
        else if(times >= 60 && times < 60*60){
            int mins_i = times/60;
            int secs_i = times - mins_i*60;
            if(mins_i < 10){
                if(secs_i < 10){
                    return "00:0" + mins_i + ":" + "0" + secs_i;
                }
                return "00:0" + mins_i + ":" + secs_i;
            }
            else{
                if(secs_i < 10){
                    return "00:" + mins_i + ":" + "0" + secs_i;
                }
                return "00:" + mins_i + ":" + secs_i;
            }
        }
        else{
            // Example: 3725 gives hours 1, minutes (3725-3600)/60 = 2 and seconds 3725-3600-120 =
            // 5.
            int hours_i = times/3600;
            int mins_i = (times - hours_i*3600)/60;
            int secs_i = times - hours_i*3600 - mins_i*60;
            if(hours_i < 10){
                if(mins_i < 10){
                    if(secs_i < 10){
                        return "0" + hours_i + ":" + "0" + mins_i + ":" + "0" + secs_i;
                    }
                    return "0" + hours_i + ":" + "0" + mins_i + ":" + secs_i;
                }
                else{
                    if(secs_i < 10){
                        return "0" + hours_i + ":" + mins_i + ":" + "0" + secs_i;
                    }
                    return "0" + hours_i + ":" + mins_i + ":" + secs_i;
                }
            }
            else {
                if (mins_i < 10) {
                    if (secs_i < 10) {
                        return hours_i + ":" + "0" + mins_i + ":" + "0" + secs_i;
                    }
                    return hours_i + ":" + "0" + mins_i + ":" + secs_i;
                } else {
                    if (secs_i < 10) {
                        return hours_i + ":" + mins_i + ":" + "0" + secs_i;
                    }
                    return hours_i + ":" + mins_i + ":" + secs_i;
                }
            }
        }
    }

    /**
     * Polls every 100 ms and writes the raw position in milliseconds to the bar, unlike
     * progressHandler, which scales the position to the bar's max.
     */
    class SeekBarUpdater implements Runnable {
        public void run() {
            while (!stopRequested && mediaPlayer.isPlaying()) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }  //video - progress - end

    @Override
    public void onClick(View v) {
        // This local shadows the field and comes from the loaded detail's id, or stays empty if
        // that id is null.
        String deviceId = "";
        // Every tap is ignored until the detail has loaded, the play button included.
        if (deviceDetail == null)
            return;
        if (deviceDetail.getId() != null)
            deviceId = deviceDetail.getId();
        switch (v.getId()){
            case R.id.return_btn: //归还
                // Only an INUSE device can be returned. The other known statuses explain why not,
                // and a null status does nothing.
                if (deviceDetail.getStatus() != null){
                    if (deviceDetail.getStatus().equals("INUSE"))    //使用中
                        requestGet(2, "http://203.0.113.10:8090/api/app/device/borrow/modifyReturnTime?deviceId=" + deviceId);
                    else if (deviceDetail.getStatus().equals("SERVICING"))
                        ToastUtils.show("设备正在维修中");
                    else if (deviceDetail.getStatus().equals("DAMAGE"))
                        ToastUtils.show("设备已损坏");
                    else if (deviceDetail.getStatus().equals("DEFECT"))
                        ToastUtils.show("设备已缺损");
                    else if (deviceDetail.getStatus().equals("NORMAL"))
                        ToastUtils.show("设备未借出");
                    else
                        ToastUtils.show("无设备信息");
                }

                break;
            case R.id.lend_btn: //借出
                // Only a NORMAL device opens the borrow dialog.
                if (deviceDetail.getStatus() != null){
                    if (deviceDetail.getStatus().equals("INUSE"))    //使用中
                        ToastUtils.show("设备正在使用中");
                    else if (deviceDetail.getStatus().equals("SERVICING"))
                        ToastUtils.show("设备正在维修中");
                    else if (deviceDetail.getStatus().equals("DAMAGE"))
                        ToastUtils.show("设备已损坏");
                    else if (deviceDetail.getStatus().equals("DEFECT"))
                        ToastUtils.show("设备已缺损");
                    else if (deviceDetail.getStatus().equals("NORMAL"))
                        showBorrowDialog();
                    else
                        ToastUtils.show("无设备信息");
                }
                break;

            case R.id.activity_studio_practice_start_play:
                // The first tap prepares the player and starts the progress ticker. readyToStart
                // then stays false until onDestroy or a failed prepare, so later taps only toggle
                // pause and resume. The ticker is therefore started once per successful prepare.
                if (readyToStart == true) {
                    // Empty until request 4 has completed.
                    if (!videoUrl.equals("")){
                        videoImage.setVisibility(View.GONE);
                        preparePlayer(0);
                        playImage.setImageResource(R.drawable.studio_pause_img);
                        readyToStart = false;
                        // The ticker's first run is on this new thread. Its postDelayed goes to
                        // progressHandler, so later runs happen on the main thread.
                        new Thread(progressTask).start();  //video - progress
                    }else {
                        ToastUtils.show("正在加载视频地址...");
                    }
                } else {
                    // When the player is neither playing nor paused, for instance while it is
                    // still preparing, a tap does nothing.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        playImage.setImageResource(R.drawable.studio_start_play_img);
                        paused = true;
                    } else if(paused == true) {
                        playImage.setImageResource(R.drawable.studio_pause_img);
                        mediaPlayer.start();
                        paused = false;
                    }
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The fullscreen flag is set for both orientations, and nothing in this method clears it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // In landscape the surface fills the whole display and the full-screen button is hidden.
        // Example: a 1920x1080 display gives a 1920x1080 surface.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 当前为横屏
            fullScreenImage.setVisibility(View.GONE);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int videoHeight = dm.heightPixels;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            params.width = screenWidth;
            params.height =  videoHeight;
            surfaceView.setLayoutParams(params);

            surfaceView.getHolder().setFixedSize(screenWidth, videoHeight);

        }
        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // 当前为竖屏
            fullScreenImage.setVisibility(View.VISIBLE);
            // In portrait the surface returns to full width and a third of the height, matching
            // initViews.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int videoHeight = dm.heightPixels;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            params.width = screenWidth;
            params.height =  1*videoHeight/3;
            surfaceView.setLayoutParams(params);

            surfaceView.getHolder().setFixedSize(params.width, params.height);
        }
        super.onConfigurationChanged(newConfig); // 通知activity屏幕发生了改变
    }


    @Override
    protected void onDestroy() {
        // Releasing and nulling the player also tells progressHandler to stop the ticker.
        // readyToStart is reset with it.
        if(mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            readyToStart = true;
        }
        super.onDestroy();
    }

    /**
     * Copies the video into a local file on a background thread and resumes a partial copy with an
     * HTTP Range header. The connection goes to the address that HttpClient2.serverAddress returns
     * for videoUrl, while videoUrl itself serves as the local file path.
     */
    private void downloadVideo(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos =null;
                try {
                    conn = (HttpURLConnection) new URL(com.welvivo.angelassistant.http.HttpClient2.serverAddress(videoUrl)).openConnection();
                    File formFile = new File(videoUrl);
                    // The download stops before any file work if the path is absolute or contains
                    // a ".." segment.
                    if (formFile.isAbsolute() || hasParentSegment(videoUrl)) {
                        return;
                    }
                    if (!formFile.exists()) {
                        formFile.getParentFile().mkdirs();
                        formFile.createNewFile();
                    }
                    // The existing file length is the resume offset. Example: a 1000-byte file
                    // sends "bytes=1000-" and appends to the file.
                    downloadedBytes = formFile.length();
                    fos = new FileOutputStream(formFile,true);
                    conn.setRequestProperty("User-Agent", "NetFox");
                    conn.setRequestProperty("RANGE", "bytes="+downloadedBytes+"-");
                    is=conn.getInputStream();
                    // The content length covers only the remaining part, so the total adds what is
                    // already on disk, for instance 4000 + 1000 = 5000. A length of -1 means
                    // unknown and ends the download before any read.
                    totalBytes = conn.getContentLength();
                    if (totalBytes != -1) {
                        totalBytes += downloadedBytes;
                    }else{
                        return;
                    }
                    byte[] buffer=new byte[4096];
                    int len=-1;
                    // Reads in 4096-byte chunks until the stream reports end of data.
                    while((len=is.read(buffer))!=-1){
                        // a failed write is logged and the download goes on
                        try {
                            fos.write(buffer, 0, len);
                            downloadedBytes += len;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally{
                    // Both streams are closed in finally, and errors during closing are ignored.
                    if (fos != null){
                        try {
                            fos.close();
                        } catch (IOException e) {}
                    }
                    if (is!=null) {
                        try {
                            is.close();
                        } catch (IOException e) {}
                    }
                }
            }
        }).start();
    }

    /**
     * Splits on forward or back slashes and reports whether any segment is exactly "..". Example:
     * "a/../b" gives true, while "a..b" gives false.
     */
    private static boolean hasParentSegment(String path) {
        for (String part : path.split("[/\\\\]")) {
            if (part.equals("..")) {
                return true;
            }
        }
        return false;
    }
}
