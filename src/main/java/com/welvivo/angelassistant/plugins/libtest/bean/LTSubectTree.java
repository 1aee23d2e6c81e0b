/*
 * Models one node of a knowledge-area tree as a serializable bean, with identifiers, level, names,
 * descriptions, permission-like Long flags and a list of child nodes of the same type. A tree is
 * formed by putting child nodes into a parent's subAmbufTreeList, so one root object carries its
 * whole subtree. Serializing or printing a node therefore includes every descendant. Apart from
 * the child list, fields start as null and are filled through the setters. Two getters unbox their
 * Long into a primitive long.
 */
package com.welvivo.angelassistant.plugins.libtest.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * bean类，存储知识领域树
 *
 */
public class LTSubectTree implements Serializable {

    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized trees
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * All of these are boxed Longs, so each one may be null until its setter is called; unboxing
     * one of them, as two getters below do, then fails.
     */
    private Long treeId, treePre, treeFieldid, treeFieldidJsjx, treeFieldlevel, treeNod, treeMasterid, accId, treeCreatetime, treeShare,
            treeReservetxt, treeReservetime, treeIsall, treeIsguest, dailyExam, dailyExamJsjx;
    private String treeClass, treeFieldname, treeDes, treeFieldbrief, treeFieldmemo, treeExecategory,
            treeExeargv, treeIcon, treeRoad;

    /**
     * Boxed Integers like the Longs above, null until set.
     */
    private Integer treeIslast, tFl;
    private Long treeJcallowtest;
    private Long treeTkallowlearn;//是否允许题库学习

    /**
     * Children of this node. It starts as an empty ArrayList, so a freshly built node can have
     * children added without a null check. It can become null only by passing null to the setter.
     */
    private List<LTSubectTree> subAmbufTreeList = new ArrayList<>();


    public Long getTreeFieldidJsjx() {
        return treeFieldidJsjx;
    }

    public void setTreeFieldidJsjx(Long treeFieldidJsjx) {
        this.treeFieldidJsjx = treeFieldidJsjx;
    }

    public Long getDailyExamJsjx() {
        return dailyExamJsjx;
    }

    public void setDailyExamJsjx(Long dailyExamJsjx) {
        this.dailyExamJsjx = dailyExamJsjx;
    }

    public Long getTreeId() {
        return treeId;
    }

    public void setTreeId(Long treeId) {
        this.treeId = treeId;
    }

    public String getTreeClass() {
        return treeClass;
    }

    public void setTreeClass(String treeClass) {
        this.treeClass = treeClass;
    }

    public Long getTreeFieldid() {
        return treeFieldid;
    }

    public void setTreeFieldid(Long treeFieldid) {
        this.treeFieldid = treeFieldid;
    }

    public Long getTreePre() {
        return treePre;
    }

    public void setTreePre(Long treePre) {
        this.treePre = treePre;
    }

    public String getTreeFieldname() {
        return treeFieldname;
    }

    public void setTreeFieldname(String treeFieldname) {
        this.treeFieldname = treeFieldname;
    }

    public Long getTreeFieldlevel() {
        return treeFieldlevel;
    }

    public void setTreeFieldlevel(Long treeFieldlevel) {
        this.treeFieldlevel = treeFieldlevel;
    }

    public Long getTreeMasterid() {
        return treeMasterid;
    }

    public Integer getTreeIslast() {
        return treeIslast;
    }

    public void setTreeIslast(Integer treeIslast) {
        this.treeIslast = treeIslast;
    }

    public void setTreeMasterid(Long treeMasterid) {
        this.treeMasterid = treeMasterid;
    }

    public Long getTreeNod() {
        return treeNod;
    }

    public void setTreeNod(Long treeNod) {
        this.treeNod = treeNod;
    }

    public String getTreeDes() {
        return treeDes;
    }

    public void setTreeDes(String treeDes) {
        this.treeDes = treeDes;
    }

    public Long getAccId() {
        return accId;
    }

    public void setAccId(Long accId) {
        this.accId = accId;
    }

    /**
     * The return type is primitive long, so the Long field is unboxed here and a
     * NullPointerException is thrown if treeCreatetime was never set; callers must set it first or
     * read the field some other way.
     */
    public long getTreeCreatetime() {
        return treeCreatetime;
    }

    public void setTreeCreatetime(Long treeCreatetime) {
        this.treeCreatetime = treeCreatetime;
    }

    public Long getTreeShare() {
        return treeShare;
    }

    public void setTreeShare(Long treeShare) {
        this.treeShare = treeShare;
    }

    public String getTreeExecategory() {
        return treeExecategory;
    }

    public void setTreeExecategory(String treeExecategory) {
        this.treeExecategory = treeExecategory;
    }

    public String getTreeExeargv() {
        return treeExeargv;
    }

    public void setTreeExeargv(String treeExeargv) {
        this.treeExeargv = treeExeargv;
    }

    public String getTreeIcon() {
        return treeIcon;
    }

    public void setTreeIcon(String treeIcon) {
        this.treeIcon = treeIcon;
    }

    public Long getTreeTkallowlearn() {
        return treeTkallowlearn;
    }

    public void setTreeTkallowlearn(Long treeTkallowlearn) {
        this.treeTkallowlearn = treeTkallowlearn;
    }

    public Long getTreeJcallowtest() {
        return treeJcallowtest;
    }

    public void setTreeJcallowtest(Long treeJcallowtest) {
        this.treeJcallowtest = treeJcallowtest;
    }

    public Long getTreeReservetxt() {
        return treeReservetxt;
    }

    public void setTreeReservetxt(Long treeReservetxt) {
        this.treeReservetxt = treeReservetxt;
    }

    /**
     * Same unboxing as getTreeCreatetime: returns a primitive long and throws NullPointerException
     * while treeReservetime is still null.
     */
    public long getTreeReservetime() {
        return treeReservetime;
    }

    public void setTreeReservetime(Long treeReservetime) {
        this.treeReservetime = treeReservetime;
    }

    public Long getTreeIsall() {
        return treeIsall;
    }

    public void setTreeIsall(Long treeIsall) {
        this.treeIsall = treeIsall;
    }

    public Long getTreeIsguest() {
        return treeIsguest;
    }

    public void setTreeIsguest(Long treeIsguest) {
        this.treeIsguest = treeIsguest;
    }

    public Integer gettFl() {
        return tFl;
    }

    public void settFl(Integer tFl) {
        this.tFl = tFl;
    }

    public Long getDailyExam() {
        return dailyExam;
    }

    public void setDailyExam(Long dailyExam) {
        this.dailyExam = dailyExam;
    }

    public String getTreeFieldbrief() {
        return treeFieldbrief;
    }

    public void setTreeFieldbrief(String treeFieldbrief) {
        this.treeFieldbrief = treeFieldbrief;
    }

    public String getTreeFieldmemo() {
        return treeFieldmemo;
    }

    public void setTreeFieldmemo(String treeFieldmemo) {
        this.treeFieldmemo = treeFieldmemo;
    }

    public String getTreeRoad() {
        return treeRoad;
    }

    public void setTreeRoad(String treeRoad) {
        this.treeRoad = treeRoad;
    }

    /**
     * Returns the live list, not a copy, so adding or removing children through the result changes
     * this node's subtree directly.
     */
    public List<LTSubectTree> getSubAmbufTreeList() {
        return subAmbufTreeList;
    }

    /**
     * Replaces the whole child list, keeping the caller's list object as the node's own, so later
     * changes to that list show up in this node. Passing null removes the empty-list default that
     * the getter otherwise guarantees.
     */
    public void setSubAmbufTreeList(List<LTSubectTree> subAmbufTreeList) {
        this.subAmbufTreeList = subAmbufTreeList;
    }

    @Override
    public String toString() {
        // Concatenates every field and then the child list, whose toString calls this method on
        // each child, so the text covers the entire subtree. A node that is its own descendant
        // would recurse without end, so the tree must stay acyclic. The label printed is
        // AmbufTree, not the class name.
        return "AmbufTree [treeId=" + treeId + ", treeClass=" + treeClass
                + ", treeFieldid=" + treeFieldid + ", treeFieldidJsjx=" + treeFieldidJsjx
                + ", treePre=" + treePre + ", treeFieldname=" + treeFieldname
                + ", treeFieldlevel=" + treeFieldlevel + ", treeIslast="
                + treeIslast + ", treeMasterid=" + treeMasterid + ", treeNod="
                + treeNod + ", treeDes=" + treeDes + ", accId=" + accId
                + ", treeCreatetime=" + treeCreatetime + ", treeShare="
                + treeShare + ", treeExecategory=" + treeExecategory
                + ", treeExeargv=" + treeExeargv + ", treeIcon=" + treeIcon
                + ", treeTkallowlearn=" + treeTkallowlearn
                + ", treeJcallowtest=" + treeJcallowtest
                + ", treeReservetxt=" + treeReservetxt + ", treeReservetime="
                + treeReservetime + ", treeIsall=" + treeIsall
                + ", treeIsguest=" + treeIsguest + ", tFl=" + tFl
                + ", dailyExam=" + dailyExam + ", dailyExamJsjx=" + dailyExamJsjx + ", treeRoad=" + treeRoad + ", treeFieldbrief=" + treeFieldbrief
                + ", treeFieldmemo=" + treeFieldmemo + ", subAmbufTreeList="
                + subAmbufTreeList + "]";
    }
}
