/*
 * Lists the scored assessment items of one evaluation page. initViews reads an
 * EvaluationPageEntity from the fragment arguments under the key "EvaluationPageEntity" and shows
 * its target name. loadScores copies the page's score items into scores, and refreshAdapter hands
 * that list to an EvaluationPageDetailAdapter bound to scoreListView.
 */
package com.welvivo.angelassistant.plugins.evaluate.pages;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.evaluate.adapter.EvaluationPageDetailAdapter;
import com.welvivo.angelassistant.plugins.evaluate.bean.EvaluationPageEntity;
import com.welvivo.angelassistant.plugins.evaluate.bean.ScoreItemEntity;
import com.welvivo.angelassistant.selfViews.MyListView;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合评价 考核项目详情
 *
 */
public class ScoreDetailFragment extends Fragment{
	private Activity activity = null;

    private TextView targetNameView; //综合评价 实习生 姓名
    private MyListView scoreListView;

    private List<ScoreItemEntity> scores = new ArrayList<ScoreItemEntity>();
    /**
     * This default empty entity is what the page uses when the fragment has no arguments.
     */
    private EvaluationPageEntity page = new EvaluationPageEntity();
    private EvaluationPageDetailAdapter adapter;

    public static ScoreDetailFragment newInstance() {
		return new ScoreDetailFragment();
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return initView(inflater);
	}

	/**
	 * 初始化界面
	 */
	private View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_evaluate_detail, null);
		initViews(view);
		return view;
	}
	
	private void initViews(View main_view) {
		scoreListView = (MyListView)main_view.findViewById(R.id.score_listview);
		targetNameView = (TextView)main_view.findViewById(R.id.target_name);

		Bundle bundle=getArguments();
		if(bundle!=null){
			page = (EvaluationPageEntity)bundle.getSerializable("EvaluationPageEntity");
		}

		// A null or empty target name leaves the layout's own text in the view.
		if(page.getTargetName() != null && !page.getTargetName().equals(""))
			targetNameView.setText(page.getTargetName());

        loadScores();
	}

    /**
     * 考核项目评分
     */
    private void loadScores() {
        // A null score list leaves scores as it was, instead of clearing it.
        if(page.getScore() != null) {
            scores.clear();
            scores.addAll(page.getScore());
        }

        refreshAdapter();
    }

    public void refreshAdapter()
    {
        // An empty score list creates no adapter, so the list view stays empty.
        if(scores.size() <= 0)
            return;

        if(adapter==null){
            adapter = new EvaluationPageDetailAdapter(getActivity());
            adapter.setItems(scores);
            scoreListView.setAdapter(adapter);
        }else{
            // The existing adapter is handed the same list again, so its rows follow the refreshed
            // contents.
            adapter.setItems(scores);
        }
    }

}
