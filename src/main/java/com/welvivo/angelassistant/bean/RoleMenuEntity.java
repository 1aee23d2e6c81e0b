/*
 * Holds two lists from one reply, person roles and MenuBean function entries. Its getters and
 * setters store and return the list references as given.
 */
package com.welvivo.angelassistant.bean;

import java.util.List;

/**
 * @ClassName: RoleMenuEntity
 * @Description:返回的角色菜单 和 功能菜单
 */
public class RoleMenuEntity {

    private List<PersonRoleBean> PersonalRole;//角色菜单list

    private List<MenuBean> FunctionMenu;//功能菜单list

    public List<PersonRoleBean> getPersonalRole() {
        return PersonalRole;
    }

    public void setPersonalRole(List<PersonRoleBean> personalRole) {
        PersonalRole = personalRole;
    }

    public List<MenuBean> getFunctionMenu() {
        return FunctionMenu;
    }

    public void setFunctionMenu(List<MenuBean> functionMenu) {
        FunctionMenu = functionMenu;
    }


}
