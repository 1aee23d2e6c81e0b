package com.welvivo.angelassistant.plugins.choice.bean;

import java.util.List;

/**
 * A teacher with the students chosen for them.
 */
public class ChoiceEntity {

    private String teacherName;//带教老师
    private List<TeacherChoiceEntity> sutdentList;//学员

    public String getTeacherName() {
        return teacherName;
    }

    public List<TeacherChoiceEntity> getSutdentList() {
        return sutdentList;
    }
}
