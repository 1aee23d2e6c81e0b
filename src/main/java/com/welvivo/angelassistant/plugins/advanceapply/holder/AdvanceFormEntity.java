/*
 * A data holder with two independent groups of string fields: sixteen numbered slots that can be
 * read and written, and nine named fields that can only be read. Writing a slot never touches a
 * named field, and the reverse also holds. Nothing is computed or validated; every getter returns
 * the stored reference or null.
 */
package com.welvivo.angelassistant.plugins.advanceapply.holder;

/**
 * Sixteen positional string slots, value1 to value16. Each slot's meaning comes from whoever fills
 * it; nothing here names them. All start as null. The named fields below are the ending-study
 * report that EndingStudyDetailActivity loads.
 */
public class AdvanceFormEntity {
    /**
     * value1 through value16 have no fixed meaning in this class, so the code that fills them and
     * the code that reads them must agree on the slot order.
     */
    private String value1;
    private String value2;
    private String value3;
    private String value4;
    private String value5;
    private String value6;
    private String value7;
    private String value8;
    private String value9;
    private String value10;
    private String value11;
    private String value12;
    private String value13;
    private String value14;
    private String value15;
    private String value16;

    /**
     * Returns null until setValue1 has been called; each other numbered getter follows the same
     * rule for its own slot.
     */
    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getValue2() {
        return value2;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public String getValue3() {
        return value3;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public String getValue4() {
        return value4;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public String getValue5() {
        return value5;
    }

    public void setValue5(String value5) {
        this.value5 = value5;
    }

    public String getValue6() {
        return value6;
    }

    public void setValue6(String value6) {
        this.value6 = value6;
    }

    public String getValue7() {
        return value7;
    }

    public void setValue7(String value7) {
        this.value7 = value7;
    }

    public String getValue8() {
        return value8;
    }

    public void setValue8(String value8) {
        this.value8 = value8;
    }

    public String getValue9() {
        return value9;
    }

    public void setValue9(String value9) {
        this.value9 = value9;
    }

    public String getValue10() {
        return value10;
    }

    public void setValue10(String value10) {
        this.value10 = value10;
    }

    public String getValue11() {
        return value11;
    }

    public void setValue11(String value11) {
        this.value11 = value11;
    }

    public String getValue12() {
        return value12;
    }

    public void setValue12(String value12) {
        this.value12 = value12;
    }

    public String getValue13() {
        return value13;
    }

    public void setValue13(String value13) {
        this.value13 = value13;
    }

    public String getValue14() {
        return value14;
    }

    public void setValue14(String value14) {
        this.value14 = value14;
    }

    public String getValue15() {
        return value15;
    }

    public void setValue15(String value15) {
        this.value15 = value15;
    }

    public String getValue16() {
        return value16;
    }

    /**
     * Last slot. Each slot is its own field, so adding a slot means adding a new field and a new
     * accessor pair.
     */
    public void setValue16(String value16) {
        this.value16 = value16;
    }

    /**
     * No setter or constructor assigns the named fields below. They hold values only when
     * something writes these private fields directly; otherwise every getter returns null.
     */
    private String id;
    private String userName;
    /**
     * The day counts from here to personalDays, and the reward and penalty numbers, are strings,
     * so callers must parse them and handle null.
     */
    private String minerDays;
    private String sickDays;
    private String personalDays;
    private String rewardNum;
    private String penaltyNum;
    private String selfAssessment;
    private String eduExpertOpinion;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getMinerDays() {
        return minerDays;
    }

    public String getSickDays() {
        return sickDays;
    }

    public String getPersonalDays() {
        return personalDays;
    }

    public String getRewardNum() {
        return rewardNum;
    }

    public String getPenaltyNum() {
        return penaltyNum;
    }

    public String getSelfAssessment() {
        return selfAssessment;
    }

    /**
     * Like the other named getters, this returns the raw field, so null passes through unchanged.
     */
    public String getEduExpertOpinion() {
        return eduExpertOpinion;
    }
}
