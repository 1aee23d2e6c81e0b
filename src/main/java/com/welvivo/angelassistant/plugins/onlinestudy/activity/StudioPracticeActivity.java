/*
 * Plays one course video inside the screen with a seek bar, elapsed and total time labels and an
 * orientation toggle, and shows the course description, like state, user count and a comment list.
 * On creation it posts a course detail request and a course info request. The detail reply sets
 * the playback fields, picks a cached local file or a remote URL, and then asks for the comment
 * page; every reply comes back through onRequestSuccess, keyed by a request type number. The first
 * play press prepares the shared mediaPlayer through prepareHandler and starts timers that report
 * played seconds to the server, along with a once-a-second runnable that moves the seek bar and
 * time label; onDestroy releases the player.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.CourseCommentAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.CourseCommentEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.StudioCourseEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.StudioCourseInfo;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request type codes passed to requestPost and requestGet: 1 course detail, 2 comment page, 4 add
 * comment, 5 save progress, 6 course info (like state and user count), 7 like or dislike.
 */
public class StudioPracticeActivity extends BaseNetActivity implements
		View.OnClickListener {
	// ListView 显示评论信息
		private TextView introduceTitleView;
	private TextView introduceView;
	private ImageView videoView=null;
	private ImageView startPlayButton=null;
	private ImageView fullScreenButton=null;
	private TextView playTimeView=null;
	private TextView endTimeView=null;
	private SeekBar seekBar=null;
	private LinearLayout operationLayout=null;
	private RelativeLayout exceptStudioLayout=null;
	private ImageView backButton;

	private TextView introToggleView;
	private ImageView replyButton;
	private EditText replyEdit;
	private ListView commentListView;  // list_view
	private CourseCommentAdapter commentAdapter;
	private List<CourseCommentEntity> comments=null;
	private boolean introExpanded = false;
	private int pendingCount = 0;
    private String courseId="";
    /**
     * Sent as the types query parameter in both the comment list and add comment URLs.
     */
    private String resourceType="VIDEO";
    /**
     * Neither paging field changes in this class, so every comment request asks for page 0 with 10
     * entries.
     */
    private int curPage=0;
    private int pageSize=10;
	private StudioCourseEntity courseEntity=null;
	private StudioCourseInfo courseInfo=null;
    /**
     * Filled from AppUtils.current.imageUrl when the detail reply arrives; prefixed to the course
     * file path when no cached copy exists.
     */
    private String baseUrl="";

	private String localPath;
	/**
	 * Read by ProgressRunnable to decide whether to repost itself; progressHandler sets it false
	 * once mediaPlayer is null.
	 */
	private boolean progressActive = true;
	private MediaPlayer mediaPlayer=null;
	/**
	 * Stays empty until the detail reply is handled; while it is empty the play button only shows
	 * a loading toast.
	 */
	private String videoUrl="";     //文件播放地址
	/**
	 * Milliseconds, captured in surfaceDestroyed while playing; a positive value makes
	 * surfaceCreated prepare the player again.
	 */
	private int savedPosition;
	private SurfaceView surfaceView=null;
	/**
	 * Carried in Message.arg1, not in what, and prepareHandler checks arg1.
	 */
	private static final int PREPARE_WHAT = 17;
	private Boolean playPaused = true;
	/**
	 * True until the first play press, which prepares the player; later presses toggle pause and
	 * resume; onDestroy sets it back.
	 */
	private Boolean notStarted = true;
	private long contentLength = 0;
	private long downloadedBytes = 0;
	private boolean fullScreen = false;
	/**
	 * Whole seconds watched; loaded from the server progress, raised by one each progressHandler
	 * tick while playing, reset by a seek, and sent in every progress report.
	 */
	private int playedSeconds=0;
	/**
	 * Total length in seconds; a report carries status 1 once playedSeconds reaches it, otherwise
	 * status 0.
	 */
	private int durationSeconds=0;
	/**
	 * Raised by one on each progressTask tick through saveHandler.
	 */
	private int progressSeconds=0;
	private int courseType=0;
	private ProgressRunnable progressRunnable;

	private Thread downloadThread=null;
	//界面跟新，消息
	private Handler prepareHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == PREPARE_WHAT) {
				try {
					mediaPlayer.reset();
					mediaPlayer.setDataSource(videoUrl);
					mediaPlayer.setDisplay(surfaceView.getHolder());
					mediaPlayer.setOnPreparedListener(new PreparedListener(savedPosition));
					mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
						@Override
						public boolean onError(MediaPlayer mp, int what, int extra) {
							showToast("视频加载失败, 请重试!");
							// Returning true marks the error as handled, so MediaPlayer does not
							// go on to call the completion listener.
							return true;
						}
					});
					mediaPlayer.prepareAsync();
				} catch (Exception e) {
					showToast("视频加载失败, 请重试!");
				}
			}
		}
	};

	/**
	 * Checked by ProgressUpdater's loop; setting it true ends that loop.
	 */
	private boolean stopProgress=false;
	private HttpClient2 httpClient=new HttpClient2();
	private TextView peopleCountView;
	private ImageView likeButton;

  /**
   * Each Timer is cancelled in onPause and replaced by a new one on the first play press, because
   * a cancelled Timer cannot schedule again.
   */
  Timer saveTimer=new Timer();
  Timer progressTimer=new Timer();
  /**
   * Both tasks run on a Timer thread, so they only post a message; the work happens in saveHandler
   * on its own looper.
   */
  TimerTask saveTask = new TimerTask() {
    public void run() {
      Message message = new Message();
      message.what = 1;
	  saveHandler.sendMessage(message);
    }
  };
  TimerTask progressTask = new TimerTask() {
	  public void run() {
		  Message message = new Message();
		  message.what = 2;
		  saveHandler.sendMessage(message);
	  }
  };
  /**
   * what 1 sends a progress report and what 2 counts one second.
   */
  Handler saveHandler =new Handler(){
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          saveProgress();
		break;
		  case 2:
		  	progressSeconds++;
			break;
        default:
          break;
      }
      super.handleMessage(msg);
    }
  };

/**
 * Sends one tick and then reposts itself one second later through progressHandler, so after the
 * first run on a new Thread the chain continues on the handler's looper. The flag is read right
 * after sending, so the chain stops one tick after progressHandler finds no player.
 */
class ProgressRunnable implements Runnable{

	@Override
	public void run() {
		//不断发送消息
		progressHandler.sendMessage(Message.obtain());
		if(progressActive==false)
			return;
		progressHandler.postDelayed(progressRunnable, 1000);
	}
	  
  }
    
  /**
   * Ticks are skipped while paused, so paused time is not added to playedSeconds. The seek bar
   * value is a share of its max, for example max 100, position 30000 ms and duration 120000 ms
   * gives 100*30000/120000 = 25.
   */
  Handler progressHandler =new Handler(){

  		@Override
  		public void handleMessage(Message msg) {
  			if(mediaPlayer == null){
  				progressActive=false;
  				return;
  				}
  			else if(!mediaPlayer.isPlaying())
  				return;
  			progressActive=true;
  		    int position = mediaPlayer.getCurrentPosition();
  		    int duration = mediaPlayer.getDuration();
  		    int maxProgress=seekBar.getMax();
  		    seekBar.setProgress(maxProgress*position/duration);
			playedSeconds++;
			// The label stops at the total length even if ticks keep counting past it.
			if(durationSeconds>=playedSeconds){
				playTimeView.setText(formatTime(playedSeconds));
			}
  		}
    	  
      };	
	
	@Override
	public void onReceiveBroadcast(Context context, Intent intent){
		super.onReceiveBroadcast(context,intent);
		if(intent == null){
			return;
		}
		int position=intent.getExtras().getInt("position");
		comments.remove(position);
		commentAdapter.setComments(comments);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_studio_practice);
		registerActions(new String[]{"DELETE"});
		courseId=getIntent().getExtras().getString("id");
		courseType=getIntent().getExtras().getInt("type");
		progressRunnable=new ProgressRunnable();
		// Created before bindViews because bindViews attaches the completion listener to it.
		mediaPlayer=new MediaPlayer();
		bindViews();
	}

	/**
	 * Looks up the views, wires clicks to onClick, starts the two course requests and sizes the
	 * video surface to the full width and one third of the screen height.
	 */
	private void bindViews(){
		introduceTitleView= (TextView) findViewById(R.id.activity_studio_introduce_title);
		introduceView= (TextView) findViewById(R.id.activity_studio_practice_introduce);
	  	introToggleView= (TextView) findViewById(R.id.activity_studio_introduce_tv);
		replyButton=(ImageView)findViewById(R.id.activity_course_comment_detail_reply_btn);
		backButton=(ImageView)findViewById(R.id.activity_studio_practice_backimg);
		replyEdit= (EditText) findViewById(R.id.activity_course_comment_detail_reply_ed);
		commentListView  =(ListView) findViewById(R.id.activity_teaching_outling_course_comment_lv);
		startPlayButton=(ImageView)findViewById(R.id.activity_studio_practice_start_play);
		fullScreenButton=(ImageView)findViewById(R.id.activity_studio_practice_full_screen);
		videoView=(ImageView)findViewById(R.id.activity_studio_practice_video);
		playTimeView=(TextView)findViewById(R.id.activity_studio_practice_play_time);
		endTimeView=(TextView)findViewById(R.id.activity_studio_practice_end_time);
		seekBar=(SeekBar)findViewById(R.id.activity_studio_practice_seekbar);
		operationLayout=(LinearLayout)findViewById(R.id.activity_studio_practice_operation_layout);
		exceptStudioLayout=(RelativeLayout)findViewById(R.id.activity_studio_practice_except_studio);
		surfaceView=(SurfaceView)findViewById(R.id.surface);

		peopleCountView=(TextView)findViewById(R.id.tv_people_count);
		likeButton=(ImageView)findViewById(R.id.iv_like);


		backButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);
		replyButton.setOnClickListener(this);
	  	introToggleView.setOnClickListener(this);
		startPlayButton.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);
		videoView.setOnClickListener(this);

		fetchCourseInfo();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		int screenH=dm.heightPixels;
		RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.width = screenW;
		// For example, a 1920 pixel high screen gives a 640 pixel high surface.
		lp.height=screenH*1/3;
		surfaceView.setLayoutParams(lp);
		surfaceView.getHolder().setFixedSize(lp.width,lp.height);
		surfaceView.getHolder().setKeepScreenOn(true);
		surfaceView.getHolder().addCallback(new SurfaceCallback());
		surfaceView.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new SeekListener());
		// Rewinds to the start and marks playback paused, so the next play press takes the resume
		// branch and plays again from 0.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				startPlayButton.setImageResource(R.drawable.studio_pause_img);
				playPaused = true;
				mediaPlayer.seekTo(0);
				seekBar.setProgress(0);
				mediaPlayer.pause();
			}
		});


	}
	@Override
	protected void onPause(){
		super.onPause();
		if(saveTimer!=null)
			saveTimer.cancel();
		if(progressTimer!=null)
			progressTimer.cancel();
		if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
		  String saveProgressUrl="http://203.0.113.10:8090/api/app/video/saveProgress?videoId="+courseId+"&times="+playedSeconds;
		  if(playedSeconds<durationSeconds)
			saveProgressUrl+="&status=0";
		  else
		    saveProgressUrl+="&status=1";
		  requestGet(5,saveProgressUrl);
		}
	}
	//响应函数
  protected void saveProgress() {
    // Same request as on pause, based on playedSeconds.
    String url = "http://203.0.113.10:8090/api/app/video/saveProgress?videoId="+courseId+"&times="+playedSeconds;
	if(playedSeconds<durationSeconds)
      url+="&status=0";
	else
	  url+="&status=1";
    RequestParams params = new RequestParams();
    httpClient.get(this, url, params, new HttpCallback2(this, url, false){

      @Override
      public void onSuccess(JSONObject response) {
        try {
          checkResponse(response);
        } catch (JSONException e) {
			LogUtils.error("", e.getMessage(), e);
        }
      }

      @Override
      public void onFailure(Throwable error) {
        super.onFailure(error);
      }

      private void checkResponse(final JSONObject oJsonObject)
          throws JSONException {
        // getString returns the status value as text, which is then parsed again as an object.
        final JSONObject oHeaderObject = new JSONObject(
            oJsonObject.getString("status"));
        if (!oHeaderObject.getString("code").equals("0")) {
          return;
        }
      }
    });
  }
	/**
	 * Hops through a new thread that only posts a message back, so the preparation itself runs on
	 * prepareHandler's looper using videoUrl and savedPosition as they are when the message is
	 * handled.
	 */
	private void startPreparing(int position) {
		new Thread(new PrepareRunnable()).start();
	}
	private class PrepareRunnable implements Runnable {
		public void run() {
			Message msg = new Message();
			msg.arg1 = PREPARE_WHAT;
			prepareHandler.sendMessage(msg);
		}
	}
	/**
	 * Progress and length arrive as strings of whole seconds; null or empty becomes 0, otherwise
	 * Integer.parseInt is used.
	 */
	private void fillCourseDetail(){
		Log.i("AAAA",  "courseDetail = "+ (courseEntity != null ? courseEntity.getFilePath() : null));
		if (courseEntity != null) {
			//播放进度
			if (courseEntity.getProgress()==null||courseEntity.getProgress().equals("")) {
				playedSeconds=0;
				progressSeconds=0;
				playTimeView.setText("00:00:00");
			}else{
				playedSeconds=Integer.parseInt(courseEntity.getProgress());
				progressSeconds=playedSeconds;
				playTimeView.setText(formatTime(playedSeconds));
			}
			// This local shadows the field and is copied to it below.
			int durationSeconds=0;
			//视频总时长
			if (courseEntity.getLength()==null||courseEntity.getLength().equals("")) {
				durationSeconds=0;
			}else{
				durationSeconds=Integer.parseInt(courseEntity.getLength());
			}
			endTimeView.setText(formatTime(durationSeconds));
			this.durationSeconds=durationSeconds;
		    Log.i("AAAA",  "postAddress = "+ baseUrl);
		    if (baseUrl!=null&&!baseUrl.equals("")) {
				String pathString;
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					pathString= Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoCache/"+courseEntity.getFilePath();
					File file= new File(pathString);
					Log.i("AAAA",  "localpath = "+ pathString);
					if (!file.exists()) {
						this.videoUrl=baseUrl+courseEntity.getFilePath();
					}else{
						this.videoUrl=pathString;
					}
				}else{
					Toast.makeText(StudioPracticeActivity.this, "SD卡不存在！", Toast.LENGTH_SHORT).show();
				}
			}
			introduceView.setText(courseEntity.getRemark());
		}

	}
	/**
	 * Turns seconds into zero-padded hours:minutes:seconds with hours not capped. Examples: 5
	 * gives 00:00:05, 125 gives 00:02:05 (min 2, second 5), 3725 gives 01:02:05 (h 1, remainder
	 * 125, min 2, second 5), 36000 gives 10:00:00.
	 */
	public static String formatTime(int time){

        if (time < 10) {
            return "00:00:0" + time;
        } else if (time < 60) {
            return "00:00" + ":" +time;
        } else if (time < 3600) {

            int min = time / 60;
            int second = time - min * 60;
            if (min < 10) {
                if (second < 10) {
                    return "00:0" + min + ":0" + second;
                } else {
                    return "00:0" + min + ":" + second;
                }


            } else {
                if (second < 10) {
                    return "00:" + min + ":0" + second;
                } else {
                    return "00:" + min + ":" + second;
                }
            }


        } else {

            int h = time/ 3600;
            int s = time - h * 3600;
            int min = s / 60;
            int second = s - min * 60;
            if (h < 10) {
                if (min < 10) {
                    if (second < 10) {
                        return "0" + h + ":0" + min + ":0" + second;
                    } else {
                        return "0" + h + ":0" + min + ":" + second;
                    }
                } else {

                    if (second < 10) {
                        return "0" + h + ":" + min + ":0" + second;
                    } else {
                        return "0" + h + ":"+ min + ":" + second;
                    }
                }

            } else {
                if (min < 10) {
                    if (second < 10) {
                        return h + ":0" + min + ":0" + second;
                    } else {
                        return h + ":0" + min + ":" + second;
                    }
                } else {
                    if (second < 10) {
                        return h + ":" + min + ":0" + second;
                    } else {
                        return h + ":" + min +":" + second;
                    }
                }


            }
        }
    }
	/**
	 * Both requests go out together and their replies may arrive in any order; each is handled on
	 * its own in onRequestSuccess.
	 */
	private void fetchCourseInfo(){
		String detailUrl="http://203.0.113.10:8090/api/app/video/info/"+courseId;
		String courseInfoUrl="http://203.0.113.10:8090/api/video/info/"+courseId;
		//页面初始化获取课程基本信息
		requestPost(1, detailUrl);
		requestPost(6, courseInfoUrl);
	}
    /**
     * The adapter is made on the first comment reply; later replies hand it the new list.
     */
    private void refreshCommentList() {
		if(commentAdapter == null){
			commentAdapter = new CourseCommentAdapter(this, comments,2);
			commentListView.setAdapter(commentAdapter);
		} else {
			commentAdapter.setComments(comments);
		}
    }
    @Override
    public void onRequestSuccess(int requestType,String jsonData) {
        try {
          Log.i("jsonData", jsonData+"--"+requestType);
          final JSONObject oJsonObject = new JSONObject(jsonData);
          final JSONObject oHeaderObject = new JSONObject(oJsonObject.getString("status"));
          if (oHeaderObject.getString("code").equals("0")) {
    		if (requestType==5) {
				return;
			}
			String data=oJsonObject.getString("data");
            Gson gson=new Gson();
            if (requestType==1) {
            	// Set before fillCourseDetail, which builds videoUrl from it.
            	baseUrl=AppUtils.current.imageUrl;
				courseEntity=gson.fromJson(data, StudioCourseEntity.class);
				fillCourseDetail();
				//请求评论信息
				String commentListUrl="http://203.0.113.10:8090/api/app/comment/listPage" +
						"?curPage="+curPage+"&pageSize="+pageSize+
						"&types="+resourceType+"&resourceId="+courseId;
				requestPost(2, commentListUrl);
			}else if (requestType==2) {
		        // TypeToken keeps the generic element type so Gson builds CourseCommentEntity
		        // objects and not maps.
		        comments = gson.fromJson(data, new TypeToken<List<CourseCommentEntity>>() {}.getType());
				refreshCommentList();
			}else if (requestType==4) {
  			  String commentListUrl="http://203.0.113.10:8090/api/app/comment/listPage" +
  					"?curPage="+curPage+"&pageSize="+pageSize+
  					"&types="+resourceType+"&resourceId="+courseId;
  		       requestPost(2, commentListUrl);
		    }
			else if (requestType==6) {
				courseInfo=gson.fromJson(data, StudioCourseInfo.class);
				// 0 means not liked and shows icon_like1; any other value shows icon_like,
				// matching the toggle in onClick.
				likeState=courseInfo.getVideoLike();
				if (likeState==0) {
					likeButton.setImageResource(R.drawable.icon_like1);
				}else{
					likeButton.setImageResource(R.drawable.icon_like);
				}
				peopleCountView.setText(""+courseInfo.getUserNum());
			}
          }
        } catch (JSONException e) {
        	e.printStackTrace();
        	showToast("处理数据发生异常, 请重试!");
        }
    }
    @Override
    public void onRequestFailure(int requestType,String error) {
    	// Shown for every request type, including background progress saves.
    	showToast("请求失败, 请重试!");
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private int likeState=0;
    public void onClick(View view) {
        switch (view.getId()) {
        // Trimmed text is URL-encoded with Uri.encode before going into the query, and the field
        // is cleared before the request is sent.
        case R.id.activity_course_comment_detail_reply_btn:
      	  if (this.replyEdit.getText().toString().trim().equals("")) {
              showToast("请输入评论内容!");
          }else
          {
            String comments= this.replyEdit.getText().toString().trim();
            this.replyEdit.setText("");
             String addCommentUrl="http://203.0.113.10:8090/api/app/comment/add?" +
            "comments="+Uri.encode(comments)+"&types="+resourceType+"&resourceId="+courseId;
             //提交评论
             requestGet(4, addCommentUrl);
          }
      	  		break;
        case R.id.activity_studio_practice_backimg:
        	// Same orientation rule as the back key.
        	if (this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}else if (this.getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				finish();
			}
        	break;
        case R.id.activity_studio_introduce_tv:
        	// Switches the description between 2 lines and 999 lines, which in practice shows it
        	// all.
        	if (introExpanded) {
        		introduceView.setMaxLines(2);
        		introToggleView.setText("展开");
        		introExpanded=false;
			}else{
		    		introduceView.setMaxLines(999);
		    		introToggleView.setText("收起");
		    		introExpanded=true;
			}
        	break;
      case R.id.activity_studio_practice_video:
		// The cover image and the video surface both toggle the control bar.
		if(operationLayout.getVisibility()== View.VISIBLE){
			operationLayout.setVisibility(View.GONE);
		}else{
			operationLayout.setVisibility(View.VISIBLE);
		}
            break;
	  case R.id.surface:
		  if(operationLayout.getVisibility()==View.VISIBLE){
			  operationLayout.setVisibility(View.GONE);
		  }else{
			  operationLayout.setVisibility(View.VISIBLE);
		  }
        break;
        case R.id.iv_like:
			String likeUrl="";
			// State and icon flip before the request is sent; the reply does not change them.
			if(likeState==0){
				likeState=1;
				likeUrl="http://203.0.113.10:8090/api/video/like/"+courseId;
				likeButton.setImageResource(R.drawable.icon_like);
			}else{
				likeState=0;
				likeUrl="http://203.0.113.10:8090/api/video/dislike/"+courseId;
				likeButton.setImageResource(R.drawable.icon_like1);
			}
			requestGet(7, likeUrl);

			break;
		case R.id.activity_studio_practice_start_play:
			Log.i("AAAAA","path="+videoUrl);
			// The first press needs a known videoUrl; it hides the cover, prepares the player,
			// replaces both timers, schedules a report every 5000 ms and a tick every 1000 ms,
			// both starting at once, and starts the seek bar chain.
			if(notStarted == true){
				if(videoUrl.equals("")){
					ToastUtils.show("正在加载视频地址...");
					return;
				}
				videoView.setVisibility(View.GONE);
				startPreparing(0);
				startPlayButton.setImageResource(R.drawable.studio_pause_img);
				notStarted = false;
			  saveTimer.cancel();
			  progressTimer.cancel();
			  saveTimer=new Timer();
			  progressTimer=new Timer();
			  saveTimer.schedule(saveTask,0,5000);
			  progressTimer.schedule(progressTask,0,1000);
				new Thread(progressRunnable).start();
			} else {
				// Later presses: while playing, send a report and pause; while stopped and marked
				// paused, resume.
				if(mediaPlayer.isPlaying()){
				//已经开始了
				  String saveProgressUrl="http://203.0.113.10:8090/api/app/video/saveProgress?videoId="+courseId+"&times="+playedSeconds;
				  if(playedSeconds<durationSeconds)
					saveProgressUrl+="&status=0";
				  else
					saveProgressUrl+="&status=1";
				  requestGet(5,saveProgressUrl);
				  mediaPlayer.pause();
				  startPlayButton.setImageResource(R.drawable.studio_start_play_img);
				  playPaused = true;
				}else{
				if(playPaused){
					startPlayButton.setImageResource(R.drawable.studio_pause_img);
					mediaPlayer.start();
					playPaused = false;
				}
				}
			}
			break;
              case R.id.activity_studio_practice_full_screen:
                    // Only the requested orientation changes here; onConfigurationChanged resizes
                    // the surface.
                    if(fullScreen){
                        StudioPracticeActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        StudioPracticeActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                  break;
        }
    }
	/**
	 * Polls every 100 ms while playing and not stopped, setting the seek bar to the raw position
	 * in milliseconds.
	 */
	class ProgressUpdater implements Runnable {
		public void run() {
			while (!stopProgress && mediaPlayer.isPlaying()) {
				seekBar.setProgress(mediaPlayer.getCurrentPosition());
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Saves the position and stops the player when the surface goes away during playback, and
	 * prepares it again when the surface returns; savedPosition is zeroed so later surface
	 * creations do not repeat this.
	 */
	private final class SurfaceCallback implements SurfaceHolder.Callback {
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}
		public void surfaceCreated(SurfaceHolder holder) {
			if (savedPosition > 0) {
				startPreparing(savedPosition);
				savedPosition = 0;
			}
		}
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mediaPlayer.isPlaying()) {
				savedPosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
			}
		}
	}
    private final class SeekListener implements SeekBar.OnSeekBarChangeListener {
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		Log.i("progress", ""+progress);
    }
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    /**
     * Acts only on release. With duration 200000 ms, progress 30 and max 100, position is 60000 ms
     * and playedSeconds becomes 60, so the time label carries on from there.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
      int progress = seekBar.getProgress();
	  int position=mediaPlayer.getDuration()*progress/seekBar.getMax();
	  playedSeconds=position/1000;
	  mediaPlayer.seekTo(position);
    }
  }
	/**
	 * Streams the video on a new thread into the VideoCache path that fillCourseDetail checks, so
	 * a finished file is played locally next time. Each 4 KB write error is printed and the loop
	 * goes on; both streams are closed in finally.
	 */
	private void downloadVideo() {
		  Thread t = new Thread(new Runnable() {

		    @Override
		    public void run() {
		      InputStream is = null;
		      FileOutputStream fos = null;

		      try {
		        URL url = new URL(com.welvivo.angelassistant.http.HttpClient2.serverAddress(videoUrl));
		        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				// Built lazily from the same path rule as fillCourseDetail; if both localPath and
				// courseEntity are null, new File throws and the outer catch prints it.
				if(localPath==null&&courseEntity!=null){
					localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoCache/"+courseEntity.getFilePath();
				}
		        // 下载文件
		        File targetFile = new File(localPath);
		        if (!targetFile.exists()) {
					targetFile.getParentFile().mkdirs();
					targetFile.createNewFile();
		        }

		        // 从已下载的长度后开始写入文件
		        downloadedBytes = targetFile.length();
		        fos = new FileOutputStream(targetFile, true);

		        conn.setRequestProperty("User-Agent", "NetFox");
		        // The Range header asks only for bytes after those already on disk, and the stream
		        // opened above appends, so an interrupted download resumes where the partial file ends.
		        String sProperty = "bytes="+downloadedBytes+"-";
		        conn.setRequestProperty("RANGE", sProperty);

		        is = conn.getInputStream();

		        contentLength = conn.getContentLength();

		        // An unknown length (-1) ends the download, leaving the file as it is.
		        if (contentLength==-1){
		          return;
		        }

		        // The reported length covers only the requested remainder, so adding the bytes on
		        // disk gives the full size.
		        contentLength += downloadedBytes;

		        byte[] bt = new byte[1024 * 4];
		        int len = 0;
		        while ((len = is.read(bt)) != -1) {
		          try {
		            fos.write(bt, 0, len);
		            downloadedBytes += len;
		          } catch (Exception e) {
		            e.printStackTrace();
		          }
		        }

		      } catch (Exception e) {
		        e.printStackTrace();
		      } finally {
		        if (fos != null) {
		          try {
		            fos.close();
		          } catch (IOException e) {
		          }
		        }
		        if (is != null) {
		          try {
		            is.close();
		          } catch (IOException e) {
		          }
		        }
		      }
		    }
		  });

		  t.start();
		}
	private final class PreparedListener implements MediaPlayer.OnPreparedListener {
		private int position;
		public PreparedListener(int position) {
			this.position = position;
		}
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Progress is kept in seconds and seekTo takes milliseconds, so 95 seconds becomes
			// 95000; playback therefore resumes from the played seconds, not from the position
			// passed to the constructor.
			mediaPlayer.seekTo(playedSeconds*1000);
			// Starts only after the seek is requested, so playback begins at the resume point.
			mediaPlayer.start();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			fullScreenButton.setVisibility(View.GONE);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;
			int screenH=dm.heightPixels;
			RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			lp.width = screenW;
			lp.height=screenH;
			surfaceView.setLayoutParams(lp);
			surfaceView.getHolder().setFixedSize(screenW,screenH);
		}else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			fullScreenButton.setVisibility(View.VISIBLE);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;
			int screenH=dm.heightPixels;
			RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			lp.width = screenW;
			lp.height=screenH*1/3;
			surfaceView.setLayoutParams(lp);
			surfaceView.getHolder().setFixedSize(lp.width,lp.height);
		}
		
		super.onConfigurationChanged(newConfig);
		
	}
	@Override
	protected void onDestroy() {
		if (mediaPlayer!=null) {
			  // Once the player is null, progressHandler's next tick sets progressActive false and
			  // ends the repost chain.
			  mediaPlayer.release();
			  mediaPlayer=null;
			  notStarted = true; 
			}
		super.onDestroy();
	}

}
