/*
 * Read-only record of one person signed up for a volunteer activity. It is Serializable, so it can
 * be put into a Bundle or Intent extra as a whole.
 */
package com.welvivo.angelassistant.plugins.volunteer.bean;

import java.io.Serializable;

/**
 * 志愿者活动报名人员
 */
public class VolunteerPersonEntity implements Serializable {

    private String userName;
    private String userSex;
    private String userCtel;
    private String userPhotoUrl;

    public String getUserName() {
        return userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getUserCtel() {
        return userCtel;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }
}
