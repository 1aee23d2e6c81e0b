/*
 * Lets the user search local groups and contacts by name, then jump into a chat or a group detail
 * screen from a result. Each non-empty change to the search text runs onTitlebarAssistantOpt. That
 * method clears both result lists, then queries the group and contact DAOs with the trimmed
 * keyword. searchGroups and searchContacts replace the shared groups and contacts fields and hand
 * them to the adapters through the refresh methods. Tapping a result either resets the search,
 * opens the chat and finishes this screen, or, for a group not yet joined, opens the group detail
 * screen and stays.
 */
package com.welvivo.ecchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.activity.group.GroupQueryDetailActivity;
import com.welvivo.ecchat.adapter.ContactSearchAdapter;
import com.welvivo.ecchat.adapter.GroupAdapter;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.bean.LiteSession;
import com.welvivo.ecchat.cache.ContactCache;
import com.welvivo.ecchat.cache.GroupManager;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchActivity extends BaseActivity {

    private TextView titleView = null;
    private TextView groupTagView = null;
    private TextView contactTagView = null;
    private EditText searchEdit = null;
    private ListView groupListView = null;
    private ListView contactListView = null;
    private ImageButton clearButton = null;
    private Button assistantButton = null;
    /**
     * Starts as an empty list but is replaced by whatever the group DAO returns, which may be
     * null; each later use checks for null first.
     */
    private List<LiteGroup> groups = new ArrayList<LiteGroup>();
    private GroupAdapter groupAdapter = null;
    private int selectedIndex = -1;
    /**
     * Null until the first search; afterwards holds the DAO result list, which is the list the
     * contact adapter is given.
     */
    private List<LiteContacts> contacts = null;
    private ContactSearchAdapter contactSearchAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_search_contact);

        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("搜索联系人");
        contactTagView = (TextView) findViewById(R.id.contactTagView);
        groupTagView = (TextView) findViewById(R.id.groupTagView);
        assistantButton = (Button) findViewById(R.id.common_titlebar_assistant);
        searchEdit = (EditText) findViewById(R.id.searchView);
        groupListView = (ListView) findViewById(R.id.groupListView);
        contactListView = (ListView) findViewById(R.id.contactListView);
        clearButton = (ImageButton) findViewById(R.id.clearView);

        groupListView.setEmptyView(findViewById(R.id.groupEmptyView));
        contactListView.setEmptyView(findViewById(R.id.contactEmptyView));
        // The title-bar search button stays hidden because searching is driven by text changes, so
        // the label set below is not seen while it is gone.
        assistantButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 resetSearch();
            }
        });
        assistantButton.setText("查找");
        searchEdit.addTextChangedListener(textWatcher);
        groupListView.setOnItemClickListener(groupClickListener);
        contactListView.setOnItemClickListener(contactClickListener);
    }

    public void refreshGroupList() {
        if (groupListView == null) {
            return;
        }
        // The adapter is created and attached once; later calls only hand it the current list, so
        // the ListView keeps the same adapter across searches.
        if (groupAdapter == null) {
            groupAdapter = new GroupAdapter(this);
            groupAdapter.setItems(groups);
            groupListView.setAdapter(groupAdapter);
        } else {
            groupAdapter.setItems(groups);
        }
        setListViewHeight(groupListView);
    }

    /**
     * Same pattern as refreshGroupList, for the contact list.
     */
    public void refreshContactList() {
        if (contactListView == null) {
            return;
        }
        if (contactSearchAdapter == null) {
            contactSearchAdapter = new ContactSearchAdapter(this);
            contactSearchAdapter.setItems(contacts);
            contactListView.setAdapter(contactSearchAdapter);
        } else {
            contactSearchAdapter.setItems(contacts);
        }
        setListViewHeight(contactListView);
    }

    private void resetSearch() {
        if (searchEdit != null) {
            // Setting empty text fires afterTextChanged, which hides the clear button and starts
            // no search.
            searchEdit.setText("");
        }
        // These null checks are needed because a DAO search may have left either field null.
        if (contacts != null) {
            contacts.clear();
            refreshContactList();
        }
        if (groups != null) {
            groups.clear();
            refreshGroupList();
        }
    }

    @Override
    public void onTitlebarAssistantOpt(View view) {
        // Old results are cleared and shown as empty first, because searchGroups and
        // searchContacts skip the refresh when their query finds nothing; without this an empty
        // result would leave the previous rows on screen.
        if (contacts != null) {
            contacts.clear();
            refreshContactList();
        }
        if (groups != null) {
            groups.clear();
            refreshGroupList();
        }
        // searchEdit is used directly here, so this relies on onCreate having run; the view
        // argument is ignored and the text watcher passes null.
        String keyWord = searchEdit.getText().toString().trim();
        searchGroups(keyWord);
        searchContacts(keyWord);
    }

    public void searchContacts(String keyword) {
        // The result replaces the field even when null or empty; in that case no refresh happens
        // and the adapter keeps the list it was last given.
        contacts = ContactCache.getContactDao().searchByName(keyword);
        if (contacts == null || contacts.size() <= 0) {
            return;
        }
        refreshContactList();
    }

    public void searchGroups(String keyword) {
        groups = GroupManager.getGroupDao().searchGroupsByName(keyword);
        if (groups == null || groups.size() <= 0) {
            return;
        }
        refreshGroupList();
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String keyWord = editable.toString().trim();
            // A keyword of only spaces trims to empty, so it hides the clear button and runs no
            // search.
            if (TextUtils.isEmpty(keyWord) || (keyWord.length() <= 0)) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
                // Each non-empty edit reruns both searches, so results follow the text as it is
                // typed; typing "ab" searches "a" and then "ab".
                onTitlebarAssistantOpt(null);
            }
        }
    };

    private AdapterView.OnItemClickListener groupClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (null == groupAdapter) {
                return;
            }
            LiteGroup liteGroup = (LiteGroup) groupAdapter.getItem(position);
            if (null == liteGroup) {
                showToast("群组信息不可用!");
                return;
            }
            // An owner is marked joined and saved before the join test, so the owner always goes
            // straight to the group chat whatever the stored flag said.
            if (GroupManager.isOwner(liteGroup)) {
                liteGroup.setJoin(true);
                liteGroup.setJoined(1);
                GroupManager.getGroupDao().saveGroup(liteGroup);
            }
            // When the group is not joined, the group detail screen opens and this screen stays
            // with its current results.
            if (!liteGroup.isJoin()) {
                showToast("您还没有加入该组, 先加入吧!");
                Intent it = new Intent(ContactSearchActivity.this, GroupQueryDetailActivity.class);
                it.putExtra("LiteGroup", liteGroup);
                startActivity(it);
            } else {
                Intent intent = new Intent(ContactSearchActivity.this, ChattingActivity.class);
                intent.putExtra("TypeFlag", LiteSession.SessionOption.typeGroup);
                intent.putExtra("LiteGroup", liteGroup);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving the chat does not
                // return here.
                resetSearch();
                finish();
            }
        }
    };

    private AdapterView.OnItemClickListener contactClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (null == contactSearchAdapter) {
                return;
            }
            LiteContacts contact = (LiteContacts) contactSearchAdapter.getItem(position);
            if (null == contact) {
                showToast("联系人信息不可用!");
                return;
            }
            // Follows the same exit path as a joined group: start the chat with the contact type
            // flag, reset the search, then finish.
            showToast("赶紧聊天吧!");
            Intent intent = new Intent(ContactSearchActivity.this, ChattingActivity.class);
            intent.putExtra("TypeFlag", LiteSession.SessionOption.typeContact);
            intent.putExtra("LiteContacts", contact);
            startActivity(intent);
            resetSearch();
            finish();
        }
    };
}
