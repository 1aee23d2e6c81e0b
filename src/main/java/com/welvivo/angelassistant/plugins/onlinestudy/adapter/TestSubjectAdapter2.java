/*
 * Renders a list of exam questions, choosing what each row shows from its type string: "ANSWER"
 * shows a free-text field, while "RADIO", "CHECKBOX" and "JUDGMENT" show a nested option list
 * backed by TestSubjectAdapter. Typed answers live in an identity map keyed by the question
 * object, so text survives scrolling and row reuse. Each row's TextWatcher is attached once, when
 * the row is inflated, and it writes through the holder's answerSubject, which getView points at
 * the question being shown. Because of that, answerSubject must be cleared before the field text
 * is set and reassigned after it.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.onlinestudy.bean.TestSubjectEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class TestSubjectAdapter2 extends BaseAdapter {
	private Context context = null;
	private List<TestSubjectEntity> subjects = null;
	/**
	 * Keys are compared by reference, so two questions with equal content keep separate answers,
	 * and an answer is found again only through the same object instance.
	 */
	private Map<TestSubjectEntity, String> answers = new IdentityHashMap<TestSubjectEntity, String>();
	public TestSubjectAdapter2(Context context, List<TestSubjectEntity> subjects) {
		this.context = context;
		this.subjects = subjects;
	}
	
	/**
	 * The answer map is not cleared, so saved text reappears only for question objects that are
	 * the very same instances as before.
	 */
	public void setSubjects(List<TestSubjectEntity> subjects) {
		this.subjects = subjects;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int position) {
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectViewHolder holder = null;
		if (convertView == null) {
			holder = new SubjectViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.holder_test_work_subject_item, null);
			holder.numberView = (TextView) convertView.findViewById(R.id.holder_test_work_subject_item_no);
			holder.typeView = (TextView) convertView.findViewById(R.id.holder_test_work_subject_item_type);
			holder.optionScoreView = (TextView) convertView.findViewById(R.id.holder_test_work_subject_item_option_score);
			holder.titleView = (TextView) convertView.findViewById(R.id.holder_test_work_subject_item_title);
			holder.optionList = (MyListView) convertView.findViewById(R.id.holder_test_work_subject_item_optionlv);
			holder.answerEdit = (EditText) convertView.findViewById(R.id.holder_test_work_subject_item_answer_content);
			// The anonymous watcher needs a final reference; it belongs to this row view for its
			// whole life, not to any one question.
			final SubjectViewHolder rowHolder = holder;
			holder.answerEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// A null subject makes the watcher ignore the change, which covers text set by
					// getView during a bind and rows not yet bound to an "ANSWER" question.
					if (rowHolder.answerSubject != null) {
						answers.put(rowHolder.answerSubject, s.toString());
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (SubjectViewHolder) convertView.getTag();
		}
		
		// Numbering is 1-based, so position 0 shows "1.".
		holder.numberView.setText((position+1)+".");
		// The score is wrapped in parentheses with a unit suffix, e.g. 5 becomes "(5分)".
		holder.optionScoreView.setText("("+subjects.get(position).getOptionScore()+"分)");
		holder.titleView.setText(subjects.get(position).getSubject());
		
		if (subjects.get(position).getTypes() != null) {
			if (subjects.get(position).getTypes().equals("ANSWER")) {
				//问答题
				holder.answerEdit.setVisibility(View.VISIBLE);
				holder.optionList.setVisibility(View.GONE);
				holder.typeView.setText("问答题");
				// Clearing the subject first stops the setText below from saving the restored or
				// empty text under the question this row showed before.
				holder.answerSubject = null;
				String answer = answers.get(subjects.get(position));
				holder.answerEdit.setText(answer != null ? answer : "");
				// Reassigned only after the text is restored, so from here on user edits are
				// stored under the current question.
				holder.answerSubject = subjects.get(position);
			} else {
				holder.optionList.setVisibility(View.VISIBLE);
				holder.answerEdit.setVisibility(View.GONE);
				if (subjects.get(position).getTypes().equals("RADIO")) {
					//单选题
					holder.typeView.setText("单选题");
					// The option adapter is replaced only when the question has options; if it has
					// none, the nested list keeps whatever adapter the recycled row already had.
					if (subjects.get(position).getOptionsDtoList() != null && subjects.get(position).getOptionsDtoList().size() > 0) {
						// RADIO and JUDGMENT both pass mode 1 and CHECKBOX passes 2, so the two
						// single-choice types are handled alike by the option adapter.
						TestSubjectAdapter adapter = new TestSubjectAdapter(context, subjects.get(position).getOptionsDtoList(), 1);
						holder.optionList.setAdapter(adapter);
					}
				} else if (subjects.get(position).getTypes().equals("CHECKBOX")) {
					// 多选题
					holder.typeView.setText("多选题");
					if (subjects.get(position).getOptionsDtoList() != null && subjects.get(position).getOptionsDtoList().size() > 0) {
						TestSubjectAdapter adapter = new TestSubjectAdapter(context, subjects.get(position).getOptionsDtoList(), 2);
						holder.optionList.setAdapter(adapter);
					}
				} else if (subjects.get(position).getTypes().equals("JUDGMENT")) {
					// 判断题
					holder.typeView.setText("判断题");
					if (subjects.get(position).getOptionsDtoList() != null && subjects.get(position).getOptionsDtoList().size() > 0) {
						TestSubjectAdapter adapter = new TestSubjectAdapter(context, subjects.get(position).getOptionsDtoList(), 1);
						holder.optionList.setAdapter(adapter);
					}
				}
			}
		}
		
		
		return convertView;
	}

	/**
	 * answerSubject is the question whose answer this row's watcher is currently recording, or
	 * null while none is.
	 */
	class SubjectViewHolder {
		TextView	numberView;
		TextView	typeView;
		TextView	optionScoreView;
		TextView	titleView;
		MyListView	optionList;
		EditText	answerEdit;
		TestSubjectEntity	answerSubject;
	}
}
