/*
 * Shows study statistics for one question tree, all read from the local subject table for the
 * current user and the tree id passed in: answered, unanswered, wrong and collected counts, plus
 * bars for answered share and right rate. Each button starts LTStartPractiseActivity with a
 * subjectLibTag (0 all, 1 errors, 2 unanswered, 3 collected) and closes this screen. The error,
 * unanswered and collected buttons do this only when their count is above zero. The repeat button
 * runs ClearErrorTask, which resets every stored row of the tree in the background, zeroes a saved
 * int keyed by the tree name and restarts full practice.
 */
package com.welvivo.angelassistant.plugins.libtest.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.dialog.CSProgressDialog;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.welvivo.angelassistant.plugins.libtest.db.dao.LTSubjectDao;
import com.welvivo.angelassistant.selfViews.MyProgressBar;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.core.SuperAsyncTask;
import com.welvivo.ecchat.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LTStudyGradeProgressActivity extends BaseActivity implements View.OnClickListener{
	
	private MyProgressBar answeredProgress 	= 	null;
	private MyProgressBar	rightRateProgress		=	null;
	private TextView	titleView	=	null;
	private Button	continueButton		=	null;
	private Button	repeatButton 	=	null;
	private Button	errorButton	=	null;	//错误题目按钮
	private Button  undoButton = null; //未做题目按钮
	private Button  collectionButton=null; //收藏题目按钮
	private TextView recentTimeView		=	null;
	private LTSubjectDao subjectDao=null;
	public CSProgressDialog progressDialog 	= 	null;
	/**
	 * Rows of this tree whose getTmBasetx is neither null nor empty; total, answered and error
	 * counts are all taken from this list.
	 */
	private List<LTSubjectEntity> allSubjects=new ArrayList<LTSubjectEntity>();
	private String   treeName="";
	private long treeId;
	/**
	 * Condition maps for queryByConditions, filled in showStatistics; each key narrows the query.
	 */
	private HashMap<String,Object> collectedParams=new HashMap<String, Object>();//收藏参数
	private HashMap<String,Object> practiseParams=new HashMap<String, Object>();//练习参数
	private List<LTSubjectEntity> collectedSubjects=new ArrayList<LTSubjectEntity>();//收藏题目
	private List<LTSubjectEntity> practiseSubjects=new ArrayList<LTSubjectEntity>();//练习题目
	
	/**
	 * The three counts are set in showStatistics and read again by the guards in onClick.
	 */
	private int errorCount=0;//错题数
	private int answeredCount=0;//已做题库数
	private int totalCount=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ltstudy_grade_progress);
		initViews();
		
		Intent intent=getIntent();
		// The launching intent must carry extras with "treeId" and "treeFieldName", as
		// LTNewHomeActivity and this screen's buttons put them; with no extras getExtras() returns
		// null and this line throws.
		treeId=intent.getExtras().getLong("treeId");
		treeName=intent.getExtras().getString("treeFieldName");
		subjectDao=new LTSubjectDao(this);
		
		Long userId=0L;
		if (AppUtils.current != null) {
			userId = AppUtils.current.id;
		}
		
		HashMap<String,Object> params=new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("treeId",treeId);
		// Filtered by user and tree only; the loop below drops rows with a null or empty
		// getTmBasetx.
		List<LTSubjectEntity> treeList=subjectDao.queryByConditions(params);
		
		for(int i=0;i<treeList.size();i++){
			if(treeList.get(i).getTmBasetx()!=null&&!treeList.get(i).getTmBasetx().equals("")){
				allSubjects.add(treeList.get(i));
			}
		}
		
		showStatistics();
	}

	private void showStatistics() {
		Long userId=0L;
		if (AppUtils.current != null) {
			userId = AppUtils.current.id;
		}
		
		collectedParams.put("userId", userId);
		collectedParams.put("treeId", treeId);
		practiseParams.put("userId", userId);
		practiseParams.put("treeId", treeId);
		// Practice rows add the condition isFillBlack false, and collected rows add isCollected
		// true.
		practiseParams.put("isFillBlack", false);
		collectedParams.put("isCollected", true);
		
		collectedSubjects=subjectDao.queryByConditions(collectedParams);
		List<LTSubjectEntity> allPractiseSubjects=subjectDao.queryByConditions(practiseParams);
		
		// Same blank-type filter as allSubjects, applied to the practice rows.
		for(int i=0;i<allPractiseSubjects.size();i++){
			if(allPractiseSubjects.get(i).getTmBasetx()!=null){
				if(!allPractiseSubjects.get(i).getTmBasetx().equals(""))
				practiseSubjects.add(allPractiseSubjects.get(i));
			}
		}
		
		// rightCount comes from the filtered practice list and feeds only the right-rate bar. The
		// error count uses allRightCount from allSubjects, so the two can disagree.
		int rightCount=subjectDao.countDoneOrErrors(practiseSubjects, 2);//正确题目数量
		int allRightCount=subjectDao.countDoneOrErrors(allSubjects, 2);//正确题目数量
		answeredCount=subjectDao.countDoneOrErrors(allSubjects, 1);//已做题数量
		totalCount=allSubjects.size();//题库总数
		
		// Example: 10 subjects, 6 answered and 4 right gives an error count of 2, and the
		// unanswered button shows 10 - 6 = 4.
		errorCount=answeredCount-allRightCount;
		undoButton.setText("未答题目("+(totalCount-answeredCount)+")");
		errorButton.setText("错题("+errorCount+")");
		collectionButton.setText("收藏("+collectedSubjects.size()+")");
		
		answeredProgress.setType(1);
		answeredProgress.setAnswerNum(answeredCount);
		answeredProgress.setTotalNum(totalCount);
		// The answered bar runs from 0 to the total, so 6 of 10 fills it to 60 percent.
		answeredProgress.setMax(totalCount);
		answeredProgress.setProgress(answeredCount);
		
		rightRateProgress.setType(2);
		rightRateProgress.setRightNum(rightCount);
		rightRateProgress.setAnsweredNum(answeredCount);
		// The right-rate bar's maximum is the answered count, so 3 right of 5 answered fills it to
		// 60 percent; with nothing answered both values are 0.
		rightRateProgress.setMax(answeredCount);
		rightRateProgress.setProgress(rightCount);
		
		
	}

	private void initViews() {
		titleView	=	(TextView) this.findViewById(R.id.common_titlebar_title);
		answeredProgress 	= 	(MyProgressBar) this.findViewById(R.id.answered_progress);		
		rightRateProgress		=	(MyProgressBar) this.findViewById(R.id.right_rate_progress);
				
		continueButton		=	(Button) this.findViewById(R.id.activity_ltstudy_grade_continue_practise);
		repeatButton 	=	(Button) this.findViewById(R.id.activity_ltstudy_grade_repeat_practise);
		errorButton	=	(Button) this.findViewById(R.id.activity_ltstudy_grade_error_subject);
		undoButton= (Button) findViewById(R.id.activity_ltstudy_grade_undo_subject);
		collectionButton=(Button) findViewById(R.id.activity_ltstudy_grade_collection_subject);
		recentTimeView		=	(TextView) this.findViewById(R.id.activity_ltstudy_grade_practise_recent_time);
		
		titleView.setText("学习情况统计");
		
		// The "recent answer time" shown is the moment this screen is built, not a stored time.
		long date=System.currentTimeMillis();
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateTime=format.format(date);
		
		recentTimeView.setText("最近答题时间："+dateTime);
		
		continueButton.setOnClickListener(this);
		repeatButton.setOnClickListener(this);
		errorButton.setOnClickListener(this);
		undoButton.setOnClickListener(this);
		collectionButton.setOnClickListener(this);
	}
	

	private void showNoDataAndExit() {
		ToastUtils.showToast("没有获取到相应的题库数据, 请重试!");
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		
		switch (v.getId()) {
		case R.id.activity_ltstudy_grade_continue_practise://继续做题
			intent=new Intent(LTStudyGradeProgressActivity.this,LTStartPractiseActivity.class);
			intent.putExtra("treeId", treeId);
			intent.putExtra("treeFieldName", treeName);
			intent.putExtra("subjectLibTag", 0);//0表示全部题目
			startActivity(intent);
			// Finishing after the start means back from practice skips this screen.
			finish();
			break;
		case R.id.activity_ltstudy_grade_repeat_practise://重新做题 需清除以往做题练习
			clearErrors();
			break;
		case R.id.activity_ltstudy_grade_error_subject://错题
			if(errorCount>0){
				intent=new Intent(LTStudyGradeProgressActivity.this,LTStartPractiseActivity.class);
				intent.putExtra("treeId", treeId);
				intent.putExtra("treeFieldName", treeName);
				intent.putExtra("subjectLibTag", 1);//1表示错题
				startActivity(intent);
				finish();
			}else{
				showToast("暂无答错的题目");
			}
			break;
		case R.id.activity_ltstudy_grade_undo_subject://未做题目
			// Unanswered practice is offered only while some questions remain, that is while the
			// total exceeds the answered count.
			if(totalCount>answeredCount){
				intent=new Intent(LTStudyGradeProgressActivity.this, LTStartPractiseActivity.class);
				intent.putExtra("treeId", treeId);
				intent.putExtra("treeFieldName", treeName);
				intent.putExtra("subjectLibTag", 2); //2表示未做题目
				startActivity(intent);
				finish();
			}else{
				showToast("已答完所有题目");
			}
			break;
		case R.id.activity_ltstudy_grade_collection_subject://收藏题目
			if(collectedSubjects!=null&&collectedSubjects.size()>0){
				intent=new Intent(LTStudyGradeProgressActivity.this, LTStartPractiseActivity.class);
				intent.putExtra("treeId", treeId);
				intent.putExtra("treeFieldName", treeName);
				intent.putExtra("subjectLibTag", 3); //3表示收藏题目
				startActivity(intent);
				finish();
			}else{
				showToast("暂无收藏的题目");
			}
			break;
		default:
			break;
		}
		
	}
	
	private void clearErrors() {
		// The task runs off the UI thread; the one-element String array arrives as the params of
		// doInBackground.
		LTStudyGradeProgressActivity.ClearErrorTask task = new LTStudyGradeProgressActivity.ClearErrorTask(this);
		task.execute(new String[]{
				"clearerror"
		});
	}

	/**
	 * An inner, non-static class, so it can read treeId and treeName and start and finish the
	 * outer activity.
	 */
	public class ClearErrorTask extends SuperAsyncTask {
		private CSProgressDialog progressDialog;
		private LTSubjectDao subjectDao;

		public ClearErrorTask(Context context) {
			super(context);
			this.subjectDao = new LTSubjectDao(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is tied to this task and stays up until handleResult dismisses it.
			progressDialog = new CSProgressDialog.ProgressDialogBuilder()
					.withContext(context).withTimerEnabled(false)
					.withTask(this).build();

			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return this.clearAllErrors((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// clearAllErrors returns true on every path, so the cast never sees null from it.
			this.handleResult((Boolean) result);
		}

		protected Boolean clearAllErrors(String... params) {
			HashMap<String, Object> paramsAll = new HashMap<String, Object>();
			Long userID = 0L;
			if (AppUtils.current != null) {
				userID = AppUtils.current.id;
			}

			paramsAll.put("userId", userID);
			paramsAll.put("treeId", treeId);
			 
			// Filtered by user and tree only, so every row of the tree is reset, not only the
			// wrong ones.
			List<LTSubjectEntity> errorSubjects = subjectDao.queryByConditions(paramsAll);
			if (errorSubjects != null && errorSubjects.size() > 0) {
				for (LTSubjectEntity entity : errorSubjects) {
					if (entity.isError()) {
						entity.wipeErrorSign();
					}
					
					if (entity.isDone()) {
						entity.setDone(false);
					}
					
					// Each row is written back even when neither flag changed.
					subjectDao.update(entity);
				}
			}else{
				return true;
			}
			
			
			return true;
		}

		protected void handleResult(final Boolean result) {
			// onPostExecute is overridden to call this method, so the superclass version is
			// reached explicitly here.
			super.onPostExecute(result);
			
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
					
			if (result == null || result) {
				ToastUtils.showToast("已清除所有的错题!");
			}
			
			// prefsEditor comes from SuperAsyncTask; when present, the int stored under the tree
			// name is set to 0 and committed.
			if(prefsEditor!=null){
				prefsEditor.putInt(treeName, 0);
				prefsEditor.commit();
			}
			
			// After clearing, the user goes straight into full practice with tag 0, and the
			// statistics screen closes.
			Intent intent = new Intent(LTStudyGradeProgressActivity.this, LTStartPractiseActivity.class);
			intent.putExtra("treeId", treeId);
			intent.putExtra("treeFieldName", treeName);
			intent.putExtra("subjectLibTag", 0);//0表示全部题目
			LTStudyGradeProgressActivity.this.startActivity(intent);
			LTStudyGradeProgressActivity.this.finish();

		}
	}

}
