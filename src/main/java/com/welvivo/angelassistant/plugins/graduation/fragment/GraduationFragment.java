/*
 * Fragment that inflates the fragment_graduation layout and shows it as is. newInstance builds it
 * without arguments, onCreate caches the host activity in a field, and onCreateView passes the
 * inflated root to initViews, which performs no binding.
 */
package com.welvivo.angelassistant.plugins.graduation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvivo.anhuiapp.R;

public class GraduationFragment extends Fragment {

    private Activity activity = null;

    public static GraduationFragment newInstance() {
        return new GraduationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the container is not used to resolve the root view's
        // layout parameters.
        View rootView = inflater.inflate(R.layout.fragment_graduation, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {

    }
}
