// Stand-in for the IM SDK's personal profile (the SDK is not served).
package com.yuntongxun.ecsdk;

public class PersonInfo {

    public enum Gender {
        MALE, FEMALE
    }

    public enum InfoType {
        NICKNAME, SEX, BIRTH, SIGN
    }

    private String userId;
    private String nickname;
    private String birth;
    private String sign;
    private Gender sex;
    private int version;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getBirth() { return birth; }
    public void setBirth(String birth) { this.birth = birth; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public Gender getSex() { return sex; }
    public void setSex(Gender sex) { this.sex = sex; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
}
