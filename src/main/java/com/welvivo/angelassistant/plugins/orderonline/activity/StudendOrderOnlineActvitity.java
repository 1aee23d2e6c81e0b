/*
 * Runs an online booking screen made of a project gallery, a row of date tabs, a row of room tabs
 * and a list of bookable time slots. Loading is a chain of POST requests, and each reply comes
 * back to onRequestSuccess with the request's number. Code 1 loads the projects, and selecting a
 * project sends code 4 for its rooms. The room reply sends code 2 for the dates, and the date
 * reply builds both tab rows when rooms exist, then sends code 3 for the slots of the first date
 * and room. After that, each tab change sends code 3 again, and a BUTTON_STATE broadcast marks one
 * slot as ordered and closes the screen.
 */
package com.welvivo.angelassistant.plugins.orderonline.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.anhuiapp.R;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.orderonline.adapter.TimeRoomAdapter;
import com.welvivo.angelassistant.plugins.orderonline.bean.OrderProjectEntity;
import com.welvivo.angelassistant.plugins.orderonline.bean.OrderTimeEntity;
import com.welvivo.angelassistant.plugins.orderonline.bean.RoomTimeEntity;
import com.welvivo.angelassistant.selfViews.SyncHorizontalScrollView;
import com.welvivo.angelassistant.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network call goes through requestPost with an integer code, and onRequestSuccess branches
 * on that same code to decide which step of the load chain a reply belongs to.
 */
public class StudendOrderOnlineActvitity extends BaseNetActivity implements ViewSwitcher.ViewFactory {

    private TextView titleText = null;
    private TextView projectNameView = null;
    private TextView projectDescView = null;
    private SyncHorizontalScrollView dateScroll = null;
    private SyncHorizontalScrollView roomScroll = null;
    /**
     * Its selection listener starts the load chain for the chosen project.
     */
    private Gallery projectGallery = null;

    private Button myOrderButton = null;

    private RadioGroup dateNavGroup = null;
    private RadioGroup roomNavGroup = null;
    private ImageView dateIndicator = null;
    private ImageView roomIndicator = null;
    private RelativeLayout dateNavLayout = null;
    private RelativeLayout roomNavLayout = null;

    private ProjectGalleryAdapter projectGalleryAdapter = null;
    private DateFragmentAdapter dateFragmentAdapter = null;
    private LayoutInflater inflater = null;
    private List<OrderProjectEntity> projectList = null;
    private List<OrderTimeEntity> roomList = null;
    private List<String> dateList = new ArrayList<>();
    /**
     * Only its length is used: it is sized to the project count so the gallery adapter shows one
     * image per project.
     */
    private Integer[] projectSlots = null;

    /**
     * Tab width in pixels. setupDateNav sets it to the screen width / 5 and setupRoomNav to / 4,
     * just before the matching tabs are inflated with it; a 1080-pixel screen gives 216 for date
     * tabs and 270 for room tabs.
     */
    private int navItemWidth = 0;
    /**
     * Left edge of the last checked tab, used as the start x of the next indicator slide; the date
     * and room rows share this one value, and each setup resets it to 0.
     */
    private int navOffset = 0;
    private int spareIndex = 0;

    //当前选中的项目index
    private int selectedProjectIndex = 0;
    /**
     * Static, so the labels outlive any one activity instance; filled from dateList with one label
     * per date tab.
     */
    public static String[] dateLabels;
    /**
     * One label per room tab, taken from each room's roomNum; an entry whose roomNum is null stays
     * null.
     */
    public static String[] roomNames;
    /**
     * Read only by buildTimeSlots, which expands it into one OrderTimeEntity per time set.
     */
    public static RoomTimeEntity roomTimeData;
    /**
     * Slots currently shown: every code 3 reply replaces it, picking a new project clears it in
     * place, and the position in a BUTTON_STATE broadcast indexes into it.
     */
    private List<OrderTimeEntity> timeList = null;
    private List<OrderTimeEntity> timeSetList = null;


    private TimeRoomAdapter timeRoomAdapter = null;
    private ListView timeListView = null;
    /**
     * setupDateNav sets it to true, and it becomes false only after the slot request for the first
     * date and room is sent.
     */
    private boolean firstLoad = true;

    /**
     * These five values are always passed together to TimeRoomAdapter.setReserveData, so each must
     * be current before a slot reply or a broadcast is handed to the adapter.
     */
    private String selectedDate = "";
    private String selectedRoomId = "";
    private String selectedRoomNum = "";
    private String selectedProjectId = "";
    private String selectedProjectName = "";

    /**
     * emptyView and dataLayout are shown alternately: every branch that hides one of them makes
     * the other visible.
     */
    private TextView emptyView = null;
    private LinearLayout dataLayout = null;


    /**
     * Handles the BUTTON_STATE action registered in onCreate. The position extra indexes timeList,
     * so it must refer to the list currently shown; the slot is marked "ordered", the adapter gets
     * the current selection again, and the activity finishes.
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        if(intent.getAction().equals("BUTTON_STATE")){
            Bundle extra = intent.getExtras();
            int position = extra.getInt("position");
            timeList.get(position).setStatus("ordered");
            timeRoomAdapter.setReserveData(selectedProjectId, selectedProjectName, selectedRoomId, selectedRoomNum, selectedDate, timeList);
            finish();
        }
    }

    /**
     * Registers the broadcast action before building the views; initViews then sends the first
     * network request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_order_online);
        String[] action = {"BUTTON_STATE"};
        registerActions(action);
        initViews();
    }

    /**
     * Looks up every view and wires the gallery, the my-bookings button and both tab rows before
     * sending the project request, so the listeners are in place when replies are handled.
     */
    private void initViews(){
        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        titleText.setText("在线预约");
        projectNameView = (TextView) findViewById(R.id.activity_student_order_online_projectname);
        projectDescView = (TextView) findViewById(R.id.activity_student_order_online_project_describle);
        myOrderButton = (Button) findViewById(R.id.common_titlebar_assistant);
        myOrderButton.setVisibility(View.VISIBLE);
        myOrderButton.setText("我的预约");
        dateScroll = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
        roomScroll = (SyncHorizontalScrollView) findViewById(R.id.room_mHsv);
        dateNavGroup = (RadioGroup) findViewById(R.id.rg_nav_content);
        roomNavGroup = (RadioGroup) findViewById(R.id.room_rg_nav_content);
        dateIndicator = (ImageView) findViewById(R.id.iv_nav_indicator);
        roomIndicator = (ImageView) findViewById(R.id.room_iv_nav_indicator);
        dateNavLayout = (RelativeLayout) findViewById(R.id.rl_nav);
        roomNavLayout = (RelativeLayout) findViewById(R.id.room_rl_nav);
        projectGallery = (Gallery) findViewById(R.id.gallery);
        timeListView = (ListView) findViewById(R.id.activity_student_order_online_lv);
        emptyView = (TextView) findViewById(R.id.empty);
        dataLayout = (LinearLayout) findViewById(R.id.data_stay_layout);
        projectGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                projectGalleryAdapter.setSelectedPosition(position);
                selectedProjectIndex = position;
                projectNameView.setText(projectList.get(position).getName());
                projectDescView.setText(projectList.get(position).getSummary());
                selectedProjectId = projectList.get(position).getReservePojectId();
                selectedProjectName = projectList.get(position).getName();
                // The adapter exists only after the first non-empty slot reply, so before that
                // there is nothing to clear; afterwards the emptied list is pushed so old slots
                // disappear while the new requests run.
                if(timeList!=null && timeRoomAdapter!=null){
                    timeList.clear();
                    timeRoomAdapter.setReserveData(selectedProjectId, selectedProjectName, selectedRoomId, selectedRoomNum, selectedDate, timeList);
                }


                // selectedProjectIndex was just set to position, so this reads the same project as
                // the lines above.
                String roomListUrl = "http://203.0.113.10:8090/api/app/reserve/project/room/list?reserveProjectId=" + projectList.get(selectedProjectIndex).getReservePojectId();
                requestPost(4, roomListUrl);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        myOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StudendOrderOnlineActvitity.this, MyOrderActivity.class);
                startActivity(intent);
            }
        });
        bindNavListeners();

        loadProjects();
    }


    /**
     * First step of the chain: code 1 fetches the project list.
     */
    private void loadProjects(){
        String url = "http://203.0.113.10:8090/api/app/reserve/project/myList";
        requestPost(1, url);
    }

    /**
     * Sizes the date tabs and their indicator from the screen width, hands the layout to the
     * scroll view, rebuilds the tabs and slides the indicator to the first tab.
     */
    private void setupDateNav(){
        firstLoad = true;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Five date tabs fit across the screen; 1080 pixels gives 216 per tab.
        navItemWidth = dm.widthPixels/5;

        ViewGroup.LayoutParams indicatorParams = dateIndicator.getLayoutParams();
        // The indicator is 40 pixels narrower than a tab, so with 216-pixel tabs it is 176 wide.
        indicatorParams.width = navItemWidth - 40;
        dateIndicator.setLayoutParams(indicatorParams);

        dateScroll.setup(dateNavLayout,null, null, this);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        renderDateTabs();

        // Reset so the slide starts at x 0; the tab listener updates navOffset after each later
        // move.
        navOffset = 0;
        TranslateAnimation animation= new TranslateAnimation(navOffset, ((RadioButton)dateNavGroup.getChildAt(0)).getLeft(), 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        // setFillAfter keeps the indicator at its end position after the 100 ms slide, because a
        // view animation does not move the view itself.
        animation.setFillAfter(true);
        dateIndicator.startAnimation(animation);
    }

    /**
     * Same steps as setupDateNav for the room row, with four tabs per screen width; 1080 pixels
     * gives 270-pixel tabs and a 230-pixel indicator.
     */
    private void setupRoomNav(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        navItemWidth = dm.widthPixels/4;

        ViewGroup.LayoutParams indicatorParams = roomIndicator.getLayoutParams();
        indicatorParams.width = navItemWidth - 40;
        roomIndicator.setLayoutParams(indicatorParams);

        roomScroll.setup(roomNavLayout,null, null, this);
        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        renderRoomTabs();

        // Also resets the navOffset that the date row uses.
        navOffset = 0;
        TranslateAnimation animation= new TranslateAnimation(navOffset, ((RadioButton)roomNavGroup.getChildAt(0)).getLeft(), 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        animation.setFillAfter(true);
        roomIndicator.startAnimation(animation);
    }

    /**
     * Rebuilds the date tabs from dateLabels with the first tab checked. Each RadioButton's id is
     * its index, which lets the listener use checkedId both as a child index and as an index into
     * dateList.
     */
    private void renderDateTabs(){
        dateNavGroup.removeAllViews();
        for(int i=0; i<dateLabels.length; i++){
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.nav_radiogroup_item, null);
            radioButton.setId(i);
            radioButton.setText(dateLabels[i]);
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(navItemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            if(i == 0){
                radioButton.setChecked(true);
            }
            dateNavGroup.addView(radioButton);
        }
    }

    /**
     * Builds the room tabs the same way from roomNames; the id-equals-index rule here lets
     * checkedId index roomList.
     */
    private void renderRoomTabs(){
        roomNavGroup.removeAllViews();
        for(int i=0; i<roomNames.length; i++){
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.nav_radiogroup_item, null);
            radioButton.setId(i);
            radioButton.setText(roomNames[i]);
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(navItemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            if(i == 0){
                radioButton.setChecked(true);
            }
            roomNavGroup.addView(radioButton);
        }
    }

    /**
     * Each listener slides its indicator from navOffset to the checked tab, records the new
     * selection, requests the matching slots with code 3 and scrolls its row.
     */
    private void bindNavListeners(){
        dateNavGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The null check skips any checkedId that is not a current child index.
                if (dateNavGroup.getChildAt(checkedId) != null){
                    TranslateAnimation animation = new TranslateAnimation(
                            navOffset,
                            ((RadioButton) dateNavGroup.getChildAt(checkedId)).getLeft(),
                            0,0);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);

                    selectedDate = dateList.get(checkedId);
                    // The room id is whichever room is currently selected, so changing the date
                    // keeps the room.
                    String timeUrl = "http://203.0.113.10:8090/api/app/reserve/project/time/list?reserveProjectId=" + projectList.get(selectedProjectIndex).getReservePojectId() + "&date=" + selectedDate + "&roomId=" + selectedRoomId;
                    requestPost(3, timeUrl);
                    dateIndicator.startAnimation(animation);
                    // Stored after the animation starts so the next slide begins where this one
                    // ends.
                    navOffset = ((RadioButton)dateNavGroup.getChildAt(checkedId)).getLeft();
                    // Scrolls so the checked tab sits one tab in from the left edge: the target is
                    // the checked tab's left minus the second tab's left. With 216-pixel tabs,
                    // checking tab 3 gives 648 - 216 = 432; tabs 0 and 1 give 0 - 216, a negative
                    // x that the scroll view clamps to its start.
                    dateScroll
                            .smoothScrollTo(
                                    (checkedId>1?((RadioButton) dateNavGroup.getChildAt(checkedId)).getLeft():0)-((RadioButton)dateNavGroup.getChildAt(1)).getLeft(),
                                    0);
                }
            }
        });

        roomNavGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (roomNavGroup.getChildAt(checkedId) != null){
                    TranslateAnimation animation = new TranslateAnimation(
                            navOffset,
                            ((RadioButton) roomNavGroup.getChildAt(checkedId)).getLeft(),
                            0,0);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);

                    // Room id and number come from roomList at the tab index; the selected date
                    // stays as it was.
                    selectedRoomId = roomList.get(checkedId).getRoomId();
                    selectedRoomNum = roomList.get(checkedId).getRoomNum();
                    String timeUrl = "http://203.0.113.10:8090/api/app/reserve/project/time/list?reserveProjectId=" + projectList.get(selectedProjectIndex).getReservePojectId() + "&date=" + selectedDate + "&roomId=" + selectedRoomId;
                    requestPost(3, timeUrl);
                    roomIndicator.startAnimation(animation);
                    navOffset = ((RadioButton)roomNavGroup.getChildAt(checkedId)).getLeft();
                    // Same scroll rule as the date row; with 270-pixel room tabs, tab 2 scrolls to
                    // 540 - 270 = 270.
                    roomScroll
                            .smoothScrollTo(
                                    (checkedId>1?((RadioButton) roomNavGroup.getChildAt(checkedId)).getLeft():0)-((RadioButton)roomNavGroup.getChildAt(1)).getLeft(),
                                    0);
                }
            }
        });
    }

    /**
     * Pages a list of fragments in the order they were added; addFragment notifies the pager so
     * the new page count takes effect.
     */
    public class DateFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<Fragment>();

        public DateFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment f) {
            fragments.add(f);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Draws one placeholder image per project and enlarges the selected one.
     */
    public class ProjectGalleryAdapter extends BaseAdapter{
        private int selectedPosition;
        private Context context;
        public ProjectGalleryAdapter(Context context){
            this.context = context;
        }

        /**
         * Notifies only on an actual change, so reselecting the same item does not redraw the
         * gallery.
         */
        public void setSelectedPosition(int position) {
            if(selectedPosition != position) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // projectSlots is sized to projectList, so the count equals the number of projects.
            return projectSlots.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; project data is read from projectList by position in
            // the selection listener.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is built on each call; the selected item gets a 150x180 frame and
            // the selected-project image, all others 120x150 and the waiting image.
            ImageView imageView = new ImageView(context);
            imageView.setAdjustViewBounds(true);
            if (selectedPosition == position){
                imageView.setLayoutParams(new Gallery.LayoutParams(150,180));
                imageView.setImageResource(R.drawable.current_selected_project2x);
            }else{
                imageView.setLayoutParams(new Gallery.LayoutParams(120,150));
                imageView.setImageResource(R.drawable.wait_for_select_project2x);
            }
            return imageView;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String response) {
        try {
            JSONObject json = new JSONObject(response);
            String data = json.getString("data");
            String status = json.getString("status");
            JSONObject stateJson = new JSONObject(status);
            String code = stateJson.getString("code");
            if(code.equals("0")){
                Gson gson = new Gson();
                if(requestCode == 1){
                    // A null or empty list leaves the gallery without an adapter, so no room
                    // request follows.
                    projectList = gson.fromJson(data, new TypeToken<List<OrderProjectEntity>>(){}.getType());
                    if(projectList != null && projectList.size() > 0){
                        projectSlots = new Integer[projectList.size()];
                        projectGalleryAdapter = new ProjectGalleryAdapter(this);
                        projectGallery.setAdapter(projectGalleryAdapter);
                    }
                }else if(requestCode == 2){//日期
                    dateList = gson.fromJson(data, new TypeToken<List<String>>(){}.getType());
                    if(dateList!=null && dateList.size()>0){
                        dateLabels = new String[dateList.size()];
                        for (int i=0;i<dateList.size();i++){
                            // An entry equal to the text "null" leaves its label null; other
                            // entries keep characters 5 to 9, so a yyyy-MM-dd value becomes MM-dd.
                            if(!dateList.get(i).equals("null")){
                                dateLabels[i] = dateList.get(i).substring(5, 10);
                            }
                        }
                        setupDateNav();
                        // setupDateNav has just set firstLoad to true, so this block runs for each
                        // date reply.
                        if(firstLoad){
                            selectedDate = dateList.get(0);
                            // The room tabs are built here rather than in the code 4 branch, so
                            // both rows appear only when dates and rooms are both non-empty.
                            if(roomList!=null && roomList.size()>0){//房间Navigation数据
                                roomNames = new String[roomList.size()];
                                for(int i=0;i<roomList.size();i++){
                                    if(roomList.get(i).getRoomNum()!=null){
                                        roomNames[i] = roomList.get(i).getRoomNum();
                                    }
                                }
                                setupRoomNav();
                                emptyView.setVisibility(View.GONE);
                                dataLayout.setVisibility(View.VISIBLE);
                                // The first room and first date become the selection, matching the
                                // tabs checked by default, and code 3 loads their slots.
                                selectedRoomId = roomList.get(0).getRoomId();
                                selectedRoomNum = roomList.get(0).getRoomNum();
                                String timeUrl = "http://203.0.113.10:8090/api/app/reserve/project/time/list?reserveProjectId=" + projectList.get(selectedProjectIndex).getReservePojectId() + "&date=" + dateList.get(0) + "&roomId=" + selectedRoomId;
                                requestPost(3, timeUrl);
                                firstLoad = false;
                            }else{
                                emptyView.setVisibility(View.VISIBLE);
                                dataLayout.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        // No dates: the empty view replaces the data area and no slot request
                        // follows.
                        emptyView.setVisibility(View.VISIBLE);
                        dataLayout.setVisibility(View.GONE);
                    }
                }else if(requestCode == 3){
                    // Every slot reply replaces timeList and redraws through refreshTimeList.
                    timeList = gson.fromJson(data, new TypeToken<List<OrderTimeEntity>>(){}.getType());
                    refreshTimeList();
                }else if(requestCode == 4){
                    // Rooms are stored without checks, and the code 2 branch decides whether they
                    // are usable; the date request passes today's date from DateUtils.
                    roomList = gson.fromJson(data, new TypeToken<List<OrderTimeEntity>>(){}.getType());
                    String getDateUrl = "http://203.0.113.10:8090/api/app/reserve/project/date/list?reserveProjectId=" + projectList.get(selectedProjectIndex).getReservePojectId() + "&date=" + DateUtils.getCurrentDate();
                    requestPost(2, getDateUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    /**
     * Fills dateList with five formatted dates starting today, one day apart. A day is 1000 * 24 *
     * 60 * 60 = 86,400,000 ms, and the largest step, i = 4, is 345,600,000, which still fits in an
     * int before it is added to the long time.
     */
    public void loadDateList(){
        dateList.clear();
        for(int i=0; i<5; i++){
            dateList.add(DateUtils.formatDate(System.currentTimeMillis() + (i * 1000 * 24 * 60 * 60)));
        }
    }


    /**
     * Expands roomTimeData into timeSetList, one entry per time set with its course time and id.
     * Each entry also carries the room list and the status at the same index in the first room's
     * dataList, so that list needs at least as many entries as there are time sets. Then it sets
     * the selected room id and number from random indices into the rooms and redraws the slot
     * list.
     */
    private void buildTimeSlots(){
        timeSetList = new ArrayList<>();

        if(roomTimeData != null && roomTimeData.getTimeSetList()!=null && roomTimeData.getTimeSetList().size()>0){
            for(int i = 0; i<roomTimeData.getTimeSetList().size(); i++){
                OrderTimeEntity data = new OrderTimeEntity();
                data.setCourseTime(roomTimeData.getTimeSetList().get(i).getCourseTime());
                data.setTimeSetId(roomTimeData.getTimeSetList().get(i).getTimeSetId());
                if(roomTimeData.getRoomList()!=null && roomTimeData.getRoomList().size()>0 ){
                    data.setRoomList(roomTimeData.getRoomList());
                    data.setStatus(roomTimeData.getRoomList().get(0).getDataList().get(i));
                }
                timeSetList.add(data);
            }
        }

        if(roomTimeData.getRoomList()!=null && roomTimeData.getRoomList().size()>0 ){
            String[] roomIds = new String[roomTimeData.getRoomList().size()];
            String[] roomNums = new String[roomTimeData.getRoomList().size()];
            Random random = new Random();
            for(int i = 0; i<roomTimeData.getRoomList().size(); i++){
                roomIds[i] = roomTimeData.getRoomList().get(i).getRoomId();
                roomNums[i] = roomTimeData.getRoomList().get(i).getRoomNum();
            }
            selectedRoomId = roomIds[random.nextInt(roomTimeData.getRoomList().size())];
            selectedRoomNum = roomNums[random.nextInt(roomTimeData.getRoomList().size())];
        }


        refreshTimeList();
    }




    /**
     * Any failed request, whatever its code, only shows a retry toast, and the chain stops at that
     * step.
     */
    @Override
    public void onRequestFailure(int requestCode, String msg) {
        showToast("请求失败, 请重试!");
    }


    @Override
    public void onTitlebarBackKey(View button) {
        finish();
    }

    /**
     * ViewSwitcher.ViewFactory callback: each view it makes is a black, full-size ImageView that
     * fits its image centered.
     */
    @Override
    public View makeView() {
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(0xFF000000);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }


    /**
     * Shows timeList, or the empty view when it is null or empty. The adapter is created and
     * attached on the first non-empty reply; later replies only pass it new data, always together
     * with the current selection fields.
     */
    private void refreshTimeList(){
        if(timeList!=null && timeList.size()>0){
            emptyView.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);

            if(timeRoomAdapter == null){
                timeRoomAdapter = new TimeRoomAdapter(this);
                timeRoomAdapter.setReserveData(selectedProjectId, selectedProjectName, selectedRoomId, selectedRoomNum, selectedDate, timeList);
                timeListView.setAdapter(timeRoomAdapter);
            }else{
                timeRoomAdapter.setReserveData(selectedProjectId, selectedProjectName, selectedRoomId, selectedRoomNum, selectedDate, timeList);
            }
        }else{
            emptyView.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
    }
}
