/*
 * Shows the course's plan list as an expandable list, read from the static
 * CourseMoreInfoActivity.courseDetail and courseId. onCreateView wires the views, shows the
 * loading view, then calls updateView in the same pass, which hides it again. updateView shows the
 * empty view when courseDetail or its plan list is missing or empty; otherwise it binds an adapter
 * built once with the value 1. Each call also passes the current static courseId to the adapter.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.welvivo.angelassistant.plugins.onlinestudy.activity.CourseMoreInfoActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.ChapterExpandableAdapter;
import com.welvivo.anhuiapp.R;

/**
 * 课程作业
 */
public class CourseMoreWorkFragment extends Fragment {

    private CourseMoreInfoActivity activity = null;
    private View loadingView = null;
    private View emptyView = null;
    private ExpandableListView expandList =  null;
    private ChapterExpandableAdapter adapter = null;

    public static CourseMoreWorkFragment newInstance() {
        return new CourseMoreWorkFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a CourseMoreInfoActivity.
        activity = (CourseMoreInfoActivity) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_evaluate_work, null);
        expandList = (ExpandableListView)view.findViewById(R.id.expandListView);
        expandList.setDividerHeight(0);
        expandList.setDivider(getResources().getDrawable(R.color.white));
        expandList.setBackgroundResource(R.color.bg);
        loadingView = view.findViewById(R.id.loading);
        // updateView runs before this method returns and hides the loading view again.
        loadingView.setVisibility(View.VISIBLE);
        emptyView = view.findViewById(R.id.defaultView);
        emptyView.setVisibility(View.GONE);
        updateView();
        return view;
    }

    /**
     * 更新视图
     */
    private void updateView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // A null courseDetail is checked first, so the plan-list lookup below never dereferences
        // null.
        if (CourseMoreInfoActivity.courseDetail == null) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (CourseMoreInfoActivity.courseDetail.getPlanDtoList() == null || CourseMoreInfoActivity.courseDetail.getPlanDtoList().size() == 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (adapter == null) {
                // Passes 1 as the third argument, where CourseDetailWorkFragment passes 2.
                adapter = new ChapterExpandableAdapter(activity, CourseMoreInfoActivity.courseDetail.getPlanDtoList(), 1);
                // courseId is given to the adapter before it is attached to the list.
                adapter.setCourseId(CourseMoreInfoActivity.courseId);
                expandList.setAdapter(adapter);
            } else {
                // The courseId is handed over again on each refresh, so the adapter gets the
                // current static value.
                adapter.setCourseId(CourseMoreInfoActivity.courseId);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
