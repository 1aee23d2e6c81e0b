/*
 * Builds a DemoGroupNotice from an SDK group notice, stores it through GroupNoticeHelper's DAO,
 * then passes it to the optional callback on the calling thread. Each call gets a fresh random id,
 * so parsing the same message twice stores two records.
 */
package com.welvivo.ecchat.cache;

import android.text.TextUtils;

import com.welvivo.ecchat.bean.DemoGroupNotice;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.UUID;

/**
 * 群组通知解析: turns an SDK group notice into a stored DemoGroupNotice. Invitations and join
 * requests wait for an answer (confirm 1); other notices need none (confirm 2).
 */
public class GroupNoticeParser {

	public interface ParseCallback {
		void onParsed(DemoGroupNotice notice);
	}

	public static void parse(ECGroupNoticeMessage msg, ParseCallback callback) {
		DemoGroupNotice notice = new DemoGroupNotice();
		notice.setNotice_id(UUID.randomUUID().toString());
		notice.setSender(msg.getSender());
		notice.setGroupId(msg.getGroupId());
		notice.setGroupName(msg.getGroupName());
		notice.setAdmin(msg.getAdmin());
		notice.setMember(msg.getMember());
		notice.setDateCreate(msg.getDateCreated());
		// The audit type is the position of the notice type in the SDK's NoticeType enum, so it
		// depends on the order of those constants.
		notice.setAuditType(msg.getType().ordinal());
		boolean needsAnswer = msg.getType() == ECGroupNoticeMessage.NoticeType.INVITE
				|| msg.getType() == ECGroupNoticeMessage.NoticeType.APPLY_JOIN;
		notice.setConfirm(needsAnswer ? 1 : 2);
		String text = GroupNoticeHelper.getInstance().getNoticeText(msg);
		String subject = msg.getMember() + " - " + msg.getGroupName();
		if (!TextUtils.isEmpty(msg.getDeclared())) {
			subject = subject + ": " + msg.getDeclared();
		}
		// The content is the helper's text followed directly by the subject: member "A", group "G"
		// and declaration "hi" add "A - G: hi".
		notice.setContent(text + subject);
		GroupNoticeHelper.getInstance().groupNoticeDao.insert(notice);
		if (callback != null) {
			callback.onParsed(notice);
		}
	}
}
