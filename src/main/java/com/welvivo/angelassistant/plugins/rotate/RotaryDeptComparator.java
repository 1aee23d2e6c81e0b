/*
 * Orders RotaryDept items by begin day, read as a yyyy-MM-dd string and turned into epoch
 * milliseconds. Earlier days come first, and null items sort before non-null ones.
 */
package com.welvivo.angelassistant.plugins.rotate;

import com.welvivo.angelassistant.plugins.rotate.bean.RotaryDept;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class RotaryDeptComparator implements Comparator{
    @Override
    public int compare(Object lhs, Object rhs) {
        // The raw Comparator passes in Objects, so anything other than a RotaryDept throws
        // ClassCastException.
        RotaryDept s1 = (RotaryDept) lhs;
        RotaryDept s2 = (RotaryDept) rhs;

        return compareByDate(s1, s2);
    }

    public int compareByDate(RotaryDept s1, RotaryDept s2) {
        // Two nulls are equal, and a null on the left sorts first.
        if (s1 == null) {
            return s2 == null ? 0 : -1;
        }

        if (s2 == null) {
            return 1;
        }
        // The pattern covers only the day, so any text after it is not read and two begins on the
        // same day compare as 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Long s1Time = 0l;
        Long s2Time = 0l;
        // If either string fails to parse, both times stay 0 and the result is 0.
        try {
            Date beginDate = dateFormat.parse(s1.getBeginTime());
            Date endDate = dateFormat.parse(s2.getBeginTime());

            s1Time = beginDate.getTime();
            s2Time = endDate.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (s1Time == null) {
            return -1;
        } else if (s2Time == null) {
            return -1;
        } else if (s1Time < s2Time) {
            return -1;
        } else if (s1Time.equals(s2Time)) {
            return 0;
        }

        // Only later dates end here.
        return 1;
    }
}
