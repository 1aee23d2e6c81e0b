/*
 * Holds one committee member's name, positional title and company as read-only strings.
 */
package com.welvivo.angelassistant.plugins.researchwork.bean;

/**
 * A member of a defense committee.
 */
public class DefenseMemberEntity {

    private String name;
    private String positionalTitle;
    private String company;

    public String getName() {
        return name;
    }

    public String getPositionalTitle() {
        return positionalTitle;
    }

    public String getCompany() {
        return company;
    }
}
