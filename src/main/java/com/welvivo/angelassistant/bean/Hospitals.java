/*
 * Serializable hospital record with matching conversions to and from org.json. JSONToHospitals
 * reads each key in its own try block, so a missing or wrongly typed key just leaves that field as
 * it was while the rest still load; latitude and longitude get an extra repair step for
 * out-of-range values. ClassToJSON writes the fields back under the same keys. The alias constants
 * and iDepartmentsList are not touched by either conversion.
 */
package com.welvivo.angelassistant.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Hospitals implements Serializable {
    /**
     * Fixed so Java serialization stays compatible as long as the field layout does not change.
     */
    private static final long serialVersionUID = 5454155825314635342L;
    // 医院
    public static final String TABLE_ALIAS = "医院";
    public static final String ALIAS_ID = "id";
    public static final String ALIAS_NAME = "医院名称";
    public static final String ALIAS_TEL = "电话";
    public static final String ALIAS_LOCATIONID = "地址编号";
    public static final String ALIAS_LATITUDE = "纬度";
    public static final String ALIAS_LONGITUDE = "经度";
    public static final String ALIAS_LOGO = "LOGO图片";
    public static final String ALIAS_DESCRIPTION = "html片段";
    public static final String ALIAS_LEVEL = "医院等级";
    public static final String ALIAS_TYPE = "医院类型";
    public static final String ALIAS_LEADER = "领导风采";
    public static final String ALIAS_HONOR_TITLE = "荣誉称号";
    public static final String ALIAS_REGISTER_INSTRUCT = "挂号须知";
    public static final String ALIAS_HOSFLOORIMGPATHS = "医院平面图";
    public static final String ALIAS_IMGPATHS = "医院介绍图片";
    public static final String ALIAS_LAST_UPDATE = "最后修改日期";
    /**
     * Pattern text only; lastUpdate is kept as a raw string and is not parsed with it here.
     */
    public static final String FORMAT_LAST_UPDATE = "yyyy-MM-dd HH:mm:ss";
    /*
     * 标识
     */
    private Long id;
    /*
     * 院区名称
     */
    private String name;
    /*
     * 电话
     */
    private String tel;
    /*
     * 地址编号
     */
    private Long locationid;
    /*
     * 纬度
     */
    private double latitude;
    /*
     * 经度
     */
    private double longitude;
    /*
     * Logo
     */
    private String logo;
    /*
     * 介绍
     */
    private String description;
    /*
     * 等级
     */
    private String level;
    /*
     * 类型
     */
    private String type;
    /*
     * 领导风采
     */
    private String leader;
    /*
     * 名誉称号
     */
    private String honorTitle;
    /*
     * 挂号须知
     */
    private String registerInstruct;
    /*
     * 最后更新时间
     */
    private String lastUpdate;

    /**
     * **********辅助属性**********
     */
    public ArrayList<HospitalsDepartments> iDepartmentsList = null;

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return this.tel;
    }

    public void setLocationid(Long locationid) {
        this.locationid = locationid;
    }

    public Long getLocationid() {
        return this.locationid;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return this.logo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel() {
        return this.level;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getLeader() {
        return this.leader;
    }

    public void setHonorTitle(String honorTitle) {
        this.honorTitle = honorTitle;
    }

    public String getHonorTitle() {
        return this.honorTitle;
    }

    public void setRegisterInstruct(String registerInstruct) {
        this.registerInstruct = registerInstruct;
    }

    public String getRegisterInstruct() {
        return this.registerInstruct;
    }

    public String getLastUpdate() {
        return this.lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }


    /**
     * 功能:将json转换为要象
     *
     * @param json
     */
    public void JSONToHospitals(String json) {
        // Delegates to the JSONObject overload; text that is not valid JSON prints a stack trace
        // and leaves every field unchanged.
        try {
            JSONToHospitals(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能:将json转换为要象
     *
     * @param jo
     */
    public void JSONToHospitals(JSONObject jo) {
        // Fields are overwritten only when their key reads successfully, so reusing one instance
        // for a second object keeps stale values for keys the second one lacks.
        try {
            // org.json getLong also accepts numeric strings, so "12" loads as 12.
            this.id = jo.getLong("id");
        } catch (Exception e) {
        }
        ;
        try {
            this.name = jo.getString("name");
        } catch (Exception e) {
        }
        ;
        try {
            this.tel = jo.getString("tel");
        } catch (Exception e) {
        }
        ;
        try {
            this.locationid = jo.getLong("locationid");
        } catch (Exception e) {
        }
        ;
        try {
            // If no value is read, latitude keeps its prior value (0.0 on a new object), which the
            // check below treats as out of range.
            this.latitude = jo.getDouble("latitude");
        } catch (Exception e) {
        }
        ;
        // Values in (0, 200] are kept. Otherwise the raw value under the same key is reread and,
        // if longer than 5 characters, a point is put after the second: "3212345" becomes 32.12345.
        // If that also fails, the out-of-range value stays.
        if (this.latitude > 200 || this.latitude <= 0) {
            try {
                String sValue = jo.getString("latitude");
                // Strings of 5 characters or fewer are left alone, so "32123" keeps the bad value.
                // A negative "-3112345" splits after "-3" and becomes -3.112345.
                if (sValue != null && sValue.length() > 5)
                    this.latitude = Double.parseDouble(sValue.substring(0, 2) + "."
                            + sValue.substring(2));
            } catch (Exception e) {
            }
            ;
        }
        try {
            // getDouble also parses a numeric string such as "118.1".
            this.longitude = jo.getDouble("longitude");
        } catch (Exception e) {
        }
        ;
        // Same rescue as latitude, but the point goes after the third character: "1181234"
        // becomes 118.1234.
        if (this.longitude > 200 || this.longitude <= 0) {
            try {
                String sValue = jo.getString("longitude");
                // A non-numeric string makes parseDouble throw, and the catch keeps the
                // out-of-range value. A six-character "118123" becomes 118.123.
                if (sValue != null && sValue.length() > 5)
                    this.longitude = Double.parseDouble(sValue.substring(0, 3) + "."
                            + sValue.substring(3));
            } catch (Exception e) {
            }
            ;
        }
        // The remaining string fields follow the same one-key-per-try pattern; their order does
        // not matter since none depends on another.
        try {
            this.logo = jo.getString("logo");
        } catch (Exception e) {
        }
        ;
        try {
            this.description = jo.getString("description");
        } catch (Exception e) {
        }
        ;
        try {
            this.level = jo.getString("level");
        } catch (Exception e) {
        }
        ;
        try {
            this.type = jo.getString("type");
        } catch (Exception e) {
        }
        ;
        try {
            this.leader = jo.getString("leader");
        } catch (Exception e) {
        }
        ;
        try {
            this.honorTitle = jo.getString("honorTitle");
        } catch (Exception e) {
        }
        ;
        try {
            this.registerInstruct = jo.getString("registerInstruct");
        } catch (Exception e) {
        }
        ;
        try {
            this.lastUpdate = jo.getString("lastUpdate");
        } catch (Exception e) {
        }
        ;
    }

    /**
     * 功能:将要象转换为JSON
     *
     * @return
     */
    public JSONObject ClassToJSON() {
        // Builds a new object on each call. org.json put with a null value removes the key, so
        // null fields are simply absent from the output.
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", this.id);
        } catch (Exception e) {
        }
        ;
        try {
            jo.put("name", this.name);
        } catch (Exception e) {
        }
        ;
        try {
            jo.put("tel", this.tel);
        } catch (Exception e) {
        }
        ;
        try {
            jo.put("locationid", this.locationid);
        } catch (Exception e) {
        }
        ;
        try {
            // put(String, double) throws for NaN or infinite values; the catch then leaves
            // latitude out.
            jo.put("latitude", this.latitude);
        } catch (Exception e) {
        }
        ;
        try {
            jo.put("longitude", this.longitude);
        } catch (Exception e) {
        }
        ;
        try {
            jo.put("logo", this.logo);
        } catch (Exception e) {
        }
        ;
        try {
            jo.put("description", this.description);
        } catch (Exception e) {
        }
        ;
        try {
            jo.put("level", this.level);
        } catch (Exception e) {
        }
        ;
        try {
            jo.put("type", this.type);
        } catch (Exception e) {
        }
        ;
        try {
            jo.put("leader", this.leader);
        } catch (Exception e) {
        }
        ;
        try {
            jo.put("honorTitle", this.honorTitle);
        } catch (Exception e) {
        }
        ;
        try {
            jo.put("registerInstruct", this.registerInstruct);
        } catch (Exception e) {
        }
        ;
        try {
            jo.put("lastUpdate", this.lastUpdate);
        } catch (Exception e) {
        }
        ;
        // iDepartmentsList is not written, so a round trip through JSON loses it.
        return jo;
    }
}
