/*
 * Searches for groups on the server as the user types and lists the matches. Tapping a result
 * opens the chat if the user already belongs to the group, otherwise the detail screen to apply.
 * onCreate runs onStart2 for view setup, which ends by calling onStop2 to attach the adapter to
 * the shared groups list. Each edit that leaves non-blank text calls onTitlebarAssistantOpt, which
 * sends a match request through the SDK. On a successful, non-empty reply it refills groups and
 * calls onStop2 again. The clear button empties both the field and the results.
 */
package com.welvivo.ecchat.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.holder.LifecycleCallback;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.activity.ChattingActivity;
import com.welvivo.ecchat.adapter.GroupAdapter;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.bean.LiteSession;
import com.welvivo.ecchat.cache.GroupManager;
import com.welvivo.ecchat.core.ConnectionManager;
import com.welvivo.ecchat.support.LengthLimitFilter;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.ECGroupListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询列表 处理
 */
public class GroupQueryListActivity extends BaseActivity implements LifecycleCallback{

	public static final String SEARCH_TYPE = "search_type@yuntongxun.com";

	private TextView titleView = null;
	private Button assistantButton = null;
	private EditText searchEdit = null;
	private ListView resultListView = null;

	private ImageButton clearButton;
	
	private List<LiteGroup> groups = new ArrayList<LiteGroup>();

	private GroupAdapter adapter = null;

	/**
	 * 当前需要look up 的类型
	 */
	private int queryType = -1;


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_group_query_list);
		onStart2();
	}

	@Override
	public void onStart2() {
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		assistantButton = (Button) findViewById(R.id.common_titlebar_assistant);
		// The button is hidden, so searches start only from the text watcher.
		assistantButton.setVisibility(View.GONE);
		assistantButton.setText("查找");
		searchEdit = (EditText) findViewById(R.id.searchView);
		resultListView = (ListView) findViewById(R.id.queryListView);
		clearButton = (ImageButton) findViewById(R.id.clearView);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetSearch();
			}
		});

		resultListView.setEmptyView(findViewById(R.id.empty));
		resultListView.setOnItemClickListener(itemClickListener);
		InputFilter[] filters = { new LengthLimitFilter() };
		searchEdit.setFilters(filters);
		searchEdit.addTextChangedListener(searchWatcher);
		searchEdit.setHint(R.string.str_hint_group_query_name);
		titleView.setText(R.string.str_text_group_query_name);
		onStop2();
	}

	/**
	 * The first call creates and attaches the adapter; later calls push the same groups list again
	 * so the adapter redraws after groups is refilled.
	 */
	@Override
	public void onStop2() {
		if (resultListView == null) {
			return ;
		}
		if (adapter == null) {
			adapter = new GroupAdapter(this);
			adapter.setItems(groups);
			resultListView.setAdapter(adapter);
		}
		else {
			adapter.setItems(groups);
		}
	}

	/**
	 * Setting empty text fires afterTextChanged, which hides the clear button and does not search.
	 * The results are cleared only once the adapter exists.
	 */
	private void resetSearch() {
		if (null != searchEdit) {
			searchEdit.setText("");
		}
		if (adapter != null) {
			groups.clear();
			adapter.setItems(groups);
		}
	}

	// 查找群操作
	@Override
	public void onTitlebarAssistantOpt(View view) {
		ECGroupListener inst = ConnectionManager.getSdkInstance();
		// Returns without searching when the field has no text, as judged by BaseActivity.hasText,
		// or when no SDK instance is available.
		if (!hasText(searchEdit) || inst == null) {
			return ;
		}
		showProgress();
		// 开始输入检索
		String queryContent = searchEdit.getText().toString().trim();
		// The search type defaults to group id and switches to name when the trimmed text does not
		// start with a lowercase 'g'. For example, "g8001" searches by id, while "G8001" and
		// "work" search by name.
		ECGroupMatch matchCondition = new ECGroupMatch(ECGroupMatch.SearchType.GROUPID);
		if (!TextUtils.isEmpty(queryContent)) {
			// 以 g 开头时根据 id 检索
			if (queryContent.charAt(0) != 'g') {
				// 根据  名称模糊检索
				matchCondition.setSearchType(ECGroupMatch.SearchType.GROUPNAME);
			}
		}
		matchCondition.setKeywords(queryContent);

		inst.matchGroup(matchCondition , new ECGroupListener.OnGroupListResultT() {

			@Override
			public void onResult(ECError error, List<ECGroup> groups) {
				dismissProgress();
				// Only error code 200 counts as success. A successful reply with no groups leaves
				// the previous results on screen. Each ECGroup is wrapped in a LiteGroup before it
				// is shown.
				if (error.errorCode == 200) {
					if (groups != null && groups.size() > 0) {
						GroupQueryListActivity.this.groups.clear();
						for (ECGroup ecGroup : groups) {

							LiteGroup group = new LiteGroup(ecGroup);
							GroupQueryListActivity.this.groups.add(group);
						}
						onStop2();
					}
				}
				else {
					showToast("查找群组失败,  请重试!");
				}
			}
		});
	}

	@Override
	public void onClear() {

	}

	private final TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every edit that leaves non-blank text starts a new server search. Typing "abc" sends
			// three requests: "a", "ab" and "abc".
			String number = s.toString().trim();
			if (TextUtils.isEmpty(number) || number.length() <= 0) {
				clearButton.setVisibility(View.GONE);
				return;
			}
			clearButton.setVisibility(View.VISIBLE);

		 	onTitlebarAssistantOpt(null);

		}
	};

	/**
	 * Groups the current user owns are marked joined and saved to the DAO before the join check,
	 * so owners go straight to the chat. Only the chat path resets the search and finishes this
	 * screen; the detail path leaves this screen on the back stack.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (adapter != null) {
				LiteGroup group = (LiteGroup) adapter.getItem(position);
				if (GroupManager.isOwner(group)) {
					group.setJoin(true);
					group.setJoined(1);
					GroupManager.getGroupDao().update(group);
				}
				if (!group.isJoin()) {
					showToast("您还没有加入该组, 先加入吧!");
					Intent intent = new Intent(GroupQueryListActivity.this, GroupQueryDetailActivity.class);
					intent.putExtra("LiteGroup", group);
					startActivity(intent);
				}
				else {
					showToast("您已加入该组, 赶紧聊天吧!");
					// 进入聊天页面
					Intent intent = new Intent(GroupQueryListActivity.this, ChattingActivity.class);
					intent.putExtra("TypeFlag", LiteSession.SessionOption.typeGroup);
					intent.putExtra("LiteGroup", group);
					startActivity(intent);
					resetSearch();
					finish();
				}
				
			}
		}
	};

}
