package com.welvivo.angelassistant.plugins.choice.bean;

/**
 * A student in the mutual selection of teachers and students.
 */
public class TeacherChoiceEntity {

    private String id;//id
    private String name;//姓名
    private String status;//状态, "INTERVIEW" 可选
    private boolean checked;//是否勾选

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
