/*
 * Holds one supply item's id, name, stock, description, creator and creation time as read-only
 * strings. It is Serializable, and since every field is a string the object serializes without
 * further requirements.
 */
package com.welvivo.angelassistant.plugins.supplies.bean;

import java.io.Serializable;

/**
 * 耗材
 */
public class SuppliesEntity implements Serializable {
    private String id;
    private String consumablesName;     //耗材名称
    /**
     * Stock is a string, so it must be parsed before any count arithmetic and may be null.
     */
    private String stock;               //库存
    private String describes;           //描述
    private String createrName;         //创建人
    private String createTime;          //创建时间 yyyy-MM-dd HH:mm:ss

    public String getId() {
        return id;
    }

    public String getConsumablesName() {
        return consumablesName;
    }

    public String getStock() {
        return stock;
    }

    public String getDescribes() {
        return describes;
    }

    public String getCreaterName() {
        return createrName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
