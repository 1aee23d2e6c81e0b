/*
 * Holds one node of the department tree as plain fields, with getters and setters for the top
 * node. Its direct children sit in childList as ChildListBean objects. These repeat the same
 * fields but have no setters and no childList of their own, so this class keeps the tree only two
 * levels deep. Wrapper types are used throughout, so a value that was never set stays null instead
 * of 0 or false.
 */
package com.welvivo.angelassistant.bean;

import java.util.List;

/**
 * A department or ward of the hospital tree (api/hospital/dept), with its direct children in
 * childList. The staff lists are kept as the server sends them.
 */
public class DepAreaBean {

    private String id;
    private String name;
    private String code;
    /**
     * Declared as Object, so whatever value is stored is kept without a type of its own. Callers
     * must check what it holds before casting.
     */
    private Object directorList;
    private Object secretaryList;
    private Object nurseList;
    /**
     * The four capacities are Integer and may be null. Unboxing a null into an int throws a
     * NullPointerException, so check before doing arithmetic.
     */
    private Integer zyyCapacity;
    private Integer ssyCapacity;
    private Integer yjsCapacity;
    private Integer jxsCapacity;
    /**
     * Three states: true, false, or null when unset. A bare if (getEnable()) throws on null.
     */
    private Boolean enable;
    private String parentId;
    private String parentName;
    /**
     * Kept as one string. Nothing here splits it into parts.
     */
    private String path;
    private Integer depth;
    private Boolean leaf;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getDirectorList() {
        return directorList;
    }

    public void setDirectorList(Object directorList) {
        this.directorList = directorList;
    }

    public Object getSecretaryList() {
        return secretaryList;
    }

    public void setSecretaryList(Object secretaryList) {
        this.secretaryList = secretaryList;
    }

    public Object getNurseList() {
        return nurseList;
    }

    public void setNurseList(Object nurseList) {
        this.nurseList = nurseList;
    }

    public Integer getZyyCapacity() {
        return zyyCapacity;
    }

    public void setZyyCapacity(Integer zyyCapacity) {
        this.zyyCapacity = zyyCapacity;
    }

    public Integer getSsyCapacity() {
        return ssyCapacity;
    }

    public void setSsyCapacity(Integer ssyCapacity) {
        this.ssyCapacity = ssyCapacity;
    }

    public Integer getYjsCapacity() {
        return yjsCapacity;
    }

    public void setYjsCapacity(Integer yjsCapacity) {
        this.yjsCapacity = yjsCapacity;
    }

    public Integer getJxsCapacity() {
        return jxsCapacity;
    }

    public void setJxsCapacity(Integer jxsCapacity) {
        this.jxsCapacity = jxsCapacity;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getDepth() {
        return depth;
    }

    public void setDepth(Integer depth) {
        this.depth = depth;
    }

    public Boolean getLeaf() {
        return leaf;
    }

    public void setLeaf(Boolean leaf) {
        this.leaf = leaf;
    }

    /**
     * Has a getter but no setter, so outside code cannot assign it through this class. It stays
     * null, not an empty list, until it is filled.
     */
    private List<ChildListBean> childList;

    /**
     * Returns the stored list itself, so a caller that changes it changes this bean.
     */
    public List<ChildListBean> getChildList() {
        return childList;
    }

    /** A child of a department, with the same fields. */
    public static class ChildListBean {

        /**
         * Same field set as the outer node but read-only. With no childList, a child's own
         * children are not kept.
         */
        private String id;
        private String name;
        private String code;
        private Object directorList;
        private Object secretaryList;
        private Object nurseList;
        private Integer zyyCapacity;
        private Integer ssyCapacity;
        private Integer yjsCapacity;
        private Integer jxsCapacity;
        private Boolean enable;
        private String parentId;
        private String parentName;
        private String path;
        private Integer depth;
        private Boolean leaf;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public Object getDirectorList() {
            return directorList;
        }

        public Object getSecretaryList() {
            return secretaryList;
        }

        public Object getNurseList() {
            return nurseList;
        }

        public Integer getZyyCapacity() {
            return zyyCapacity;
        }

        public Integer getSsyCapacity() {
            return ssyCapacity;
        }

        public Integer getYjsCapacity() {
            return yjsCapacity;
        }

        public Integer getJxsCapacity() {
            return jxsCapacity;
        }

        public Boolean getEnable() {
            return enable;
        }

        public String getParentId() {
            return parentId;
        }

        public String getParentName() {
            return parentName;
        }

        public String getPath() {
            return path;
        }

        public Integer getDepth() {
            return depth;
        }

        public Boolean getLeaf() {
            return leaf;
        }
    }
}
