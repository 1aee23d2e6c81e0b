/*
 * Displays one practice question: its stem, number, the user's answer and the correct option, with
 * its choices in a list that a background task fills. onCreateView builds the stem HTML, prefixing
 * the stem of a related record when the DAO finds records for the same user, package and TmTmid.
 * It then cleans the answer, writes it back, and starts LoadOptionsTask. The task classifies the
 * question as type 0, 1 or 2 from those related records and from TmBasetx. It builds either two
 * fixed true/false choices or up to seven lettered choices, and hands them to the adapter together
 * with the subject.
 */
package com.welvivo.angelassistant.plugins.libtest.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.libtest.activity.LTStartPractiseActivity;
import com.welvivo.angelassistant.plugins.libtest.adapter.SingleSelectItemAdapter;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSelectItem;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.welvivo.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.welvivo.angelassistant.plugins.libtest.utils.AnswerActions;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.core.SuperAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷题页面
 *
 */
public class PracticeQuestionFragment extends PractiseBaseFragment {

    private MyListView listView;
    private SingleSelectItemAdapter adapter;
    /**
     * Shared with LoadOptionsTask, which may rewrite it on its worker thread.
     */
    private String questionHtml = "";
    private long packageId;
    private LTSubjectDao subjectDao = null;

    public static PracticeQuestionFragment newInstance(LTSubjectEntity subject) {
        PracticeQuestionFragment fragment = new PracticeQuestionFragment();
        fragment.setSubject(subject);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_practice_detail, null);
        questionTitleView = (TextView)view.findViewById(R.id.frag_practice_question_title);
        questionNumView = (TextView)view.findViewById(R.id.frag_practice_question_num);
        explainContentView = (TextView)view.findViewById(R.id.frag_practice_detail_explain_content);
        userAnswerView = (TextView)view.findViewById(R.id.frag_practice_useranswer);
        explainLayout = (LinearLayout)view.findViewById(R.id.frag_practice_detail_explain_layout);
        listView = (MyListView)view.findViewById(R.id.frag_practice_content_listview);
        scrollView = (ScrollView)view.findViewById(R.id.scrollView);
        explainLayout.setVisibility(View.GONE);
        subjectDao = new LTSubjectDao(activity);
        adapter = new SingleSelectItemAdapter(getActivity());
        listView.setAdapter(adapter);
        // Taken from the activity's static treeId, so it holds whatever package that activity last
        // set.
        packageId = LTStartPractiseActivity.treeId;
        if(null != subject) {
              // pos is zero-based; it is shown as pos + 1.
              int pos = subject.getSubjectPosition();

            // The user id falls back to 0 when no user is current. The lookup matches user,
            // package and this subject's TmTmid.
            List<LTSubjectEntity> subjects = subjectDao.findByUserTreeAndTmTmid(AppUtils.current != null ? AppUtils.current.id.longValue() : 0, packageId, subject.getTmTmid());
            if(null != subjects && subjects.size() > 0) {

                // When related records exist, the stem is the first record's content followed by
                // this subject's content, so "Passage" plus "Which?" gives "PassageWhich?". If the
                // subject's own content is empty, nothing is set and questionHtml stays empty.
                if(subject.getTmContent()!=null&& !subject.getTmContent().equals("")){
                    questionHtml = "";
                    questionHtml += subjects.get(0).getTmContent() != null? subjects.get(0).getTmContent() : "";
                    questionHtml += subject.getTmContent();
                }

            } else {
                if(subject.getTmContent()!=null&& !subject.getTmContent().equals("")) {
                    questionHtml = subject.getTmContent();
                }

            }

            // An empty stem yields an empty title. Otherwise the HTML is rendered and the TmBasetx
            // label is appended in parentheses, giving "()" when the label is null.
            questionTitleView.setText(TextUtils.isEmpty(questionHtml) ? "" : Html.fromHtml(questionHtml) + "(" + (subject.getTmBasetx()!=null?subject.getTmBasetx():"")+")");
            questionNumView.setText((pos + 1) + "");
            String userAnswer = subject.getUserAnswer() != null ? subject.getUserAnswer(): "";
            userAnswerView.setText("用户答案:" + userAnswer);
            String displayAnswer = "";
            // A null or empty answer becomes "". Otherwise every occurrence of the escaped text
            // searched for is removed before display.
            if(subject.getTmAnswer()!=null&&!subject.getTmAnswer().equals("")){
                if(subject.getTmAnswer().contains("\\u003e")){
                    displayAnswer = subject.getTmAnswer().replace("\\u003e","");
                }else{
                    displayAnswer = subject.getTmAnswer();
                }
            }
            // The cleaned answer is written back to subject, so the adapter is later handed this
            // cleaned value instead of the raw one.
            subject.setTmAnswer(displayAnswer);
            String explain = TextUtils.isEmpty(displayAnswer) ? "" : displayAnswer;
            explainContentView.setText("正确选项: " + explain);
            String question = subject.getTmBasetx()!= null? subject.getTmBasetx():"";

            String questionId = subject.getTmId()+"";
            // Only reached when subject is non-null; without a subject no task runs and the
            // options list stays empty.
            LoadOptionsTask task = new LoadOptionsTask(getActivity(),subject);
            task.setQuestionId(questionId);
            task.setBaseText(question);
            task.execute(new String[]{"load"});
        }

        return view;
    }

    public class LoadOptionsTask extends SuperAsyncTask {
        /**
         * The subject whose options are built; queryOptions returns null when it is null.
         */
        private LTSubjectEntity subject = null;
        private LTSubjectDao dao = null;
        private String baseText;
        private String questionId;

        public LoadOptionsTask(Context context, LTSubjectEntity subject) {
            super(context);
            this.subject = subject;
            this.dao = new LTSubjectDao(context);
        }

        public void setBaseText(String baseText){
            this.baseText = baseText;
        }
        public void setQuestionId(String questionId){
            this.questionId = questionId;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return queryOptions((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onOptionsLoaded((List<LTSelectItem>) o);
        }

        protected List<LTSelectItem> queryOptions( String... args) {
            if (subject == null) {
                return null;
            }
            // Type codes: 2 is a true/false question, 1 is a question under a stem record that has
            // its own content, and 0 covers every other case.
            int questionType = 0;//2:判断题
            long userId = AppUtils.current != null ? AppUtils.current.id.longValue() : 0;
            List<LTSubjectEntity> subjects = dao.findByUserTreeAndTmTmid(userId,packageId,subject.getTmTmid());
            // More than one related record means this subject belongs to a group; a single record
            // or none is treated as a standalone question.
            if(subjects!=null&&subjects.size()>1) {
                if (subject.getTmBasetx() != null && subject.getTmBasetx().equals("判断题")) {
                    questionType = 2;
                }else{
                    // Looks for the group's stem record, whose TmId equals this subject's TmTmid
                    // and whose TmIstg is 1. The last match decides the type: 1 if that record has
                    // content, otherwise 0.
                    for (int i = 0 ;i<subjects.size();i++) {
                        if (subjects.get(i).getTmId().toString().equals(subject.getTmTmid().toString()) && subjects.get(i).getTmIstg() == 1) {
                            if(subjects.get(i).getTmContent()!=null && !subjects.get(i).getTmContent().equals("")){
                                questionType = 1;
                            }else{
                                questionType = 0;
                            }
                        }
                    }
                }
            } else {
                if (subject.getTmBasetx() != null && subject.getTmBasetx().equals("判断题")) {
                    questionType = 2;
                } else {
                    questionType = 0;

                }
            }

            switch (questionType) {
                case 1:
                    // Prepends the stem record's content to questionHtml, indented by four
                    // non-breaking spaces inside a paragraph. questionText stays the subject's own
                    // content when no record matches. The title was already set from questionHtml
                    // in onCreateView, before this runs.
                    if(!TextUtils.isEmpty(questionId)) {
                        String questionText = subject.getTmContent();
                        if (subjects != null && subjects.size() > 0) {
                            for (int i = 0; i < subjects.size(); i++) {
                                if (subjects.get(i).getTmId().toString().equals(subject.getTmTmid().toString())&& subjects.get(i).getTmIstg() == 1) {
                                    questionText = subjects.get(i).getTmContent();
                                }
                            }
                        }
                        if(!TextUtils.isEmpty(subject.getTmContent())) {
                            questionHtml = "<p>&nbsp;&nbsp;&nbsp;&nbsp;" + questionText + "</p>" + questionHtml;
                        }
                    }
                    break;
                case 0:
                    if(subjects!=null &&subjects.size()>0) {
                        for (int i = 0; i < subjects.size(); i++) {
                            // Each record that is the stem (its TmId matches TmTmid) or has TmIstg
                            // 1 is copied into subject through setTMItem and saved. When several
                            // records match, each is applied and saved in turn, so the last one
                            // remains.
                            if (subjects.get(i).getTmId().toString().equals(subject.getTmTmid().toString()) || subjects.get(i).getTmIstg() == 1) {
                                subject.setTMItem(subjects.get(i));
                                dao.update(subject);
                            }
                        }
                    }
                    if(!TextUtils.isEmpty(questionId)) {
                        // Execution then continues after the switch to build lettered options, as
                        // it does for type 1.
                        questionHtml = subject.getTmContent();
                    }
                    break;
                case 2:
                    // True/false questions get fixed choices: A "正确" at position 0 and B "错误" at
                    // position 1. They are returned without reading the TmSelect fields.
                    List<LTSelectItem> judgeItems = new ArrayList<LTSelectItem>();
                    String answer = null;
                    String displayText = null;
                    for (int i = 0; i < 2; i++) {
                        switch (i) {
                            case 0:
                                answer = "A";
                                displayText = "正确"  ;
                                break;
                            case 1:
                                answer = "B";
                                displayText = "错误";
                                break;
                        }
                        if (TextUtils.isEmpty(answer)) {
                            continue;
                        }
                        LTSelectItem item = new LTSelectItem(displayText, answer, i);
                        judgeItems.add(item);
                    }
                    return judgeItems;
            }



            List<LTSelectItem> items = new ArrayList<>();

            String answer = null;

            String displayText = null;
            // Reads the option slots TmSelect0 to TmSelect6 in order and skips null or empty ones.
            // Each kept option keeps its slot index and takes the letter at that index in
            // AnswerActions.LETTERS. So with only slots 0 and 2 filled, the list holds two items,
            // with indices 0 and 2 and the letters at positions 0 and 2.
            for (int i = 0; i < 7; i++) {
                switch (i) {
                    case 0:
                        answer = subject.getTmSelect0();
                        displayText = subject.getTmSelect0() != null ? subject.getTmSelect0()  :null ;
                        break;
                    case 1:
                        answer = subject.getTmSelect1();
                        displayText = subject.getTmSelect1() != null ? subject.getTmSelect1()  :null ;
                        break;
                    case 2:
                        answer = subject.getTmSelect2();
                        displayText = subject.getTmSelect2() != null ? subject.getTmSelect2()  :null ;
                        break;
                    case 3:
                        answer = subject.getTmSelect3();
                        displayText = subject.getTmSelect3() != null ? subject.getTmSelect3()  :null ;
                        break;
                    case 4:
                        answer = subject.getTmSelect4();
                        displayText = subject.getTmSelect4() != null ? subject.getTmSelect4()  :null ;
                        break;
                    case 5:
                        answer = subject.getTmSelect5();
                        displayText = subject.getTmSelect5() != null ? subject.getTmSelect5()  :null ;
                        break;
                    case 6:
                        answer = subject.getTmSelect6();
                        displayText = subject.getTmSelect6() != null ? subject.getTmSelect6()  :null ;
                        break;
                }
                if (TextUtils.isEmpty(answer)) {
                    continue;
                }
                items.add(new LTSelectItem(displayText, AnswerActions.LETTERS[i], i));
            }


            return items;
        }

        protected void onOptionsLoaded(List<LTSelectItem> results) {
            // Calls the base class's onPostExecute directly, because this class's own override
            // only forwards to this method.
            super.onPostExecute(results);

            // Null or empty results leave the adapter's current items untouched.
            if (results != null && results.size() > 0) {

                if (adapter != null) {
                    // Passes the outer fragment's subject, which is the same object this task was
                    // built with in onCreateView.
                    adapter.setItems(results, PracticeQuestionFragment.this.subject);
                }

            }
        }
    }

}
