/*
 * Wraps a list of TeachingActivities that starts empty; the setter keeps whatever reference it
 * gets, null included.
 */
package com.welvivo.angelassistant.plugins.teaching.bean;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesList {
    private List<TeachingActivities> activitieslist = new ArrayList<>();

    public List<TeachingActivities> getActivitieslist() {
        return activitieslist;
    }

    public void setActivitieslist(List<TeachingActivities> activitieslist) {
        this.activitieslist = activitieslist;
    }
}
