/*
 * Picks the teaching screen by the "roleGroup" extra: "3" adds the student fragment, "1" the
 * manager fragment and "2" the teacher fragment into the activity's content view, all under the
 * same tag. Any other value leaves the screen empty. roleId is stored in a public static field, so
 * it is shared by all instances and readable from other classes.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.os.Bundle;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.plugins.teaching.fragment.TeachingStudentFragment;
import com.welvivo.angelassistant.plugins.teaching.fragment.TeachingManagerFragment;
import com.welvivo.angelassistant.plugins.teaching.fragment.TeachingTeacherFragment;
import com.welvivo.angelassistant.utils.LogUtils;

public class TeachingActivity extends BaseActivity {

    private static final String TAG = "plugins.teaching.TeachingActivity";

    private String roleGroup;
    /**
     * Static, so each new launch overwrites the value seen everywhere.
     */
    public static String roleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roleGroup = getIntent().getStringExtra("roleGroup");
        roleId = getIntent().getStringExtra("roleId");
        LogUtils.info("AAAAA","roleGroup="+roleGroup+"=roleId" + roleId);
        // roleGroup must be present in the intent, since equals is called on it directly.
        if(roleGroup.equals("3")){
            getSupportFragmentManager().beginTransaction().add(
                    android.R.id.content,
                    TeachingStudentFragment.newInstance(),
                    TAG
            ).commit();
        }else if(roleGroup.equals("1")){
            getSupportFragmentManager().beginTransaction().add(
                    android.R.id.content,
                    TeachingManagerFragment.newInstance(),
                    TAG
            ).commit();
        }else if(roleGroup.equals("2")){
            getSupportFragmentManager().beginTransaction().add(
                    android.R.id.content,
                    TeachingTeacherFragment.newInstance(),
                    TAG
            ).commit();
        }


    }

}
