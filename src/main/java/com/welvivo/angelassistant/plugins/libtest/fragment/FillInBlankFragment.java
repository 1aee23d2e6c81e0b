/*
 * Shows one fill-in-the-blank question: the question text with its type in parentheses, a
 * one-based number, an answer explanation that starts hidden, and a list of answer inputs from
 * EditAnswerAdapter. The question entity has to be set through newInstance before the view is
 * built. onCreateView fills the view from it once.
 */
package com.welvivo.angelassistant.plugins.libtest.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.libtest.adapter.EditAnswerAdapter;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;

/*
 *填空类型题目 写入答案。
 * 
 * */
public class FillInBlankFragment extends PractiseBaseFragment{
	/**
	 * Counter written by countBlanks; it is reset to 0 before counting because the method only
	 * ever adds to it.
	 */
	private int blankCount=0;  //题目填空的个数
	
	private MyListView listView = null;
	
	private EditAnswerAdapter adapter = null;
	
	
	
	public static FillInBlankFragment newInstance(LTSubjectEntity subectEntity) {
		FillInBlankFragment fragment = new FillInBlankFragment();
		fragment.setSubject(subectEntity);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fill_in_blank, null);
		listView = (MyListView) view.findViewById(R.id.frag_practice_question_listview);
		questionTitleView = (TextView) view.findViewById(R.id.frag_practice_question_title);
		questionNumView = (TextView) view.findViewById(R.id.frag_practice_question_num);
		explainContentView = (TextView) view.findViewById(R.id.frag_practice_detail_explain_content);
		explainLayout = (LinearLayout) view.findViewById(R.id.frag_practice_detail_explain_layout);
		explainLayout.setVisibility(View.GONE);
		if (subject!=null) {
			blankCount=0;
			if(subject.getTmBasetx().equals("")){
				// An empty base text gives the adapter a single input row.
				adapter = new EditAnswerAdapter(activity,1,subject);
			}else{
				
				if(subject.getTmBasetx().equals("")){
					countBlanks(subject.getTmContent(), "___");
					adapter = new EditAnswerAdapter(activity,blankCount,subject);
				}
			}
			
			listView.setAdapter(adapter);
			
			int pos = subject.getSubjectPosition();
			String thisPage = subject.getTmContent() != null ? subject.getTmContent() : "";
			String typePage = subject.getTmBasetx() != null ? subject.getTmBasetx() : "";
			// Null content or type becomes an empty string, so the title always ends in
			// parentheses; content "x=___" with type "T" gives "x=___(T)" before HTML rendering.
			thisPage += "("+typePage+")";
			
			questionTitleView.setText(TextUtils.isEmpty(thisPage) ? "" : Html.fromHtml(thisPage));
			// Positions are zero-based, so position 0 is shown as 1.
			questionNumView.setText("" + (pos+1));
			
			String explain = subject.getTmAnswer() != null ? subject.getTmAnswer() : "";
			subject.setTmAnswer(explain);
			explainContentView.setText("" + (TextUtils.isEmpty(explain) ? "" : explain));
		}
		
		return view;
	}
	
	
	
	/**
	 * Counts non-overlapping occurrences of splitStr: it finds the first one, adds 1 to blankCount
	 * and recurses on the text after it, then returns blankCount rather than the recursive result.
	 * Example, starting from 0: "a___b___c" counts 1, recurses on "b___c" for 2, then "c" returns
	 * 0, and the top call returns 2.
	 */
	public int countBlanks(String key,String splitStr){  
        int index = key.indexOf(splitStr);  
          
        if(index == -1){  
            return 0;  
        }else if(index!=-1){  
        	
            blankCount++;  
              
            countBlanks(key.substring(index+splitStr.length()), splitStr);  
              
            return blankCount;  
        }  
          
        return 0;  
    } 
}
