/*
 * Displays the same fixed teaching-outline layout as TeachingOutlineFragment, with no data of its
 * own; onCreate keeps the host activity and onCreateView only inflates the layout.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvivo.anhuiapp.R;

/*
    大纲内容
 */
public class TeachingOutlineFragmentAlt extends Fragment{

    private Activity activity = null;

    public static TeachingOutlineFragmentAlt newInstance(){
        return new TeachingOutlineFragmentAlt();
    }


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflated without a parent, so the layout's root layout_ attributes are not applied here.
        View view = inflater.inflate(R.layout.fragment_teaching_outline, null);// 加载替换layout

        return view;
    }


}
