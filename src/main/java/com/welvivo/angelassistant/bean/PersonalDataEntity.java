package com.welvivo.angelassistant.bean;

import java.io.Serializable;

/**
 * @ClassName: PersonalDataEntity
 * @Description:个人资料JavaBean类
 */
public class PersonalDataEntity extends UserEntity implements Serializable{

    /*医院名称*/
    public String hospital_name;
    /*科室名称*/
    public String hospital_department_name;
    /*专业技能*/
    public String majorskill;
    /*执业证号*/
    public String licensenum;
    /*介绍*/
    public String description;
    /*职称名称*/
    public String titleid;
}
