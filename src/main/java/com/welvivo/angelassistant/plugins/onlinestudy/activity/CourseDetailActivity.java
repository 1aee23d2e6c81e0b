/*
 * Plays one course video and shows the course in three swipeable tabs. onCreate sends request 3,
 * whose reply fills networkHttp, and request 1, whose reply sets the title and builds the pager. A
 * "PLAYING" broadcast carries a resource id and starts request 2, whose reply chooses videoUrl as
 * either a cached local .mp4 or the network prefix plus the file path. The play button posts a
 * prepare message through a short-lived thread to playHandler, and the prepared listener starts
 * playback and a background download into the cache. A one-second ProgressUpdater loop moves the
 * seek bar and counts elapsed seconds, and that count is reported as request 5 on a pause tap or
 * when the screen pauses.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.adapters.FragmentListAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.CourseDetailEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.fragment.CommentRoomFragment;
import com.welvivo.angelassistant.plugins.onlinestudy.fragment.CourseChapterFragment;
import com.welvivo.angelassistant.plugins.onlinestudy.fragment.CourseDetailWorkFragment;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 课程详情界面
 * <p>
 * 功能描述：学生-课程详情
 */
public class CourseDetailActivity extends BaseNetActivity implements View.OnClickListener {
    private ImageView videoImage = null;
    private ImageView playButton = null;
    private ImageView fullScreenButton = null;
    private TextView playTimeText = null;
    private TextView endTimeText = null;
    private SeekBar seekBar = null;
    private LinearLayout operationLayout = null;// 控制画面显示/隐藏的布局
    private RelativeLayout exceptStudioLayout = null;
    private SurfaceView surfaceView = null;
    private ImageView backImage = null;

    private RadioGroup tabGroup = null;// 切换Tab页部分
    private RadioButton planRadio = null;
    private RadioButton fileRadio = null;
    private RadioButton commentRadio = null;
    private ViewPager viewPager = null;
    private View planView = null;// 切换tab切换的效果块
    private View fileView = null;
    private View commentView = null;

    private TextView nameText = null;// 课程标题
    private TextView moreInfoText = null;

    private ProgressUpdater progressUpdater;// 进度条
    private CourseChapterFragment planFragment = null;
    private CourseDetailWorkFragment fileFragment = null;
    private CommentRoomFragment commentFragment = null;

    /**
     * Public static, so it keeps the last parsed course across instances and can be read without
     * an instance. It is set from the request-1 reply and read by the more-info click and by
     * cacheVideo.
     */
    public static CourseDetailEntity courseDetail = null;
    /**
     * Read from the "id" intent extra in onCreate and appended to the course info request; also
     * public static.
     */
    public static String courseId = "";// 课程Id

    private StudioCourseEntity studioCourse = null;
    /**
     * Stays empty until the request-3 reply arrives. While it is empty, showStudioCourse builds no
     * videoUrl, so the play button only shows the loading-address toast.
     */
    private String networkHttp = "";// 视频前缀路径 由接口返回
    /**
     * ProgressUpdater reads this to decide whether to post itself again. progressHandler sets it
     * true on each tick while playing and sets it false only once mediaPlayer is null.
     */
    private boolean isPlaying = true;// 进度更新是否继续
    /**
     * Millisecond position saved by surfaceDestroyed when playback was running. surfaceCreated
     * uses it once and then resets it to 0, so a later recreation does not seek again.
     */
    private int seekPosition;// surface 销毁时记录的播放位置
    private MediaPlayer mediaPlayer = null;// 播放视频使用 mediaplayer 和surfaceview
    private String videoUrl = "";// 视频资源的地址
    /**
     * Resuming in the play button calls start only when this is true and the player is not
     * playing. Pausing and completion set it true, and resuming sets it false.
     */
    private Boolean isPaused = true;// 视频是否处于暂停状态
    // 是否需要准备播放资源
    private Boolean needsPrepare = true;
    /**
     * Null until cacheVideo derives it from the resource file path. showStudioCourse resets it so
     * each new resource gets its own path. Bytes are written to this path plus ".part".
     */
    private String cachePath;// 视频缓存文件 本地存储路径
    /**
     * Full size of the video: bytes already on disk plus the Content-Length of the ranged reply.
     * For example, 1000 cached plus 9000 remaining gives 10000. It is compared with
     * downloadedBytes before the rename.
     */
    private long totalBytes= 0;// 视频网络资源的 大小/字节数
    private long downloadedBytes= 0;// 已缓存多少字节
    /**
     * Kept so that cacheVideo starts no second download while this one is alive.
     */
    private Thread cacheThread = null;// 正在进行的缓存下载线程

    private boolean isFullScreen = false;// 是否全屏

    /**
     * Goes up by one on each progress tick while the player is playing, rather than being read
     * from the player, so seeking does not change it. It is sent as "times" in the progress
     * report.
     */
    private int playedSeconds = 0;// 已经播放的秒数
    /**
     * Set from the resource length. It caps the elapsed-time text and decides whether a report
     * says unfinished (0) or finished (1).
     */
    private int totalSeconds = 0;// 播放视频一共的时间
    /**
     * When this is 1, showStudioCourse shows zero elapsed time instead of the saved progress.
     */
    private int playStatus = 0;// 播放状态
    /**
     * Comes from the broadcast's resourceId extra. It is used in the info request and as videoId
     * in progress reports.
     */
    private String resourceId = "";// 视频资源Id

    /**
     * Tag that PreparePlayerTask puts in Message.arg1 and playHandler checks; the start position
     * travels in arg2.
     */
    private static final int PREPARE_PLAYER_MESSAGE = 17;


    // 收到广播后显示控制栏，并请求视频信息
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        // Handles the "PLAYING" action registered in onCreate. A null intent is ignored after the
        // base handler has run.
        super.onReceiveBroadcast(context, intent);
        if (intent == null) {
            return;
        }
        operationLayout.setVisibility(View.VISIBLE);
        // The broadcast must carry an extras bundle, because getExtras() is used directly here.
        resourceId = intent.getExtras().getString("resourceId");// 传递过来的视频Id
        // Request code 2; onRequestSuccess parses the reply into studioCourse and hands it to
        // showStudioCourse.
        requestPost(2, "http://203.0.113.1:8090/api/app/video/info/" + resourceId);// 拿到视频播放的资源信息
    }

    // 播放器准备完成后开始播放、缓存视频并跳转到指定位置
    private final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
        /**
         * Millisecond position to resume at, taken from the arg2 of the prepare message.
         */
        private int startPosition;

        public PlayerPreparedListener(int startPosition) {
            this.startPosition = startPosition;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Playback starts before the seek, so a resumed video begins and then jumps to
            // startPosition.
            mediaPlayer.start();//开始播放视频
            //在播放的同时开启视频缓存
            cacheVideo();
            if (startPosition > 0) {// 跳转到之前记录的播放位置
                mediaPlayer.seekTo(startPosition);
            }
        }
    }

    //surfaceView的状态变换监听类
    private final class SurfaceCallback implements SurfaceHolder.Callback {
        //在surface被销毁的时候调用
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            //正在播放时记录当前视频播放的进度 然后停止视频的播放
            if (mediaPlayer.isPlaying()) {
                //获取当前视频播放进度
                seekPosition = mediaPlayer.getCurrentPosition();
                // stop, not pause, is used here, so the player needs a full reset and prepare,
                // which surfaceCreated requests through preparePlayback.
                mediaPlayer.stop();
            }
        }
        //在surface被创建的时候调用
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            //跳转到上次播放的位置
            if (seekPosition > 0) {
                // Prepares again on the new surface and resumes at the saved position. If nothing
                // was playing when the surface was destroyed, seekPosition is 0 and nothing is
                // prepared here.
                preparePlayback(seekPosition);
                seekPosition = 0;
            }
        }
        //surface被改变的时候调用
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
        }
    }

    // 通知 playHandler 准备播放器
    private class PreparePlayerTask implements Runnable {
        private final int startPosition;

        PreparePlayerTask(int startPosition) {
            this.startPosition = startPosition;
        }

        @Override
        public void run() {
            // This runs on a plain thread and only posts a message, so the MediaPlayer calls
            // happen in playHandler on the main thread that created it.
            Message message = new Message();
            message.arg1 = PREPARE_PLAYER_MESSAGE;
            message.arg2 = startPosition;
            playHandler.sendMessage(message);
        }
    }
    //seekBar监听类,进度条相关;
    private final class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar bar, int progress,boolean fromUser) {}
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }
        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Turns the bar position into milliseconds once the drag ends. For example, progress
            // 250 of max 1000 on a 120000 ms video gives 250*120000/1000 = 30000 ms.
            int seekMsec = seekBar.getProgress() * mediaPlayer.getDuration()/ seekBar.getMax();
            mediaPlayer.seekTo(seekMsec);//拖动结束时跳转到对应位置
        }
    }



    /**
     * Created on the main thread; each message from ProgressUpdater is one progress tick.
     */
    Handler progressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Once onDestroy has nulled the player, this makes the updater stop posting itself.
            if (null == mediaPlayer){
                isPlaying = false;
            } else {
                // While paused, ticks return early, so the bar and playedSeconds do not move.
                // isPlaying keeps its last value and the loop keeps running.
                if (!mediaPlayer.isPlaying()){
                    return;
                }
                isPlaying = true;
                int currentPosition = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                int max = seekBar.getMax();
                // Scales the millisecond position onto the bar's range. For example, 30000 of
                // 120000 ms on max 1000 gives 250.
                seekBar.setProgress(currentPosition * max / duration);
                playedSeconds++;
                // The elapsed text stops updating once the counter passes the length; with
                // totalSeconds 0, ticks never update it.
                if (totalSeconds >= playedSeconds){
                    playTimeText.setText(formatTime(playedSeconds));// 设置为当前视频播放的时间
                }
            }
        }
    };

    //每秒更新一次播放进度
    class ProgressUpdater implements Runnable {
        @Override
        public void run() {
            progressHandler.sendMessage(Message.obtain());// 更新进度条
            // The first run happens on the thread the play button starts. Later runs are posted to
            // progressHandler, so they run on the main thread every 1000 ms while isPlaying holds.
            if (isPlaying){
                progressHandler.postDelayed(progressUpdater,1000);
            }
        }
    }


    /**
     * Built on the main thread, so the prepare work below runs there; it only acts on
     * PREPARE_PLAYER_MESSAGE.
     */
    private Handler playHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == PREPARE_PLAYER_MESSAGE){
                try {
                    // reset puts the player back to idle, so a new data source can be set after an
                    // earlier video, a completion or a stop.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(videoUrl);
                    mediaPlayer.setDisplay(surfaceView.getHolder());
                    // prepare is synchronous and blocks this handler's thread until the source is
                    // ready or an exception is thrown.
                    mediaPlayer.prepare();
                    mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(msg.arg2));
                }catch (Exception e){
                    e.printStackTrace();
                    // On failure the icon goes back to the start image and needsPrepare is set
                    // again, so the next tap repeats the full preparation.
                    playButton.setImageResource(R.drawable.studio_start_play_img);
                    needsPrepare = true;
                    showToast("视频加载失败, 请重试!");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes ahead
        // of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        setContentView(R.layout.activity_course_detail);
        // Subscribes to the "PLAYING" broadcast that onReceiveBroadcast handles.
        registerActions(new String[]{"PLAYING"}); //广播
        progressUpdater = new ProgressUpdater();

        // Created before initViews, because initViews attaches the completion listener to it.
        mediaPlayer = new MediaPlayer();//MediaPlayer和SurfaceView相结合来完成视频播放
        // Must be set before initViews, since its loadCourseDetail call appends this id to the
        // request.
        courseId = getIntent().getExtras().getString("id"); // 课程Id
        initViews();        // 初始化控件
        // Request code 3; its reply fills networkHttp, which showStudioCourse needs before it can
        // build a network videoUrl.
        requestPost(3, "http://203.0.113.1:8090/api/envs");// 拿到视频网络资源地址
    }


    // 初始化控件
    private void initViews() {
        playButton = (ImageView) findViewById(R.id.activity_studio_practice_start_play);
        fullScreenButton = (ImageView) findViewById(R.id.activity_studio_practice_full_screen);
        videoImage = (ImageView) findViewById(R.id.activity_studio_practice_video);
        playTimeText = (TextView) findViewById(R.id.activity_studio_practice_play_time);
        endTimeText = (TextView) findViewById(R.id.activity_studio_practice_end_time);
        seekBar = (SeekBar) findViewById(R.id.activity_studio_practice_seekbar);
        operationLayout = (LinearLayout) findViewById(R.id.activity_studio_practice_operation_layout);
        exceptStudioLayout = (RelativeLayout) findViewById(R.id.activity_studio_practice_except_studio);
        surfaceView = (SurfaceView) findViewById(R.id.surface);

        nameText = (TextView) findViewById(R.id.activity_course_detail_name);
        moreInfoText = (TextView) findViewById(R.id.activity_course_detail_more_info);

        backImage = (ImageView) findViewById(R.id.activity_studio_practice_backimg);

        tabGroup = (RadioGroup) findViewById(R.id.activity_course_detail_rg);
        planRadio = (RadioButton) findViewById(R.id.activity_course_detail_teaching_plan);
        fileRadio = (RadioButton) findViewById(R.id.activity_course_detail_teaching_file);
        commentRadio = (RadioButton) findViewById(R.id.activity_course_detail_comment_room);
        planView = findViewById(R.id.activity_studio_practice_teaching_plan_view);
        fileView = findViewById(R.id.activity_course_detail_teaching_file_view);
        commentView = findViewById(R.id.activity_course_detail_comment_room_view);
        viewPager = (ViewPager) findViewById(R.id.activity_course_detail_viewpager);

        moreInfoText.setOnClickListener(this);
        planRadio.setOnClickListener(this);
        fileRadio.setOnClickListener(this);
        commentRadio.setOnClickListener(this);
        backImage.setOnClickListener(this);
        playButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        videoImage.setOnClickListener(this);
        surfaceView.setOnClickListener(this);
        // Sends the course info request (code 1); its reply builds the tabs through
        // setupViewPager.
        loadCourseDetail();// 请求课程详情数据

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int videoHeight = dm.heightPixels;
        int videoWidth = dm.widthPixels;

        LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        para.width = videoWidth;
        // In portrait the player is full width and one third of the screen height; for example,
        // 1920 px gives 640 px.
        para.height = videoHeight * 1 / 3;
        surfaceView.setLayoutParams(para);
        surfaceView.getHolder().setFixedSize(para.width, para.height);
        //播放时保持屏幕常亮
        surfaceView.getHolder().setKeepScreenOn(true);
        // The callback saves the playback position when the surface is destroyed and resumes from
        // it when the surface is recreated.
        surfaceView.getHolder().addCallback(new SurfaceCallback());//surface的生命周期接口
        surfaceView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekListener());
        // At the end it rewinds to 0, clears the bar, pauses and sets isPaused. needsPrepare stays
        // false, so the next tap resumes from the start without preparing again.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setImageResource(R.drawable.studio_pause_img);
                isPaused = true;
                mediaPlayer.seekTo(0);
                seekBar.setProgress(0);
                mediaPlayer.pause();
            }
        });

        // Radio selection and page swipes call the same show*Tab helpers. Indices 0, 1 and 2 match
        // the fragment order in setupViewPager.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.activity_course_detail_teaching_plan:// 教学计划
                        showPlanTab();
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.activity_course_detail_teaching_file:// 教学文档
                        showFileTab();
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.activity_course_detail_comment_room:// 评论区
                        showCommentTab();
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:// 课程计划
                        showPlanTab();
                        viewPager.setCurrentItem(0);
                        break;
                    case 1:// 学习档案
                        showFileTab();
                        viewPager.setCurrentItem(1);
                        break;
                    case 2:// 评论区
                        showCommentTab();
                        viewPager.setCurrentItem(2);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    // 请求课程详情数据
    private void loadCourseDetail(){
        // Request code 1; onRequestSuccess parses the reply into courseDetail.
        requestPost(1, "http://203.0.113.1:8090/api/app/course/main/info/" + courseId);
    }

    // 选中第一个Tab
    private void showPlanTab(){
        // Highlights this radio's text and shows only its indicator bar. The other two helpers do
        // the same for their own tab.
        planRadio.setTextColor(getResources().getColor(R.color.customer_text));
        fileRadio.setTextColor(getResources().getColor(R.color.black));
        commentRadio.setTextColor(getResources().getColor(R.color.black));

        planView.setVisibility(View.VISIBLE);
        fileView.setVisibility(View.GONE);
        commentView.setVisibility(View.GONE);
    }

    // 选中第二个Tab
    private void showFileTab(){
        planRadio.setTextColor(getResources().getColor(R.color.black));
        fileRadio.setTextColor(getResources().getColor(R.color.customer_text));
        commentRadio.setTextColor(getResources().getColor(R.color.black));

        planView.setVisibility(View.GONE);
        fileView.setVisibility(View.VISIBLE);
        commentView.setVisibility(View.GONE);
    }

    // 选中第三个Tab
    private void showCommentTab(){
        planRadio.setTextColor(getResources().getColor(R.color.black));
        fileRadio.setTextColor(getResources().getColor(R.color.black));
        commentRadio.setTextColor(getResources().getColor(R.color.customer_text));

        planView.setVisibility(View.GONE);
        fileView.setVisibility(View.GONE);
        commentView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on each successful course info reply. The order of addFragment calls sets the page
     * indices 0, 1 and 2 that the tab handlers use.
     */
    private void setupViewPager() {// 设置Viewpager 的内容(Tab展示对应的Fragment)
        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentListAdapter adapter = new FragmentListAdapter(fragmentManager);
        planFragment = CourseChapterFragment.newInstance();
        adapter.addFragment(planFragment);
        fileFragment = CourseDetailWorkFragment.newInstance();
        adapter.addFragment(fileFragment);
        commentFragment = CommentRoomFragment.newInstance();
        adapter.addFragment(commentFragment);

        // set a little space between pages
        viewPager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
        // mark a gradient on the edges
        viewPager.setPageMarginDrawable(R.drawable.viewpager_margin);
        // An offscreen limit equal to the page count keeps all three fragments alive instead of
        // rebuilding them on swipe.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // 默认选中VIEWPAGER 的第一个TAB
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onRequestSuccess(int requestCode, String response) {
        try {
            // The reply is an object whose "status" value is itself JSON text holding a "code".
            // Only code "0" is processed; any other code is dropped without a message.
            org.json.JSONObject json = new org.json.JSONObject(response);
            String status = json.getString("status");
            org.json.JSONObject state = new org.json.JSONObject(status);
            String code = state.getString("code");
            if (code.equals("0")) {
                // Progress reports need nothing from the reply, so they stop here before "data" is
                // read.
                if (requestCode == 5){// 播放进度上报
                    return;
                }
                String data = json.getString("data");
                Gson gson = new Gson();
                if (requestCode == 1) {// 课程相关信息请求
                    courseDetail = gson.fromJson(data, CourseDetailEntity.class);
                    // The pager is built before the null check, so the tabs appear even if the
                    // data parses to null.
                    setupViewPager();
                    if (courseDetail != null) {
                        nameText.setText(courseDetail.getTitle());
                    }
                } else if (requestCode == 2) {// 视频播放资源请求
                    studioCourse = gson.fromJson(data, StudioCourseEntity.class);
                    showStudioCourse();
                } else if (requestCode == 3){// 拿到视频网络资源前缀
                    // Only the networkHttp prefix is kept from the environment reply.
                    networkHttp = new org.json.JSONObject(data).getString("networkHttp");
                }

            }
        } catch (org.json.JSONException e) {
            // A JSON error in the envelope or in the code-3 data shows a retry toast.
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    // 解析请求回来的视频资源
    private void showStudioCourse(){
        if (studioCourse != null){
            // When playStatus is 1, the elapsed text starts at zero; otherwise it shows the saved
            // progress if there is any.
            if (playStatus == 1) {
                playTimeText.setText("00:00:00");
            } else {
                if (studioCourse.getProgress() != null && !studioCourse.getProgress().equals("")){// 当前播放进度
                    // Saved progress is in seconds and is shown formatted; for example, "754"
                    // becomes 00:12:34. Only the text changes: playedSeconds and the player
                    // position keep their values.
                    int progress = Integer.parseInt(studioCourse.getProgress());
                    playTimeText.setText(formatTime(progress));// 页面 已观看时间
                }
            }
            int videoLength = 0;// 视频长度{ 默认长度为0 }
            // A missing or empty length leaves 0, which shows 00:00:00 and stops ticks from
            // updating the elapsed text.
            if (studioCourse.getLength() != null && !studioCourse.getLength().equals("")){
                videoLength = Integer.parseInt(studioCourse.getLength());
            }
            endTimeText.setText(formatTime(videoLength));
            totalSeconds = videoLength;// 视频一共的时间

            // Without the request-3 prefix nothing is chosen here: videoUrl keeps its earlier
            // value and needsPrepare is not reset.
            if (!networkHttp.equals("")){// 视频资源的网络地址前缀
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断 SdCard 是否存在
                    String cacheFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/VideoCache/" + studioCourse.getFilePath() + ".mp4";// 视频的缓存文件
                    File cacheFile = new File(cacheFilePath);
                    // A cached file is used only if it exists and its canonical path stays inside
                    // VideoCache; for example, file path "a/b" maps to VideoCache/a/b.mp4 on
                    // external storage. Otherwise the URL is the prefix followed by the file path.
                    if (!cacheFile.exists() || !isInCacheDir(cacheFile)) {
                        videoUrl = networkHttp + studioCourse.getFilePath();//获取到路径;
                    } else{
                        videoUrl = cacheFilePath;
                    }
                    needsPrepare = true;// 新资源需要重新准备播放器
                    cachePath = null;// 新资源重新计算缓存路径
                } else {
                    Toast.makeText(this, "SD卡不存在！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String response) {
        // The same toast is shown for every request code, progress reports included.
        showToast("请求失败, 请重试!");
    }

    //用于播放视频的方法
    private void preparePlayback(int seekPosition) { // 准备播放
        PreparePlayerTask task = new PreparePlayerTask(seekPosition);
        // The thread only posts the prepare message; the real work runs later on playHandler, so
        // this returns before the player is ready.
        new Thread(task).start();// 开启task执行

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a press counts; repeats from a held key fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Back first returns a non-portrait orientation to portrait, and only in portrait does
            // it close the screen; the event is consumed either way.
            if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                //切换到竖屏模式
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    finish();// 竖屏时关闭页面
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_course_detail_teaching_plan:// 教学计划区
                viewPager.setCurrentItem(0);
                showPlanTab();
                break;
            case R.id.activity_course_detail_teaching_file:// 教学文件区
                viewPager.setCurrentItem(1);
                showFileTab();
                break;
            case R.id.activity_course_detail_comment_room:// 评论区
                viewPager.setCurrentItem(2);
                showCommentTab();
                break;
            case R.id.activity_course_detail_more_info:
                Intent intent = new Intent(this, CourseMoreInfoActivity.class);
                intent.putExtra("id", courseId);
                // courseDetail must have loaded before this tap, since its outline and remark are
                // read directly.
                intent.putExtra("outline", courseDetail.getOutline());
                intent.putExtra("remark", courseDetail.getRemark());
                startActivity(intent);
                break;
            case R.id.surface:
                // Tapping the playing surface, or the cover image below, shows or hides the
                // control bar.
                if (operationLayout.getVisibility() == View.VISIBLE){
                    operationLayout.setVisibility(View.GONE);
                }else {
                    operationLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.activity_studio_practice_video:
                if (operationLayout.getVisibility() == View.VISIBLE){
                    operationLayout.setVisibility(View.GONE);
                }else {
                    operationLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.activity_studio_practice_start_play: // 开始播放 / 暂停
                // Until a PLAYING broadcast has produced studioCourse, the button only shows a
                // hint.
                if (null == studioCourse){
                    ToastUtils.show("请先选择课件进行播放...");
                    return;
                }
                // The first tap after a resource is loaded prepares the player and (re)starts the
                // progress loop; later taps only toggle between pause and start.
                if (needsPrepare){
                    if (!videoUrl.equals("")) {
                        videoImage.setVisibility(View.GONE);
                        // Hides the cover image so the surface shows, then prepares from position
                        // 0.
                        preparePlayback(0);
                        playButton.setImageResource(R.drawable.studio_pause_img);
                        needsPrepare = false;
                        //开启进度条定时器
                        progressHandler.removeCallbacks(progressUpdater);
                        new Thread(progressUpdater).start();
                    } else {
                        ToastUtils.show("正在加载视频地址...");
                    }
                }else{
                    // A pause tap first reports progress as request code 5. Status is 0 while
                    // playedSeconds is below totalSeconds and 1 otherwise; for example, 90 of 120
                    // s gives status 0.
                    if (mediaPlayer.isPlaying()){
                        // 暂停时上报播放进度
                        String progressUrl = "http://203.0.113.1:8090/api/app/video/saveProgress?videoId=" + resourceId + "&times=" + playedSeconds;
                        if (playedSeconds < totalSeconds) {
                            progressUrl += "&status=0";// 未看完
                        } else {
                            progressUrl += "&status=1";// 已看完
                        }
                        requestGet(5, progressUrl);
                        mediaPlayer.pause();
                        playButton.setImageResource(R.drawable.studio_start_play_img);
                        isPaused = true;
                    }else{
                        // Resumes only when the player is idle in a paused state; after a failed
                        // prepare isPaused may still be true.
                        if (isPaused){
                            playButton.setImageResource(R.drawable.studio_pause_img);// 设置播放器暂停ICON
                            mediaPlayer.start();// 开始播放
                            isPaused = false;
                        }
                    }
                }
                break;
            case R.id.activity_studio_practice_backimg:// 返回键逻辑
                // Same orientation-then-close rule as the hardware back key, without the repeat
                // check.
                if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    //切换到竖屏模式
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else {
                    if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                        finish();
                    }
                }
                break;
            case R.id.activity_studio_practice_full_screen:// 全屏切换
                // Only requests an orientation; the player is resized in onConfigurationChanged
                // when that callback runs.
                if (isFullScreen){
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends the same progress report as a pause tap, but only while the player is actually
        // playing; playback is not paused here.
        if (null != mediaPlayer){// 离开页面时上报播放进度
            if (mediaPlayer.isPlaying()){
                String progressUrl = "http://203.0.113.1:8090/api/app/video/saveProgress?videoId=" + resourceId + "&times=" + playedSeconds;
                if (playedSeconds < totalSeconds){
                    progressUrl += "&status=0";
                } else {
                    progressUrl += "&status=1";
                }
                requestGet(5, progressUrl);
            }
        }
    }

    // 判断文件是否位于视频缓存目录内
    private static boolean isInCacheDir(File file) {
        try {
            // Canonical paths resolve ".." parts and symbolic links, so a path such as
            // VideoCache/../x fails the prefix test. Adding the separator also rejects a sibling
            // such as VideoCacheOld.
            String basePath = new File(Environment.getExternalStorageDirectory(), "VideoCache").getCanonicalPath();
            return file.getCanonicalPath().startsWith(basePath + File.separator);
        } catch (IOException e) {
            // If a canonical path cannot be resolved, the file counts as outside the cache, so it
            // is neither played from the cache nor written.
            return false;
        }
    }

    // 在子线程中将视频下载缓存到本地
    private void cacheVideo(){
        // At most one download runs at a time; a call made while one is alive does nothing.
        if (cacheThread != null && cacheThread.isAlive()){// 已有下载在进行
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    URL url = new URL(com.welvivo.angelassistant.http.HttpClient2.serverAddress(videoUrl));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // The path is derived once per resource, and only after courseDetail has
                    // loaded.
                    if ( cachePath == null){// 本地缓存路径
                        if ( courseDetail != null){
                            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + "/VideoCache/" + studioCourse.getFilePath() + ".mp4";// 视频的缓存文件
                        }
                    }
                    // 下载到 .part 文件, 下载完整后才改为缓存文件名, 中断的下载不会被当作完整视频播放
                    File cacheFile = new File(cachePath + ".part");
                    // A .part file outside VideoCache ends the thread before any file is created.
                    if (!isInCacheDir(cacheFile)){// 缓存文件须位于缓存目录内
                        return;
                    }
                    if (!cacheFile.exists()){// 文件不存在 创建缓存目录和缓存文件
                        cacheFile.getParentFile().mkdirs();
                        cacheFile.createNewFile();
                    }

                    // Bytes already in the .part file become the resume offset; for example, 4096
                    // saved bytes give the header bytes=4096-.
                    downloadedBytes = cacheFile.length();// 文件当前已保存字节数
                    // Opened in append mode, so resumed bytes follow the ones already saved.
                    outputStream = new FileOutputStream(cacheFile,true);
                    connection.setRequestProperty("User-Agent", "NetFox");
                    connection.setRequestProperty("RANGE","bytes=" + downloadedBytes + "-");// 从已缓存的位置继续下载
                    inputStream = connection.getInputStream();// 拿到文件输入流
                    totalBytes = connection.getContentLength();// 拿到当前网络请求的字节数
                    // getContentLength is -1 when the server sends no length; in that case nothing
                    // is downloaded.
                    if (totalBytes == -1){
                       return;
                    }
                    // The reply length covers only the remaining part, so the cached bytes are
                    // added to get the full size.
                    totalBytes = totalBytes + downloadedBytes;
                    byte[] buffer = new byte[4096];// 每次读写 4096 字节
                    int len = 0;
                    // A failed write is logged and the loop goes on; downloadedBytes then falls
                    // short and the rename below is skipped.
                    while ((len = inputStream.read(buffer)) != -1){
                        try {
                            outputStream.write(buffer,0,len);
                            downloadedBytes += len;
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // The stream is closed before the rename so all bytes are in the file. A short
                    // download leaves the .part file for the next attempt to append to.
                    if (downloadedBytes == totalBytes){
                        outputStream.close();
                        cacheFile.renameTo(new File(cachePath));
                    }

                } catch (Exception e){
                    e.printStackTrace();
                } finally {
                    // Streams are closed on every exit path, including the early returns inside
                    // the try.
                    if (outputStream != null){
                        try {
                            outputStream.close();
                        }catch (IOException e){

                        }
                    }
                    if (inputStream != null){
                        try {
                            inputStream.close();
                        } catch (IOException e){

                        }
                    }
                }

            }
        });
        // Saved before start so that the next cacheVideo call sees this thread as alive.
        cacheThread = thread;
        thread.start();// 开启子线程
    }

    // 横竖屏切换时调整播放区域大小
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Sets the full-screen window flag on every orientation change, portrait included.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape gives the surface the whole display and hides the full-screen button.
            fullScreenButton.setVisibility(View.GONE);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int videoHeight = dm.heightPixels;
            int videoWidth = dm.widthPixels;
            LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            para.width = videoWidth;
            para.height = videoHeight;
            surfaceView.setLayoutParams(para);
            surfaceView.getHolder().setFixedSize(videoWidth, videoHeight);

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullScreenButton.setVisibility(View.VISIBLE);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int videoHeight = dm.heightPixels;
            int videoWidth = dm.widthPixels;

            LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            para.width = videoWidth;
            // Portrait goes back to the full-width, one-third-height size used in initViews.
            para.height = videoHeight * 1 / 3;
            surfaceView.setLayoutParams(para);
            surfaceView.getHolder().setFixedSize(videoWidth, videoHeight * 1 / 3);
        }
        super.onConfigurationChanged(newConfig);
    }
    // 将秒数格式化为 时:分:秒
    public static String formatTime(int seconds) {
        // Pads each part to two digits below 10; for example, 5 gives 00:00:05, 754 gives 00:12:34
        // and 3725 gives 01:02:05. Hours of 100 or more print with three digits.
        String time = "";
        if (seconds < 10) {
            time = "00:00:0" + seconds;
        } else if (seconds < 60) {
            time = "00:00:" + seconds;
        } else if (seconds < 60 * 60) {
            // 获得分钟
            int m = seconds / 60;
            // 获得秒
            int s = seconds - m * 60;
            if (m < 10) {
                if (s < 10) {
                    time = "00:0" + m + ":0" + s;
                } else {
                    time = "00:0" + m + ":" + s;
                }
            } else {
                if (s < 10) {
                    time = "00:" + m + ":0" + s;
                } else {
                    time = "00:" + m + ":" + s;
                }
            }
        } else {
            // 获得小时
            int h = seconds / 3600;
            // 获得分钟
            int m = (seconds - h * 3600) / 60;
            // 获得秒
            int s = seconds - h * 3600 - m * 60;
            if (h < 10) {
                if (m < 10) {
                    if (s < 10) {
                        time = "0" + h + ":0" + m + ":0" + s;
                    }else {
                        time = "0" + h + ":0" + m + ":" + s;
                    }
                }  else {
                    if (s < 10) {
                        time = "0" + h + ":" + m + ":0" + s;
                    }else {
                        time = "0" + h + ":" + m + ":" + s;
                    }
                }
            } else {
                if (m < 10) {
                    if (s < 10) {
                        time = h + ":0" + m + ":0" + s;
                    }else {
                        time = h + ":0" + m + ":" + s;
                    }
                }  else {
                    if (s < 10) {
                        time = h + ":" + m + ":0" + s;
                    }else {
                        time = h + ":" + m + ":" + s;
                    }
                }

            }

        }
        return time;
    }


    @Override
    protected void onDestroy() {
        if (null != mediaPlayer){// 释放播放器
            // Releasing frees the player. Nulling it makes the next progress tick set isPlaying
            // false, so the one-second loop stops posting itself.
            mediaPlayer.release();
            mediaPlayer = null;
            needsPrepare = true;
        }
        super.onDestroy();
    }




}
