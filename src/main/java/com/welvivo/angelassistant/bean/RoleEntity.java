package com.welvivo.angelassistant.bean;

/**
 * A role of the signed-in user, e.g. identify "SXS", as the archive lists it in roleList.
 */
public class RoleEntity {

    private String identify;

    public String getIdentify() {
        return identify;
    }
}
