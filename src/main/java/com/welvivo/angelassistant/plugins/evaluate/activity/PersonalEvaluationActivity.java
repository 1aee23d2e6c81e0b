/*
 * Shows, read-only, one evaluated person's result within an evaluation activity. It reuses the
 * evaluation page layout and requests a detail record with evaluatedId, activityId and
 * appraiserEvaluatedId taken from the intent. onRequestSuccess parses the reply into an
 * EvaluationDetailEntity and calls showDetail. showDetail merges the results into the template
 * items by matching ids, stores their scores and checks the option whose value equals each score.
 * The template's flags choose between a flat list and an expandable list whose group scores are
 * summed from their children.
 */
package com.welvivo.angelassistant.plugins.evaluate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.evaluate.adapter.GroupScoreAdapter;
import com.welvivo.angelassistant.plugins.evaluate.adapter.ScoreGroupExpandableAdapter;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationDetailEntity;
import com.welvivo.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.welvivo.angelassistant.selfViews.CircleImageView;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.angelassistant.selfViews.NestedExpandaleListView;
import com.welvivo.anhuiapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalEvaluationActivity extends BaseNetActivity {
    private TextView titleView = null;
    private TextView targetNameView = null;
    private TextView totalScoreView = null;
    private CircleImageView headImage = null;
    private ScoreGroupExpandableAdapter expandableAdapter = null;
    private NestedExpandaleListView expandableListView = null;
    private ScrollView scrollView = null;
    private MyListView templateListView = null;
    private Button evaluateButton = null;

    private GroupScoreAdapter listAdapter = null;

    /**
     * Filled by onRequestSuccess and read by showDetail; it stays null until a reply with code "0"
     * arrives.
     */
    private EvaluationDetailEntity evaluationDetail = null;
    private long evaluatedId = 0;
    private long activityId = 0;

    private HttpClient2 request = new HttpClient2();
    /**
     * Holds the raw total parsed from the reply; the screen shows it divided by 100.
     */
    private int totalScore = 0;

    /**
     * onCreate replaces this empty default, and getString yields null when the intent lacks the
     * extra.
     */
    private String appraiserEvaluatedId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the evaluation page layout; its evaluate button is hidden below because this
        // screen only displays results.
        setContentView(R.layout.activity_evaluation_page);

        evaluatedId = getIntent().getExtras().getLong("evaluatedId");
        activityId = getIntent().getExtras().getLong("activityId");
        appraiserEvaluatedId = getIntent().getExtras().getString("appraiserEvaluatedId");
        initViews();
    }

    private void initViews() {
        titleView = (TextView) this.findViewById(R.id.common_titlebar_title);
        titleView.setText("评价对象详情");

        targetNameView = (TextView) this.findViewById(R.id.target_name);
        totalScoreView = (TextView) this.findViewById(R.id.activity_evaluation_page_totalscore);


        evaluateButton = (Button) this.findViewById(R.id.evaluation_btn);
        evaluateButton.setVisibility(View.GONE);


        headImage = (CircleImageView) findViewById(R.id.head_iamge);
        headImage.setBorderWidth(0);
        headImage.setBorderColor(getResources().getColor(R.color.white));

        templateListView = (MyListView) this.findViewById(R.id.activity_evaluation_page_templv);
        expandableListView = (NestedExpandaleListView) this.findViewById(R.id.expandableListView);

        scrollView = (ScrollView) this.findViewById(R.id.activity_evaluation_page_scrollview);
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        // Consuming every group click keeps groups from toggling, so the expansion done in
        // showDetail stays in place.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;//点击不会收缩
            }
        });
        // The request starts only after all views are bound, since its reply fills them.
        loadDetail();
    }

    public void loadDetail() {
        // Sends the three ids from the intent as query parameters under action id 1, the only
        // action onRequestSuccess parses.
        String url = "http://203.0.113.10:8090/api/app/evaluationForm/EvaluationStatisticsDetail?evaluatedId="
                + evaluatedId + "&activityId=" + activityId + "&appraiserEvaluatedId=" + appraiserEvaluatedId;
        requestPost(1, url);
    }

    public void showDetail() {
        // A null detail, for instance after a reply whose code is not "0", hides the total and
        // puts a placeholder in the name field.
        if (null != evaluationDetail) {
            targetNameView.setText(evaluationDetail.getEvaluatedName() != null ? evaluationDetail.getEvaluatedName() : "暂无被评价人");
            totalScoreView.setVisibility(View.VISIBLE);
            if (null != evaluationDetail.getTotalScore() && !evaluationDetail.getTotalScore().equals("")) {
                // totalScore must be an integer string. It is shown after integer division by 100,
                // so "8550" shows 85 and the remainder is dropped; a null or empty value shows 0.
                totalScore = Integer.parseInt(evaluationDetail.getTotalScore());
                totalScoreView.setText("总分：" + totalScore / 100 + "分");
            } else {
                totalScoreView.setText("总分：" + 0 + "分");
            }
            // With no template, only the name and the total are shown.
            if (null != evaluationDetail.getTemplateDto()) {
                // hasGroup "Y" picks one of the two grouped layouts; null or any other value falls
                // through to the flat list further down.
                if (null != evaluationDetail.getTemplateDto().getHasGroup() && evaluationDetail.getTemplateDto().getHasGroup().equals("Y")) {//项有分组 展开闭合
                    // When groups carry their own score, the top-level items go into the flat list
                    // and are scored directly, as in the ungrouped case.
                    if (null != evaluationDetail.getTemplateDto().getHasGroupScore() && evaluationDetail.getTemplateDto().getHasGroupScore().equals("Y")) {//组有分数 不能展开闭合
                        templateListView.setVisibility(View.VISIBLE);
                        expandableListView.setVisibility(View.GONE);

                        // For each template item, every result whose tempId equals the item id
                        // writes its score into the item's groupScore and checks each option whose
                        // val equals that score. Matching compares strings, so a score of "5" does
                        // not check an option of "5.0". When several results share one tempId, the
                        // last one sets groupScore, while each of them checks its own option.
                        for (int i = 0; i < evaluationDetail.getTemplateDto().getTemplateItemList().size(); i++) {
                            if (null != evaluationDetail.getEvaluateResultDtoList() && evaluationDetail.getEvaluateResultDtoList().size() > 0) {
                                for (int j = 0; j < evaluationDetail.getEvaluateResultDtoList().size(); j++) {
                                    if (evaluationDetail.getEvaluateResultDtoList().get(j).getTempId().equals(evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getId())) {
                                        evaluationDetail.getTemplateDto().getTemplateItemList().get(i).setGroupScore(evaluationDetail.getEvaluateResultDtoList().get(j).getScore());
                                        if (null != evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getTemplateItemOptionList() && evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getTemplateItemOptionList().size() > 0) {
                                            for (int k = 0; k < evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getTemplateItemOptionList().size(); k++) {
                                                if (evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getTemplateItemOptionList().get(k).getVal()
                                                        .equals(evaluationDetail.getEvaluateResultDtoList().get(j).getScore())) {

                                                    evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getTemplateItemOptionList().get(k).setChecked(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // An empty item list leaves the flat list visible without a new adapter.
                        if (null != evaluationDetail.getTemplateDto().getTemplateItemList() && evaluationDetail.getTemplateDto().getTemplateItemList().size() > 0) {
                            listAdapter = new GroupScoreAdapter(PersonalEvaluationActivity.this, evaluationDetail.getTemplateDto().getTemplateItemList());
                            listAdapter.setTotalMode(true);
                            templateListView.setAdapter(listAdapter);
                        }
                    } else {//组无分数 能展开闭合
                        // Groups without their own score use the expandable list, and each group's
                        // score is summed from its children below.
                        templateListView.setVisibility(View.GONE);
                        expandableListView.setVisibility(View.VISIBLE);

                        if (null != evaluationDetail.getTemplateDto().getTemplateItemList() && evaluationDetail.getTemplateDto().getTemplateItemList().size() > 0) {

                            for (int i = 0; i < evaluationDetail.getTemplateDto().getTemplateItemList().size(); i++) {
                                if (null != evaluationDetail.getEvaluateResultDtoList() && evaluationDetail.getEvaluateResultDtoList().size() > 0) {
                                    // groupSum is kept as a string and reparsed on each addition.
                                    // It stays "0" when no child has a result, and it is written
                                    // to the group only when the result list is non-empty.
                                    String groupSum = "0";
                                    for (int j = 0; j < evaluationDetail.getEvaluateResultDtoList().size(); j++) {
                                        // Every pair of result and child whose tempId and id match
                                        // adds to the sum, so a child with two results is counted
                                        // twice.
                                        if (null != evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild() && evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild().size() > 0) {
                                            for (int k = 0; k < evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild().size(); k++) {
                                                if (evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild().get(k).getId()
                                                        .equals(evaluationDetail.getEvaluateResultDtoList().get(j).getTempId())) {
                                                    Integer score = 0;
                                                    if (null != evaluationDetail.getEvaluateResultDtoList().get(j).getScore() && !evaluationDetail.getEvaluateResultDtoList().get(j).getScore().equals("")) {
                                                        // Scores are parsed as floats and truncated toward
                                                        // zero: children scored "3.5" and "4" add 3 + 4 and
                                                        // give groupSum "7". A null or empty score adds 0.
                                                        score = (int) Float.parseFloat(evaluationDetail.getEvaluateResultDtoList().get(j).getScore());
                                                    }
                                                    groupSum = "" + (Integer.parseInt(groupSum) + score);

                                                    // The child stores the truncated score, for example
                                                    // "3" for "3.5", while the option matching below
                                                    // still compares against the raw score string.
                                                    evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild().get(k).setGroupScore(score + "");//设置子项的分数

                                                    if (null != evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild().get(k).getTemplateItemOptionList() && evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild().get(k).getTemplateItemOptionList().size() > 0) {
                                                        for (int n = 0; n < evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild().get(k).getTemplateItemOptionList().size(); n++) {
                                                            if (evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild().get(k).getTemplateItemOptionList().get(n).getVal()
                                                                    .equals(evaluationDetail.getEvaluateResultDtoList().get(j).getScore())) {

                                                                evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getChild().get(k).getTemplateItemOptionList().get(n).setChecked(true);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    evaluationDetail.getTemplateDto().getTemplateItemList().get(i).setGroupScore(groupSum);
                                }
                            }
                            // The adapter is built only when the item list is non-empty.
                            expandableAdapter = new ScoreGroupExpandableAdapter(PersonalEvaluationActivity.this, evaluationDetail.getTemplateDto().getTemplateItemList());
                            expandableAdapter.setTotalMode(true);
                            expandableListView.setAdapter(expandableAdapter);
                            // 展开所有选项
                            int count = expandableListView.getCount();
                            for (int i = 0; i < count; i++) {
                                expandableListView.expandGroup(i);
                            }
                        }
                    }
                } else {//项没分组 用父项list形式显示
                    // Ungrouped items use the same id and score matching as the scored-group
                    // branch, but only after the item list is checked to be non-empty.
                    templateListView.setVisibility(View.VISIBLE);
                    expandableListView.setVisibility(View.GONE);
                    if (null != evaluationDetail.getTemplateDto().getTemplateItemList() && evaluationDetail.getTemplateDto().getTemplateItemList().size() > 0) {
                        for (int i = 0; i < evaluationDetail.getTemplateDto().getTemplateItemList().size(); i++) {
                            if (null != evaluationDetail.getEvaluateResultDtoList() && evaluationDetail.getEvaluateResultDtoList().size() > 0) {
                                for (int j = 0; j < evaluationDetail.getEvaluateResultDtoList().size(); j++) {
                                    if (evaluationDetail.getEvaluateResultDtoList().get(j).getTempId().equals(evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getId())) {
                                        evaluationDetail.getTemplateDto().getTemplateItemList().get(i).setGroupScore(evaluationDetail.getEvaluateResultDtoList().get(j).getScore());
                                        if (null != evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getTemplateItemOptionList() && evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getTemplateItemOptionList().size() > 0) {
                                            for (int k = 0; k < evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getTemplateItemOptionList().size(); k++) {
                                                if (evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getTemplateItemOptionList().get(k).getVal()
                                                        .equals(evaluationDetail.getEvaluateResultDtoList().get(j).getScore())) {

                                                    evaluationDetail.getTemplateDto().getTemplateItemList().get(i).getTemplateItemOptionList().get(k).setChecked(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        listAdapter = new GroupScoreAdapter(PersonalEvaluationActivity.this, evaluationDetail.getTemplateDto().getTemplateItemList());
                        listAdapter.setTotalMode(true);
                        templateListView.setAdapter(listAdapter);
                    }
                }
            }
        } else {
            totalScoreView.setVisibility(View.GONE);
            targetNameView.setText("暂无评价项");
        }
    }

    @Override
    public void onRequestSuccess(int actionId, String result) {
        try {
            JSONObject jb = new JSONObject(result);
            String statusStr = jb.getString("status");
            JSONObject statusObj = new JSONObject(statusStr);
            // On any other code, evaluationDetail keeps its previous value (null on the first
            // load), and showDetail still runs.
            if (statusObj.getString("code").equals("0")) {
                String dataStr = jb.getString("data");
                // Only action 1, the detail request, is parsed; any other action id just redraws.
                if (actionId == 1) {
                    evaluationDetail = new Gson().fromJson(dataStr, EvaluationDetailEntity.class);
                }
            }
            showDetail();
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int actionId, String result) {
        // A failed request only shows a toast and is not retried; the views keep whatever
        // showDetail last drew.
        showToast("请求失败, 请重试!");
    }
}
