/*
 * Runs a practice screen that pages through the exam questions of one tree node, one pager page
 * per question. loadSubjects reads questions already stored for the user and tree; if there are
 * none, loadPage fetches them from the server in batches. SubjectLoadTask then merges each fetched
 * question with the user's stored record, writes it back through LTSubjectDao, builds a fragment
 * for its type and appends it to the pager. fetchedSubjects, subjects, pageNum and totalCount are
 * shared by the network callback, the background task and the page listener. Answer broadcasts
 * move the pager on or open an explanation, and for libTag 0 the reading position is kept in
 * preferences under the tree field name.
 */
package com.welvivo.angelassistant.plugins.libtest.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.dialog.CSProgressDialog;
import com.welvivo.angelassistant.http.HttpCallback3;
import com.welvivo.angelassistant.http.HttpClient3;
import com.welvivo.angelassistant.plugins.libtest.adapter.LTAnswerCardAdapter;
import com.welvivo.angelassistant.plugins.libtest.adapter.SingleSelectItemAdapter;
import com.welvivo.angelassistant.plugins.libtest.adapter.SubjectPagerAdapter;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.welvivo.angelassistant.plugins.libtest.db.SdcardDatabaseUtil;
import com.welvivo.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.welvivo.angelassistant.plugins.libtest.fragment.FillInBlankFragment;
import com.welvivo.angelassistant.plugins.libtest.fragment.PracticeDetailFragment;
import com.welvivo.angelassistant.plugins.libtest.fragment.PracticeQuestionFragment;
import com.welvivo.angelassistant.plugins.libtest.fragment.PractiseBaseFragment;
import com.welvivo.angelassistant.plugins.libtest.utils.AnswerActions;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.core.SuperAsyncTask;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives callbacks as SingleSelectItemAdapter.ItemCallback; its answer events reach this
 * screen through the broadcasts registered in onCreate.
 */
public class LTStartPractiseActivity extends BaseActivity implements View.OnClickListener, SingleSelectItemAdapter.ItemCallback {

    private TextView titleText = null;
    public ViewPager viewPager = null;
    private Dialog answerCardDialog = null;
    private RadioButton answerCardButton = null;
    /**
     * Static, so each new instance overwrites the value in onCreate. loadSubjects may replace it
     * with the road stored on cached questions, and the server query uses it to pick the
     * questions.
     */
    public static String treeRoad = "";
    /**
     * Static tree key used in every DAO query and stored on new question rows; onCreate replaces
     * it with the package's tree id when a package is passed.
     */
    public static long treeId;
    public RadioButton collectButton = null;
    public RadioButton analysisButton = null;
    public RadioButton gradeButton = null;

    private SubjectPagerAdapter pagerAdapter = null;
    /**
     * Every question built so far, in pager order. Each batch is appended after its fragments are
     * built, so a question's index here matches its pager page.
     */
    private List<LTSubjectEntity> subjects = new ArrayList<LTSubjectEntity>();
    /**
     * Raw batch of the current load. It is filled either from the server response or from the DAO,
     * and SubjectLoadTask reads it to build its fragments.
     */
    private List<LTSubjectEntity> fetchedSubjects = new ArrayList<LTSubjectEntity>();
    private LTSubjectDao subjectDao = null;
    //加载对话框
    private CSProgressDialog subjectsProgressDialog;
    private String treeFieldName = "";
    private int itemCount = 0;
    private int currentPosition = 0;
    //libTag[0为全部题目标记， 1为错题组，2为未做组，3为收藏组]
    private int libTag = -1;
    public CSProgressDialog loadingDialog = null;

    private String userAnswer = "";

    /**
     * Number of server pages already received. loadPage uses it to compute the request offset, and
     * it is increased just before each received batch is built, so the first network batch is
     * built with pageNum 1.
     */
    private int pageNum = 0;
    private int pageSize = 100;
    /**
     * Server total from iTotalDisplayRecords, or the maxNum stored on cached rows; more pages are
     * requested only while it exceeds pageNum * pageSize.
     */
    private int totalCount = 0;

    private LTAnswerCardAdapter answerCardAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The two actions arrive in onReceiveBroadcast: an answered question moves the pager on,
        // and a show-answer request opens the explanation.
        registerActions(new String[]{AnswerActions.ACTION_ANSWERED, AnswerActions.ACTION_SHOW_ANSWER});

        setContentView(R.layout.activity_questions_detail);
        // Resets the global end-of-list marker that guards paging, so a value left by an earlier
        // screen cannot block the first load-more request here.
        AppUtils.lastPageEnd = 0;

        Intent intent = getIntent();
        treeRoad = intent.getExtras().getString("treeRoad");
        treeId = intent.getExtras().getLong("treeId");
        libTag = intent.getExtras().getInt("subjectLibTag");
        treeFieldName = intent.getExtras().getString("treeFieldName");
        // The package screens (my questions, download, errors, collected) hand on the package.
        LTSubjectPackage pkg = (LTSubjectPackage) intent.getSerializableExtra("TPackage");
        // When a package is passed, its tree id and name replace the plain extras, and the tag is
        // read from the "SubjectLibTag" key instead of "subjectLibTag".
        if (pkg != null) {
            treeId = pkg.getTreeId();
            treeFieldName = pkg.getTreeFieldName();
            libTag = intent.getExtras().getInt("SubjectLibTag");
        }
        // Copies the stored preference into a global flag so other code can read it during this
        // session; it defaults to false when the preference is absent.
        AppUtils.removeErrorOnAnswer = prefs.getBoolean("isRempveError", false);
        subjectDao = new LTSubjectDao(this);
        initViews();
        loadSubjects();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // currentPosition is what the collect, analysis and answer-card actions and
                // onFinish act on, so it must be updated before the buttons are refreshed.
                currentPosition = position;
                // 调整按钮状态
                refreshButtons(position);
                // userAnswer holds the value from the most recent ACTION_ANSWERED broadcast, so
                // the toast refers to the question just left rather than the page now shown.
                if (userAnswer.equals("2")) {
                    showToast("此题答案不全，判为错题!");
                }
                //仅针对章节题库记录当前阅读位置
                if (libTag == 0 && prefsEditor != null) {
                    prefsEditor.putInt(treeFieldName, currentPosition);
                    prefsEditor.commit();
                }
            }

            // Example: with totalCount 250 and pageNum 1, 250 > 100 allows another request; at
            // pageNum 3, 250 > 300 fails and paging stops.
            @Override
            public void onPageScrollStateChanged(int state) {
                //判断是否还有新的题目需要加载，已加载本地和网络数据相等，无需加载
                if (libTag == 0 && totalCount > pageNum * pageSize) {
                    int nextItem = viewPager.getCurrentItem() + 1;
                    // A request fires only when the current item is the last one loaded.
                    // lastPageEnd stores that end index, so repeated scroll-state events on the
                    // same last item do not send the same page twice. Example: with 100 questions
                    // held and item 99 shown, nextItem is 100 and one request goes out.
                    if (nextItem == subjects.size() && nextItem != AppUtils.lastPageEnd) {
                        AppUtils.lastPageEnd = nextItem;
                        loadPage();
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.common_titlebar_title);
        titleText.setText(treeFieldName);
        viewPager = (ViewPager) findViewById(R.id.question_practice_viewpager);
        answerCardButton = (RadioButton) findViewById(R.id.openAnswerCard);
        gradeButton = (RadioButton) findViewById(R.id.study_grade_progerss);
        collectButton = (RadioButton) findViewById(R.id.collectSubject);
        analysisButton = (RadioButton) findViewById(R.id.openSubAnalyzePanel);

        answerCardButton.setOnClickListener(this);
        gradeButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        analysisButton.setOnClickListener(this);

        // Dialog used by showLoading and hideLoading around quitActivity and by
        // showEmptyBankError; the question-loading progress is a separate dialog,
        // subjectsProgressDialog.
        loadingDialog = new CSProgressDialog.ProgressDialogBuilder().withContext(this).withTimerEnabled(true).build();
    }

    protected void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Background task that turns fetchedSubjects into pager fragments. buildFragments runs off the
     * UI thread; it reads the DAO, merges fields and writes each question back. showSubjects then
     * runs on the UI thread, appends the built entities to subjects and adds the fragments to the
     * adapter. Each task has its own builtSubjects, which must be reset for every batch, so a new
     * task is created per load.
     */
    public class SubjectLoadTask extends SuperAsyncTask {
        private LTSubjectDao subjectDao = null;
        private List<LTSubjectEntity> builtSubjects = new ArrayList<LTSubjectEntity>();

        public SubjectLoadTask(Context context) {
            super(context);
            subjectDao = new LTSubjectDao(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return buildFragments((String[]) params);
        }

        /**
         * Returns null when no questions exist for the current libTag. For libTag 0 the batch
         * already in fetchedSubjects is used; tags 1 to 3 replace it with a DAO query filtered by
         * user, tree and an error, not-done or collected flag. Any other tag leaves count at -1.
         */
        protected List<PractiseBaseFragment> buildFragments(String... params) {
            // Falls back to user id 0 when no user is signed in, so rows are still stored and
            // looked up under that id.
            Long userId = 0L;

            if (AppUtils.current != null) {
                userId = AppUtils.current.id;
            }
            int count = -1;
            if (libTag == 0) {
                count = fetchedSubjects.size();
            } else if (libTag == 1) {
                //错题组，只抽取本地记录
                HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("userId", userId);
                paramsMap.put("treeId", treeId);
                paramsMap.put("isError", true);
                fetchedSubjects = subjectDao.queryByConditions(paramsMap);
                //设置题目数量
                count = fetchedSubjects.size();
            } else if (libTag == 2) {
                //未做组，只抽取本地记录
                HashMap<String, Object> params2 = new HashMap<String, Object>();
                params2.put("userId", userId);
                params2.put("treeId", treeId);
                params2.put("isDone", false);
                fetchedSubjects = subjectDao.queryByConditions(params2);
                //设置题目数量
                count = fetchedSubjects.size();
            } else if (libTag == 3) {
                //收藏组，只抽取本地记录
                HashMap<String, Object> params3 = new HashMap<String, Object>();
                params3.put("userId", userId);
                params3.put("treeId", treeId);
                params3.put("isCollected", true);
                fetchedSubjects = subjectDao.queryByConditions(params3);
                //设置题目数量
                count = fetchedSubjects.size();
            }

            // A null return makes showSubjects show the empty-bank message and close the screen.
            if (count <= 0) {
                return null;
            }

            List<PractiseBaseFragment> fragmentList = new ArrayList<PractiseBaseFragment>();
            int rightCount = 0;
            for (int i = 0; i < count; i++) {
                // Looks up the user's stored copy of this question by tmId, so collect, error and
                // answer state from earlier sessions carry over into the new fragment.
                LTSubjectEntity subjectEntity = subjectDao.findByUserAndTmId(fetchedSubjects.get(i).getTmId(), userId);
                //数据库中不存在，新增题目
                if (subjectEntity == null) {
                    // For a new row the collect and error flags are cleared, and the full fetched
                    // item is attached through setTMItem.
                    subjectEntity = new LTSubjectEntity();
                    subjectEntity.setUserId(userId);
                    subjectEntity.setTreeId(treeId);
                    subjectEntity.setTmId(fetchedSubjects.get(i).getTmId());
                    subjectEntity.setTmTmid(fetchedSubjects.get(i).getTmTmid());
                    subjectEntity.wipeCollectSign();
                    subjectEntity.wipeErrorSign();
                    subjectEntity.setTreeRoad(treeRoad);
                    subjectEntity.setTMItem(fetchedSubjects.get(i));
                } else {
                    // In the error group (libTag 1) a question still marked as error has its old
                    // answer cleared, so it opens unanswered for another try.
                    subjectEntity.setRepeated(true);
                    if (libTag == 1 && subjectEntity.isError()) {
                        //如果是错题组，需要清空错误题目用户答案
                        subjectEntity.setUserAnswer("");
                    }
                }
                // These fields are copied from the fetched item every time, so an existing row
                // picks up the latest content, answer, explanation and type. It also records the
                // batch's pageNum and totalCount, which loadSubjects reads back later to resume
                // paging.
                subjectEntity.setSubjectTotalCount(count);
                subjectEntity.setTreeName(treeFieldName);
                subjectEntity.setTmContent(fetchedSubjects.get(i).getTmContent());
                subjectEntity.setTmType(fetchedSubjects.get(i).getTmType());
                // The answer is normalized by the base type when one exists and by tmType
                // otherwise; the same fallback chooses the fragment type below.
                subjectEntity.setTmAnswer(SdcardDatabaseUtil.normalizeAnswer(
                        fetchedSubjects.get(i).getTmAnswer(),
                        fetchedSubjects.get(i).getTmBasetx() != null ? fetchedSubjects.get(i).getTmBasetx() : fetchedSubjects.get(i).getTmType()));
                subjectEntity.setTmExplain(fetchedSubjects.get(i).getTmExplain());
                subjectEntity.setTmBasetx(fetchedSubjects.get(i).getTmBasetx() != null ? fetchedSubjects.get(i).getTmBasetx() : "");
                subjectEntity.setTmIstg(fetchedSubjects.get(i).getTmIstg() != 0 ? fetchedSubjects.get(i).getTmIstg() : 0);
                subjectEntity.setPageNum(pageNum);
                subjectEntity.setMaxNum(totalCount);

                // Type codes 0 and 4 use PracticeQuestionFragment, 1 uses PracticeDetailFragment,
                // and 2 and 3 use FillInBlankFragment. A question with any other code gets no
                // fragment and is not added to builtSubjects, but it is still written back.
                int questionType = SdcardDatabaseUtil.getQuestionTypeCode(fetchedSubjects.get(i).getTmBasetx() != null ? fetchedSubjects.get(i).getTmBasetx() : fetchedSubjects.get(i).getTmType());
                switch (questionType) {
                    // On the first network page, or when building from the DAO with pageNum at
                    // most 1, the position comes from rightCount. rightCount only increases for
                    // questions whose answer is not null, so these questions are numbered 0, 1, 2
                    // in order.
                    case 0:
                        if (fetchedSubjects.get(i).getTmAnswer() != null) {
                            // subjects.size() plus this batch's built count is the index this
                            // entity takes once the batch is appended. With 200 questions already
                            // held, the first item of page 3 gets position 200.
                            if (pageNum > 1) {
                                subjectEntity.setSubjectPosition(subjects.size() + builtSubjects.size() + rightCount);
                            } else {
                                subjectEntity.setSubjectPosition(rightCount);
                                rightCount++;
                            }
                        }
                        PracticeQuestionFragment questionFragment = PracticeQuestionFragment.newInstance(subjectEntity);
                        builtSubjects.add(subjectEntity);
                        fragmentList.add(questionFragment);
                        break;

                    case 1:
                        if (fetchedSubjects.get(i).getTmAnswer() != null) {
                            if (pageNum > 1) {
                                subjectEntity.setSubjectPosition(subjects.size() + builtSubjects.size() + rightCount);
                            } else {
                                subjectEntity.setSubjectPosition(rightCount);
                                rightCount++;
                            }
                        }
                        PracticeDetailFragment detailFragment = PracticeDetailFragment.newInstance(subjectEntity);
                        builtSubjects.add(subjectEntity);
                        fragmentList.add(detailFragment);
                        break;

                    case 2:
                        if (fetchedSubjects.get(i).getTmAnswer() != null) {
                            if (pageNum > 1) {
                                subjectEntity.setSubjectPosition(subjects.size() + builtSubjects.size() + rightCount);
                            } else {
                                subjectEntity.setSubjectPosition(rightCount);
                                rightCount++;
                            }
                        }
                        FillInBlankFragment fillInBlankFragment = FillInBlankFragment.newInstance(subjectEntity);
                        builtSubjects.add(subjectEntity);
                        fragmentList.add(fillInBlankFragment);
                        break;

                    case 3:
                        if (fetchedSubjects.get(i).getTmAnswer() != null) {
                            if (pageNum > 1) {
                                subjectEntity.setSubjectPosition(subjects.size() + builtSubjects.size() + rightCount);
                            } else {
                                subjectEntity.setSubjectPosition(rightCount);
                                rightCount++;
                            }
                        }
                        FillInBlankFragment essayFragment = FillInBlankFragment.newInstance(subjectEntity);
                        builtSubjects.add(subjectEntity);
                        fragmentList.add(essayFragment);
                        break;

                    case 4:
                        if (fetchedSubjects.get(i).getTmAnswer() != null) {
                            if (pageNum > 1) {
                                subjectEntity.setSubjectPosition(subjects.size() + builtSubjects.size() + rightCount);
                            } else {
                                subjectEntity.setSubjectPosition(rightCount);
                                rightCount++;
                            }
                        }
                        PracticeQuestionFragment judgeFragment = PracticeQuestionFragment.newInstance(subjectEntity);
                        builtSubjects.add(subjectEntity);
                        fragmentList.add(judgeFragment);
                        break;

                }
                // Writes the merged entity back for every question, so the next loadSubjects for
                // this user and tree finds it in the database with the stored pageNum and maxNum.
                subjectDao.update(subjectEntity);
            }
            return fragmentList;
        }

        @Override
        protected void onPostExecute(Object result) {
            showSubjects((List<PractiseBaseFragment>) result);
        }

        /**
         * Runs on the UI thread. For later network pages (pageNum > 1) the fragments are appended
         * to the existing adapter, or to a new one if none exists yet. Otherwise a new adapter
         * replaces the old one, so the pager is rebuilt from this batch.
         */
        protected void showSubjects(List<PractiseBaseFragment> fragmentList) {
            super.onPostExecute(fragmentList);
            // The built entities are appended before the adapter changes. subjects.size()
            // therefore includes them when the next batch computes positions or the page listener
            // checks for the last item.
            subjects.addAll(builtSubjects);
            if (fragmentList != null && fragmentList.size() > 0) {
                itemCount = fragmentList.size();
                if (pageNum > 1) {
                    if (pagerAdapter == null) {
                        pagerAdapter = new SubjectPagerAdapter(getSupportFragmentManager());
                        pagerAdapter.addFragments(fragmentList);
                        viewPager.setAdapter(pagerAdapter);
                    } else {
                        pagerAdapter.addFragments(fragmentList);
                    }
                } else {
                    pagerAdapter = new SubjectPagerAdapter(getSupportFragmentManager());
                    pagerAdapter.addFragments(fragmentList);
                    viewPager.setAdapter(pagerAdapter);
                }

                //仅针对章节题库记录当前阅读位置
                if (libTag == 0 && prefs != null) {
                    // The saved position is restored after every batch that builds any fragments;
                    // it is 0 when nothing has been saved for this tree name.
                    int freshPosition = prefs.getInt(treeFieldName, 0);
                    //跳转到某页并且加载数据
                    viewPager.setCurrentItem(freshPosition);
                }
                //关闭加载提示框
                if (subjectsProgressDialog != null) {
                    subjectsProgressDialog.dismiss();
                }
            } else {
                showEmptyBankError();
            }
        }
    }

    //分页请求数据
    private void loadPage() {
        // Requests one page of pageSize questions starting at pageNum * pageSize, filtered by
        // treeRoad. Example: at pageNum 2 the request asks for 100 records starting at 200.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("iDisplayStart", pageNum * pageSize);
        //每页多少条记录
        params.put("iDisplayLength", pageSize);
        params.put("treeRoad", treeRoad);

        String requestUrl = "http://203.0.113.10:8090/examV4/app/interfaces/exam/queryTm.action";
        HttpClient3.request(requestUrl, this, params, new HttpCallback3() {

            @Override
            public void onSuccess(JSONObject data) {
                //是否正常请求
                try {
                    // Cleared first so a failed or empty response leaves an empty batch, and the
                    // finally block then starts no task and leaves pageNum as it was.
                    fetchedSubjects = new ArrayList<LTSubjectEntity>();
                    if (data != null) {
                        String result = data.getString("result");
                        // The "result" field holds a JSON string, not an object. Empty text, "[]"
                        // and "false" all count as no data.
                        if (!TextUtils.isEmpty(result) && !result.equals("[]") && !result.equals("false")) {
                            //替换特殊的HTML标签
                            if (result.contains("\\u003cbr /\\u003e")) {
                                result = result.replace("\\u003cbr /\\u003e", "");
                                result = result.replace("\\u003cbr\\u003e", "");
                            }

                            // The inner object carries the total count and an aaData array, which
                            // Gson maps to LTSubjectEntity objects.
                            JSONObject jsonData = new JSONObject(result);
                            totalCount = jsonData.getInt("iTotalDisplayRecords");
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<LTSubjectEntity>>() {
                            }.getType();
                            String items = jsonData.getString("aaData");
                            fetchedSubjects = gson.fromJson(items, type);
                        } else {
                            // Only a failure on the very first page closes the screen. On later
                            // pages paging just stops, and the questions already shown stay open.
                            if (pageNum <= 0) {
                                ToastUtils.showTextRes(R.string.str_text_http_nodata);
                                if (subjectsProgressDialog != null) {
                                    subjectsProgressDialog.dismiss();
                                }
                                finish();
                            }
                        }
                    } else {
                        if (pageNum <= 0) {
                            ToastUtils.showTextRes(R.string.str_text_http_nodata);
                            if (subjectsProgressDialog != null) {
                                subjectsProgressDialog.dismiss();
                            }
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    //网络数据不正常
                    LogUtils.error(e.getMessage());
                    if (pageNum <= 0) {
                        ToastUtils.showTextRes(R.string.str_text_http_exception);
                        if (subjectsProgressDialog != null) {
                            subjectsProgressDialog.dismiss();
                        }
                        finish();
                    }
                } finally {
                    //网络获取内容后加载题目数据
                    if (fetchedSubjects.size() > 0) {
                        // pageNum increases before the task runs, so the entities built from this
                        // batch record the new page number.
                        pageNum++;
                        new SubjectLoadTask(LTStartPractiseActivity.this).execute(new String[]{""});
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Same first-page-only rule as onSuccess: a network failure with nothing loaded
                // yet shows a message and closes the screen.
                if (pageNum <= 0) {
                    ToastUtils.showTextRes(R.string.str_text_http_nodata);
                    if (subjectsProgressDialog != null) {
                        subjectsProgressDialog.dismiss();
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Loads from the local database first. Only when the user has no stored questions for this
     * tree does it go to the server, starting from pageNum 0.
     */
    private void loadSubjects() {
        long userId = AppUtils.current != null ? AppUtils.current.id.longValue() : 0L;
        fetchedSubjects = subjectDao.findByUserAndTree(userId, treeId);

        if (fetchedSubjects != null && fetchedSubjects.size() > 0) {
            //加载本地数据先弹出进度框
            subjectsProgressDialog = new CSProgressDialog.ProgressDialogBuilder().withContext(this).withTimerEnabled(false).build();
            subjectsProgressDialog.show();
            // Resumes paging from what was stored: the page number comes from the last row, and
            // the total and tree road from the first. Later network requests then continue after
            // the cached pages.
            pageNum = fetchedSubjects.get(fetchedSubjects.size() - 1).getPageNum();
            totalCount = fetchedSubjects.get(0).getMaxNum();
            treeRoad = fetchedSubjects.get(0).getTreeRoad();
            new SubjectLoadTask(this).execute(new String[]{""});
        } else {
            //加载网络数据先弹出进度框
            subjectsProgressDialog = new CSProgressDialog.ProgressDialogBuilder().withContext(this).withTimerEnabled(false).build();
            subjectsProgressDialog.show();
            loadPage();
        }
    }

    /**
     * Called when a batch builds no fragments; it closes the screen after showing the message.
     */
    private void showEmptyBankError() {
        ToastUtils.showText("没有获取到相应的题库数据, 请重试!");
        hideLoading();
        finish();
    }

    /**
     * Sets the collect and analysis buttons from the subject held by the fragment now shown; it
     * returns early if the views, the fragment or its subject are missing.
     */
    private void refreshButtons(int position) {
        if (collectButton == null || analysisButton == null) {
            return;
        }

        PractiseBaseFragment fragment = pagerAdapter.getFragment(position);

        if (fragment == null) {
            return;
        }

        LTSubjectEntity subject = fragment.subject;

        if (subject == null) {
            return;
        }

        if (subject.isCollected()) {
            //收藏
            setButtonState(collectButton, true, "已收藏");

        } else {
            setButtonState(collectButton, false, "收藏");
        }

        if (subject.isAnalysed()) {
            setButtonState(analysisButton, true, "收起解析");
            fragment.setExplainVisible(true);
        } else {
            setButtonState(analysisButton, false, "解析");
            fragment.setExplainVisible(false);
        }

        if (!TextUtils.isEmpty(subject.getUserAnswer()) && subject.isError()) {
            setButtonState(analysisButton, true, "收起解析");
            fragment.setExplainVisible(true);
        } else {
            setButtonState(analysisButton, false, "解析");
            fragment.setExplainVisible(false);
        }

    }

    /**
     * Ignores intents with no action. Only the two actions registered in onCreate are handled.
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equals(AnswerActions.ACTION_ANSWERED)) {
            // Stores the answer in the field checked by onPageSelected, then moves to the next
            // question after a short delay.
            userAnswer = intent.getExtras().getString("userAnswer");
            onFinish();
        } else if (intent.getAction().equals(AnswerActions.ACTION_SHOW_ANSWER)) {
            // A local variable that shadows the field, so showing an answer does not change the
            // value onPageSelected checks. The fragment is taken from currentPosition.
            String userAnswer = intent.getExtras().getString("userAnswer");
            setButtonState(analysisButton, true, "收起解释");
            PractiseBaseFragment fragment = pagerAdapter.getFragment(currentPosition);
            if (fragment == null) {
                return;
            }
            fragment.setExplainVisible(true);
            fragment.userAnswerView.setText("用户答案:" + userAnswer);
        }
    }

    /**
     * Only libTag 0 asks for confirmation before leaving; the filtered groups close at once.
     */
    @Override
    public void onTitlebarBackKey(View v) {
        if (libTag == 0) {
            showQuitDialog();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //退出
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The back key follows the same rule as the title-bar back button, and only the first
            // key-down is handled, not auto-repeats.
            if (libTag == 0) {
                showQuitDialog();
            } else {
                finish();
            }
            return false;
        }
        return false;
    }

    /**
     * Works as a toggle: if the answer card is showing it is closed, otherwise a new dialog is
     * built. The grid is backed by the live subjects list, so it shows every question loaded so
     * far.
     */
    public void showAnswerCard() {
        if (answerCardDialog != null && answerCardDialog.isShowing()) {
            answerCardDialog.dismiss();
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.exam_online_dialog, null);
            answerCardDialog = new AlertDialog.Builder(this).create();
            answerCardDialog.setCancelable(true);
            answerCardDialog.show();
            // Full screen width with y set to the screen height, so the dialog sits at the bottom
            // edge.
            WindowManager.LayoutParams params = answerCardDialog.getWindow().getAttributes();
            params.width = screenWidth;
            params.x = 0;
            params.y = screenHeight;
            answerCardDialog.getWindow().setAttributes(params);
            answerCardDialog.getWindow().setContentView(view);
            GridView gridView = (GridView) view.findViewById(R.id.exam_online_dialog_gridview);
            // Grid positions match pager pages because subjects and the adapter's fragments are
            // appended in the same order.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    viewPager.setCurrentItem(position);
                    answerCardDialog.dismiss();
                }
            });
            if (answerCardAdapter == null) {
                answerCardAdapter = new LTAnswerCardAdapter(this);
                answerCardAdapter.setSubjects(subjects);
                gridView.setAdapter(answerCardAdapter);
            } else {
                answerCardAdapter.setSubjects(subjects);
                gridView.setAdapter(answerCardAdapter);
            }

            // The grid scrolls to the current question only when that index is still within the
            // pager's page count.
            if (pagerAdapter.getCount() > currentPosition) {
                gridView.setSelected(true);
                gridView.setSelection(currentPosition);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.openAnswerCard:
                showAnswerCard();
                break;

            case R.id.collectSubject:
                toggleCollect(currentPosition);
                break;

            // Saves the reading position for libTag 0, then opens the progress screen for this
            // tree and closes this one.
            case R.id.study_grade_progerss:
                //仅针对章节题库记录当前阅读位置
                if (libTag == 0 && prefsEditor != null) {
                    prefsEditor.putInt(treeFieldName, currentPosition);
                    prefsEditor.commit();
                }
                Intent intent = new Intent(this, LTStudyGradeProgressActivity.class);
                intent.putExtra("treeId", treeId);
                intent.putExtra("treeFieldName", treeFieldName);
                startActivity(intent);
                finish();
                break;

            case R.id.openSubAnalyzePanel:
                toggleAnalysis(currentPosition);
                break;

            default:
                break;
        }
    }

    /**
     * Flips the collected flag on the subject shown and writes it back through the DAO, so the
     * collected group (libTag 3) and later sessions see the change.
     */
    private void toggleCollect(int position) {
        PractiseBaseFragment fragment = pagerAdapter.getFragment(position);
        if (fragment == null) {
            return;
        }

        LTSubjectEntity subject = fragment.subject;

        if (subject == null) {
            return;
        }
        subject.getTmId();
        if (subject.isCollected()) {
            subject.setCollected(false);
            subjectDao.update(subject);
            ToastUtils.showText("已取消对本题的收藏!");
            setButtonState(collectButton, false, "收藏");
        } else {
            subject.setCollected(true);
            subjectDao.update(subject);
            ToastUtils.showText("已成功收藏了本题!");
            setButtonState(collectButton, true, "已收藏");
        }
    }

    /**
     * Flips the explanation panel for the subject shown. The analysed flag is only changed on the
     * entity in memory; it is not written back through subjectDao.
     */
    private void toggleAnalysis(int position) {
        PractiseBaseFragment fragment = pagerAdapter.getFragment(position);

        if (fragment == null) {
            return;
        }

        LTSubjectEntity subject = fragment.subject;

        if (subject == null) {
            return;
        }

        if (subject.isAnalysed()) {
            setButtonState(analysisButton, false, "解析");
            fragment.setExplainVisible(false);
            subject.setAnalysed(false);
        } else {
            setButtonState(analysisButton, true, "收起解析");
            fragment.setExplainVisible(true);
            subject.setAnalysed(true);
        }
    }

    /**
     * A null or empty label becomes an empty string. The checked state and text color change
     * together, so the button's look always matches isPressed.
     */
    public void setButtonState(RadioButton button, boolean isPressed, String label) {
        if (button == null) {
            return;
        }

        if (isPressed) {
            button.setTextColor(getResources().getColor(R.color.customer_text));
            button.setChecked(true);
            button.setText(TextUtils.isEmpty(label) ? "" : label);
        } else {
            button.setChecked(false);
            button.setTextColor(getResources().getColor(R.color.tabhost_textcolor_unselect));
            button.setText(TextUtils.isEmpty(label) ? "" : label);
        }
    }

    /**
     * 显示退出对话框
     */
    private void showQuitDialog() {
        // Built from a custom layout each time it is shown; "continue" only closes the dialog,
        // while "quit" closes it and calls quitActivity.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.layout_dialog_quit, null);
        final Dialog quitDialog = new AlertDialog.Builder(this).create();
        quitDialog.show();

        quitDialog.getWindow().setContentView(layout);
        Button quitCancle = (Button) layout.findViewById(R.id.dialog_quit);
        Button quitDetermine = (Button) layout
                .findViewById(R.id.dialog_quit_determine);
        TextView content = (TextView) layout.findViewById(R.id.dialog_content);
        content.setText("是否退出?");
        quitCancle.setText("继续");
        quitDetermine.setText("退出");
        quitCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitDialog.dismiss();
            }
        });
        quitDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitDialog.dismiss();
                quitActivity();
            }
        });
    }

    /**
     * Saves the reading position for libTag 0, clears the loaded questions and closes the answer
     * card before finishing.
     */
    private void quitActivity() {
        showLoading();
        //仅针对章节题库记录当前阅读位置
        if (libTag == 0 && prefsEditor != null) {
            prefsEditor.putInt(treeFieldName, currentPosition);
            prefsEditor.commit();
        }
        subjects.clear();
        if (answerCardDialog != null) {
            answerCardDialog.dismiss();
        }
        hideLoading();
        finish();
    }

    @Override
    public void onFinish() {
        // Runs after 200 ms on the UI thread and reads currentPosition at that moment, so it moves
        // one page past whichever page is shown then.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 跳转到下一个
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentPosition + 1);
                }
            }
        }, 200);
    }
}
