package com.welvivo.angelassistant.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 角色表: a role of the menu data (assets/menuData.txt). isContained is "1" for the roles that the
 * signed-in user holds.
 */
@DatabaseTable(tableName = "tb_PersonRoleBean")
public class PersonRoleBean {

    @DatabaseField(generatedId = true)
    private Integer _id;

    @DatabaseField(columnName = "roleId")
    private String roleId;

    @DatabaseField(columnName = "roleCode")
    private String roleCode;

    @DatabaseField(columnName = "isContained")
    private String isContained;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setIsContained(String isContained) {
        this.isContained = isContained;
    }
}
