package com.welvivo.ecchat.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.adapter.AtGroupMemberAdapter;
import com.welvivo.ecchat.bean.LiteGroupMember;
import com.welvivo.ecchat.cache.GroupMemberManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @群成员: lists the other members of the group; the one tapped goes back to the chat as
 * "Voipaccount" and "DisplayName".
 */
public class AtGroupMemberActivity extends BaseActivity {

	private final List<LiteGroupMember> members = new ArrayList<LiteGroupMember>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_at_group_member);
		TextView titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("选择提醒的人");
		ListView listView = (ListView) findViewById(R.id.atMemberListView);

		String groupId = getIntent().getStringExtra("groupId");
		List<LiteGroupMember> stored = GroupMemberManager.getMemberDao().getMembersByGroupId(groupId);
		if (stored != null) {
			for (LiteGroupMember member : stored) {
				if (!AppUtils.current.getVoipAccount().equals(member.getVoipaccount())) {
					members.add(member);
				}
			}
		}
		AtGroupMemberAdapter adapter = new AtGroupMemberAdapter(this);
		adapter.setItems(members);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LiteGroupMember member = members.get(position);
				Intent data = new Intent();
				data.putExtra("Voipaccount", member.getVoipaccount());
				data.putExtra("DisplayName", member.getDisplayName());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
