package com.welvivo.angelassistant.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.adapters.MenuAdapter2;
import com.welvivo.angelassistant.adapters.MenuDragAdapter;
import com.welvivo.angelassistant.bean.MenuBean;
import com.welvivo.angelassistant.bean.PersonRoleBean;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.database.dao.LTMenuDao;
import com.welvivo.angelassistant.database.dao.LTRoleDao;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.weeklytask.bean.WeeklyTaskEntity;
import com.welvivo.angelassistant.selfViews.DragGrid;
import com.welvivo.angelassistant.selfViews.MultiGridView;
import com.welvivo.anhuiapp.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for choosing which functions appear on the home grid (dragGrid) and for opening any
 * function. Tapping the title-bar button switches between normal mode, where a tap opens a
 * function, and edit mode, where a tap flies the tile between the home grid and its group grid.
 * The tile is added or removed and the change is written to menuDao.
 */
public class FunctionManageActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    private TextView            titleText         = null;

    private DragGrid            dragGrid          = null;
    private MultiGridView       otherGrid         = null;
    private MultiGridView       centerManagementGrid = null;
    private MultiGridView       teachingTypeGrid  = null;
    private MultiGridView       researchTypeGrid  = null;
    private MultiGridView       advanceTypeGrid   = null;
    private MultiGridView       educationTypeGrid = null;
    private MultiGridView       jxsTypeGrid       = null;
    private MultiGridView       yjsTypeGrid       = null;
    private MultiGridView       examTypeGrid      = null;

    private MenuDragAdapter     menuAdapter       = null;
    private MenuAdapter2        dailyAdapter      = null;
    private MenuAdapter2        skillAdapter      = null;
    private MenuAdapter2        transferAdapter   = null;
    private MenuAdapter2        myTransferAdapter    = null;
    private MenuAdapter2        teachingAdapter   = null;
    private MenuAdapter2        basicTeachingAdapter = null;
    private MenuAdapter2        traineeAdapter    = null;
    private MenuAdapter2        researchAdapter   = null;
    private MenuAdapter2        examAdapter   = null;

    private List<MenuBean>      dailyMenuList     = new ArrayList<MenuBean>();
    private List<MenuBean>      spareMenuList     = new ArrayList<MenuBean>();
    private List<MenuBean>      skillMenuList     = new ArrayList<MenuBean>();
    private List<MenuBean>      transferMenuList  = new ArrayList<MenuBean>();
    private List<MenuBean>      myTransferMenuList  = new ArrayList<MenuBean>();
    private List<MenuBean>      teachingMenuList  = new ArrayList<MenuBean>();
    private List<MenuBean>      basicTeachingMenuList = new ArrayList<MenuBean>();
    private List<MenuBean>      traineeMenuList   = new ArrayList<MenuBean>();
    private List<MenuBean>      researchMenuList  = new ArrayList<MenuBean>();
    private List<MenuBean>      examMenuList      = new ArrayList<MenuBean>();

    /**
     * True only while a snapshot is in flight. onItemClick ignores every tap while it is set,
     * because the lists and adapters are mid-change until onAnimationEnd.
     */
    private boolean             animating         = false;
    private Button              editButton        = null;
    /**
     * Starts true. Every grid keeps its click listener in both modes, and onItemClick reads this
     * flag to choose between opening and moving.
     */
    private boolean             normalMode        = true;
    private boolean             editLocked        = false;
    private boolean             refreshPending    = true;
    private boolean             collapsed         = false;

    private LTRoleDao           roleDao           = null;
    private LTMenuDao           menuDao           = null;

    /**
     * Both network callbacks index this list by position. The position is taken when the request
     * is sent, and loadMenus replaces the list on every resume.
     */
    private List<MenuBean>      userMenuList      = new ArrayList<MenuBean>();
    private List<PersonRoleBean> roleList          = new ArrayList<PersonRoleBean>();

    private LinearLayout        studentOtherLayout  = null;
    private LinearLayout        jycLayout         = null;
    private LinearLayout        centerManagementLayout = null;
    private LinearLayout        teachingTypeLayout = null;
    private LinearLayout        researchTypeLayout = null;
    private LinearLayout        advanceTypeLayout  = null;
    private LinearLayout        educationTypeLayout = null;
    private LinearLayout        jxsTypeLayout      = null;
    private LinearLayout        yjsTypeLayout      = null;
    private LinearLayout        examTypeLayout     = null;

    /**
     * When true, each group gets its own section and list. When false, all non-home entries share
     * dailyMenuList and otherGrid.
     */
    private boolean             showGroups        = true;
    private boolean             isSxsRole         = false;
    /**
     * Upper bound on home-grid tiles: 11 by default, lowered to 7 in onCreate for an SXS identity.
     */
    private int                 maxSelectable     = 11;
    /**
     * Set to 1 only when a weekly-task count of "0" marks a tile, and reset to 0 on every other
     * outcome.
     */
    private int                 redPointState     = 0;

    private WeeklyTaskEntity    weeklyTaskEntity  = null;
    private List<WeeklyTaskEntity> weeklyTaskList = null;

    private HttpClient2         httpClient         = new HttpClient2();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_function_manage);

        roleDao = new LTRoleDao(this);
        menuDao = new LTMenuDao(this);

        HashMap<String, String> entityDataMap = new HashMap<String, String>();
        entityDataMap.put("isShow", "1");

        HashMap<String, Object> entityDataMap2 = new HashMap<String, Object>();
        entityDataMap2.put("isContained", "1");
        // Roles flagged isContained "1" in the local store. updateGroupVisibility reads them.
        roleList = roleDao.queryByConditions(entityDataMap2);

        // A single SXS entry among the current user's roles is enough to lower the cap from 11 to
        // 7. Further matches change nothing.
        if (AppUtils.current != null && AppUtils.current.roleList != null && AppUtils.current.roleList.size() > 0)
        {
            for (int i = 0; i < AppUtils.current.roleList.size(); i++)
            {
                if (AppUtils.current.roleList.get(i).getIdentify().equals("SXS"))
                {
                    isSxsRole = true;
                    maxSelectable = 7;
                }
            }
        }

        // Only builds the views and listeners. The menus load in onResume, which runs after
        // onCreate.
        initViews();
    }

    private void initViews()
    {
        titleText = (TextView)findViewById(R.id.common_titlebar_title);
        editButton = (Button)findViewById(R.id.common_titlebar_assistant);
        editButton.setVisibility(View.VISIBLE);
        editButton.setText("编辑");
        titleText.setText("功能管理");

        studentOtherLayout = (LinearLayout)findViewById(R.id.student_other_function_lt);
        jycLayout = (LinearLayout)findViewById(R.id.jyc_function_lt);
        centerManagementLayout = (LinearLayout)findViewById(R.id.center_management_function_lt);
        teachingTypeLayout = (LinearLayout)findViewById(R.id.teaching_type_function_lt);
        researchTypeLayout = (LinearLayout)findViewById(R.id.research_type_function_lt);
        advanceTypeLayout = (LinearLayout)findViewById(R.id.advance_type_function_lt);
        educationTypeLayout = (LinearLayout)findViewById(R.id.education_type_function_lt);
        jxsTypeLayout = (LinearLayout)findViewById(R.id.jxs_type_function_lt);
        yjsTypeLayout = (LinearLayout)findViewById(R.id.yjs_type_function_lt);
        examTypeLayout = (LinearLayout)findViewById(R.id.exam_type_function_lt);

        dragGrid = (DragGrid)findViewById(R.id.userGridView);
        otherGrid = (MultiGridView)findViewById(R.id.otherGridView);
        centerManagementGrid = (MultiGridView)findViewById(R.id.center_management_GridView);
        teachingTypeGrid = (MultiGridView)findViewById(R.id.teaching_type_GridView);
        researchTypeGrid = (MultiGridView)findViewById(R.id.research_type_GridView);
        advanceTypeGrid = (MultiGridView)findViewById(R.id.advance_type_GridView);
        educationTypeGrid = (MultiGridView)findViewById(R.id.education_type_GridView);
        jxsTypeGrid = (MultiGridView)findViewById(R.id.jxs_type_GridView);
        yjsTypeGrid = (MultiGridView)findViewById(R.id.yjs_type_GridView);
        examTypeGrid = (MultiGridView)findViewById(R.id.exam_type_GridView);

        // normalMode is still at its initial true here, so every grid gets this activity as its
        // listener. Later mode changes do not detach the listeners.
        if (normalMode)
        {
            dragGrid.setOnItemClickListener(this);
            centerManagementGrid.setOnItemClickListener(this);
            researchTypeGrid.setOnItemClickListener(this);
            advanceTypeGrid.setOnItemClickListener(this);
            educationTypeGrid.setOnItemClickListener(this);
            teachingTypeGrid.setOnItemClickListener(this);
            otherGrid.setOnItemClickListener(this);
            jxsTypeGrid.setOnItemClickListener(this);
            yjsTypeGrid.setOnItemClickListener(this);
            examTypeGrid.setOnItemClickListener(this);
        }
        else
        {
            dragGrid.setOnItemClickListener(null);
            centerManagementGrid.setOnItemClickListener(null);
            researchTypeGrid.setOnItemClickListener(null);
            advanceTypeGrid.setOnItemClickListener(null);
            educationTypeGrid.setOnItemClickListener(null);
            teachingTypeGrid.setOnItemClickListener(null);
            otherGrid.setOnItemClickListener(null);
            jxsTypeGrid.setOnItemClickListener(null);
            yjsTypeGrid.setOnItemClickListener(null);
            examTypeGrid.setOnItemClickListener(null);
        }

        editButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Group adapters exist only for groups that had entries at the last load, so each
                // one is null-checked. menuAdapter exists only when the home list was non-empty.
                if (normalMode)
                {
                    menuAdapter.setEditMode(true);
                    if (dailyAdapter != null)
                    {
                        dailyAdapter.setEditing(true);
                    }
                    if (skillAdapter != null)
                    {
                        skillAdapter.setEditing(true);
                    }
                    if (transferAdapter != null)
                    {
                        transferAdapter.setEditing(true);
                    }
                    if (myTransferAdapter != null)
                    {
                        myTransferAdapter.setEditing(true);
                    }
                    if (teachingAdapter != null)
                    {
                        teachingAdapter.setEditing(true);
                    }
                    if (basicTeachingAdapter != null)
                    {
                        basicTeachingAdapter.setEditing(true);
                    }
                    if (traineeAdapter != null)
                    {
                        traineeAdapter.setEditing(true);
                    }
                    if (researchAdapter != null)
                    {
                        researchAdapter.setEditing(true);
                    }
                    if (examAdapter != null)
                    {
                        examAdapter.setEditing(true);
                    }
                    normalMode = false;
                    refreshPending = true;
                    // The label names the action the next tap performs: the finish label while
                    // editing, the edit label otherwise.
                    editButton.setText("完成");
                }
                else
                {
                    normalMode = true;
                    menuAdapter.setEditMode(false);
                    if (dailyAdapter != null)
                    {
                        dailyAdapter.setEditing(false);
                    }
                    if (skillAdapter != null)
                    {
                        skillAdapter.setEditing(false);
                    }
                    if (transferAdapter != null)
                    {
                        transferAdapter.setEditing(false);
                    }
                    if (myTransferAdapter != null)
                    {
                        myTransferAdapter.setEditing(false);
                    }
                    if (teachingAdapter != null)
                    {
                        teachingAdapter.setEditing(false);
                    }
                    if (basicTeachingAdapter != null)
                    {
                        basicTeachingAdapter.setEditing(false);
                    }
                    if (traineeAdapter != null)
                    {
                        traineeAdapter.setEditing(false);
                    }
                    if (researchAdapter != null)
                    {
                        researchAdapter.setEditing(false);
                    }
                    if (examAdapter != null)
                    {
                        examAdapter.setEditing(false);
                    }
                    editButton.setText("编辑");
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads on every resume so changes saved elsewhere show up. This also rebuilds every
        // adapter and sends the red-point requests again.
        loadMenus();
    }

    /**
     * type is the tile's roleGroup. "3" selects the endpoint that returns one object; any other
     * value selects the one that returns a list. position is the tile's index in userMenuList when
     * the request is sent.
     */
    private void loadWeeklyTasks(final String type, final int position)
    {
        final String url;
        if (type.equals("3"))
        {
            url = "http://203.0.113.10:8090/api/app/statistical/weeklyTasks/stu";
        }
        else
        {
            url = "http://203.0.113.10:8090/api/app/statistical/weeklyTasks/teach";
        }

        final RequestParams params = new RequestParams();

        httpClient.request(this, url, params, new HttpCallback2(FunctionManageActivity.this, url, false){

            @Override
            public void onSuccess(JSONObject response)
            {
                try
                {
                    // A parse error is dropped. The tile keeps whatever red point it had.
                    parseResponse(response);
                }
                catch (JSONException e)
                {
                }
            }

            @Override
            public void onFailure(Throwable error)
            {
                super.onFailure(error);
                // A failed request only resets redPointState. It leaves the tile's point
                // unchanged.
                redPointState = 0;
            }

            private void parseResponse(JSONObject response) throws JSONException
            {
                Gson gson = new Gson();

                // Only a status code of "0" counts as success. Any other code resets redPointState
                // without touching the tile.
                if (gson.fromJson(response.getString("status"), StateEntity.class).getCode().equals("0"))
                {
                    String dataStr = response.getString("data");

                    // The parse shape must match the endpoint chosen above: one WeeklyTaskEntity
                    // for "3", a list otherwise.
                    if (type.equals("3"))
                    {
                        weeklyTaskEntity = gson.fromJson(dataStr, WeeklyTaskEntity.class);
                    }
                    else
                    {
                        Type listType = new TypeToken<List<WeeklyTaskEntity>>()
                        {
                        }.getType();
                        weeklyTaskList = new ArrayList<WeeklyTaskEntity>();
                        weeklyTaskList = gson.fromJson(dataStr, listType);
                    }

                    applyWeeklyRedPoint(type, position);
                }
                else
                {
                    redPointState = 0;
                }
            }
        });
    }

    /**
     * 查询未读公告数量
     */
    private void loadUnreadNotice(final int position)
    {
        RequestParams params = new RequestParams();

        httpClient.request(this, "http://203.0.113.10:8090/api/app/notice/queryUnredNotice", params, new HttpCallback2(
                FunctionManageActivity.this, "http://203.0.113.10:8090/api/app/notice/queryUnredNotice", false)
        {

            @Override
            public void onSuccess(JSONObject response)
            {
                try
                {
                    parseResponse(response);
                }
                catch (JSONException e)
                {
                }
            }

            @Override
            public void onFailure(Throwable error)
            {
                super.onFailure(error);
            }

            private void parseResponse(JSONObject response) throws JSONException
            {
                Gson gson = new Gson();

                // Only a status code of "0" changes the tile. Any other code, or a failed request,
                // leaves the point as it was.
                if (gson.fromJson(response.getString("status"), StateEntity.class).getCode().equals("0"))
                {
                    String countStr = response.getString("data");
                    // A null or "0" count clears the point, and any other string sets it. The test
                    // is a string comparison: "3" sets the point, "0" clears it, and "00" would
                    // also set it.
                    if (countStr != null)
                    {
                        if (!countStr.equals("0"))
                        {
                            userMenuList.get(position).setShowRedPoint(true);
                            if (menuAdapter != null)
                            {
                                // The same list is handed back so the adapter redraws the changed
                                // point.
                                menuAdapter.setMenuList(userMenuList);
                            }
                        }
                        else
                        {
                            userMenuList.get(position).setShowRedPoint(false);
                            if (menuAdapter != null)
                            {
                                menuAdapter.setMenuList(userMenuList);
                            }
                        }
                    }
                    else
                    {
                        userMenuList.get(position).setShowRedPoint(false);
                        if (menuAdapter != null)
                        {
                            menuAdapter.setMenuList(userMenuList);
                        }
                    }
                }
            }
        });
    }

    /**
     * A tile gets a red point when any of its four counts is exactly "0". The counts are checked
     * in order: teaching room, lecture, case discussion, case write. The first zero sets the
     * point, sets redPointState to 1, refreshes the grid and returns. A null or empty count is
     * treated like a non-zero one. Nothing here clears a point that is already shown. Example:
     * counts "2", "0", "1", "3" stop at the lecture count, and the last two are never read.
     */
    private void applyWeeklyRedPoint(String type, int position)
    {
        if (type.equals("3"))
        {
            if (weeklyTaskEntity != null)
            {
                String teachingRoomSum = weeklyTaskEntity.getTeachingRoomSum();
                String lectureSum = weeklyTaskEntity.getLectureSum();
                String caseDiscussionSum = weeklyTaskEntity.getCaseDiscussionSum();
                String caseWriteSum = weeklyTaskEntity.getCaseWriteSum();

                if (teachingRoomSum != null && !teachingRoomSum.equals(""))
                {
                    if (teachingRoomSum.equals("0"))
                    {
                        userMenuList.get(position).setShowRedPoint(true);
                        redPointState = 1;
                        if (menuAdapter != null)
                        {
                            menuAdapter.setMenuList(userMenuList);
                        }
                        return;
                    }
                    else
                    {
                        redPointState = 0;
                    }
                }
                else
                {
                    redPointState = 0;
                }

                if (lectureSum != null && !lectureSum.equals(""))
                {
                    if (lectureSum.equals("0"))
                    {
                        userMenuList.get(position).setShowRedPoint(true);
                        redPointState = 1;
                        if (menuAdapter != null)
                        {
                            menuAdapter.setMenuList(userMenuList);
                        }
                        return;
                    }
                    else
                    {
                        redPointState = 0;
                    }
                }
                else
                {
                    redPointState = 0;
                }

                if (caseDiscussionSum != null && !caseDiscussionSum.equals(""))
                {
                    if (caseDiscussionSum.equals("0"))
                    {
                        userMenuList.get(position).setShowRedPoint(true);
                        redPointState = 1;
                        if (menuAdapter != null)
                        {
                            menuAdapter.setMenuList(userMenuList);
                        }
                        return;
                    }
                    else
                    {
                        redPointState = 0;
                    }
                }
                else
                {
                    redPointState = 0;
                }

                if (caseWriteSum != null && !caseWriteSum.equals(""))
                {
                    if (caseWriteSum.equals("0"))
                    {
                        userMenuList.get(position).setShowRedPoint(true);
                        redPointState = 1;
                        if (menuAdapter != null)
                        {
                            menuAdapter.setMenuList(userMenuList);
                        }
                        return;
                    }
                    else
                    {
                        redPointState = 0;
                    }
                }
                else
                {
                    redPointState = 0;
                }
            }
            else
            {
                redPointState = 0;
            }
        }
        else
        {
            // Entries are scanned in list order, and the first entry with any zero count marks the
            // tile. redPointState ends at 0 only when no entry matched; a null or empty list also
            // gives 0.
            if (weeklyTaskList != null && weeklyTaskList.size() > 0)
            {
                for (int i = 0; i < weeklyTaskList.size(); i++)
                {
                    String teachingRoomSum = weeklyTaskList.get(i).getTeachingRoomSum();
                    String lectureSum = weeklyTaskList.get(i).getLectureSum();
                    String caseDiscussionSum = weeklyTaskList.get(i).getCaseDiscussionSum();
                    String caseWriteSum = weeklyTaskList.get(i).getCaseWriteSum();

                    if (teachingRoomSum != null && !teachingRoomSum.equals(""))
                    {
                        if (teachingRoomSum.equals("0"))
                        {
                            userMenuList.get(position).setShowRedPoint(true);
                            redPointState = 1;
                            if (menuAdapter != null)
                            {
                                menuAdapter.setMenuList(userMenuList);
                            }
                            return;
                        }
                        else
                        {
                            redPointState = 0;
                        }
                    }
                    else
                    {
                        redPointState = 0;
                    }

                    if (lectureSum != null && !lectureSum.equals(""))
                    {
                        if (lectureSum.equals("0"))
                        {
                            userMenuList.get(position).setShowRedPoint(true);
                            redPointState = 1;
                            if (menuAdapter != null)
                            {
                                menuAdapter.setMenuList(userMenuList);
                            }
                            return;
                        }
                        else
                        {
                            redPointState = 0;
                        }
                    }
                    else
                    {
                        redPointState = 0;
                    }

                    if (caseDiscussionSum != null && !caseDiscussionSum.equals(""))
                    {
                        if (caseDiscussionSum.equals("0"))
                        {
                            userMenuList.get(position).setShowRedPoint(true);
                            redPointState = 1;
                            if (menuAdapter != null)
                            {
                                menuAdapter.setMenuList(userMenuList);
                            }
                            return;
                        }
                        else
                        {
                            redPointState = 0;
                        }
                    }
                    else
                    {
                        redPointState = 0;
                    }

                    if (caseWriteSum != null && !caseWriteSum.equals(""))
                    {
                        if (caseWriteSum.equals("0"))
                        {
                            userMenuList.get(position).setShowRedPoint(true);
                            redPointState = 1;
                            if (menuAdapter != null)
                            {
                                menuAdapter.setMenuList(userMenuList);
                            }
                            return;
                        }
                        else
                        {
                            redPointState = 0;
                        }
                    }
                    else
                    {
                        redPointState = 0;
                    }
                }
            }
            else
            {
                redPointState = 0;
            }
        }
    }

    /**
     * jycLayout is shown when any role code is in the fixed set JYC, SXSGL, ZYYGL, YJSGL, JXSGL,
     * YZ, FGYZ. The single-role branch applies the same test to its one entry. The menus are
     * reloaded afterwards.
     */
    private void updateGroupVisibility()
    {
        if (roleList != null && roleList.size() > 0)
        {
            if (roleList.size() == 1)
            {
                if (roleList.get(0).getRoleCode().equals("JYC")
                        || roleList.get(0).getRoleCode().equals("SXSGL")
                        || roleList.get(0).getRoleCode().equals("ZYYGL")
                        || roleList.get(0).getRoleCode().equals("YJSGL")
                        || roleList.get(0).getRoleCode().equals("JXSGL")
                        || roleList.get(0).getRoleCode().equals("YZ")
                        || roleList.get(0).getRoleCode().equals("FGYZ"))
                {
                    jycLayout.setVisibility(View.VISIBLE);
                    showGroups = true;
                }
                else
                {
                    jycLayout.setVisibility(View.GONE);
                }
            }
            else
            {
                jycLayout.setVisibility(View.GONE);
                for (int i = 0; i < roleList.size(); i++)
                {
                    if (roleList.get(i).getRoleCode().equals("JYC")
                            || roleList.get(i).getRoleCode().equals("SXSGL")
                            || roleList.get(i).getRoleCode().equals("ZYYGL")
                            || roleList.get(i).getRoleCode().equals("YJSGL")
                            || roleList.get(i).getRoleCode().equals("JXSGL")
                            || roleList.get(i).getRoleCode().equals("YZ")
                            || roleList.get(i).getRoleCode().equals("FGYZ"))
                    {
                        jycLayout.setVisibility(View.VISIBLE);
                        showGroups = true;
                    }
                }
            }
        }

        loadMenus();
    }

    /**
     * Rebuilds the home list and every group section from menuDao. Groups map to grids as follows:
     * "日常管理" to otherGrid and studentOtherLayout; "技能中心" to centerManagementGrid; "轮转管理" to
     * teachingTypeGrid; "我的轮转" to researchTypeGrid; "教务类" to advanceTypeGrid; "基础教务" to
     * educationTypeGrid; "进修生" to jxsTypeGrid; "研究生" to yjsTypeGrid; "我的考核" to examTypeGrid. The
     * grid field names do not follow the group names.
     */
    private void loadMenus()
    {
        HashMap<String, Object> menuEntityMap = new HashMap<String, Object>();
        menuEntityMap.put("isHomeDisplay", "1");
        menuEntityMap.put("isShow", "1");

        // The full table is read only for the log lines below.
        List<MenuBean> menuLists = menuDao.queryAll();

        for (MenuBean menu : menuLists)
        {
            Log.i("AAAA", menu.getActivityName());
            Log.i("AAAA", menu.getGroupName());
            Log.i("AAAA", menu.getIsHomeDisplay());
        }

        // The home grid holds entries with isHomeDisplay "1" and isShow "1".
        userMenuList = menuDao.queryByConditions(menuEntityMap);
        // "更多" entries are taken out of the home list so they can be neither opened nor moved from
        // here.
        for (int i = 0; i < userMenuList.size(); i++)
        {
            if (userMenuList.get(i).getFunctionTitle().equals("更多"))
            {
                userMenuList.remove(i);
            }
        }

        // With an empty home list, menuAdapter and the home grid keep whatever they had before.
        if (userMenuList != null && userMenuList.size() > 0)
        {
            for (int j = 0; j < userMenuList.size(); j++)
            {
                Log.i("info", userMenuList.get(j).getFunctionTitle());
                // One weekly-task request per "周任务" tile and one unread-notice request per "通知公告"
                // tile. Each request carries that tile's index.
                if (userMenuList.get(j).getFunctionTitle().equals("周任务"))
                {
                    loadWeeklyTasks(userMenuList.get(j).getRoleGroup(), j);
                }
                if (userMenuList.get(j).getFunctionTitle().equals("通知公告"))
                {
                    loadUnreadNotice(j);
                }
            }

            // The adapter is created after the requests are sent. The callbacks run later, and
            // they null-check menuAdapter in any case.
            menuAdapter = new MenuDragAdapter(this, userMenuList);
            dragGrid.setAdapter(menuAdapter);
        }

        // Grouped layout: one query per group, each limited to isShow "1" and isHomeDisplay "0". A
        // group with no entries hides its whole section.
        if (showGroups)
        {
            HashMap<String, Object> dailyMenu = new HashMap<String, Object>();
            dailyMenu.put("isShow", "1");
            dailyMenu.put("isHomeDisplay", "0");
            dailyMenu.put("groupName", "日常管理");
            dailyMenuList = menuDao.queryByConditions(dailyMenu);
            if (dailyMenuList.size() > 0)
            {
                dailyAdapter = new MenuAdapter2(this, dailyMenuList);
                otherGrid.setAdapter(dailyAdapter);
            }
            else
            {
                studentOtherLayout.setVisibility(View.GONE);
            }

            HashMap<String, Object> skillMenu = new HashMap<String, Object>();
            skillMenu.put("groupName", "技能中心");
            skillMenu.put("isHomeDisplay", "0");
            skillMenu.put("isShow", "1");
            skillMenuList = menuDao.queryByConditions(skillMenu);
            if (skillMenuList.size() > 0)
            {
                centerManagementLayout.setVisibility(View.VISIBLE);
                skillAdapter = new MenuAdapter2(this, skillMenuList);
                centerManagementGrid.setAdapter(skillAdapter);
            }
            else
            {
                centerManagementLayout.setVisibility(View.GONE);
            }

            HashMap<String, Object> transferMenu = new HashMap<String, Object>();
            transferMenu.put("groupName", "轮转管理");
            transferMenu.put("isHomeDisplay", "0");
            transferMenu.put("isShow", "1");
            transferMenuList = menuDao.queryByConditions(transferMenu);
            if (transferMenuList.size() > 0)
            {
                teachingTypeLayout.setVisibility(View.VISIBLE);
                transferAdapter = new MenuAdapter2(this, transferMenuList);
                teachingTypeGrid.setAdapter(transferAdapter);
            }
            else
            {
                teachingTypeLayout.setVisibility(View.GONE);
            }

            HashMap<String, Object> myTransferMenu = new HashMap<String, Object>();
            myTransferMenu.put("groupName", "我的轮转");
            myTransferMenu.put("isHomeDisplay", "0");
            myTransferMenu.put("isShow", "1");
            myTransferMenuList = menuDao.queryByConditions(myTransferMenu);
            if (myTransferMenuList.size() > 0)
            {
                researchTypeLayout.setVisibility(View.VISIBLE);
                myTransferAdapter = new MenuAdapter2(this, myTransferMenuList);
                researchTypeGrid.setAdapter(myTransferAdapter);
            }
            else
            {
                researchTypeLayout.setVisibility(View.GONE);
            }

            HashMap<String, Object> teachingMenu = new HashMap<String, Object>();
            teachingMenu.put("groupName", "教务类");
            teachingMenu.put("isHomeDisplay", "0");
            teachingMenu.put("isShow", "1");
            teachingMenuList = menuDao.queryByConditions(teachingMenu);
            if (teachingMenuList.size() > 0)
            {
                advanceTypeLayout.setVisibility(View.VISIBLE);
                teachingAdapter = new MenuAdapter2(this, teachingMenuList);
                advanceTypeGrid.setAdapter(teachingAdapter);
            }
            else
            {
                advanceTypeLayout.setVisibility(View.GONE);
            }

            HashMap<String, Object> basicTeachingMenu = new HashMap<String, Object>();
            basicTeachingMenu.put("groupName", "基础教务");
            basicTeachingMenu.put("isHomeDisplay", "0");
            basicTeachingMenu.put("isShow", "1");
            basicTeachingMenuList = menuDao.queryByConditions(basicTeachingMenu);
            if (basicTeachingMenuList.size() > 0)
            {
                educationTypeLayout.setVisibility(View.VISIBLE);
                basicTeachingAdapter = new MenuAdapter2(this, basicTeachingMenuList);
                educationTypeGrid.setAdapter(basicTeachingAdapter);
            }
            else
            {
                educationTypeLayout.setVisibility(View.GONE);
            }

            HashMap<String, Object> traineeMenu = new HashMap<String, Object>();
            traineeMenu.put("groupName", "进修生");
            traineeMenu.put("isHomeDisplay", "0");
            traineeMenu.put("isShow", "1");
            traineeMenuList = menuDao.queryByConditions(traineeMenu);
            if (traineeMenuList.size() > 0)
            {
                jxsTypeLayout.setVisibility(View.VISIBLE);
                traineeAdapter = new MenuAdapter2(this, traineeMenuList);
                jxsTypeGrid.setAdapter(traineeAdapter);
            }
            else
            {
                jxsTypeLayout.setVisibility(View.GONE);
            }

            HashMap<String, Object> researchMenu = new HashMap<String, Object>();
            researchMenu.put("groupName", "研究生");
            researchMenu.put("isHomeDisplay", "0");
            researchMenu.put("isShow", "1");
            researchMenuList = menuDao.queryByConditions(researchMenu);
            if (researchMenuList.size() > 0)
            {
                yjsTypeLayout.setVisibility(View.VISIBLE);
                researchAdapter = new MenuAdapter2(this, researchMenuList);
                yjsTypeGrid.setAdapter(researchAdapter);
            }
            else
            {
                yjsTypeLayout.setVisibility(View.GONE);
            }

            HashMap<String, Object> examMenu = new HashMap<String, Object>();
            examMenu.put("groupName", "我的考核");
            examMenu.put("isHomeDisplay", "0");
            examMenu.put("isShow", "1");
            examMenuList = menuDao.queryByConditions(examMenu);
            if (examMenuList.size() > 0)
            {
                examTypeLayout.setVisibility(View.VISIBLE);
                examAdapter = new MenuAdapter2(this, examMenuList);
                examTypeGrid.setAdapter(examAdapter);
            }
            else
            {
                examTypeLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            // Ungrouped layout: every entry with isHomeDisplay "0" goes into one list, with no
            // isShow filter.
            HashMap<String, Object> studentOtherFunMap = new HashMap<String, Object>();
            studentOtherFunMap.put("isHomeDisplay", "0");
            dailyMenuList = menuDao.queryByConditions(studentOtherFunMap);

            if (dailyMenuList.size() > 0)
            {
                dailyAdapter = new MenuAdapter2(this, dailyMenuList);
                otherGrid.setAdapter(dailyAdapter);
            }
            else
            {
                studentOtherLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTitlebarBackKey(View view)
    {
        // Nothing is pending here. Removals were written at tap time and additions at the end of
        // their flight.
        finish();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id)
    {
        // Ignored while a tile is flying, because positions and lists stay in flux until
        // onAnimationEnd.
        if (animating)
        {
            return;
        }

        Intent intent = null;
        switch (parent.getId())
        {
        case R.id.center_management_GridView:
            // 技能中心
            if (normalMode)
            {
                intent = new Intent();
                try
                {
                    // The target activity comes from the stored class name. An unknown name or a
                    // bad position lands in the catch, and nothing opens.
                    intent.setClass(FunctionManageActivity.this, Class
                            .forName(skillMenuList.get(position).getActivityName()));
                    intent.putExtra("roleGroup", skillMenuList.get(position).getRoleGroup());
                    intent.putExtra("roleId", skillMenuList.get(position).getCurrentRoleId());
                    // The key is spelled "identfy", as the other branches spell it. userId is
                    // always 0.
                    intent.putExtra("identfy", skillMenuList.get(position).getIdentfy());
                    intent.putExtra("functionTitle", skillMenuList.get(position).getFunctionTitle());
                    intent.putExtra("userId", 0);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                final ImageView snapshot = snapshotView(view);
                if (snapshot != null)
                {
                    final TextView text = (TextView)view.findViewById(R.id.text_item);
                    int[] startLocation = new int[2];

                    text.getLocationInWindow(startLocation);
                    final MenuBean menu = ((MenuAdapter2)parent.getAdapter()).getMenu(position);

                    // Only unchecked entries can be added. Tapping an entry already on the home
                    // grid does nothing.
                    if (menu.getIsChecked() == 0)
                    {
                        // Cap check against the home adapter's current size. Example: with
                        // maxSelectable 7 and 7 home tiles, 7 < 7 fails and the limit toast shows.
                        if (menuAdapter.getMenuList().size() < maxSelectable)
                        {
                            // Dragging on the home grid stays off while the tile flies.
                            // onAnimationEnd turns it back on.
                            menuAdapter.setDragEnabled(false);
                            // The entry goes into the home grid before the end point is measured,
                            // so the end point is the new last cell.
                            menuAdapter.addMenu(menu);
                            // The 50 ms delay lets the home grid lay out the added tile before its
                            // location is read.
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        int[] endLocation = new int[2];
                                        // 获取终点的坐标
                                        dragGrid
                                                .getChildAt(dragGrid.getLastVisiblePosition())
                                                .getLocationInWindow(endLocation);
                                        // The source grid and its position are passed so
                                        // onAnimationEnd can mark and save the entry in the right
                                        // group list.
                                        animateToGrid(snapshot, startLocation, endLocation, menu,
                                                centerManagementGrid, position);
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                            }, 50L);
                        }
                        else
                        {
                            showToast("最多只能添加" + maxSelectable + "个功能!");
                        }
                    }
                }
            }
            break;

        case R.id.userGridView:
            // 用户功能列表
            if (normalMode)
            {
                // A "更多" tile opens nothing.
                if (userMenuList.get(position).getFunctionTitle().equals("更多"))
                {
                    return;
                }
                intent = new Intent();
                try
                {
                    intent.setClass(FunctionManageActivity.this, Class
                            .forName(userMenuList.get(position).getActivityName()));
                    intent.putExtra("roleGroup", userMenuList.get(position).getRoleGroup());
                    intent.putExtra("roleId", userMenuList.get(position).getCurrentRoleId());
                    intent.putExtra("identfy", userMenuList.get(position).getIdentfy());
                    intent.putExtra("functionTitle", userMenuList.get(position).getFunctionTitle());
                    intent.putExtra("userId", 0);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                // The first two home tiles are fixed. Removing position 0 or 1 is refused with a
                // toast.
                if (position == 0 || position == 1)
                {
                    showToast("此功能不可删减！");
                    return;
                }
                else
                {
                    final ImageView snapshot = snapshotView(view);
                    if (snapshot != null)
                    {
                        TextView text = (TextView)view.findViewById(R.id.text_item);
                        int[] startLocation = new int[2];
                        text.getLocationInWindow(startLocation);
                        final MenuBean menu = ((MenuDragAdapter)parent.getAdapter())
                                .getMenuAt(position);

                        // Removals are saved at tap time. Additions are saved only when their
                        // flight ends.
                        menu.setIsChecked(0);
                        menu.setIsHomeDisplay("0");
                        menuDao.saveOrUpdate(menu);
                        // The group name picks the list, adapter and grid that take the entry
                        // back. Names outside the known set skip straight to the fallback flight
                        // below.
                        if (menu.getGroupName().equals("日常管理"))
                        {
                            // Entries are matched by functionTitle, so titles are treated as
                            // unique within a group.
                            for (int i = 0; i < dailyMenuList.size(); i++)
                            {
                                if (dailyMenuList.get(i).getFunctionTitle()
                                        .equals(menu.getFunctionTitle()))
                                {
                                    // The entry is already in the group list: uncheck it, fly the
                                    // tile to that entry's cell, and return before the fallback
                                    // below.
                                    dailyMenuList.get(i).setIsChecked(0);
                                    dailyAdapter.notifyDataSetChanged();
                                    final int index = i;
                                    new Handler().postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                int[] endLocation = new int[2];
                                                // The list index i is used directly as the child
                                                // index of the group grid.
                                                otherGrid.getChildAt(index).getLocationInWindow(
                                                        endLocation);
                                                animateToGrid(snapshot, startLocation, endLocation,
                                                        menu, dragGrid, position);
                                                // Records which home tile onAnimationEnd removes. It
                                                // is set right after the 300 ms flight starts, well
                                                // before the flight ends.
                                                menuAdapter.setSelectedPosition(position);
                                            }
                                            catch (Exception e)
                                            {
                                            }
                                        }
                                    }, 50L);
                                    return;
                                }
                            }
                            // The entry is not in the group list, so it is appended. Edit mode on
                            // the group adapter is off while it flies and is turned back on in
                            // onAnimationEnd.
                            if (dailyAdapter != null)
                            {
                                dailyAdapter.setEditMode(false);
                                dailyAdapter.addMenu(menu);
                            }
                            else
                            {
                                // The group was empty at load and has no adapter yet. The entry is
                                // added, the section is made visible and the adapter is built
                                // around the list.
                                dailyMenuList.add(menu);
                                studentOtherLayout.setVisibility(View.VISIBLE);
                                dailyAdapter = new MenuAdapter2(this, dailyMenuList);
                                otherGrid.setAdapter(dailyAdapter);
                            }
                        }
                        else if (menu.getGroupName().equals("技能中心"))
                        {
                            for (int i = 0; i < skillMenuList.size(); i++)
                            {
                                if (skillMenuList.get(i).getFunctionTitle()
                                        .equals(menu.getFunctionTitle()))
                                {
                                    skillMenuList.get(i).setIsChecked(0);
                                    skillAdapter.notifyDataSetChanged();
                                    final int index = i;
                                    new Handler().postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                int[] endLocation = new int[2];
                                                centerManagementGrid.getChildAt(index)
                                                        .getLocationInWindow(endLocation);
                                                animateToGrid(snapshot, startLocation, endLocation,
                                                        menu, dragGrid, position);
                                                menuAdapter.setSelectedPosition(position);
                                            }
                                            catch (Exception e)
                                            {
                                            }
                                        }
                                    }, 50L);
                                    return;
                                }
                            }
                            if (skillAdapter != null)
                            {
                                skillAdapter.setEditMode(false);
                                skillAdapter.addMenu(menu);
                            }
                            else
                            {
                                skillMenuList.add(menu);
                                centerManagementLayout.setVisibility(View.VISIBLE);
                                skillAdapter = new MenuAdapter2(this, skillMenuList);
                                centerManagementGrid.setAdapter(skillAdapter);
                            }
                        }
                        else if (menu.getGroupName().equals("轮转管理"))
                        {
                            for (int i = 0; i < transferMenuList.size(); i++)
                            {
                                if (transferMenuList.get(i).getFunctionTitle()
                                        .equals(menu.getFunctionTitle()))
                                {
                                    transferMenuList.get(i).setIsChecked(0);
                                    transferAdapter.notifyDataSetChanged();
                                    final int index = i;
                                    new Handler().postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                int[] endLocation = new int[2];
                                                teachingTypeGrid.getChildAt(index)
                                                        .getLocationInWindow(endLocation);
                                                animateToGrid(snapshot, startLocation, endLocation,
                                                        menu, dragGrid, position);
                                                menuAdapter.setSelectedPosition(position);
                                            }
                                            catch (Exception e)
                                            {
                                            }
                                        }
                                    }, 50L);
                                    return;
                                }
                            }
                            if (transferAdapter != null)
                            {
                                transferAdapter.setEditMode(false);
                                transferAdapter.addMenu(menu);
                            }
                            else
                            {
                                transferMenuList.add(menu);
                                teachingTypeLayout.setVisibility(View.VISIBLE);
                                transferAdapter = new MenuAdapter2(this, transferMenuList);
                                teachingTypeGrid.setAdapter(transferAdapter);
                            }
                        }
                        else if (menu.getGroupName().equals("我的轮转"))
                        {
                            for (int i = 0; i < myTransferMenuList.size(); i++)
                            {
                                if (myTransferMenuList.get(i).getFunctionTitle()
                                        .equals(menu.getFunctionTitle()))
                                {
                                    myTransferMenuList.get(i).setIsChecked(0);
                                    myTransferAdapter.notifyDataSetChanged();
                                    final int index = i;
                                    new Handler().postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                int[] endLocation = new int[2];
                                                researchTypeGrid.getChildAt(index)
                                                        .getLocationInWindow(endLocation);
                                                animateToGrid(snapshot, startLocation, endLocation,
                                                        menu, dragGrid, position);
                                                menuAdapter.setSelectedPosition(position);
                                            }
                                            catch (Exception e)
                                            {
                                            }
                                        }
                                    }, 50L);
                                    return;
                                }
                            }
                            if (myTransferAdapter != null)
                            {
                                myTransferAdapter.setEditMode(false);
                                myTransferAdapter.addMenu(menu);
                            }
                            else
                            {
                                myTransferMenuList.add(menu);
                                researchTypeLayout.setVisibility(View.VISIBLE);
                                myTransferAdapter = new MenuAdapter2(this, myTransferMenuList);
                                researchTypeGrid.setAdapter(myTransferAdapter);
                            }
                        }
                        else if (menu.getGroupName().equals("教务类"))
                        {
                            for (int i = 0; i < teachingMenuList.size(); i++)
                            {
                                if (teachingMenuList.get(i).getFunctionTitle()
                                        .equals(menu.getFunctionTitle()))
                                {
                                    teachingMenuList.get(i).setIsChecked(0);
                                    teachingAdapter.notifyDataSetChanged();
                                    final int index = i;
                                    new Handler().postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                int[] endLocation = new int[2];
                                                advanceTypeGrid.getChildAt(index)
                                                        .getLocationInWindow(endLocation);
                                                animateToGrid(snapshot, startLocation, endLocation,
                                                        menu, dragGrid, position);
                                                menuAdapter.setSelectedPosition(position);
                                            }
                                            catch (Exception e)
                                            {
                                            }
                                        }
                                    }, 50L);
                                    return;
                                }
                            }
                            if (teachingAdapter != null)
                            {
                                teachingAdapter.setEditMode(false);
                                teachingAdapter.addMenu(menu);
                            }
                            else
                            {
                                teachingMenuList.add(menu);
                                advanceTypeLayout.setVisibility(View.VISIBLE);
                                teachingAdapter = new MenuAdapter2(this, teachingMenuList);
                                advanceTypeGrid.setAdapter(teachingAdapter);
                            }
                        }
                        else if (menu.getGroupName().equals("基础教务"))
                        {
                            for (int i = 0; i < basicTeachingMenuList.size(); i++)
                            {
                                if (basicTeachingMenuList.get(i).getFunctionTitle()
                                        .equals(menu.getFunctionTitle()))
                                {
                                    basicTeachingMenuList.get(i).setIsChecked(0);
                                    basicTeachingAdapter.notifyDataSetChanged();
                                    final int index = i;
                                    new Handler().postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                int[] endLocation = new int[2];
                                                educationTypeGrid.getChildAt(index)
                                                        .getLocationInWindow(endLocation);
                                                animateToGrid(snapshot, startLocation, endLocation,
                                                        menu, dragGrid, position);
                                                menuAdapter.setSelectedPosition(position);
                                            }
                                            catch (Exception e)
                                            {
                                            }
                                        }
                                    }, 50L);
                                    return;
                                }
                            }
                            if (basicTeachingAdapter != null)
                            {
                                basicTeachingAdapter.setEditMode(false);
                                basicTeachingAdapter.addMenu(menu);
                            }
                            else
                            {
                                basicTeachingMenuList.add(menu);
                                jycLayout.setVisibility(View.VISIBLE);
                                basicTeachingAdapter = new MenuAdapter2(this, basicTeachingMenuList);
                                educationTypeGrid.setAdapter(basicTeachingAdapter);
                            }
                        }
                        else if (menu.getGroupName().equals("进修生"))
                        {
                            for (int i = 0; i < traineeMenuList.size(); i++)
                            {
                                if (traineeMenuList.get(i).getFunctionTitle()
                                        .equals(menu.getFunctionTitle()))
                                {
                                    traineeMenuList.get(i).setIsChecked(0);
                                    traineeAdapter.notifyDataSetChanged();
                                    final int index = i;
                                    new Handler().postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                int[] endLocation = new int[2];
                                                jxsTypeGrid.getChildAt(index).getLocationInWindow(
                                                        endLocation);
                                                animateToGrid(snapshot, startLocation, endLocation,
                                                        menu, dragGrid, position);
                                                menuAdapter.setSelectedPosition(position);
                                            }
                                            catch (Exception e)
                                            {
                                            }
                                        }
                                    }, 50L);
                                    return;
                                }
                            }
                            if (traineeAdapter != null)
                            {
                                traineeAdapter.setEditMode(false);
                                traineeAdapter.addMenu(menu);
                            }
                            else
                            {
                                traineeMenuList.add(menu);
                                jxsTypeLayout.setVisibility(View.VISIBLE);
                                traineeAdapter = new MenuAdapter2(this, traineeMenuList);
                                jxsTypeGrid.setAdapter(traineeAdapter);
                            }
                        }
                        else if (menu.getGroupName().equals("研究生"))
                        {
                            for (int i = 0; i < researchMenuList.size(); i++)
                            {
                                if (researchMenuList.get(i).getFunctionTitle()
                                        .equals(menu.getFunctionTitle()))
                                {
                                    researchMenuList.get(i).setIsChecked(0);
                                    researchAdapter.notifyDataSetChanged();
                                    final int index = i;
                                    new Handler().postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                int[] endLocation = new int[2];
                                                yjsTypeGrid.getChildAt(index).getLocationInWindow(
                                                        endLocation);
                                                animateToGrid(snapshot, startLocation, endLocation,
                                                        menu, dragGrid, position);
                                                menuAdapter.setSelectedPosition(position);
                                            }
                                            catch (Exception e)
                                            {
                                            }
                                        }
                                    }, 50L);
                                    return;
                                }
                            }
                            if (researchAdapter != null)
                            {
                                researchAdapter.setEditMode(false);
                                researchAdapter.addMenu(menu);
                            }
                            else
                            {
                                researchMenuList.add(menu);
                                yjsTypeLayout.setVisibility(View.VISIBLE);
                                researchAdapter = new MenuAdapter2(this, researchMenuList);
                                yjsTypeGrid.setAdapter(researchAdapter);
                            }
                        }
                        else if (menu.getGroupName().equals("我的考核"))
                        {
                            for (int i = 0; i < examMenuList.size(); i++)
                            {
                                if (examMenuList.get(i).getFunctionTitle()
                                        .equals(menu.getFunctionTitle()))
                                {
                                    examMenuList.get(i).setIsChecked(0);
                                    examAdapter.notifyDataSetChanged();
                                    final int index = i;
                                    new Handler().postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                int[] endLocation = new int[2];
                                                examTypeGrid.getChildAt(index).getLocationInWindow(
                                                        endLocation);
                                                animateToGrid(snapshot, startLocation, endLocation,
                                                        menu, dragGrid, position);
                                                menuAdapter.setSelectedPosition(position);
                                            }
                                            catch (Exception e)
                                            {
                                            }
                                        }
                                    }, 50L);
                                    return;
                                }
                            }
                            if (examAdapter != null)
                            {
                                examAdapter.setEditMode(false);
                                examAdapter.addMenu(menu);
                            }
                            else
                            {
                                examMenuList.add(menu);
                                examTypeLayout.setVisibility(View.VISIBLE);
                                examAdapter = new MenuAdapter2(this, examMenuList);
                                examTypeGrid.setAdapter(examAdapter);
                            }
                        }
                        // Fallback flight for entries appended above. It always targets the last
                        // visible cell of otherGrid, whatever the group.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    int[] endLocation = new int[2];
                                    otherGrid.getChildAt(otherGrid.getLastVisiblePosition())
                                            .getLocationInWindow(endLocation);
                                    animateToGrid(snapshot, startLocation, endLocation, menu, dragGrid,
                                            position);
                                    // Same as in the matched path: this marks the home tile that
                                    // onAnimationEnd takes out.
                                    menuAdapter.setSelectedPosition(position);
                                }
                                catch (Exception e)
                                {
                                }
                            }
                        }, 50L);
                    }
                }
            }
            break;

        case R.id.otherGridView:
            // 日常管理
            if (normalMode)
            {
                intent = new Intent();
                try
                {
                    intent.setClass(FunctionManageActivity.this,
                            Class.forName(dailyMenuList.get(position).getActivityName()));
                    intent.putExtra("roleGroup", dailyMenuList.get(position).getRoleGroup());
                    intent.putExtra("roleId", dailyMenuList.get(position).getCurrentRoleId());
                    intent.putExtra("identfy", dailyMenuList.get(position).getIdentfy());
                    intent.putExtra("functionTitle", dailyMenuList.get(position).getFunctionTitle());
                    intent.putExtra("userId", 0);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                final ImageView snapshot = snapshotView(view);
                if (snapshot != null)
                {
                    TextView text = (TextView)view.findViewById(R.id.text_item);
                    int[] startLocation = new int[2];
                    text.getLocationInWindow(startLocation);
                    final MenuBean menu = ((MenuAdapter2)parent.getAdapter()).getMenu(position);
                    if (menu.getIsChecked() == 0)
                    {
                        // Same cap as the other group grids: at most maxSelectable tiles on the
                        // home grid.
                        if (menuAdapter.getMenuList().size() < maxSelectable)
                        {
                            menuAdapter.setDragEnabled(false);
                            menuAdapter.addMenu(menu);
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        int[] endLocation = new int[2];
                                        // getChildAt counts visible children while
                                        // getLastVisiblePosition is an adapter position. They
                                        // agree only while the home grid shows from position 0.
                                        dragGrid.getChildAt(dragGrid.getLastVisiblePosition())
                                                .getLocationInWindow(endLocation);
                                        animateToGrid(snapshot, startLocation, endLocation, menu,
                                                otherGrid, position);
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }
                            }, 50L);
                        }
                        else
                        {
                            showToast("最多只能添加" + maxSelectable + "个功能!");
                        }
                    }
                }
            }
            break;

        case R.id.teaching_type_GridView:
            // 轮转管理
            if (normalMode)
            {
                intent = new Intent();
                try
                {
                    intent.setClass(FunctionManageActivity.this,
                            Class.forName(transferMenuList.get(position).getActivityName()));
                    intent.putExtra("roleGroup", transferMenuList.get(position).getRoleGroup());
                    intent.putExtra("roleId", transferMenuList.get(position).getCurrentRoleId());
                    intent.putExtra("identfy", transferMenuList.get(position).getIdentfy());
                    intent.putExtra("functionTitle",
                            transferMenuList.get(position).getFunctionTitle());
                    intent.putExtra("userId", 0);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                final ImageView snapshot = snapshotView(view);
                if (snapshot != null)
                {
                    TextView text = (TextView)view.findViewById(R.id.text_item);
                    int[] startLocation = new int[2];
                    text.getLocationInWindow(startLocation);
                    final MenuBean menu = ((MenuAdapter2)parent.getAdapter()).getMenu(position);

                    if (menu.getIsChecked() == 0)
                    {
                        // Cap check, then drag off and the tile added, as in the other group
                        // branches.
                        if (menuAdapter.getMenuList().size() < maxSelectable)
                        {
                            menuAdapter.setDragEnabled(false);
                            menuAdapter.addMenu(menu);
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        int[] endLocation = new int[2];
                                        dragGrid.getChildAt(dragGrid.getLastVisiblePosition())
                                                .getLocationInWindow(endLocation);
                                        animateToGrid(snapshot, startLocation, endLocation, menu,
                                                teachingTypeGrid, position);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }, 50L);
                        }
                        else
                        {
                            showToast("最多只能添加" + maxSelectable + "个功能!");
                        }
                    }
                }
            }
            break;

        case R.id.advance_type_GridView:
            // 教务类
            if (normalMode)
            {
                intent = new Intent();
                try
                {
                    intent.setClass(FunctionManageActivity.this,
                            Class.forName(teachingMenuList.get(position).getActivityName()));
                    intent.putExtra("roleGroup", teachingMenuList.get(position).getRoleGroup());
                    intent.putExtra("roleId", teachingMenuList.get(position).getCurrentRoleId());
                    intent.putExtra("identfy", teachingMenuList.get(position).getIdentfy());
                    intent.putExtra("functionTitle",
                            teachingMenuList.get(position).getFunctionTitle());
                    intent.putExtra("userId", 0);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                final ImageView snapshot = snapshotView(view);
                if (snapshot != null)
                {
                    TextView text = (TextView)view.findViewById(R.id.text_item);
                    int[] startLocation = new int[2];
                    text.getLocationInWindow(startLocation);
                    final MenuBean menu = ((MenuAdapter2)parent.getAdapter()).getMenu(position);

                    if (menu.getIsChecked() == 0)
                    {
                        // Cap check, then drag off and the tile added, as in the other group
                        // branches.
                        if (menuAdapter.getMenuList().size() < maxSelectable)
                        {
                            menuAdapter.setDragEnabled(false);
                            menuAdapter.addMenu(menu);
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        int[] endLocation = new int[2];
                                        dragGrid.getChildAt(dragGrid.getLastVisiblePosition())
                                                .getLocationInWindow(endLocation);
                                        animateToGrid(snapshot, startLocation, endLocation, menu,
                                                advanceTypeGrid, position);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }, 50L);
                        }
                        else
                        {
                            showToast("最多只能添加" + maxSelectable + "个功能!");
                        }
                    }
                }
            }
            break;

        case R.id.education_type_GridView:
            // 基础教务
            if (normalMode)
            {
                intent = new Intent();
                try
                {
                    intent.setClass(FunctionManageActivity.this,
                            Class.forName(basicTeachingMenuList.get(position).getActivityName()));
                    intent.putExtra("roleGroup", basicTeachingMenuList.get(position).getRoleGroup());
                    intent.putExtra("roleId", basicTeachingMenuList.get(position).getCurrentRoleId());
                    intent.putExtra("identfy", basicTeachingMenuList.get(position).getIdentfy());
                    intent.putExtra("functionTitle",
                            basicTeachingMenuList.get(position).getFunctionTitle());
                    intent.putExtra("userId", 0);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                final ImageView snapshot = snapshotView(view);
                if (snapshot != null)
                {
                    TextView text = (TextView)view.findViewById(R.id.text_item);
                    int[] startLocation = new int[2];
                    text.getLocationInWindow(startLocation);
                    final MenuBean menu = ((MenuAdapter2)parent.getAdapter()).getMenu(position);

                    if (menu.getIsChecked() == 0)
                    {
                        // Cap check, then drag off and the tile added, as in the other group
                        // branches.
                        if (menuAdapter.getMenuList().size() < maxSelectable)
                        {
                            menuAdapter.setDragEnabled(false);
                            menuAdapter.addMenu(menu);
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        int[] endLocation = new int[2];
                                        dragGrid.getChildAt(dragGrid.getLastVisiblePosition())
                                                .getLocationInWindow(endLocation);
                                        animateToGrid(snapshot, startLocation, endLocation, menu,
                                                educationTypeGrid, position);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }, 50L);
                        }
                        else
                        {
                            showToast("最多只能添加" + maxSelectable + "个功能!");
                        }
                    }
                }
            }
            break;

        case R.id.jxs_type_GridView:
            // 进修生
            if (normalMode)
            {
                intent = new Intent();
                try
                {
                    intent.setClass(FunctionManageActivity.this,
                            Class.forName(traineeMenuList.get(position).getActivityName()));
                    intent.putExtra("roleGroup", traineeMenuList.get(position).getRoleGroup());
                    intent.putExtra("roleId", traineeMenuList.get(position).getCurrentRoleId());
                    intent.putExtra("identfy", traineeMenuList.get(position).getIdentfy());
                    intent.putExtra("functionTitle",
                            traineeMenuList.get(position).getFunctionTitle());
                    intent.putExtra("userId", 0);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                final ImageView snapshot = snapshotView(view);
                if (snapshot != null)
                {
                    TextView text = (TextView)view.findViewById(R.id.text_item);
                    int[] startLocation = new int[2];
                    text.getLocationInWindow(startLocation);
                    final MenuBean menu = ((MenuAdapter2)parent.getAdapter()).getMenu(position);

                    if (menu.getIsChecked() == 0)
                    {
                        // Cap check, then drag off and the tile added, as in the other group
                        // branches.
                        if (menuAdapter.getMenuList().size() < maxSelectable)
                        {
                            menuAdapter.setDragEnabled(false);
                            menuAdapter.addMenu(menu);
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        int[] endLocation = new int[2];
                                        dragGrid.getChildAt(dragGrid.getLastVisiblePosition())
                                                .getLocationInWindow(endLocation);
                                        animateToGrid(snapshot, startLocation, endLocation, menu,
                                                jxsTypeGrid, position);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }, 50L);
                        }
                        else
                        {
                            showToast("最多只能添加" + maxSelectable + "个功能!");
                        }
                    }
                }
            }
            break;

        case R.id.research_type_GridView:
            // 我的轮转
            if (normalMode)
            {
                intent = new Intent();
                try
                {
                    intent.setClass(FunctionManageActivity.this,
                            Class.forName(myTransferMenuList.get(position).getActivityName()));
                    intent.putExtra("roleGroup", myTransferMenuList.get(position).getRoleGroup());
                    intent.putExtra("roleId", myTransferMenuList.get(position).getCurrentRoleId());
                    intent.putExtra("identfy", myTransferMenuList.get(position).getIdentfy());
                    intent.putExtra("functionTitle",
                            myTransferMenuList.get(position).getFunctionTitle());
                    intent.putExtra("userId", 0);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                final ImageView snapshot = snapshotView(view);
                if (snapshot != null)
                {
                    TextView text = (TextView)view.findViewById(R.id.text_item);
                    int[] startLocation = new int[2];
                    text.getLocationInWindow(startLocation);
                    final MenuBean menu = ((MenuAdapter2)parent.getAdapter()).getMenu(position);

                    if (menu.getIsChecked() == 0)
                    {
                        // Cap check, then drag off and the tile added, as in the other group
                        // branches.
                        if (menuAdapter.getMenuList().size() < maxSelectable)
                        {
                            menuAdapter.setDragEnabled(false);
                            menuAdapter.addMenu(menu);
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        int[] endLocation = new int[2];
                                        dragGrid.getChildAt(dragGrid.getLastVisiblePosition())
                                                .getLocationInWindow(endLocation);
                                        animateToGrid(snapshot, startLocation, endLocation, menu,
                                                researchTypeGrid, position);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }, 50L);
                        }
                        else
                        {
                            showToast("最多只能添加" + maxSelectable + "个功能!");
                        }
                    }
                }
            }
            break;

        case R.id.yjs_type_GridView:
            // 研究生
            if (normalMode)
            {
                intent = new Intent();
                try
                {
                    intent.setClass(FunctionManageActivity.this,
                            Class.forName(researchMenuList.get(position).getActivityName()));

                    intent.putExtra("roleGroup", researchMenuList.get(position).getRoleGroup());
                    intent.putExtra("roleId", researchMenuList.get(position).getCurrentRoleId());
                    intent.putExtra("identfy", researchMenuList.get(position).getIdentfy());
                    intent.putExtra("functionTitle",
                            researchMenuList.get(position).getFunctionTitle());
                    intent.putExtra("userId", 0);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                final ImageView snapshot = snapshotView(view);

                if (snapshot != null)
                {
                    TextView text = (TextView)view.findViewById(R.id.text_item);
                    int[] startLocation = new int[2];
                    text.getLocationInWindow(startLocation);
                    final MenuBean menu = ((MenuAdapter2)parent.getAdapter()).getMenu(position);

                    if (menu.getIsChecked() == 0)
                    {
                        // Cap check, then drag off and the tile added, as in the other group
                        // branches.
                        if (menuAdapter.getMenuList().size() < maxSelectable)
                        {
                            menuAdapter.setDragEnabled(false);
                            menuAdapter.addMenu(menu);
                            new Handler().postDelayed(new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        int[] endLocation = new int[2];
                                        dragGrid.getChildAt(dragGrid.getLastVisiblePosition())
                                                .getLocationInWindow(endLocation);
                                        animateToGrid(snapshot, startLocation, endLocation, menu,
                                                yjsTypeGrid, position);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }, 50L);
                        }
                        else
                        {
                            showToast("最多只能添加" + maxSelectable + "个功能!");
                        }
                    }
                }
            }
            break;

        case R.id.exam_type_GridView:
            // 我的考核
            if (normalMode)
            {
                intent = new Intent();
                try
                {
                    intent.setClass(FunctionManageActivity.this,
                            Class.forName(examMenuList.get(position).getActivityName()));

                    intent.putExtra("roleGroup", examMenuList.get(position).getRoleGroup());
                    intent.putExtra("roleId", examMenuList.get(position).getCurrentRoleId());
                    intent.putExtra("identfy", examMenuList.get(position).getIdentfy());
                    intent.putExtra("functionTitle", examMenuList.get(position).getFunctionTitle());
                    intent.putExtra("userId", 0);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                final ImageView snapshot = snapshotView(view);

                if (snapshot != null)
                {
                    TextView text = (TextView)view.findViewById(R.id.text_item);
                    int[] startLocation = new int[2];
                    text.getLocationInWindow(startLocation);
                    final MenuBean menu = ((MenuAdapter2)parent.getAdapter()).getMenu(position);

                    if (menu.getIsChecked() == 0)
                    {
                        // Cap check, then drag off and the tile added, as in the other group
                        // branches.
                        if (menuAdapter.getMenuList().size() < maxSelectable)
                        {
                            menuAdapter.setDragEnabled(false);
                            menuAdapter.addMenu(menu);
                            new Handler().postDelayed(new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        int[] endLocation = new int[2];
                                        dragGrid.getChildAt(dragGrid.getLastVisiblePosition())
                                                .getLocationInWindow(endLocation);
                                        animateToGrid(snapshot, startLocation, endLocation, menu,
                                                examTypeGrid, position);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }, 50L);
                        }
                        else
                        {
                            showToast("最多只能添加" + maxSelectable + "个功能!");
                        }
                    }
                }
            }
            break;
        }
    }

    /**
     * Flies a snapshot from startLocation to endLocation, then finishes the move. gridView is the
     * grid the tap came from, and position is the index in that grid's list. A DragGrid source
     * means a removal from the home grid; any other source means an addition.
     */
    private void animateToGrid(View snapshot, int[] startLocation, int[] endLocation,
            final MenuBean menu, final GridView gridView, final int position)
    {
        int[] initLocation = new int[2];
        snapshot.getLocationInWindow(initLocation);
        // A full-window layer on the decor view draws above every section, so the snapshot is not
        // clipped while it crosses between grids.
        final ViewGroup moveViewGroup = createOverlayLayer();
        final View mMoveView = addViewAt(moveViewGroup, snapshot, initLocation);
        // The four arguments are fromX, toX, fromY, toY deltas, and window coordinates are passed
        // straight in. Example: start (40, 300) and end (200, 120) move the snapshot from x 40 to
        // 200 and from y 300 to 120, relative to where it is laid out.
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0],
                startLocation[1], endLocation[1]);
        // A 300 ms flight. All list, adapter and store updates wait for onAnimationEnd.
        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // The snapshot does not stay at the end point, and it is removed in onAnimationEnd in any
        // case.
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationStart(Animation animation)
            {
                // Set when the flight starts. The 50 ms posted delay before that is not covered.
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animationEnd)
            {
                // The flying copy goes first so the real tile at the destination is what remains
                // visible.
                moveViewGroup.removeView(mMoveView);
                if (gridView instanceof DragGrid)
                {
                    // A removal takes the home tile out only now, using the position onItemClick
                    // passed to setSelectedPosition.
                    menuAdapter.removeSelectedItem();
                    if (showGroups)
                    {
                        if (menu.getGroupName().equals("日常管理"))
                        {
                            // Restores the group adapter's edit mode, which the fallback path in
                            // onItemClick turned off before addMenu.
                            dailyAdapter.setEditMode(true);
                            dailyAdapter.notifyDataSetChanged();
                        }
                        else if (menu.getGroupName().equals("技能中心"))
                        {
                            skillAdapter.setEditMode(true);
                            skillAdapter.notifyDataSetChanged();
                        }
                        else if (menu.getGroupName().equals("轮转管理"))
                        {
                            transferAdapter.setEditMode(true);
                            transferAdapter.notifyDataSetChanged();
                        }
                        else if (menu.getGroupName().equals("我的轮转"))
                        {
                            myTransferAdapter.setEditMode(true);
                            myTransferAdapter.notifyDataSetChanged();
                        }
                        else if (menu.getGroupName().equals("教务类"))
                        {
                            teachingAdapter.setEditMode(true);
                            teachingAdapter.notifyDataSetChanged();
                        }
                        else if (menu.getGroupName().equals("基础教务"))
                        {
                            basicTeachingAdapter.setEditMode(true);
                            basicTeachingAdapter.notifyDataSetChanged();
                        }
                        else if (menu.getGroupName().equals("进修生"))
                        {
                            traineeAdapter.setEditMode(true);
                            traineeAdapter.notifyDataSetChanged();
                        }
                        else if (menu.getGroupName().equals("研究生"))
                        {
                            researchAdapter.setEditMode(true);
                            researchAdapter.notifyDataSetChanged();
                        }
                        else if (menu.getGroupName().equals("我的考核"))
                        {
                            examAdapter.setEditMode(true);
                            examAdapter.notifyDataSetChanged();
                        }
                    }
                    else
                    {
                        // In the ungrouped layout every non-home entry lives in dailyMenuList, so
                        // only dailyAdapter is touched.
                        dailyAdapter.setEditMode(true);
                        dailyAdapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    // Turns dragging on the home grid back on; it was turned off at tap time
                    // before addMenu.
                    menuAdapter.setDragEnabled(true);
                    menuAdapter.notifyDataSetChanged();
                    if (showGroups)
                    {
                        if (menu.getGroupName().equals("日常管理"))
                        {
                            // position indexes the group list the tap came from, which is the list
                            // chosen here by group name. The entry becomes checked and
                            // home-displayed, and is saved only now that the flight has ended.
                            dailyMenuList.get(position).setIsChecked(1);
                            dailyMenuList.get(position).setIsHomeDisplay("1");
                            menuDao.saveOrUpdate(dailyMenuList.get(position));
                            dailyAdapter.setSelectedPosition(position);
                        }
                        else if (menu.getGroupName().equals("技能中心"))
                        {
                            skillMenuList.get(position).setIsChecked(1);
                            skillMenuList.get(position).setIsHomeDisplay("1");
                            menuDao.saveOrUpdate(skillMenuList.get(position));
                            skillAdapter.setSelectedPosition(position);
                        }
                        else if (menu.getGroupName().equals("轮转管理"))
                        {
                            transferMenuList.get(position).setIsChecked(1);
                            transferMenuList.get(position).setIsHomeDisplay("1");
                            menuDao.saveOrUpdate(transferMenuList.get(position));
                            transferAdapter.setSelectedPosition(position);
                        }
                        else if (menu.getGroupName().equals("我的轮转"))
                        {
                            myTransferMenuList.get(position).setIsChecked(1);
                            myTransferMenuList.get(position).setIsHomeDisplay("1");
                            menuDao.saveOrUpdate(myTransferMenuList.get(position));
                            myTransferAdapter.setSelectedPosition(position);
                        }
                        else if (menu.getGroupName().equals("教务类"))
                        {
                            teachingMenuList.get(position).setIsChecked(1);
                            teachingMenuList.get(position).setIsHomeDisplay("1");
                            menuDao.saveOrUpdate(teachingMenuList.get(position));
                            teachingAdapter.setSelectedPosition(position);
                        }
                        else if (menu.getGroupName().equals("基础教务"))
                        {
                            basicTeachingMenuList.get(position).setIsChecked(1);
                            basicTeachingMenuList.get(position).setIsHomeDisplay("1");
                            menuDao.saveOrUpdate(basicTeachingMenuList.get(position));
                            basicTeachingAdapter.setSelectedPosition(position);
                        }
                        else if (menu.getGroupName().equals("进修生"))
                        {
                            traineeMenuList.get(position).setIsChecked(1);
                            traineeMenuList.get(position).setIsHomeDisplay("1");
                            menuDao.saveOrUpdate(traineeMenuList.get(position));
                            traineeAdapter.setSelectedPosition(position);
                        }
                        else if (menu.getGroupName().equals("研究生"))
                        {
                            researchMenuList.get(position).setIsChecked(1);
                            researchMenuList.get(position).setIsHomeDisplay("1");
                            menuDao.saveOrUpdate(researchMenuList.get(position));
                            researchAdapter.setSelectedPosition(position);
                        }
                        else if (menu.getGroupName().equals("我的考核"))
                        {
                            examMenuList.get(position).setIsChecked(1);
                            examMenuList.get(position).setIsHomeDisplay("1");
                            menuDao.saveOrUpdate(examMenuList.get(position));
                            examAdapter.setSelectedPosition(position);
                        }
                    }
                    else
                    {
                        // The ungrouped layout saves the added entry through dailyMenuList,
                        // because every non-home entry is there.
                        dailyMenuList.get(position).setIsChecked(1);
                        dailyMenuList.get(position).setIsHomeDisplay("1");
                        menuDao.saveOrUpdate(dailyMenuList.get(position));
                        dailyAdapter.setSelectedPosition(position);
                    }
                }
                // Cleared only after all bookkeeping, so taps stay ignored until the moved entry
                // is fully recorded.
                animating = false;
            }
        });
    }

    /**
     * Adds view to group at the window offset in location, using margins inside the full-window
     * layer.
     */
    private View addViewAt(ViewGroup group, View view, int[] location)
    {
        group.addView(view);
        // WRAP_CONTENT, so the snapshot keeps its bitmap size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = location[0];
        params.topMargin = location[1];
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Adds an empty full-window LinearLayout to the decor view and returns it, for the flying
     * snapshot to draw in.
     */
    private ViewGroup createOverlayLayer()
    {
        ViewGroup decorView = (ViewGroup)getWindow().getDecorView();
        LinearLayout layout = new LinearLayout(this);
        // MATCH_PARENT, so the layer covers the whole window.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        decorView.addView(layout);
        return layout;
    }

    /**
     * Returns an ImageView showing how view looks now. It never returns null.
     */
    private ImageView snapshotView(View view)
    {
        // Drops any earlier cache so the bitmap reflects the tile as it is now.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        // The bitmap is taken while the cache is enabled, before the cache is switched off again.
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }
}
