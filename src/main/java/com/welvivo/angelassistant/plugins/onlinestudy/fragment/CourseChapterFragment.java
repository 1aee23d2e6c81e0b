/*
 * Lists the course's plan entries, read from the static courseDetail held by CourseDetailActivity,
 * in a ListView. onCreate caches the host activity; onCreateView inflates the layout and binds the
 * list only when the plan list is non-null and non-empty. bindAdapter creates the adapter on its
 * first call and afterwards only hands it the current list.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvivo.angelassistant.plugins.onlinestudy.activity.CourseDetailActivity;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.CourseChapterAdapter;
import com.welvivo.anhuiapp.R;

/**
 * 课程章节
 *
 */
public class CourseChapterFragment extends Fragment {

    private CourseDetailActivity activity =null;
    private ListView listView = null;
    private CourseChapterAdapter adapter = null;

    public static CourseChapterFragment newInstance() {
        return new CourseChapterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a CourseDetailActivity; any other host throws
        // ClassCastException here.
        activity = (CourseDetailActivity) this.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_teaching_plan, null);
        listView = (ListView) view.findViewById(R.id.fragment_course_teaching_plan_lv);
        // A null or empty plan list leaves the ListView with no adapter, so it shows no rows.
        if (CourseDetailActivity.courseDetail.getPlanDtoList() != null &&
                CourseDetailActivity.courseDetail.getPlanDtoList().size() > 0 ) {
            bindAdapter();
        }
        return view;
    }

    private void bindAdapter() {
        // Creating the adapter only once keeps the same instance attached to the ListView; later
        // calls just replace its items.
        if (adapter == null) {
            adapter = new CourseChapterAdapter(activity);
            adapter.setItems(CourseDetailActivity.courseDetail.getPlanDtoList());
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(CourseDetailActivity.courseDetail.getPlanDtoList());
        }

    }
}
