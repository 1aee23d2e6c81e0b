// Stand-in for the IM SDK's ECGroup (the SDK is not served): a group or discussion group.
package com.yuntongxun.ecsdk.im;

public class ECGroup implements java.io.Serializable {

    /** How others join: index 1 everyone, index 2 after the owner's approval. */
    public enum Permission {
        PRIVATE, AUTO_JOIN, NEED_AUTH
    }

    public enum Scope {
        TEMP, NORMAL
    }

    private String groupId;
    private String name;
    private String declare;
    private String dateCreated;
    private String owner;
    private String province;
    private String city;
    private int groupType;
    private int count;
    private boolean discuss;
    private boolean notice = true;
    private Permission permission = Permission.AUTO_JOIN;
    private Scope scope = Scope.TEMP;

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /** The group notice text. */
    public String getDeclare() { return declare; }
    public void setDeclare(String declare) { this.declare = declare; }
    public String getDateCreated() { return dateCreated; }
    public void setDateCreated(String dateCreated) { this.dateCreated = dateCreated; }
    public String getOwner() { return owner; }
    public void setOwner(String owner) { this.owner = owner; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public int getGroupType() { return groupType; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public boolean isDiscuss() { return discuss; }
    public void setIsDiscuss(boolean discuss) { this.discuss = discuss; }
    /** Whether new messages of the group alert the user. */
    public boolean isNotice() { return notice; }
    public void setNotice(boolean notice) { this.notice = notice; }
    public Permission getPermission() { return permission; }
    public void setPermission(Permission permission) { this.permission = permission; }
    public Scope getScope() { return scope; }
    public void setScope(Scope scope) { this.scope = scope; }
}
