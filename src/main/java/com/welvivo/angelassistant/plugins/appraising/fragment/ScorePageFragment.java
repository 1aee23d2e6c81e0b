/*
 * Shows one score sheet from a ScorePageEntity as an expandable list, inside a StickyLayout, whose
 * groups all start open. initView reads the entity from the arguments, writes the appraised role
 * name into the title, and gives the score table's evaluation items and marks method to
 * EvaluationExpandableAdapter. isAtTop lets the StickyLayout know when the list sits at its very
 * top, and the click callbacks return false so the list's own click handling still runs.
 */
package com.welvivo.angelassistant.plugins.appraising.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welvivo.angelassistant.plugins.appraising.adapter.EvaluationExpandableAdapter;
import com.welvivo.angelassistant.plugins.appraising.bean.EvaluationItem;
import com.welvivo.angelassistant.plugins.appraising.bean.ScorePageEntity;
import com.welvivo.angelassistant.selfViews.PinnedHeaderExpandableListView;
import com.welvivo.angelassistant.selfViews.StickyLayout;
import com.welvivo.anhuiapp.R;

import java.util.ArrayList;
import java.util.List;

public class ScorePageFragment extends Fragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener, StickyLayout.OnGiveUpTouchEventListener {

    private Activity activity = null;

    private PinnedHeaderExpandableListView listView;
    private StickyLayout stickyLayout;
    private TextView targetName;
    /**
     * Starts as a new entity and is replaced in initView when arguments are present.
     */
    private ScorePageEntity pageEntity = new ScorePageEntity();
    private List<EvaluationItem> evaluationItems = new ArrayList<>();
    private EvaluationExpandableAdapter adapter;

    public static ScorePageFragment newInstance() {
        return  new ScorePageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_score_page, null);
        initView(v);
        return v;
    }

    private void initView(View v) {
        this.listView = (PinnedHeaderExpandableListView) v.findViewById(R.id.expandablelist);
        this.stickyLayout = (StickyLayout) v.findViewById(R.id.sticky_layout);
        listView.setOnHeaderUpdateListener(this);
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);
        stickyLayout.setOnGiveUpTouchEventListener(this);
        targetName = (TextView) v.findViewById(R.id.target_name);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The Serializable stored under the key ScorePageEntity replaces the default entity;
            // nothing is read when no arguments were set.
            pageEntity = (ScorePageEntity) bundle.getSerializable("ScorePageEntity");
        }

        // The role name, evaluation items and marks method all come from the entity, so it must
        // carry both an appraising detail and a score table by this point.
        targetName.setText(pageEntity.getAppraisingDetail().getRoleName());
        evaluationItems = pageEntity.getScoreTables().getEvaluationItem();
        adapter = new EvaluationExpandableAdapter(getActivity(),evaluationItems,pageEntity.getScoreTables().getMarksMethod());
        listView.setAdapter(adapter);
        //展开所有group
        for (int i = 0, count = listView.getCount(); i < count; i++) {
            listView.expandGroup(i);
        }

    }
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Returning false leaves the click unconsumed, so ExpandableListView's default handling
        // still runs.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // False keeps the default group click behaviour, which toggles the group open or closed.
        return false;
    }

    @Override
    public boolean isAtTop(MotionEvent ev) {
        // True only when row 0 is the first visible row and its top edge sits at or below the
        // list's top; scrolled up 10 px gives a top of -10 and false, and a list with no child
        // view also gives false.
        if(listView.getFirstVisiblePosition() == 0){
            View view = listView.getChildAt(0);
            if(view != null && view.getTop() >= 0){
                return true;
            }
        }
        return false;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public void onHeaderUpdate(View header, int flag) {

    }
}
