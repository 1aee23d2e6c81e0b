/*
 * Runs a home screen that combines a menu grid, a short to-do list and, for users holding one of
 * the roles SXS, ZYY, YJS or JXS, a clock-in button gated by location and time. Each resume
 * reloads the home menus from the local menu DAO and the first page of to-dos from the server. For
 * a matching role it also checks GPS and asks the server for today's clock status. When that
 * status is unsigned, the server time seeds a one-second ticker, the sign places are fetched and
 * location updates start. Each fix goes through the handler into updateSignState, which picks the
 * nearest place and enables the button only inside that place's time window and radius. Pressing
 * the button repeats the check and posts the clock record, after which location stops and the
 * status is reloaded.
 */
package com.welvivo.angelassistant.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.adapters.MenuAdapter;
import com.welvivo.angelassistant.app.AppContext;
import com.welvivo.angelassistant.bean.MenuBean;
import com.welvivo.angelassistant.bean.MessageEntity;
import com.welvivo.angelassistant.bean.MessageEvent;
import com.welvivo.angelassistant.bean.SignEntity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.database.dao.LTMenuDao;
import com.welvivo.angelassistant.dialog.AgreementDialog;
import com.welvivo.angelassistant.dialog.CSProgressDialog;
import com.welvivo.angelassistant.http.ErrorHandler;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.jpush.LocationService;
import com.welvivo.angelassistant.plugins.about.activity.AboutExamineActivity;
import com.welvivo.angelassistant.plugins.depreport.activity.ManageReportActivity;
import com.welvivo.angelassistant.plugins.disease.activity.TeacherDiseaseActivity;
import com.welvivo.angelassistant.plugins.graduation.activity.GraduationDetailActivity;
import com.welvivo.angelassistant.plugins.largecase.activity.LargeCasesDetailActivity;
import com.welvivo.angelassistant.plugins.largedep.activity.LargeDepDetailActivity;
import com.welvivo.angelassistant.plugins.leavemg.activity.LeaveDetailActivity;
import com.welvivo.angelassistant.plugins.operation.activity.OperationDetailActivity;
import com.welvivo.angelassistant.plugins.operation.activity.StudentOperationActivity;
import com.welvivo.angelassistant.plugins.orderonline.activity.AdminiOrderOnlineActvitity;
import com.welvivo.angelassistant.plugins.outdep.activity.StudentExaminActivity;
import com.welvivo.angelassistant.plugins.outdep.activity.TeacherExaminActivity;
import com.welvivo.angelassistant.plugins.researchwork.activity.LogDetailActivity;
import com.welvivo.angelassistant.plugins.reward.activity.RewardDetailActivity;
import com.welvivo.angelassistant.plugins.rotate.activity.StudentRotateActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.SummaryActivity;
import com.welvivo.angelassistant.plugins.teaching.activity.TeachingActivity;
import com.welvivo.angelassistant.plugins.testattendance.activity.AttendanceManagementActvitity;
import com.welvivo.angelassistant.plugins.todo.activity.TodoActivity;
import com.welvivo.angelassistant.plugins.todo.adapter.TodoAdapter;
import com.welvivo.angelassistant.plugins.todo.bean.TodoEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.DateUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;
import com.welvivo.angelassistant.prefs.SharedPrefsHelper;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the click listener for the shortcut tiles and the sign button, and as the item
 * listener of the to-do list. The menu grid uses its own anonymous listener instead.
 */
public class ApplicationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private static final String TAG = "ApplicationActivity";

    public static final int DEFAULT_MODE = 2;

    private static ErrorHandler errorCallback = new ErrorHandler() {

        @Override
        public String handleError(Throwable throwable, String message) {
            return null;
        }
    };

    /**
     * Taken from the application context in loadSignLocations the first time sign places arrive,
     * so it stays null until then. That is why the teardown in onPause and onStop tests it for
     * null before use.
     */
    private LocationService locationService;

    private GridView menuGrid;
    private MenuAdapter menuAdapter;

    private TextView timeText;
    private TextView dateText;
    private TextView weekText;
    private TextView signAddressText;
    private TextView msgCenterText;
    private Button signButton;
    private ImageView signAddressImage;
    private ScheduledExecutorService scheduler;
    /**
     * Server-based clock in the units DateUtils.parseTime returns. It is seeded from nowTime in
     * loadClockStatus and advanced by timeTicker. updateSignState and the sign button both format
     * it to test the work-time window.
     */
    private long currentTime;

    boolean isActive = true;

    /**
     * Last fix, written by onLocationUpdated. These hold zero and an empty string until the first
     * fix arrives, and submitClock sends whatever is stored here at the time.
     */
    private String addressStr = "";
    private double latitude = 0;
    private double longitude = 0;

    private PullLoadListView todoListView = null;
    private List<MessageEntity> messageEntities = null;
    private ImageView qrcodeImage = null;
    private TextView msgText = null;
    private RelativeLayout signLayout = null;
    private RelativeLayout moreLayout = null;
    private RelativeLayout noticeLayout = null;
    private RelativeLayout onlineTestLayout = null;
    private RelativeLayout scoreVoteLayout = null;
    private RelativeLayout auditManageLayout = null;
    private RelativeLayout officeLayout = null;
    private RelativeLayout applyOutLayout = null;
    private RelativeLayout workSituationLayout = null;

    /**
     * Sign places from the clockSet list. loadSignLocations swaps this reference for Gson's
     * result, which is null when the data is JSON null, so every reader tests for null before
     * calling size.
     */
    private List<SignEntity> signEntities = new ArrayList<>();
    /**
     * 菜单列表。
     */
    private List<MenuBean> menuBeans = new ArrayList<>();
    /**
     * Replaced as a whole by each successful to-do parse and handed to the adapter in
     * refreshTodoList. onItemClick indexes into this same list, so it has to match what the list
     * view shows.
     */
    private List<TodoEntity> todoEntities = new ArrayList<>();

    /**
     * Created on the first non-empty to-do result and reused on later refreshes, which only call
     * setItems.
     */
    private TodoAdapter todoAdapter = null;

    /**
     * 菜单数据库访问对象。
     */
    private LTMenuDao menuDao = null;

    private int selectedIndex = 0;

    /**
     * One client instance carries all four requests made from this screen.
     */
    private HttpClient2 httpClient = new HttpClient2();


    private boolean hasSignRole = false;

    /**
     * Written by matchRoleGroup and read right after it in onItemClick to fill intent extras. If
     * the role list is empty, both keep the values from the previous call.
     */
    private String roleGroup = "";
    private String identify = "";

    /**
     * Built once in initViews with its timer enabled. It is shown before a clock submission and
     * dismissed by that request's callbacks.
     */
    private CSProgressDialog progressDialog = null;
    /**
     * Gates both showLoading and dismissLoading, so when it is false neither call does anything.
     */
    protected boolean showProgress = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application);
        // Views and listeners are bound once here. Data loading is left to onResume so it repeats
        // each time the screen returns to the foreground.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With no current user or an empty role list, the whole sign section is skipped, but menus
        // and to-dos still load below.
        if (AppUtils.current != null && AppUtils.current.roleList != null && AppUtils.current.roleList.size() > 0) {

            for (int i = 0; i < AppUtils.current.roleList.size(); i++) {

                // Only the first matching role triggers checkGpsEnabled and loadClockStatus,
                // because break ends the scan, so they run at most once per resume. Non-matching
                // roles seen before it set hasSignRole to false, and the match then overwrites
                // that. signLayout ends up hidden in either branch.
                if (AppUtils.current.roleList.get(i).getIdentify().equals("SXS") || AppUtils.current.roleList.get(i).getIdentify().equals("ZYY")
                        || AppUtils.current.roleList.get(i).getIdentify().equals("YJS") || AppUtils.current.roleList.get(i).getIdentify().equals("JXS")) {

                    checkGpsEnabled();

                    loadClockStatus();

                    signLayout.setVisibility(View.GONE);
                    hasSignRole = true;

                    break;

                } else {
                    signLayout.setVisibility(View.GONE);
                    hasSignRole = false;
                }

            }
        }

        // These two loads run on every resume, whatever the user's roles.
        loadMenus();
        loadTodoList();
    }


    private void initViews() {
        // The DAO has to exist before onResume calls loadMenus, which queries it.
        menuDao = new LTMenuDao(this);

        qrcodeImage = (ImageView) findViewById(R.id.common_title_qrcode);
        qrcodeImage.setImageDrawable(getResources().getDrawable(R.drawable.scan_img2x));

        menuGrid = (GridView) findViewById(R.id.menu_grid);
        menuAdapter = new MenuAdapter(this);
        timeText = (TextView) findViewById(R.id.app_time);
        dateText = (TextView) findViewById(R.id.app_date);
        weekText = (TextView) findViewById(R.id.app_week);
        signAddressText = (TextView) findViewById(R.id.sign_address);
        msgCenterText = (TextView) findViewById(R.id.msg_center_tv);
        signButton = (Button) findViewById(R.id.sign_btn);
        signAddressImage = findViewById(R.id.sign_address_iamge);
        todoListView = (PullLoadListView) findViewById(R.id.base_listview);
        // The same dialog instance is reused by showLoading and dismissLoading for the whole life
        // of the activity.
        progressDialog = new CSProgressDialog.ProgressDialogBuilder()
                .withContext(this)
                .withTimerEnabled(true)
                .build();
        // Pull-to-refresh is on and load-more is off, because loadTodoList always asks for page 0
        // with a page size of 3. That is also why onLoadMore is left empty.
        todoListView.setDividerHeight(0);
        todoListView.setPullLoadEnable(false);
        todoListView.setPullRefreshEnable(true);
        todoListView.setPressed(true);
        todoListView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                loadTodoList();
            }

            @Override
            public void onLoadMore() {

            }
        });

        qrcodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without CAMERA permission the scanner does not start; a MessageEvent(10001) is
                // posted on the default EventBus instead, for whichever subscriber handles it.
                String[] permissons = new String[]{
                        Manifest.permission.CAMERA
                };

                boolean isPermisson = EasyPermissions.hasPermissions(ApplicationActivity.this,
                        permissons);


                if (!isPermisson) {

                    Log.i("AAAA","怎么回事呀");
                    EventBus.getDefault().post(new MessageEvent(10001));

                }else {
                    // The scanner opens with request code 0, the same code the GPS settings screen
                    // in checkGpsEnabled uses. onActivityResult tells the two apart only by
                    // resultCode.
                    Intent openCameraIntent = new Intent(ApplicationActivity.this,
                            CaptureActivity.class);
                    openCameraIntent.putExtra("type",2);
                    startActivityForResult(openCameraIntent, 0);
                }


            }
        });


        msgText = (TextView)findViewById(R.id.msg_tv);
        moreLayout = (RelativeLayout)findViewById(R.id.wc_opt_more_rl);
        scoreVoteLayout = (RelativeLayout)findViewById(R.id.wc_opt_score_vote_rl);
        noticeLayout = (RelativeLayout)findViewById(R.id.wc_opt_notice_rl);
        onlineTestLayout = (RelativeLayout)findViewById(R.id.wc_online_test_rl);
        auditManageLayout = (RelativeLayout)findViewById(R.id.wc_audit_manage_rl);
        officeLayout = (RelativeLayout)findViewById(R.id.wc_opt_office_rl);
        applyOutLayout = (RelativeLayout)findViewById(R.id.wc_opt_applyout_rl);
        workSituationLayout = (RelativeLayout)findViewById(R.id.wc_opt_worksituation_rl);
        signLayout = (RelativeLayout)findViewById(R.id.sign_rl);

        moreLayout.setOnClickListener(this);
        scoreVoteLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        onlineTestLayout.setOnClickListener(this);
        auditManageLayout.setOnClickListener(this);
        signButton.setOnClickListener(this);
        officeLayout.setOnClickListener(this);
        msgText.setOnClickListener(this);
        applyOutLayout.setOnClickListener(this);
        workSituationLayout.setOnClickListener(this);
        msgCenterText.setOnClickListener(this);

        // The date, time and weekday labels are filled once from the device clock when the screen
        // is created. timeTicker never updates them; it only advances currentTime.
        Date d = new Date(System.currentTimeMillis());
        String date = DateUtils.DATE_FORMAT.format(d);
        timeText.setText(DateUtils.TIME_FORMAT.format(d));
        String week = DateUtils.WEEK_FORMAT.format(d);
        weekText.setText(week);
        dateText.setText(date);


        todoListView.setOnItemClickListener(this);
        // The tapped position indexes menuBeans, the same list the adapter was given in loadMenus,
        // so each grid cell maps to its menu record.
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                LogUtils.info("AAAAAAA", "点击来了吗" + menuBeans.get(position).getActivityName());
                Intent intent = new Intent();
                try {
                    // The target class is resolved by name from the stored menu record. If that
                    // fails, for example because the class name is unknown, the exception is
                    // printed and no screen opens. Note that userId goes in as an int here, while
                    // the to-do routes pass it as a string.
                    Class activity1 = Class.forName(menuBeans.get(position).getActivityName());
                    intent.setClass(ApplicationActivity.this, activity1);
                    intent.putExtra("roleGroup",menuBeans.get(position).getRoleGroup());
                    intent.putExtra("roleId",menuBeans.get(position).getCurrentRoleId());
                    intent.putExtra("identfy",menuBeans.get(position).getIdentfy());
                    intent.putExtra("functionTitle",menuBeans.get(position).getFunctionTitle());
                    intent.putExtra("userId",0);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The agreement dialog appears only while the flag in the named preference store is still
        // unset, which is false by default.
        boolean isAgreementIsShow =  SharedPrefsHelper.getInstance(this).selectPrefs(SharedPrefsHelper.PREFS_NAME).getBoolean("agreement_home_is_show",false);
        if (!isAgreementIsShow) {
            showAgreementDialog();
        }
    }

    public void showAgreementDialog() {
        new AgreementDialog()
                .setBackCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show(getSupportFragmentManager());
        // The flag is saved right after show(), before the user acts on the dialog, so the
        // agreement appears at most once per preference store, however it is closed.
        SharedPrefsHelper.getInstance(this).selectPrefs(SharedPrefsHelper.PREFS_NAME).putBoolean("agreement_home_is_show", true);
    }

    /**
     * Filters the local menu records to those flagged isHomeDisplay=1 and isShow=1. It then
     * refills menuBeans in place and attaches the adapter again so the grid rebuilds from the
     * fresh list.
     */
    private void loadMenus(){
        HashMap<String, Object> condition = new HashMap<>();
        condition.put("isHomeDisplay", "1");
        condition.put("isShow", "1");
        List<MenuBean> beans = new ArrayList<>();

        beans = menuDao.queryByConditions(condition);
        // The list is cleared and refilled rather than replaced, so the grid click listener and
        // the adapter keep referring to the same object.
        menuBeans.clear();
        menuBeans.addAll(beans);

        menuAdapter.setItems(menuBeans);
        menuGrid.setAdapter(menuAdapter);
    }


    /**
     * Teardown runs once for each matching role in the list, not just the first. With two matching
     * roles, the listener is unregistered and the service stopped twice, and timeTicker's pending
     * callback is removed twice.
     */
    @Override
    protected void onStop() {

        if (AppUtils.current != null && AppUtils.current.roleList != null && AppUtils.current.roleList.size() > 0) {
            for (int i = 0; i < AppUtils.current.roleList.size(); i++) {

                if (AppUtils.current.roleList.get(i).getIdentify().equals("SXS") || AppUtils.current.roleList.get(i).getIdentify().equals("ZYY")
                        || AppUtils.current.roleList.get(i).getIdentify().equals("YJS") || AppUtils.current.roleList.get(i).getIdentify().equals("JXS")) {

                    if (locationService != null) {
                        locationService.unregisterListener(locationListener);
                        locationService.stop();
                    }
                    handler.removeCallbacks(timeTicker);
                }
            }
        }

        super.onStop();
    }

    /**
     * Applies the same teardown as onStop, so location updates and the ticker halt as soon as the
     * screen loses focus. onResume starts them again through loadClockStatus when the status is
     * still unsigned.
     */
    @Override
    protected void onPause() {

        super.onPause();
        if (AppUtils.current != null && AppUtils.current.roleList != null && AppUtils.current.roleList.size() > 0) {
            for (int i = 0; i < AppUtils.current.roleList.size(); i++) {

                if (AppUtils.current.roleList.get(i).getIdentify().equals("SXS") || AppUtils.current.roleList.get(i).getIdentify().equals("ZYY")
                        || AppUtils.current.roleList.get(i).getIdentify().equals("YJS") || AppUtils.current.roleList.get(i).getIdentify().equals("JXS")) {

                    if (locationService != null) {
                        locationService.unregisterListener(locationListener);
                        locationService.stop();
                    }
                    handler.removeCallbacks(timeTicker);
                }
            }
        }
    }

    /**
     * Tests only the GPS provider. When it is off, a custom alert offers to open the system
     * location settings; when it is on, nothing is shown.
     */
    private void checkGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!ok) {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            // The custom layout is installed on the dialog's window after show(), which replaces
            // the AlertDialog's default content. The title, content and button lookups below
            // therefore search that layout.
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(R.layout.layout_dialog_login_alert);

            TextView title = (TextView) window.findViewById(R.id.dialog_title);
            title.setText("温馨提醒");
            TextView content = (TextView) window.findViewById(R.id.dialog_content);
            content.setText("为了更好的体现,请您打开Gps定位功能!");

            Button ok_bt = (Button)window.findViewById(R.id.dialog_login);
            ok_bt.setText("确定");
            ok_bt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                    // The settings screen opens with request code 0, the same code the scanner
                    // uses, so onActivityResult handles its result the same way.
                    startActivityForResult(mIntent,0);

                    dialog.dismiss();
                }
            });

            //取消
            Button bt = (Button)window.findViewById(R.id.dialog_cancel);
            bt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * 定位结果回调
     */
    private BDLocationListener locationListener = new BDLocationListener() {

        // Fixes of type GPS, network or offline are forwarded to onLocationUpdated with their
        // coordinates and address string. A null location or a server error is dropped by the
        // outer test. Network-exception and criteria-exception results only append text to the
        // local description.
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// *****对应的定位类型说明*****
                sb.append("\nlatitude : ");// 纬度
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");// 经度
                sb.append(location.getLongitude());
                sb.append("\nradius : ");// 半径
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");// 国家码
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");// 国家名称
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");// 城市编码
                sb.append(location.getCityCode());
                sb.append("\ncity : ");// 城市
                sb.append(location.getCity());
                sb.append("\nDistrict : ");// 区
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");// 街道
                sb.append(location.getStreet());
                sb.append("\naddr : ");// 地址信息
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());// 方向
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());// 位置语义化信息
                sb.append("\nPoi: ");// POI信息
                // POI names are appended only when the list is non-null and non-empty. Each name
                // is followed by a semicolon.
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        sb.append(location.getPoiList().get(i).getName() + ";");
                    }
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 速度
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度
                    sb.append("\ngps status : ");
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");

                    // All three successful branches pass the same three values on, so the sign
                    // logic does not depend on which source produced the fix.
                    onLocationUpdated(location.getLatitude(),location.getLongitude(),location.getAddrStr());

                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// *****如果有海拔高度*****
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
                    }
                    sb.append("\noperationers : ");// 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");

                    onLocationUpdated(location.getLatitude(),location.getLongitude(),location.getAddrStr());


                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");

                    onLocationUpdated(location.getLatitude(),location.getLongitude(),location.getAddrStr());

                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
            }
        }

        public void onConnectHotSpotMessage(String s, int i) {

        }
    };




    /**
     * Adds 1000 to currentTime and reposts itself one second later, so the server time fetched in
     * loadClockStatus keeps moving between fixes. The loop ends only through removeCallbacks in
     * onPause or onStop. For example, a nowTime of 08:59:58 formats as 09:00:01 after three ticks.
     */
    Runnable timeTicker = new Runnable() {

        @Override
        public void run() {
            currentTime += 1000;
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Message 100 is the only one handled. It marks a new fix and runs updateSignState on this
     * handler's looper, which is the looper of the thread that constructed the activity.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 100) {
                updateSignState();
            }

        }
    };

    /**
     * Stores the fix in the fields that updateSignState and submitClock read, then signals the
     * handler instead of touching views directly.
     */
    public void onLocationUpdated(double clat, double clng, String addressStr){
        try {
            latitude = clat;
            longitude = clng;
            this.addressStr = addressStr;
            handler.sendEmptyMessage(100);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until signEntities holds at least one place. It first picks the place nearest
     * to the last fix. It then sets the button and address text from two tests: whether the
     * ticking server time lies within that place's start and end times, and whether the distance
     * is below the place's scope.
     */
    private void updateSignState() {

        if (signEntities != null && signEntities.size() > 0) {

            double lat = Double.parseDouble(signEntities.get(0).getLatitude());

            double lng = Double.parseDouble(signEntities.get(0).getLongitude());

            double distance = DateUtils.getDistance(longitude,latitude,lng,lat);

            double scope = Double.parseDouble(signEntities.get(0).getScope());

            String placeName = signEntities.get(0).getPlaceName();

            String t1 = signEntities.get(0).getStartToWorkTime();

            String t2 = signEntities.get(0).getEndOffWorkTime();

            // The loop starts again at index 0, and because the comparison is <=, ties go to the
            // later entry. For example, distances of 120, 80 and 80 select the third place.
            for (int i = 0; i < signEntities.size(); i++) {

                double lat1 = Double.parseDouble(signEntities.get(i).getLatitude());

                double lng1 = Double.parseDouble(signEntities.get(i).getLongitude());

                double distance1 = DateUtils.getDistance(longitude,latitude,lng1,lat1);

                if (distance1 <= distance) {

                    scope = Double.parseDouble(signEntities.get(i).getScope());
                    placeName = signEntities.get(i).getPlaceName();
                    t1 = signEntities.get(i).getStartToWorkTime();
                    t2 = signEntities.get(i).getEndOffWorkTime();
                    distance = distance1;

                }

            }

            // Uses the server-seeded ticking time, not the device clock, so changing the phone's
            // time does not move the window.
            String now = DateUtils.formatTime(currentTime);

            int res1 = DateUtils.compareTime(t1,now,DateUtils.CLOCK_TIME_FORMAT);

            int res2 = DateUtils.compareTime(t2,now,DateUtils.CLOCK_TIME_FORMAT);

            // Both time comparisons must pass for the button to be enabled. Outside the window the
            // button stays disabled even when the user is in range, and the address text then
            // shows the place name.
            if (res1 >= 0 && res2 <= 0) {

                // The test is strict, so a user at exactly the scope distance gets the disabled
                // button and the distance text.
                if (distance < scope) {

                    signButton.setEnabled(true);
                    signButton.setBackgroundResource(R.drawable.sign_btn_img2_2x);
                    signAddressText.setText(placeName);
                    // 支持签到

                } else {
                    signButton.setEnabled(false);
                    signButton.setBackgroundResource(R.drawable.sign_btn_img3_2x);
                    // The figure shown is how far the user is outside the radius, not the raw
                    // distance. For example, a distance of 1534.567 with a scope of 300 leaves
                    // 1234.567, which becomes 1.23 km after dividing by 1000 and rounding half up.
                    // A distance of 756.789 with a scope of 300 leaves 456.789, shown as 456.79 m.
                    double dis = (distance - scope);

                    if (dis >= 1000) {

                        BigDecimal bd = new BigDecimal(dis / 1000);
                        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                        double r = bd.doubleValue();

                        signAddressText.setText("距离目标大概" + r + "千米");

                    } else {

                        BigDecimal bd = new BigDecimal(dis);
                        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                        double r = bd.doubleValue();

                        signAddressText.setText("距离目标大概" + r + "米");
                    }

                }

            } else {
                // Outside the time window the button is disabled in both cases. Only the text
                // differs: the place name when in range, the remaining distance when not.
                if (distance < scope) {

                    signButton.setEnabled(false);
                    signButton.setBackgroundResource(R.drawable.sign_btn_img3_2x);
                    signAddressText.setText(placeName);
                } else {

                    signButton.setEnabled(false);
                    signButton.setBackgroundResource(R.drawable.sign_btn_img3_2x);
                    // The distance is formatted the same way as in the in-window branch above:
                    // kilometres with two decimals from 1000 upward, metres below that.
                    double dis = (distance - scope);

                    if (dis >= 1000) {

                        BigDecimal bd = new BigDecimal(dis / 1000);
                        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                        double r = bd.doubleValue();

                        signAddressText.setText("距离目标大概" + r + "千米");

                    } else {

                        BigDecimal bd = new BigDecimal(dis);
                        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                        double r = bd.doubleValue();
                        signAddressText.setText("距离目标大概" + r + "米");
                    }

                }
            }
        }

    }

    /**
     * Requests page 0 with a page size of 3 and state 0, leaving the types and busId filters
     * empty. refreshTodoList runs in the finally block and on failure, so the pull-refresh
     * indicator stops whatever the outcome.
     */
    private void loadTodoList(){

        RequestParams params = new RequestParams();
        params.put("curPage", "0");
        params.put("pageSize", "3");
        params.put("types", "");
        params.put("busId","");
        params.put("state", "0");

        httpClient.get(this, "http://203.0.113.10:8090/api/app/toDoList/listPage", params, new HttpCallback2(this,"http://203.0.113.10:8090/api/app/toDoList/listPage",false) {

            @Override
            public void onSuccess(JSONObject response) {

                try {
                    Log.i("AAAA","response="+response);
                    parseResponse(response);

                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                } finally {
                    refreshTodoList();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                refreshTodoList();
            }

            private void parseResponse(JSONObject response) throws JSONException {
                String statusStr = response.getString("status");

                String dataStr = response.getString("data");

                JSONObject obj = new JSONObject(statusStr);

                String code = obj.getString("code");

                if (code.equals("0")) {
                    Type type = new TypeToken<List<TodoEntity>>() {}.getType();
                    Gson gson = new Gson();
                    todoEntities = gson.fromJson(dataStr, type);
                }


            }
        });
    }

    /**
     * stopRefresh runs first so the spinner stops even when the method returns early. An empty
     * result before any adapter exists shows nothing. Once an adapter exists, an empty list is
     * passed to it, which clears the items on screen.
     */
    public void refreshTodoList(){
        todoListView.stopRefresh();
        if (todoEntities == null || (todoEntities.size() == 0 && todoAdapter == null)) {
            return;
        }

        if (todoAdapter == null) {
            todoAdapter = new TodoAdapter(this, 1);
            todoAdapter.setItems(todoEntities);
            todoListView.setAdapter(todoAdapter);

        }else {
            todoAdapter.setItems(todoEntities);
        }
    }

    /**
     * Only RESULT_OK is acted on, and its extras must carry "result", which is shown as a toast.
     * requestCode is not checked, so the scanner and the settings screen share this path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            ToastUtils.show(scanResult);

        }
    }


    /**
     * Each tile id maps to a fixed target screen, which opens after the switch. The sign button
     * case never sets intent, so it either returns early or breaks out without launching anything.
     */
    @Override
    public void onClick(View v) {

        Intent intent = null;
        switch (v.getId()) {
            case R.id.wc_opt_more_rl:
                intent = new Intent(ApplicationActivity.this, FunctionManageActivity.class);
                break;
            case R.id.wc_opt_score_vote_rl:
                intent = new Intent(ApplicationActivity.this, TeachingActivity.class);
                intent.putExtra("roleGroup", "2");
                intent.putExtra("roleId", "0005");
                break;
            case R.id.wc_opt_notice_rl:
                intent = new Intent(ApplicationActivity.this, MyDailyManageActivity.class);
                break;
            case R.id.wc_online_test_rl:
                intent = new Intent(ApplicationActivity.this, AdminiOrderOnlineActvitity.class);
                break;
            case R.id.wc_audit_manage_rl:
                intent = new Intent(ApplicationActivity.this, ManageReportActivity.class);
                break;
            case R.id.wc_opt_office_rl:
                intent = new Intent(ApplicationActivity.this, CaptureActivity.class);
                break;
            case R.id.wc_opt_applyout_rl:
                intent = new Intent(ApplicationActivity.this, StudentRotateActivity.class);
                break;
            case R.id.wc_opt_worksituation_rl:
                intent = new Intent(ApplicationActivity.this, AboutExamineActivity.class);
                break;
            case R.id.msg_center_tv:
                intent = new Intent(this, TodoActivity.class);
                break;
            case R.id.sign_btn:

                // isClickAllowed throttles repeated taps before any distance work or network
                // request starts.
                if (!CommonUtils.isClickAllowed()) {
                    return;
                }


                if (signEntities != null && signEntities.size() > 0) {

                    double lat = Double.parseDouble(signEntities.get(0).getLatitude());

                    double lng = Double.parseDouble(signEntities.get(0).getLongitude());

                    double distance = DateUtils.getDistance(longitude,latitude,lng,lat);

                    double scope = Double.parseDouble(signEntities.get(0).getScope());

                    String placeName = signEntities.get(0).getPlaceName();

                    String t1 = signEntities.get(0).getStartToWorkTime();

                    String t2 = signEntities.get(0).getEndOffWorkTime();

                    // Unlike updateSignState, each candidate's distance is reduced by 300 before
                    // comparing, and the reduced value is the one tested against scope. Index 0 is
                    // always chosen on the first pass, since its reduced distance is below its raw
                    // one. For example, a nearest place 350 away with a scope of 100 gives 50,
                    // which is below 100, so the clock is submitted.
                    for (int i = 0; i < signEntities.size(); i++) {

                        double lat1 = Double.parseDouble(signEntities.get(i).getLatitude());

                        double lng1 = Double.parseDouble(signEntities.get(i).getLongitude());

                        double distance1 = DateUtils.getDistance(longitude,latitude,lng1,lat1)-300;

                        if (distance1 <= distance) {
                            scope = Double.parseDouble(signEntities.get(i).getScope());
                            placeName = signEntities.get(i).getPlaceName();
                            t1 = signEntities.get(i).getStartToWorkTime();
                            t2 = signEntities.get(i).getEndOffWorkTime();
                            distance = distance1;

                        }

                    }

                    String now = DateUtils.formatTime(currentTime);

                    int res1 = DateUtils.compareTime(t1,now,DateUtils.CLOCK_TIME_FORMAT);

                    int res2 = DateUtils.compareTime(t2,now,DateUtils.CLOCK_TIME_FORMAT);

                    // Any failed check, whether the time window, the radius or an empty place
                    // list, ends in the same failure toast.
                    if (res1 >= 0 && res2 <= 0) {

                        if (distance < scope) {

                            // The loading dialog opened here is closed in every path of
                            // submitClock's callbacks that reaches dismissLoading.
                            showLoading();
                            submitClock();
                            // 支持签到

                        } else {
                            ToastUtils.show("打卡失败");
                        }

                    } else {
                        ToastUtils.show("打卡失败");
                    }

                } else {
                    ToastUtils.show("打卡失败");
                }


                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }


    /**
     * Asks the server for today's clock record of the current user. AppUtils.current must be
     * non-null here; onResume only calls this after checking that.
     */
    private void loadClockStatus() {
        String clockDate = DateUtils.getCurrentDate();
        RequestParams requestParams = new RequestParams();

        requestParams.put("userId", "" + AppUtils.current.id);
        requestParams.put("clockDate", clockDate);

        httpClient.get(this, "http://203.0.113.10:8090/api/app/attendance/clock/getClock", requestParams, new HttpCallback2(ApplicationActivity.this,"http://203.0.113.10:8090/api/app/attendance/clock/getClock",false) {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {

                super.onFailure(t);

            }

            private void parseResponse(JSONObject response) throws JSONException {
                String statusStr = response.getString("status");
                JSONObject statusObj = new JSONObject(statusStr);
                String code = statusObj.getString("code");
                // The result is discarded, but the call still requires a msg key; without it a
                // JSONException ends parsing before the code check.
                statusObj.getString("msg");

                if (code.equals("0")) {

                    String dataStr = response.getString("data");

                    JSONObject dataObj = new JSONObject(dataStr);

                    // clockStatus and firstClockTime are required keys. nowTime is optional and
                    // falls back to the device's current time.
                    String clockStatus = dataObj.getString("clockStatus");
                    String firstClockTime = dataObj.getString("firstClockTime");
                    String nowTime = "";

                    if (dataObj.has("nowTime")) {
                        nowTime = dataObj.getString("nowTime");
                    }else {
                        nowTime = DateUtils.getCurrentTime();
                    }

                    // An empty status leaves the screen unchanged. "1" shows the first clock time
                    // with the signed image. "2" shows the rest-day text. Any other value starts
                    // the unsigned flow.
                    if(clockStatus == null || clockStatus.equals("")){
                        return;
                    }else if(clockStatus.equals("1")){//已签
                        signAddressImage.setVisibility(View.GONE);
                        // When the status is signed but firstClockTime is empty, only the address
                        // image is hidden, and the button keeps its previous state.
                        if(firstClockTime == null || firstClockTime.equals("")){
                            return;
                        }
                        signAddressText.setText("打卡时间"+firstClockTime);
                        signButton.setEnabled(false);
                        signButton.setBackgroundResource(R.drawable.sign_btn_img1_2x);
                    }else if(clockStatus.equals("2")){
                        signAddressImage.setVisibility(View.GONE);
                        signAddressText.setText("您今天休息");
                        signButton.setEnabled(false);
                        signButton.setBackgroundResource(R.drawable.sign_btn_img3_2x);

                    }else{//未签到
                        if (!TextUtils.isEmpty(nowTime)) {

                            // currentTime keeps its previous value if nowTime is an empty string;
                            // otherwise it is reset from the parsed server time.
                            currentTime = DateUtils.parseTime(nowTime,DateUtils.CLOCK_TIME_FORMAT);

                        }

                        // The ticker starts 200 ms later and the sign places are requested.
                        // Location updates begin only once those places have been parsed in
                        // loadSignLocations.
                        handler.postDelayed(timeTicker, 200);
                        loadSignLocations();
                    }
                }


            }
        });

    }

    /**
     * Fetches every configured sign place with no query parameters. On code "0" it stores them and
     * only then starts location updates, so updateSignState has places to measure against when
     * fixes begin.
     */
    private void loadSignLocations() {

        httpClient.get(this, "http://203.0.113.10:8090/api/app/attendance/clockSet/list", (RequestParams) null, new HttpCallback2(ApplicationActivity.this,"http://203.0.113.10:8090/api/app/attendance/clockSet/list",false) {
            @Override
            public void onSuccess(JSONObject response) {

                try {

                    parseResponse(response);

                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            private void parseResponse(JSONObject response) throws JSONException {
                String statusStr = response.getString("status");

                String dataStr = response.getString("data");

                JSONObject obj = new JSONObject(statusStr);

                String code = obj.getString("code");

                if (code.equals("0")) {
                    Type type = new TypeToken<List<SignEntity>>() {}.getType();
                    Gson gson = new Gson();
                    // clear empties the old list object before the reference moves to Gson's new
                    // list, so the old instance is left empty.
                    signEntities.clear();
                    signEntities = gson.fromJson(dataStr, type);

                    if (locationService == null) {

                        locationService = ((AppContext) getApplication()).locationService;
                    }
                    //注册监听
                    locationService.registerListener(locationListener);
                    // The default option is changed to a 2000 ms scan span, so fixes arrive about
                    // every two seconds while the service runs.
                    LocationClientOption mOption = locationService.getDefaultLocationClientOption();
                    mOption.setScanSpan(2000);
                    locationService.setLocationOption(mOption);
                    locationService.start();

                }

            }
        });
    }





    /**
     * Posts the last stored fix as strings, together with the address text and the phone number
     * from CommonUtils.getPhoneNumber. Its only caller is the sign button, after it has checked
     * both the time window and the radius.
     */
    private void submitClock() {

        RequestParams requestParams = new RequestParams();

        requestParams.put("clockLongitude", ""+longitude);
        requestParams.put("clockLatitude", ""+latitude);
        requestParams.put("address",addressStr);
        requestParams.put("mobilNumber",CommonUtils.getPhoneNumber(this));

        httpClient.post(this, "http://203.0.113.10:8090/api/app/attendance/clock/add", requestParams, new HttpCallback2(ApplicationActivity.this,"http://203.0.113.10:8090/api/app/attendance/clock/add",false) {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    parseResponse(response);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                dismissLoading();
            }

            private void parseResponse(JSONObject response) throws JSONException {
                String statusStr = response.getString("status");


                // The status string is mapped into a StateEntity, and its code decides the
                // outcome. "0" counts as success.
                StateEntity stateEntity = new Gson().fromJson(statusStr, StateEntity.class);

                if (stateEntity.getCode().equals("0")) {

                    dismissLoading();

                    ToastUtils.show("打卡成功");

                    // locationService is set by this point, because signEntities only gains
                    // entries in loadSignLocations, which also assigns it. Reloading the clock
                    // status then switches the screen to the signed state using server data.
                    locationService.unregisterListener(locationListener);
                    locationService.stop();

                    loadClockStatus();

                } else {
                    // A non-zero code shows the server's msg as a toast, and location updates keep
                    // running so the user can try again.
                    String msg = stateEntity.getMsg();
                    dismissLoading();
                    ToastUtils.show(msg);
                }

            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        TodoEntity todoEntity = todoEntities.get(position-1);

        if (todoEntity.getTypes().equals("DEFENSE_APPLICATION")) {

            ToastUtils.show("请去PC操作");

        } else if (todoEntity.getTypes().equals("OPEN_TOPI_REPORT")) {

            ToastUtils.show("请去PC操作");

        } else if (todoEntity.getTypes().equals("ROTARY_ROASTER")) {

            ToastUtils.show("请去PC操作");

        } else if (todoEntity.getTypes().equals("OPEN_TOPI_APPLICATION")) {

            ToastUtils.show("请去PC操作");

        } else if (todoEntity.getTypes().equals("BURSARY")) {

            ToastUtils.show("请去PC操作");

        } else if (todoEntity.getTypes().equals("APPRAISING_SELLONESELF")) {

            ToastUtils.show("请去PC操作");

        } else if (todoEntity.getTypes().equals("DEPEXAMINATION_SELF_PUSH_MODEL")) {

            Intent intent = new Intent(ApplicationActivity.this, TeacherExaminActivity.class);
            intent.putExtra("roleGroup","2");
            intent.putExtra("roleId","0005");
            startActivity(intent);

        } else if (todoEntity.getTypes().equals("DEPEXAMINATION_PUSH_MODEL")) {

            startActivity(new Intent(ApplicationActivity.this, StudentExaminActivity.class));

        } else if (todoEntity.getTypes().equals("DEPEXAMINATION_TEACHCER_PUSH_MODEL")) {

            // Same target as the self-push type, with a different roleId: 0006 instead of 0005.
            Intent intent = new Intent(ApplicationActivity.this, TeacherExaminActivity.class);
            intent.putExtra("roleGroup","2");
            intent.putExtra("roleId","0006");
            startActivity(intent);

        } else if (todoEntity.getTypes().equals("RESERVE")) {

            ToastUtils.show("请去PC操作");

        } else if (todoEntity.getTypes().equals("TRAINING")) {

            ToastUtils.show("请去PC操作");

        } else if (todoEntity.getTypes().equals("BIG_DEPEXAMINATION_DEP_PUSH_MODEL")) {

            ToastUtils.show("请去PC操作");

        } else if (todoEntity.getTypes().equals("TEACHACTIVITY_PUSH_MODEL")) {

            Intent intent = new Intent(this, SummaryActivity.class);
            intent.putExtra("teachingId",todoEntity.getBusId());
            startActivity(intent);

        } else if (todoEntity.getTypes().equals("LEAVE_PUSH_MODEL")) {

            Intent intent = new Intent(this, LeaveDetailActivity.class);
            intent.putExtra("leaveId",todoEntity.getBusId());
            startActivity(intent);


        } else if (todoEntity.getTypes().equals("CLOCK_REMIND")) {

            Intent intent = new Intent(this, AttendanceManagementActvitity.class);
            intent.putExtra("id",todoEntity.getBusId());
            intent.putExtra("roleGroup","3");
            startActivity(intent);

        } else if (todoEntity.getTypes().equals("CONFERENCE_PUSH_MODEL")) {

            ToastUtils.show("请去PC操作");

        } else if (todoEntity.getTypes().equals("ROTARY_THEMATIC_REVIEW_MODEL")) {

            ToastUtils.show("请去PC操作");

        } else if (todoEntity.getTypes().equals("ROTARY_BIGDEP_EXAM_MODEL")) {

            // Opens the large-department detail with roleGroup "1" and type "3", passing empty
            // rtId and groupNo.
            Intent intent = new Intent(this, LargeDepDetailActivity.class);
            intent.putExtra("roleGroup","1");
            intent.putExtra("examinationId", todoEntity.getBusId());
            intent.putExtra("rtId","");
            intent.putExtra("groupNo","");
            intent.putExtra("type","3");
            startActivity(intent);

        } else if (todoEntity.getTypes().equals("ROTARY_GRADUATION_APPRSISE_MODEL")) {

            Intent intent = new Intent(this, GraduationDetailActivity.class);
            intent.putExtra("id", todoEntity.getBusId());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  |  Intent.FLAG_ACTIVITY_CLEAR_TOP);//多次打开同一个activity，如果已经存在，则清空上面的界面
            startActivity(intent);

        } else if (todoEntity.getTypes().equals("ROTARY_SCIENTIFIC_RESEARCH_MODEL")) {

            Intent intent = new Intent(this, LogDetailActivity.class);
            intent.putExtra("roleGroup","2");
            intent.putExtra("id", todoEntity.getBusId());
            startActivity(intent);

        } else if (todoEntity.getTypes().equals("ROTARY_SURVEYEMPIRICAL_MODEL")) {

            ToastUtils.show("请去PC操作");

        } else if (todoEntity.getTypes().equals("ROTARY_CLASSIC_BIGCASES_PUSH_MODEL")) {

            ToastUtils.show("请去PC操作");

        } else if (todoEntity.getTypes().equals("REWARD")) {

            Intent intent = new Intent(this, RewardDetailActivity.class);
            intent.putExtra("id", todoEntity.getBusId());
            intent.putExtra("userType", "3");
            intent.putExtra("roleId", "KSZRTG");
            startActivity(intent);

        } else if (todoEntity.getTypes().equals("DISEASERECORD_PUSH_MODEL")) {

            // matchRoleGroup has to run first, since it writes the roleGroup and identify fields
            // read just below. A user with a listed role gets group "2"; others get "3".
            matchRoleGroup("DJLS,JYSMS,DS,LS,DBMS,KEZR","2","3");

            Intent intent = new Intent(ApplicationActivity.this, TeacherDiseaseActivity.class);
            intent.putExtra("userId",0+"");
            intent.putExtra("functionTitle","病种审核");
            intent.putExtra("roleGroup",roleGroup);
            intent.putExtra("identfy",identify);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  |  Intent.FLAG_ACTIVITY_CLEAR_TOP);//多次打开同一个activity，如果已经存在，则清空上面的界面
            startActivity(intent);

        } else if (todoEntity.getTypes().equals("SKILLRECORD_PUSH_MODEL")) {

            matchRoleGroup("DJLS,JYSMS,DS,LS,DBMS,KEZR","2","3");

            Intent intent = new Intent(ApplicationActivity.this, TeacherDiseaseActivity.class);
            intent.putExtra("userId",0+"");
            intent.putExtra("functionTitle","技能操作审核");
            intent.putExtra("roleGroup",roleGroup);
            intent.putExtra("identfy",identify);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  |  Intent.FLAG_ACTIVITY_CLEAR_TOP);//多次打开同一个activity，如果已经存在，则清空上面的界面
            startActivity(intent);

        } else if (todoEntity.getTypes().equals("SURGERY_OPERATION_PUSH_MODEL")) {

            // Here the roleGroup extra is always "2". The matched group only selects roleId: 0005
            // when a listed role matched, 0011 otherwise.
            matchRoleGroup("DJLS,DS,LS","2","3");

            Intent intent = new Intent(this, OperationDetailActivity.class);

            intent.putExtra("id", todoEntity.getBusId());
            intent.putExtra("roleGroup","2");
            if (roleGroup.equals("2")) {
                intent.putExtra("roleId","0005");
            }else {
                intent.putExtra("roleId","0011");
            }
            intent.putExtra("type","examine");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  |  Intent.FLAG_ACTIVITY_CLEAR_TOP);//多次打开同一个activity，如果已经存在，则清空上面的界面

            startActivity(intent);


        } else if (todoEntity.getTypes().equals("ROTARY_SSCZ_PUSHTOUSER_MODEL")) {

            startActivity(new Intent(ApplicationActivity.this, StudentOperationActivity.class));

        } else if (todoEntity.getTypes().equals("ROTARYBIGCASES_PUSH_MODEL")) {

            // Unlike the other matches, the fallback group here is "1". That value is also passed
            // on as the roleGroup extra.
            matchRoleGroup("DJLS,JYSMS,DS,LS,DBMS,KEZR","2","1");

            Intent intent = new Intent(this, LargeCasesDetailActivity.class);
            intent.putExtra("id", todoEntity.getBusId());
            intent.putExtra("roleGroup",roleGroup);
            if (roleGroup.equals("2")) {
                intent.putExtra("roleId","0005");
            }else {
                intent.putExtra("roleId","0011");
            }
            startActivity(intent);

        } else if (todoEntity.getTypes().equals("KONE_LECTURE_PUSH_MODEL")) {

            ToastUtils.show("请去PC操作");

        } else {
            ToastUtils.show("请去PC操作");
        }



    }

    /**
     * Scans the current user's roles in order and stops at the first whose identify occurs in str,
     * setting roleGroup1 and identify. Roles scanned before a match set roleGroup2 on the way. The
     * test is a substring search, so a match can fall inside a longer entry. For example, roles
     * [ZYY, DS] against "DJLS,DS,LS" end with roleGroup1 and identify DS. If no role matches,
     * roleGroup becomes roleGroup2 and identify keeps its previous value.
     */
    public void matchRoleGroup(String str, String roleGroup1,String roleGroup2){

        for (int i = 0; i < AppUtils.current.getRoleList().size(); i++) {

            if (str.indexOf(AppUtils.current.getRoleList().get(i).getIdentify()) != -1) {

                roleGroup = roleGroup1;
                identify = AppUtils.current.getRoleList().get(i).getIdentify();
                break;
            } else {
                roleGroup = roleGroup2;
            }

        }

    }

    /**
     * The dialog is shown only when it is not already showing, so repeated calls do not stack
     * dialogs.
     */
    private void showLoading(){
        Log.i("progress", "showLoading(): " + this.progressDialog.isShowing());
        if (showProgress && this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    /**
     * The dialog is dismissed only while it is showing, so calling this from several callbacks
     * does no harm.
     */
    private void dismissLoading(){
        Log.i("progress", "dismissLoading(): " + this.progressDialog.isShowing());
        if (showProgress && this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

}
