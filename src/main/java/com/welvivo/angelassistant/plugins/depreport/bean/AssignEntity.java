/*
 * Describes a teacher offered for assignment, with a getter and setter on every field, so it can
 * be built in code as well as filled from outside. check starts false for a new object and is the
 * only field holding local state rather than teacher data.
 */
package com.welvivo.angelassistant.plugins.depreport.bean;

/**
 * A teacher that can be assigned; check is the local selection state.
 */
public class AssignEntity {

    private String id;
    private String name;
    private String codeNumber;
    private String userHeadPhoto;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCodeNumber() {
        return codeNumber;
    }

    public void setCodeNumber(String codeNumber) {
        this.codeNumber = codeNumber;
    }

    public String getUserHeadPhoto() {
        return userHeadPhoto;
    }

    public void setUserHeadPhoto(String userHeadPhoto) {
        this.userHeadPhoto = userHeadPhoto;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
