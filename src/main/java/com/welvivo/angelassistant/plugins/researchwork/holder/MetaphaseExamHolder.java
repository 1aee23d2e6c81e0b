/*
 * Renders one trainee row in a midterm examination list. When the row has no result yet and the
 * exam type is "2", the examiner can enter a score, pick a grade and submit them. createView keeps
 * the row's views in fields that bindView and reset then use, so both act on the row created last.
 * bindView chooses between a read-only result layout and an input layout, and it attaches click
 * listeners bound to the current entity. A valid submission is posted to the add endpoint, and a
 * response code of "0" leads to a toast and a METAPHASE broadcast.
 */
package com.welvivo.angelassistant.plugins.researchwork.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.plugins.researchwork.bean.MetaphaseExamEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.angelassistant.utils.OptionPicker;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaphaseExamHolder implements ItemRenderer<MetaphaseExamEntity>{
    private TextView usernameView, majorView, submitView, scoreView,gradeView, inputGradeView;
    private EditText inputScoreEdit;
    private RelativeLayout scoreLayout,gradeLayout, inputScoreLayout, inputGradeLayout;
    /**
     * Holds the numeric grade code derived from the picked grade text. It is recomputed on every
     * submit click before it is checked.
     */
    String selectedConclusion = "";

    Context context;

    /**
     * Compared with "2" to decide whether a row without a result becomes editable, so it must not
     * be null when such a row is bound.
     */
    String examType;
    private HttpClient2 httpClient = new HttpClient2();

    public MetaphaseExamHolder(Context context, String examType){
        this.context = context;
        this.examType = examType;

    }
    @Override
    public View createView(LayoutInflater inflater, MetaphaseExamEntity data, int position) {
        View view = inflater.inflate(R.layout.item_metaphase_exam, null);
        usernameView = (TextView)view.findViewById(R.id.metaphase_username);
        majorView = (TextView)view.findViewById(R.id.metaphase_major);
        submitView = (TextView)view.findViewById(R.id.metaphase_submit);
        scoreView = (TextView)view.findViewById(R.id.metaphase_score);
        gradeView = (TextView) view.findViewById(R.id.metaphase_score_grade);

        scoreLayout= (RelativeLayout) view.findViewById(R.id.metaphase_score_rl);
        inputScoreLayout = (RelativeLayout)view.findViewById(R.id.metaphase_input_score_rl);
        gradeLayout= (RelativeLayout) view.findViewById(R.id.metaphase_score_grade_rl);
        inputGradeLayout = (RelativeLayout)view.findViewById(R.id.metaphase_input_score_grade_rl);

        inputScoreEdit = (EditText)view.findViewById(R.id.metaphase_input_score);
        inputGradeView = (TextView)view.findViewById(R.id.metaphase_input_score_grade);

        return view;
    }

    @Override
    public void bindView(MetaphaseExamEntity data, int position) {
        usernameView.setText(data.getName());
        majorView.setText(data.getSpecialtyName());
        // Raw values are set first. The conclusion text is then replaced by a grade label if it is
        // one of the four known codes; any other non-empty code is shown as it is.
        scoreView.setText(data.getScore());
        gradeView.setText(data.getConclusion());

        // There are three layout cases. A stored conclusion shows the read-only rows. Without one,
        // examType "2" shows the input rows and the submit button. Any other type shows the empty
        // read-only rows. INVISIBLE keeps the submit button's space in the layout.
        if(data.getConclusion() != null && ! data.getConclusion().equals("")) {
            scoreLayout.setVisibility(View.VISIBLE);
            gradeLayout.setVisibility(View.VISIBLE);
            inputScoreLayout.setVisibility(View.GONE);
            inputGradeLayout.setVisibility(View.GONE);
            submitView.setVisibility(View.INVISIBLE);
            // The codes map 1 to 优, 2 to 良, 3 to 中 and 4 to 差, and the submit handler reverses
            // this mapping.
            if (data.getConclusion().equals("1")){
                gradeView.setText("优");
            }else if (data.getConclusion().equals("2")) {
                gradeView.setText("良");
            }else if (data.getConclusion().equals("3")) {
                gradeView.setText("中");
            }else if (data.getConclusion().equals("4")){
                gradeView.setText("差");
            }
        }else if (examType.equals("2")) {
            scoreLayout.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.GONE);
            inputScoreLayout.setVisibility(View.VISIBLE);
            inputGradeLayout.setVisibility(View.VISIBLE);
            submitView.setVisibility(View.VISIBLE);
        }else {
            scoreLayout.setVisibility(View.VISIBLE);
            gradeLayout.setVisibility(View.VISIBLE);
            inputScoreLayout.setVisibility(View.GONE);
            inputGradeLayout.setVisibility(View.GONE);
            submitView.setVisibility(View.INVISIBLE);
        }

        // Listeners are replaced on every bind, so a click submits for the entity bound to this
        // row most recently.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does nothing when CommonUtils.isClickAllowed returns false.
                if (CommonUtils.isClickAllowed()) {
                    String score = inputScoreEdit.getText().toString();
                    String grade = inputGradeView.getText().toString();
                    // Reverses the label mapping, so 良 becomes "2". Any other text, including an
                    // empty view, yields an empty code that fails the check below.
                    if (grade.equals("优")){
                        selectedConclusion = "1";
                    }else if (grade.equals("良")) {
                        selectedConclusion = "2";
                    }else if (grade.equals("中")) {
                        selectedConclusion = "3";
                    }else if (grade.equals("差")) {
                        selectedConclusion = "4";
                    }else {
                        selectedConclusion = "";
                    }

                    // The score is checked before the grade, so when both are missing only the
                    // score prompt appears. The score is sent as typed, without numeric parsing.
                    if (score == null || score.equals("")){
                        ToastUtils.show("请输入评分");
                        return;
                    }
                    if (selectedConclusion == null || selectedConclusion.equals("")){
                        ToastUtils.show("请输入评级");
                        return;
                    }
                    submitExam(data.getUserId(), data.getName(), score, selectedConclusion);
                }
            }
        });

        inputGradeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickAllowed()) {
                    // The picker is given inputGradeView, and the submit handler reads the chosen
                    // grade back from the text of that same view.
                    OptionPicker.showPicker(context, "考核评级", inputGradeView, OptionDataRepository.getRatings());
                }
            }
        });
    }

    @Override
    public void reset(int position) {
        // Only the read-only texts are cleared; the score field and the picked grade keep their
        // contents.
        usernameView.setText("");
        majorView.setText("");
        scoreView.setText("");
        gradeView.setText("");
    }

    private void submitExam(String userId, String userName, String score, String conclusion) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("score", score);
        params.put("conclusion", conclusion);
        // userId and userName come from the bound entity, and score and conclusion come from the
        // inputs. All four are sent as request parameters.
        String url = "http://203.0.113.1:8090/api/app/midterm/examination/add";
        httpClient.post(context, url, params, null, new HttpCallback2(context, url, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    handleResponse(response);
                } catch (JSONException e) {
                    // parse errors are ignored
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            private void handleResponse(JSONObject response) throws JSONException {
                String body = response.getString("status");
                // The status field is JSON text, which Gson decodes into StateEntity so its code
                // can be read.
                StateEntity state = new Gson().fromJson(body, StateEntity.class);
                if (state.getCode().equals("0")) {
                    ToastUtils.show("保存成功");
                    // The extras carry position 0 and an empty name rather than this row's values,
                    // so they do not identify which row was saved.
                    sendUpdateBroadcast("METAPHASE", 0, "");
                }else{
                    ToastUtils.show("添加失败");
                }
            }
        });
    }

    /**
     * Builds an intent with the given action and the position and userName extras, then broadcasts
     * it through the holder's context.
     */
    protected void sendUpdateBroadcast(String action, int position, String userName){
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("position", position);
        intent.putExtra("userName", userName);
        context.sendBroadcast(intent);
    }
}
