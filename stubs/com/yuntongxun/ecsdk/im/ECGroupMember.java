// Stand-in for the IM SDK's ECGroupMember (the SDK is not served): one member of a group. Role 1 is
// the owner.
package com.yuntongxun.ecsdk.im;

public class ECGroupMember implements java.io.Serializable {

    private String belong;
    private String voipAccount;
    private String displayName;
    private String remark;
    private String tel;
    private int role = 3;
    private int sex;
    private boolean ban;

    /** The group id. */
    public String getBelong() { return belong; }
    public void setBelong(String belong) { this.belong = belong; }
    public String getVoipAccount() { return voipAccount; }
    public void setVoipAccount(String voipAccount) { this.voipAccount = voipAccount; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public boolean isBan() { return ban; }
    public void setBan(boolean ban) { this.ban = ban; }
}
