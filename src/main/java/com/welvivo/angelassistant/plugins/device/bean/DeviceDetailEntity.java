/*
 * Holds the full detail of one device: identity, purchase and warranty data, contact numbers,
 * location and total use time, plus its use records, repair records and video list. Every scalar
 * value, including price and dates, is kept as a String, so any parsing is left to callers. The
 * one constructor fills all fields except depId, manufactureDate and videoList, which stay null
 * until their setters are called. Getters hand back the stored list objects themselves.
 */
package com.welvivo.angelassistant.plugins.device.bean;

import java.util.List;

public class DeviceDetailEntity {
    private String id;  // 设备ID
    /**
     * Absent from the constructor; it is set only through setDepId.
     */
    private String depId; // 科室
    private String deviceTypeId; // 设备类型ID
    private String deviceTypeName; // 设备名称
    private String deviceIdentifier; // 设备编号
    /**
     * Kept as text; this class does no numeric check or formatting.
     */
    private String price; // 价格
    /**
     * Not set by the constructor; only setManufactureDate assigns it.
     */
    private String manufactureDate; // 出厂日期
    private String purchaseTime; // 购买时间
    private String manufacturerPhone; // 厂商联系方式
    private String servicingPhone; // 维修商联系方式
    private String status; // 状态
    private String guaranteeDate; // 保修日期
    private String storageLocation; // 存放位置
    private String describes; // 描述
    /**
     * Stored as given; this class computes nothing from the borrow list.
     */
    private String useTime; // 总使用时间
    /**
     * May be null if the constructor received null; the getter returns this same list object.
     */
    private List<UseRecordEntity> borrowList; // 使用记录
    private List<RepairRecordEntity> servicingList; // 维修记录
    /**
     * Not among the constructor parameters, so it is null unless setVideoList is called.
     */
    private List<VideoList> videoList; // 视频列表

    public String getManufactureDate() {
        return manufactureDate;
    }

    public void setManufactureDate(String manufactureDate) {
        this.manufactureDate = manufactureDate;
    }

    public String getDepId() {
        return depId;
    }

    public void setDepId(String depId) {
        this.depId = depId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getManufacturerPhone() {
        return manufacturerPhone;
    }

    public void setManufacturerPhone(String manufacturerPhone) {
        this.manufacturerPhone = manufacturerPhone;
    }

    public String getServicingPhone() {
        return servicingPhone;
    }

    public void setServicingPhone(String servicingPhone) {
        this.servicingPhone = servicingPhone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGuaranteeDate() {
        return guaranteeDate;
    }

    public void setGuaranteeDate(String guaranteeDate) {
        this.guaranteeDate = guaranteeDate;
    }

    public String getStorageLocation() {
        return storageLocation;
    }

    public void setStorageLocation(String storageLocation) {
        this.storageLocation = storageLocation;
    }

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this entity.
     */
    public List<UseRecordEntity> getBorrowList() {
        return borrowList;
    }

    public void setBorrowList(List<UseRecordEntity> borrowList) {
        this.borrowList = borrowList;
    }

    public List<RepairRecordEntity> getServicingList() {
        return servicingList;
    }

    public void setServicingList(List<RepairRecordEntity> servicingList) {
        this.servicingList = servicingList;
    }

    public List<VideoList> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoList> videoList) {
        this.videoList = videoList;
    }

    /**
     * Many adjacent parameters share the String type, so their order matters. Swapping, for
     * example, manufacturerPhone and servicingPhone still compiles but stores each number in the
     * other field.
     */
    public DeviceDetailEntity(String id, String deviceTypeId, String deviceTypeName,
                              String deviceIdentifier, String price, String purchaseTime,
                              String manufacturerPhone, String servicingPhone, String status,
                              String guaranteeDate, String storageLocation, String describes,
                              String useTime, List<UseRecordEntity> borrowList,
                              List<RepairRecordEntity> servicingList) {
        super();
        this.id = id;
        this.deviceTypeId = deviceTypeId;
        this.deviceTypeName = deviceTypeName;
        this.deviceIdentifier = deviceIdentifier;
        this.price = price;
        this.purchaseTime = purchaseTime;
        this.manufacturerPhone = manufacturerPhone;
        this.servicingPhone = servicingPhone;
        this.status = status;
        this.guaranteeDate = guaranteeDate;
        this.storageLocation = storageLocation;
        this.describes = describes;
        this.useTime = useTime;
        this.borrowList = borrowList;
        this.servicingList = servicingList;
    }

}
