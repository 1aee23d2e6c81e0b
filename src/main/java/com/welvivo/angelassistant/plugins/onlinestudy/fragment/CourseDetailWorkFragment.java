/*
 * Shows the course's plan list as an expandable list, read from the static
 * CourseDetailActivity.courseDetail, with a loading view and an empty view. onCreateView wires the
 * views, shows loading, hides empty, then calls updateView in the same pass. updateView hides
 * loading again and either shows the empty view or binds the list. The adapter is built once with
 * the value 2; later calls only ask it to refresh.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.welvivo.angelassistant.plugins.onlinestudy.activity.CourseDetailActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.ChapterExpandableAdapter;
import com.welvivo.anhuiapp.R;

/**
 * 课程作业。
 *
 */
public class CourseDetailWorkFragment extends Fragment {

    private CourseDetailActivity activity = null;
    private View loadingView = null;
    private View emptyView = null;
    private ExpandableListView expandList =  null;
    private ChapterExpandableAdapter adapter = null;

    public static CourseDetailWorkFragment newInstance() {
        return new CourseDetailWorkFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a CourseDetailActivity; the instance is handed to the
        // adapter.
        activity = (CourseDetailActivity) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_evaluate_work, null);
        expandList = (ExpandableListView)view.findViewById(R.id.expandListView);
        expandList.setDividerHeight(0);
        expandList.setDivider(getResources().getDrawable(R.color.white));
        expandList.setBackgroundResource(R.color.bg);
        loadingView = view.findViewById(R.id.loading);
        // updateView runs before this method returns and hides the loading view again, so it is
        // visible only until then.
        loadingView.setVisibility(View.VISIBLE);
        emptyView = view.findViewById(R.id.defaultView);
        emptyView.setVisibility(View.GONE);
        updateView();
        return view;
    }

    private void updateView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // Either a null or an empty plan list selects the empty view; the list is then left
        // without an adapter.
        if (CourseDetailActivity.courseDetail.getPlanDtoList() == null ||
                CourseDetailActivity.courseDetail.getPlanDtoList().size() == 0) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            // Later calls do not pass the list again; they only tell the existing adapter to
            // redraw.
            if (adapter == null) {
                // Passes 2 as the third argument, where CourseMoreWorkFragment passes 1 to the
                // same adapter class.
                adapter = new ChapterExpandableAdapter(activity, CourseDetailActivity.courseDetail.getPlanDtoList(),2);
                expandList.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
