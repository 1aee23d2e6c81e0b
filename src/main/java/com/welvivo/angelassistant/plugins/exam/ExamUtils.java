/*
 * Static helpers for the exam screens: map a question-type label to an integer code, and turn null
 * or empty text into "".
 */
package com.welvivo.angelassistant.plugins.exam;

import android.text.TextUtils;

public class ExamUtils {

    //判断题目类型
    public static int questionTypeCode(String type) {
        // 单选题 and 判断题 both give 0, 多选题 1, 填空题 2, 问答题 3, anything else -1; a null type throws.
        if (type.equals("单选题")) {
            return 0;
        } else if (type.equals("多选题")) {
            return 1;
        } else if (type.equals("填空题")) {
            return 2;
        } else if (type.equals("问答题")) {
            return 3;
        } else if (type.equals("判断题")) {
            return 0;
        } else {
            return -1;
        }
    }

    //判空处理，防止app崩溃
    public static String textOrEmpty(String value) {
        if (TextUtils.isEmpty(value))
            return "";
        else
            return value;
    }
}
