/*
 * Lists group notices and lets the user accept or refuse a pending one. Each NoticeHolder row
 * shows the group name, content and time, plus either the accept/refuse buttons or the stored
 * result, depending on the notice's confirm code. A button tap calls handleNoticeAction, which
 * sends the choice through GroupManager. Only a successful reply marks the notice as accepted (3)
 * or refused (4), saves it through the notice DAO and redraws the list, so a failed request leaves
 * the buttons in place.
 */
package com.welvivo.ecchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvivo.angelassistant.adapters.BaseHolderAdapter;
import com.welvivo.angelassistant.holder.ItemRenderer;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.activity.group.GroupNoticeActivity;
import com.welvivo.ecchat.bean.DemoGroupNotice;
import com.welvivo.ecchat.cache.GroupManager;
import com.welvivo.ecchat.cache.GroupNoticeHelper;
import com.welvivo.ecchat.utils.DateUtils;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

/**
 * 群组通知列表适配器
 *
 */
public class GroupNoticeAdapter extends BaseHolderAdapter<DemoGroupNotice> {

    public GroupNoticeAdapter(Context context) {
        super(context);
    }


    @Override
    protected ItemRenderer<DemoGroupNotice> createHolder() {
        return new NoticeHolder();
    }

    /**
     * 群组通知操作回调
     *
     * @param acceptAction 是否同意 true=接收， false=拒绝
     * @param notice       通知内容
     */
    protected void handleNoticeAction(final boolean acceptAction, final DemoGroupNotice notice) {
        // Requests are built and sent while holding a lock on the GroupNoticeActivity class, so
        // two such calls cannot do this at the same time.
        synchronized (GroupNoticeActivity.class) {
            // A notice counts as an invite only when its stored audit type equals the ordinal of
            // the SDK's INVITE notice type; every other value takes the non-invite path.
            boolean isInviteNotice = notice.getAuditType() == ECGroupNoticeMessage.NoticeType.INVITE.ordinal();
            com.yuntongxun.ecsdk.im.MemberOption auditResult = null;
            if (acceptAction) {
                // 同意
                auditResult = com.yuntongxun.ecsdk.im.MemberOption.AGREE;
            } else {
                // 拒绝
                auditResult = com.yuntongxun.ecsdk.im.MemberOption.REJECT;
            }

            // The target is the notice's admin for an invite and its member otherwise.
            GroupManager.sendGroupMemberRequest(isInviteNotice, notice.getGroupId(),
                    isInviteNotice ? notice.getAdmin() : notice.getMember(), auditResult, new GroupManager.BooleanCallback() {
                        @Override
                        public void onResult(boolean success) {
                            // On failure nothing changes: the confirm code, the database and the
                            // list stay as they were.
                            if (!success) {
                                return;
                            }
                            // Code 3 records acceptance and 4 records refusal; bindView reads
                            // these same codes.
                            notice.setConfirm(acceptAction ? 3 : 4);
                            GroupNoticeHelper.getInstance().groupNoticeDao.update(notice);
                            notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * 简单封装群组通知Holder
     */
    class NoticeHolder implements ItemRenderer<DemoGroupNotice> {

        //通知消息类型
        TextView msgTypeView;
        //群组名称
        TextView nicknameView;
        ImageView headerView;
        //通知时间
        TextView timeView;
        //审核结果（已接收/已拒绝）
        TextView resultView;
        //通知内容摘要
        TextView summaryView;
        //接受按钮
        Button acceptButton;
        //拒绝按钮
        Button refuseButton;
        //操作栏（接受+拒绝）
        LinearLayout operationLayout;

        @Override
        public View createView(LayoutInflater inflater, DemoGroupNotice notice, int position) {
            View root = inflater.inflate(R.layout.layout_listitem_chat_group_notice, null);

            msgTypeView = (TextView) root.findViewById(R.id.msg_type);
            nicknameView = (TextView) root.findViewById(R.id.user_nickname);
            headerView = (ImageView) root.findViewById(R.id.ImageViewHeader);
            timeView = (TextView) root.findViewById(R.id.msg_time);

            resultView = (TextView) root.findViewById(R.id.result_show);
            summaryView = (TextView) root.findViewById(R.id.result_summary);

            acceptButton = (Button) root.findViewById(R.id.accept_btn);
            refuseButton = (Button) root.findViewById(R.id.Refuse_btn);
            operationLayout = (LinearLayout) root.findViewById(R.id.operation_ly);

            return root;
        }

        @Override
        public void bindView(final DemoGroupNotice notice, int position) {
            if (null == notice) {
                return;
            }

            msgTypeView.setText("群组通知");
            nicknameView.setText("" + notice.getGroupName());
            summaryView.setText("" + notice.getContent());

            // A zero or negative creation time leaves the time blank instead of formatting it.
            if(notice.getDateCreate() > 0){
                timeView.setText(""+ DateUtils.formatDate(notice.getDateCreate(),DateUtils.STYLE_SMART));
            }else{
                timeView.setText("");
            }

            // Confirm code 1 shows the buttons, and codes 3 and 4 show their result text. Any
            // other code hides both the buttons and the result.
            if (notice.getConfirm() == 1) {
                operationLayout.setVisibility(View.VISIBLE);
                resultView.setVisibility(View.GONE);
            } else {
                operationLayout.setVisibility(View.GONE);
                resultView.setVisibility(View.VISIBLE);
                if (notice.getConfirm() == 4)
                    resultView.setText(R.string.str_system_message_operation_result_refuse);
                else if (notice.getConfirm() == 3)
                    resultView.setText(R.string.str_system_message_operation_result_through);
                else
                    resultView.setVisibility(View.GONE);
            }

            // Listeners are replaced on every bind, so a recycled row acts on the notice it now
            // shows.
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleNoticeAction(true, notice);
                }
            });

            refuseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleNoticeAction(false, notice);
                }
            });
        }

        @Override
        public void reset(int position) {
            // Clears the texts only; bindView sets the visibility of the buttons and the result
            // again.
            nicknameView.setText("");
            summaryView.setText("");
            resultView.setText("");
            timeView.setText("");
            msgTypeView.setText("");
        }
    }
}
