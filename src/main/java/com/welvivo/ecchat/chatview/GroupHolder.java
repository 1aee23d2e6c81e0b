/*
 * Renders one group row with its name, its declared text and a status label. When VoIP is logged
 * in and the user owns the group, the label reads "我的组" for a discussion group and "我的群"
 * otherwise. In every other case the label comes from the row's join flag, falling back to
 * GroupManager.isNotJoined. When that check reports the group as joined, the flag is set and the
 * group is saved through the DAO, so a bind can write to storage. createView must run first,
 * because the views are kept in fields.
 */
package com.welvivo.ecchat.chatview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.cache.GroupManager;
import com.welvivo.ecchat.database.AccountState;

/**
 * 群聊辅助适配器
 *
 */
public class GroupHolder implements ItemRenderer<LiteGroup> {

    private TextView nameView = null;
    private TextView idView = null;
    private TextView statusView = null;

    @Override
    public View createView(LayoutInflater inflater, LiteGroup data, int position) {
        View view = inflater.inflate(R.layout.layout_listitem_chat_group, null);
        nameView = (TextView) view.findViewById(R.id.groupName);
        idView = (TextView) view.findViewById(R.id.groupId);
        statusView = (TextView) view.findViewById(R.id.groupStatus);
        return view;
    }

    @Override
    public void bindView(LiteGroup data, int position) {
        if (data == null) {
            return;
        }

        // When VoIP is not logged in, ownership is never checked and only the joined or not-joined
        // labels appear.
        if (!AccountState.isVoipLoggedIn()) {
            boolean isJoin = data.isJoin();
            if (isJoin) {
                statusView.setText("已加入");
            } else {
                if (GroupManager.isNotJoined(data.getGroupid())) {
                    statusView.setText("未加入");
                } else {
                    statusView.setText("已加入");
                    // The join flag is saved so that later binds take the direct isJoin path and
                    // skip the manager lookup.
                    data.setJoin(true);
                    GroupManager.getGroupDao().saveGroup(data);
                }
            }
        } else {
            if (GroupManager.isOwner(data)) {
                if (data.isDiscuss()) {
                    statusView.setText("我的组");
                } else {
                    statusView.setText("我的群");
                }
            } else {
                boolean isJoin = data.isJoin();
                if (isJoin) {
                    statusView.setText("已加入");
                } else {
                    if (GroupManager.isNotJoined(data.getGroupid())) {
                        statusView.setText("未加入");
                    } else {
                        statusView.setText("已加入");
                        data.setJoin(true);
                        GroupManager.getGroupDao().saveGroup(data);
                    }
                }
            }
        }

        // A null name or declared text is shown as an empty string.
        nameView.setText(CommonUtils.nullToEmpty(data.getName()));
        idView.setText(CommonUtils.nullToEmpty(data.getDeclared()));
    }

    @Override
    public void reset(int position) {
        // Clears all three labels so a reused row shows nothing stale before the next bind.
        nameView.setText("");
        idView.setText("");
        statusView.setText("");
    }
}
