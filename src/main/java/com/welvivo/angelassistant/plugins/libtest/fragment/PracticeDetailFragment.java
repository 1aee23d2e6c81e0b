/*
 * Shows one choice question on the practice screen and loads its options in a SuperAsyncTask.
 * onCreateView builds the question text, optionally putting text stored in the local database in
 * front of it. That text is looked up by current user, practice tree and TmTmid, and a
 * LoadOptionsTask is then started. The task reads the same rows and may copy matching rows into
 * the subject and save it. It then builds either two fixed options or up to seven lettered options
 * from the subject's select fields, and hands them to the MulChoiceAdapter created in
 * onCreateView.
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
import com.welvivo.angelassistant.plugins.libtest.adapter.MulChoiceAdapter;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSelectItem;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.welvivo.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.welvivo.angelassistant.plugins.libtest.utils.OptionUtils;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.core.SuperAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习内容的显示
 **
 */
public class PracticeDetailFragment extends PractiseBaseFragment{
	
	private MyListView listView = null;
	
	private MulChoiceAdapter adapter = null;
	
	/**
	 * Question text as HTML; set in onCreateView and changed again by LoadOptionsTask in its first
	 * two cases.
	 */
	private String contentHtml = "";
	
	/**
	 * Copied from the static LTStartPractiseActivity.treeId when the view is built, so that value
	 * must be set before this fragment's view is created.
	 */
	private long practiseId;
	
	private LTSubjectDao subjectDao = null;
	
	public static PracticeDetailFragment newInstance(LTSubjectEntity subectEntity) {
		PracticeDetailFragment fragment = new PracticeDetailFragment();
		fragment.setSubject(subectEntity);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_practice_detail, null);
		questionTitleView = (TextView) view.findViewById(R.id.frag_practice_question_title);
		questionNumView = (TextView) view.findViewById(R.id.frag_practice_question_num);
		explainContentView = (TextView) view.findViewById(R.id.frag_practice_detail_explain_content);
		explainLayout = (LinearLayout) view.findViewById(R.id.frag_practice_detail_explain_layout);
		listView = (MyListView) view.findViewById(R.id.frag_practice_content_listview);
		userAnswerView = (TextView) view.findViewById(R.id.frag_practice_useranswer);
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		explainLayout.setVisibility(View.GONE);
		subjectDao = new LTSubjectDao(activity);
		adapter = new MulChoiceAdapter(getActivity());
		listView.setAdapter(adapter);
		
		practiseId = LTStartPractiseActivity.treeId;
		
		if (subject!=null) {
			int pos = subject.getSubjectPosition();
			
			// With no current user the lookup uses user id 0.
			List<LTSubjectEntity> ts = subjectDao.findByUserTreeAndTmTmid(
					AppUtils.current != null ? AppUtils.current.id : 0L, practiseId, subject.getTmTmid());
			if(ts!=null && ts.size()>0){
				// When stored rows exist, the first row's content goes in front of the subject's
				// own content; an empty subject content leaves contentHtml empty even when a row
				// was found.
				if(subject.getTmContent()!=null && !subject.getTmContent().equals("")){
					String tmContent = ts.get(0).getTmContent() != null ? ts.get(0).getTmContent() : "";
					tmContent +=subject.getTmContent();
					contentHtml = tmContent;
				}
			}else{
				if(subject.getTmContent()!=null && !subject.getTmContent().equals("")){
					contentHtml = subject.getTmContent();
				}
			}
			
			
			// Joining the result of Html.fromHtml with strings turns it into plain text, so the
			// tags are removed and formatting is lost; the question type follows in parentheses.
			// An empty contentHtml gives an empty title without the type.
			questionTitleView.setText(TextUtils.isEmpty(contentHtml) ? "" : (Html.fromHtml(contentHtml)+"("+(subject.getTmBasetx() != null ? subject.getTmBasetx() : "")+")"));
			questionNumView.setText("" + (pos+1));
			
			String selected = subject.getUserAnswer() != null ? subject.getUserAnswer() : "";
			userAnswerView.setText("" + selected);
			
			String explain = subject.getTmAnswer();
			subject.setTmAnswer(explain);
			explainContentView.setText("" + (TextUtils.isEmpty(explain) ? "" : explain));
			
			String baseText = subject.getTmBasetx()!=null ? subject.getTmBasetx():"";
			String tmId = subject.getTmId()+"";
			// String concatenation turns a null TmId into the text "null", which counts as
			// non-empty in the tmId checks of loadOptions.
			LoadOptionsTask optionsTask = new LoadOptionsTask(getActivity(), subject);
			optionsTask.setTmId(tmId);
			optionsTask.setBaseText(baseText);
			optionsTask.execute(new String[]{"load"});
		}
		return view;
	}
	
	/**
	 * 加载选项的任务
	 *
	 */
	public class LoadOptionsTask extends SuperAsyncTask{

		private LTSubjectEntity subject = null;
		
		private LTSubjectDao dao = null;
		
		private String  baseText;
		
		private String tmId;
		
		public LoadOptionsTask(Context context,LTSubjectEntity subject) {
			super(context);
			this.subject = subject;
			this.dao = new LTSubjectDao(context);
		}
		
		public void setBaseText(String text){
			baseText = text;
			
		}
		public void setTmId(String tmId){
			this.tmId = tmId;
		}

		@Override
		protected Object doInBackground(Object... params) {
			
			return loadOptions((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			
			onOptionsLoaded((List<LTSelectItem>) result);
		}
		
		protected List<LTSelectItem> loadOptions(String... params) {
			// _index selects the mode. With more than one stored row, the last row whose TmId
			// equals the subject's TmTmid and whose TmIstg is 1 decides: 1 if it has content, 0 if
			// not, and 0 when no row matches. With at most one row, a non-null empty base text
			// gives 2, and anything else keeps 0.
			int _index = 0;
			//查询本地数据库，查看是否有已经答题的内容
			if (subject == null) return null;
			
			long userId = AppUtils.current != null ? AppUtils.current.id : 0L;
			List<LTSubjectEntity> ts = dao.findByUserTreeAndTmTmid(userId, practiseId, subject.getTmTmid());
			
			// 对于子题目
			if(ts!=null && ts.size()>1){
				
				for(int i=0;i<ts.size();i++){
					
					if(ts.get(i).getTmId().toString().equals(subject.getTmTmid().toString()) && ts.get(i).getTmIstg()==1){
						if(ts.get(i).getTmContent()!=null && !ts.get(i).getTmContent().equals("")){
							 _index=1;
						}else{
							_index=0 ;
						}
					}
				}
			}else{
				if(subject.getTmBasetx()!=null && subject.getTmBasetx().equals("")){
					_index = 2;
				}
			}
			
			
			
			switch (_index) {
			case 0:
				// Each stored row whose TmId equals the subject's TmTmid, or whose TmIstg is 1, is
				// passed to setTMItem, and the subject is saved after each one.
				if(ts!=null && ts.size()>0){
					for(int i=0;i<ts.size();i++){
						if(ts.get(i).getTmId().toString().equals(subject.getTmTmid().toString()) ||  ts.get(i).getTmIstg()==1 ){
							
						
						subject.setTMItem(ts.get(i));
						dao.update(subject);
						}
					}
				}
				
				// Afterwards contentHtml becomes the subject's content, as long as tmId is not
				// empty.
				if(!TextUtils.isEmpty(tmId)){
					contentHtml = subject.getTmContent();
					
				}
				
				break;

			case 1:
				
			if(!TextUtils.isEmpty(tmId)){
				
				// con starts as the subject's content and is replaced by the content of the last
				// matching row with TmIstg 1. If the subject's content is not empty, con goes in
				// front of contentHtml, e.g. con "A" and contentHtml "B" give "AB".
				String con = subject.getTmContent();
				if(ts!=null && ts.size()>0){
					for(int y =0; y<ts.size();y++){
						if(ts.get(y).getTmId().toString().equals(subject.getTmTmid().toString())  && ts.get(y).getTmIstg()==1){
							con = ts.get(y).getTmContent() ;
						}
					}
				}	
					if(!TextUtils.isEmpty(subject.getTmContent())){
						contentHtml ="" + con +"" +contentHtml;
					}
				
				}
				
				break;
			case 2: {
				// 两个固定选项
				List<LTSelectItem> options = new ArrayList<LTSelectItem>();
				for (int i=0; i<2; i++) {
					String option = null;
					
					switch (i) {
					case 0:
						option = "";
						break;
						
					case 1:
						option = "";
						break;
					}
					
					String value = "" + i;
					if (!TextUtils.isEmpty(value)) {
						options.add(new LTSelectItem(option, value, i));
					}
				}
				
				return options;
			}
				
			default:
				break;
			}
		
				
			
			// Cases 0 and 1 continue here. Each non-empty select field becomes an option whose
			// letter and index come from its slot, so gaps keep their place: filled slots 0 and 2
			// give LETTERS[0] at index 0 and LETTERS[2] at index 2.
			List<LTSelectItem> options = new ArrayList<LTSelectItem>();
			//选项文本
			for (int i=0; i<7; i++) {
				String option = null;
				
				switch (i) {
				case 0:
					option = subject.getTmSelect0() != null ? subject.getTmSelect0() : null;
					break;
					
				case 1:
					option = subject.getTmSelect1() != null ? subject.getTmSelect1() : null;
					break;
					
				case 2:
					option = subject.getTmSelect2() != null ? subject.getTmSelect2() : null;
					break;
					
				case 3:
					option = subject.getTmSelect3() != null ? subject.getTmSelect3() : null;
					break;
					
				case 4:
					option = subject.getTmSelect4() != null ? subject.getTmSelect4() : null;
					break;					
				case 5:
					option = subject.getTmSelect5() != null ? subject.getTmSelect5() : null;
					break;
				case 6:
					option = subject.getTmSelect6() != null ? subject.getTmSelect6() : null;
					break;
					
				}
				
				if (!TextUtils.isEmpty(option)) {
					options.add(new LTSelectItem(option, OptionUtils.LETTERS[i], i));
				}
			}
			
			return options;
		}
		
		
		protected void onOptionsLoaded(final List<LTSelectItem> result) {
			super.onPostExecute(result);
			
			// A null list, returned when there is no subject, or an empty list leaves the adapter
			// as it was.
			if (result == null || result.size() <= 0) return;
			
			if (adapter != null) {
				adapter.setItems(result,PracticeDetailFragment.this.subject);
			}
		}
		
		
		
		
	}
	
}
