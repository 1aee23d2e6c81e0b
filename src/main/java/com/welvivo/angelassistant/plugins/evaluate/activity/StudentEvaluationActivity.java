/*
 * Declares an activity that adds no members of its own to BaseActivity.
 */
package com.welvivo.angelassistant.plugins.evaluate.activity;

import com.welvivo.angelassistant.activity.BaseActivity;

public class StudentEvaluationActivity extends BaseActivity {
}
