/*
 * Serves the fixed option lists used by filter and picker controls, plus province, city and
 * district lookup tables built from an XML asset. Each option getter except getRotationStatuses
 * copies its string array into a new ArrayList, stores that list in a static field and returns it.
 * A caller can therefore edit its returned list without touching the array, and the next call of
 * that getter replaces the stored reference. Several getters share one static field, so that field
 * holds whichever of their lists was built last. loadProvinceData must run before the province
 * fields and maps are read; until then the maps are empty and the names and defaults keep their
 * initial values.
 */
package com.welvivo.angelassistant.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.welvivo.angelassistant.selfViews.wheelview.model.City;
import com.welvivo.angelassistant.selfViews.wheelview.model.District;
import com.welvivo.angelassistant.selfViews.wheelview.model.Province;
import com.welvivo.angelassistant.selfViews.wheelview.model.ProvinceXmlHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 筛选框选项数据统一管理类
 */
public class OptionDataRepository {
    
    // 年
    private static List<String> yearList;
    /**
     * Thirteen years in descending order, newest first, so index 0 of the list from getYearList is
     * the newest year.
     */
    private static String[] yearOptions = {"2025", "2024", "2023", "2022", "2021",
            "2020", "2019", "2018", "2017", "2016",
            "2015", "2014", "2013"};
    /**
     * Rebuilds the list on every call instead of caching it, so each caller gets its own list in
     * array order.
     */
    public static List<String> getYearList() {
        yearList = new ArrayList<>();
        for (int i = 0; i < yearOptions.length; i++) {
            yearList.add(yearOptions[i]);
        }
        return yearList;
    }
    
    // 科室
    private static List<String> departmentList;
    /**
     * The leading 全部 (all) entry sits at index 0, so the real departments start at index 1.
     */
    private static String[] departmentOptions = {"全部", "内科学", "外科学", "肿瘤学", "妇产科学"};
    public static List<String> getDepartments() {
        departmentList = new ArrayList<>();
        for (int i = 0; i < departmentOptions.length; i++) {
            departmentList.add(departmentOptions[i]);
        }
        return departmentList;
    }
    
    // 上报情况
    private static List<String> submissionStatusList;
    /**
     * Index 0 is 全部; the other four statuses follow in display order.
     */
    private static String[] submissionStatusOptions = {"全部", "已通过", "被驳回", "未审核", "未上报"};
    public static List<String> getSubmissionStatuses() {
        submissionStatusList = new ArrayList<>();
        for (int i = 0; i < submissionStatusOptions.length; i++) {
            submissionStatusList.add(submissionStatusOptions[i]);
        }
        return submissionStatusList;
    }
    
    // 人员性质
    private static List<String> staffRoleList;
    /**
     * No 全部 entry here, so index 0 is already a real role.
     */
    private static String[] staffRoleOptions = {"主治医师", "主任医师", "院长", "实习生", "科室主任"};
    public static List<String> getStaffRoles() {
        staffRoleList = new ArrayList<>();
        for (int i = 0; i < staffRoleOptions.length; i++) {
            staffRoleList.add(staffRoleOptions[i]);
        }
        return staffRoleList;
    }
    
    // 选择项目
    private static List<String> projectList;
    private static String[] projectOptions = {"项目1", "项目2", "项目3", "项目4", "项目5"};
    public static List<String> getProjects() {
        projectList = new ArrayList<>();
        for (int i = 0; i < projectOptions.length; i++) {
            projectList.add(projectOptions[i]);
        }
        return projectList;
    }
    
    // 上课时间
    private static List<String> timeSlotList;
    /**
     * Each slot is one string holding start and end; nothing splits it, so the selected value is
     * the whole range text.
     */
    private static String[] timeSlotOptions = {"08:00-10:00", "10:00-12:00", "14:00-16:00", "16:00-18:00"};
    public static List<String> getTimeSlots() {
        timeSlotList = new ArrayList<>();
        for (int i = 0; i < timeSlotOptions.length; i++) {
            timeSlotList.add(timeSlotOptions[i]);
        }
        return timeSlotList;
    }
    
    // 月份
    private static List<String> monthList;
    /**
     * Zero-padded to two digits so every month string has the same width: index 0 is 01 and index
     * 11 is 12.
     */
    private static String[] monthOptions = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    public static List<String> getMonths() {
        monthList = new ArrayList<>();
        for (int i = 0; i < monthOptions.length; i++) {
            monthList.add(monthOptions[i]);
        }
        return monthList;
    }
    
    // 学员类型
    private static List<String> scratchList;
    private static String[] traineeTypeOptions = {"全部", "住院医", "实习生", "研究生", "进修生"};
    /**
     * Stores its list in scratchList, which getReportStatuses, getScheduleStatuses and
     * getReviewResults also overwrite; the field points at the list from the latest of those four
     * calls, while each caller keeps the list it was returned.
     */
    public static List<String> getTraineeTypes() {
        scratchList = new ArrayList<>();
        for (int i = 0; i < traineeTypeOptions.length; i++) {
            scratchList.add(traineeTypeOptions[i]);
        }
        return scratchList;
    }
    
    // 报到情况
    private static String[] reportStatusOptions = {"全部", "已报到", "未报到"};
    /**
     * Reuses scratchList and replaces whatever list another sharer stored there; a list already
     * returned to a caller is not affected.
     */
    public static List<String> getReportStatuses() {
        scratchList = new ArrayList<>();
        for (int i = 0; i < reportStatusOptions.length; i++) {
            scratchList.add(reportStatusOptions[i]);
        }
        return scratchList;
    }
    
    // 发布状态
    private static String[] scheduleStatusOptions = {"全部", "未发布", "已发布", "已结束"};
    public static List<String> getScheduleStatuses() {
        scratchList = new ArrayList<>();
        for (int i = 0; i < scheduleStatusOptions.length; i++) {
            scratchList.add(scheduleStatusOptions[i]);
        }
        return scratchList;
    }
    
    // 审核结果
    private static String[] reviewResultOptions = {"全部", "通过", "待审核"};
    public static List<String> getReviewResults() {
        scratchList = new ArrayList<>();
        for (int i = 0; i < reviewResultOptions.length; i++) {
            scratchList.add(reviewResultOptions[i]);
        }
        return scratchList;
    }
    
    // 培训类型
    private static List<String> trainingTypeList;
    private static String[] trainingTypeOptions = {"全部", "集中培训", "零散培训", "练习", "其他"};
    public static List<String> getTrainingTypes() {
        trainingTypeList = new ArrayList<>();
        for (int i = 0; i < trainingTypeOptions.length; i++) {
            trainingTypeList.add(trainingTypeOptions[i]);
        }
        return trainingTypeList;
    }
    
    // 轮转状态
    private static List<String> rotationStatusList;
    /**
     * Unlike the other getters this one builds its list only on the first call and returns that
     * same list object every time after, so a change a caller makes to it is seen by every later
     * caller.
     */
    public static List<String> getRotationStatuses() {
        // A null field marks the not-yet-built state; no array backs this list.
        if (rotationStatusList == null) {
            rotationStatusList = new ArrayList<>();
            rotationStatusList.add("未轮转");
            rotationStatusList.add("正在轮转");
            rotationStatusList.add("科室结束");
            rotationStatusList.add("轮转结束");
        }
        return rotationStatusList;
    }

    // 人员类型
    private static List<String> personnelTypeList;
    private static String[] personnelTypeOptions = {"实习生", "进修生", "住院医", "本科生", "研究生", "带教老师"};
    public static List<String> getPersonnelTypes() {
        personnelTypeList = new ArrayList<>();
        for (int i = 0; i < personnelTypeOptions.length; i++) {
            personnelTypeList.add(personnelTypeOptions[i]);
        }
        return personnelTypeList;
    }
    
    //数字
    public static String[] numberItems ={"1", "2", "3", "4", "5", "6", "7","8", "9", "10", "11", "12", "13", "14", "15", "16", "17","18", "19", "20", "21", "22", "23", "24", "25", "26", "27","28", "29", "30", "31", "32", "33", "34", "35", "36", "37","38", "39", "40",};
    private static List<String> numberList;
    public static List<String> getNumberList() {
        numberList = new ArrayList<>();
        for (int i = 0; i < numberItems.length; i++) {
            numberList.add(numberItems[i]);
        }
        return numberList;
    }

    // 请假类型
    public static String[] leaveItems ={"丧假", "病假", "事假", "婚假", "探亲假", "产假", "其他",};
    private static List<String> leaveTypeList;
    public static List<String> getLeaveTypes() {
        leaveTypeList = new ArrayList<>();
        for (int i = 0; i < leaveItems.length; i++) {
            leaveTypeList.add(leaveItems[i]);
        }
        return leaveTypeList;
    }
    
    // 评价类型
    public static String[] evaluationItems = {"全部", "教评学", "学评教", "第三方评价"};
    private static List<String> evaluationTypeList;
    public static List<String> getEvaluationTypes() {
        evaluationTypeList = new ArrayList<>();
        for (int i = 0; i < evaluationItems.length; i++) {
            evaluationTypeList.add(evaluationItems[i]);
        }
        return evaluationTypeList;
    }
    
    // 进行状态
    public static String[] progressItems = {"全部", "进行中", "已结束"};
    /**
     * Shared by getProgressStatuses and getAuditStatuses; it always holds the list from whichever
     * of the two ran last.
     */
    private static List<String> statusList;
    public static List<String> getProgressStatuses() {
        statusList = new ArrayList<>();
        for (int i = 0; i < progressItems.length; i++) {
            statusList.add(progressItems[i]);
        }
        return statusList;
    }
    
    // 审核状态
    private static String[] auditStatusOptions = {"全部", "待审核", "已通过"};
    public static List<String> getAuditStatuses() {
        statusList = new ArrayList<>();
        for (int i = 0; i < auditStatusOptions.length; i++) {
            statusList.add(auditStatusOptions[i]);
        }
        return statusList;
    }
    
    // 奖惩类型
    private static String[] rewardTypeOptions = {"全部", "奖励", "惩罚"};
    private static List<String> rewardTypeList;
    public static List<String> getRewardTypes() {
        rewardTypeList = new ArrayList<>();
        for (int i = 0; i < rewardTypeOptions.length; i++) {
            rewardTypeList.add(rewardTypeOptions[i]);
        }
        return rewardTypeList;
    }
    
    // 角色
    private static String[] surgeonRoleOptions = {"术者", "一助", "二助"};
    /**
     * Filled by getSurgeonRoles with the role list; getApprovalStatuses stores its own list in
     * approvalStatusSubList instead.
     */
    private static List<String> approvalStatusList;
    public static List<String> getSurgeonRoles() {
        approvalStatusList = new ArrayList<>();
        for (int i = 0; i < surgeonRoleOptions.length; i++) {
            approvalStatusList.add(surgeonRoleOptions[i]);
        }
        return approvalStatusList;
    }
    
    // 医生职称
    private static String[] doctorTitleOptions = {"全部", "主任医师", "主治医师", "副主任医师"};
    private static List<String> doctorTitleList;
    public static List<String> getDoctorTitles() {
        doctorTitleList = new ArrayList<>();
        for (int i = 0; i < doctorTitleOptions.length; i++) {
            doctorTitleList.add(doctorTitleOptions[i]);
        }
        return doctorTitleList;
    }
    
    // 评级
    private static String[] ratingOptions = {"优", "良", "中", "差"};
    private static List<String> ratingList;
    public static List<String> getRatings() {
        ratingList = new ArrayList<>();
        for (int i = 0; i < ratingOptions.length; i++) {
            ratingList.add(ratingOptions[i]);
        }
        return ratingList;
    }
    
    // 发布状态
    private static String[] publishStatusOptions = {"全部", "已发布", "未发布"};
    private static List<String> publishStatusList;
    public static List<String> getPublishStatuses() {
        publishStatusList = new ArrayList<>();
        for (int i = 0; i < publishStatusOptions.length; i++) {
            publishStatusList.add(publishStatusOptions[i]);
        }
        return publishStatusList;
    }
    
    // 通知类型
    private static String[] noticeTypeOptions = {"开题通知", "开题报告通知", "中期考核通知", "答辩通知"};
    private static List<String> noticeTypeList;
    public static List<String> getNoticeTypes() {
        noticeTypeList = new ArrayList<>();
        for (int i = 0; i < noticeTypeOptions.length; i++) {
            noticeTypeList.add(noticeTypeOptions[i]);
        }
        return noticeTypeList;
    }
    
    // 开题进度
    private static String[] reviewProgressOptions = {"全部", "导师审核中", "导师驳回", "教研室审核中", "教研室驳回", "教育处审核中", "教育处驳回", "通过"};
    private static List<String> reviewProgressList;
    public static List<String> getReviewProgress() {
        reviewProgressList = new ArrayList<>();
        for (int i = 0; i < reviewProgressOptions.length; i++) {
            reviewProgressList.add(reviewProgressOptions[i]);
        }
        return reviewProgressList;
    }
    
    // 审批状态
    private static String[] approvalStatusOptions = {"全部", "导师未审核", "导师驳回", "导师通过", "教研室驳回", "教研室通过", "教育处通过"};
    private static List<String> approvalStatusSubList;
    public static List<String> getApprovalStatuses() {
        approvalStatusSubList = new ArrayList<>();
        for (int i = 0; i < approvalStatusOptions.length; i++) {
            approvalStatusSubList.add(approvalStatusOptions[i]);
        }
        return approvalStatusSubList;
    }
    
    // 审批结果
    private static String[] approvalResultOptions = {"全部", "待审核", "驳回", "通过", "教育处驳回", "教育处通过"};
    private static List<String> approvalResultList;
    public static List<String> getApprovalResults() {
        approvalResultList = new ArrayList<>();
        for (int i = 0; i < approvalResultOptions.length; i++) {
            approvalResultList.add(approvalResultOptions[i]);
        }
        return approvalResultList;
    }
    
    // 简单审批结果
    private static String[] simpleApprovalResultOptions = {"全部", "待审核", "驳回", "通过"};
    private static List<String> simpleApprovalResultList;
    public static List<String> getSimpleApprovalResults() {
        simpleApprovalResultList = new ArrayList<>();
        for (int i = 0; i < simpleApprovalResultOptions.length; i++) {
            simpleApprovalResultList.add(simpleApprovalResultOptions[i]);
        }
        return simpleApprovalResultList;
    }
    
    // 进行状态
    private static String[] activeStatusOptions = {"全部", "进行中", "已结束"};
    private static List<String> activeStatusList;
    public static List<String> getActiveStatuses() {
        activeStatusList = new ArrayList<>();
        for (int i = 0; i < activeStatusOptions.length; i++) {
            activeStatusList.add(activeStatusOptions[i]);
        }
        return activeStatusList;
    }
    
    // 活动类型
    private static String[] teachingActivityTypeOptions = {"集体备课", "教师试讲", "教学讲座"};
    private static List<String> teachingActivityTypeList;
    public static List<String> getTeachingActivityTypes() {
        teachingActivityTypeList = new ArrayList<>();
        for (int i = 0; i < teachingActivityTypeOptions.length; i++) {
            teachingActivityTypeList.add(teachingActivityTypeOptions[i]);
        }
        return teachingActivityTypeList;
    }
    
    ////////////////////////////////////////////////////////////////////////////////////
    // 省市区相关数据
    ////////////////////////////////////////////////////////////////////////////////////
    
    public static String[] provinceNames;
    /**
     * Maps a province name to its city names in file order; it is filled by loadProvinceData and
     * never cleared, so a second load overwrites entries with the same name and keeps the rest.
     */
    public static Map<String, String[]> cityNamesByProvince = new HashMap<>();
    /**
     * Keyed by city name alone, so two same-named cities in different provinces share one entry,
     * and the one later in the file wins.
     */
    public static Map<String, String[]> districtNamesByCity = new HashMap<>();
    /**
     * District name to code across all cities; a district name that occurs more than once keeps
     * the code of its last occurrence.
     */
    public static Map<String, String> districtCodes = new HashMap<>();
    public static String defaultProvince;
    public static String defaultCity;
    /**
     * Starts as an empty string rather than null, unlike defaultProvince and defaultCity, and
     * stays so if loading stops before a first district is read.
     */
    public static String defaultDistrict = "";
    public static String defaultDistrictCode = "";
    
    /**
     * 加载省市区数据
     */
    public static void loadProvinceData(Context context) {
        // Parses province_data.xml from the app assets with SAX, takes the first province, its
        // first city and that city's first district as defaults, then flattens the parsed tree
        // into the name arrays and maps above.
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open("province_data.xml");
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            // The handler gathers Province objects while parse runs; getProvinces is read only
            // after parse returns.
            ProvinceXmlHandler handler = new ProvinceXmlHandler();
            parser.parse(inputStream, handler);
            inputStream.close();
            List<Province> provinceList = handler.getProvinces();
            // Defaults are set only when there is at least one province and its first city list is
            // non-empty; otherwise they keep their earlier values.
            if (provinceList != null && !provinceList.isEmpty()) {
                defaultProvince = provinceList.get(0).getName();
                List<City> cityList = provinceList.get(0).getCities();
                if (cityList != null && !cityList.isEmpty()) {
                    defaultCity = cityList.get(0).getName();
                    List<District> districtList = cityList.get(0).getDistricts();
                    defaultDistrict = districtList.get(0).getName();
                    defaultDistrictCode = districtList.get(0).getCode();
                }
            }
            // The array length equals the province count, and index p holds the p-th province in
            // file order.
            provinceNames = new String[provinceList.size()];
            for (int p = 0; p < provinceList.size(); p++) {
                provinceNames[p] = provinceList.get(p).getName();
                List<City> cityList = provinceList.get(p).getCities();
                // Same pattern one level down: cityNames[c] matches city c, and the finished array
                // is stored under the province name after the city loop ends.
                String[] cityNames = new String[cityList.size()];
                for (int c = 0; c < cityList.size(); c++) {
                    cityNames[c] = cityList.get(c).getName();
                    List<District> districtList = cityList.get(c).getDistricts();
                    String[] districtNames = new String[districtList.size()];
                    District[] distrinctArray = new District[districtList.size()];
                    for (int d = 0; d < districtList.size(); d++) {
                        District districtModel = new District(districtList.get(d).getName(),
                                districtList.get(d).getCode());
                        // The code is taken from the parsed district and keyed by its name, so
                        // lookups go by name only.
                        districtCodes.put(districtList.get(d).getName(), districtList.get(d).getCode());
                        distrinctArray[d] = districtModel;
                        districtNames[d] = districtModel.getName();
                    }
                    districtNamesByCity.put(cityNames[c], districtNames);
                }
                cityNamesByProvince.put(provinceList.get(p).getName(), cityNames);
            }
        } catch (Throwable e) {
            // Throwable is caught here, so any parse or data error only prints a stack trace, and
            // the caller gets no signal; fields and map entries written before the failure stay
            // set.
            e.printStackTrace();
        }
    }
}
