package com.welvivo.angelassistant.bean;

/**
 * A teacher's data; hasClinic and hasTheoryTeach are "Y" when the teacher does that teaching.
 */
public class TeacherDataEntity {

    private String name;
    private String school;
    private String teachTitle;
    private String hasClinic;
    private String hasTheoryTeach;

    public String getName() {
        return name;
    }

    public String getSchool() {
        return school;
    }

    public String getTeachTitle() {
        return teachTitle;
    }

    public String getHasClinic() {
        return hasClinic;
    }

    public String getHasTheoryTeach() {
        return hasTheoryTeach;
    }
}
