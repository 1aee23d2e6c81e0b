package com.welvivo.angelassistant.bean;

/**
 * The enterprise that the user belongs to; kept in AppUtils.currentBusiness.
 */
public class BusinessEntity {

    private String enterpriseId;

    public String getEnterpriseId() {
        return enterpriseId;
    }
}
