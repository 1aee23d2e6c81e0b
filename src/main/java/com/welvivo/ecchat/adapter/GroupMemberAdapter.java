/*
 * Lists LiteGroupMember items through BaseHolderAdapter. Each new GroupMemberHolder receives the
 * adapter's current admin flag, manage-mode flag, group and item count.
 */
package com.welvivo.ecchat.adapter;

import android.content.Context;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.bean.LiteGroupMember;
import com.welvivo.ecchat.chatview.GroupMemberHolder;

/**
 * 默认群成员列表适配器.
 *
 */
public class GroupMemberAdapter extends BaseHolderAdapter<LiteGroupMember> {

    public GroupMemberAdapter(Context context) {
        super(context);
    }

    private boolean admin = false;
    //群组属性
    private LiteGroup group = null;
    //管理类型 （编辑/完成）
    private boolean mHasFeature = false;

    @Override
    protected ItemRenderer<LiteGroupMember> createHolder() {
        GroupMemberHolder holder = new GroupMemberHolder();
        // Values are copied when the holder is made. setAdmin, setMuted and setGroup only store a
        // field, so holders created before such a call keep the older value.
        holder.setEditable(admin);
        holder.setManageMode(mHasFeature);
        holder.setGroup(group);
        holder.setIndex(getCount());
        return holder;
    }

    public void setAdmin(boolean isAdmin) {
        this.admin = isAdmin;
    }

    /**
     * Feeds the holder's manage mode through mHasFeature.
     */
    public void setMuted(boolean hasFeature) {
        this.mHasFeature = hasFeature;
    }

    public void setGroup(LiteGroup group) {
        this.group = group;
    }

}
