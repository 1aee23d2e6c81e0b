/*
 * Fetches the users of the signed-in user's department as an id-to-name map, shows them in a
 * checkable list, and returns the checked ones to the caller as the activity result. Check state
 * lives on the entries of allMembers and is updated by "SELECT_PEOPLE" broadcasts that carry a
 * list position and a checked flag. That position must therefore index the same list the adapter
 * displays. Confirming copies each checked entry's id and name into a serializable list stored
 * under "peopleList", with result code 1.
 */
package com.welvivo.angelassistant.plugins.advanceapply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.advanceapply.adapter.MeetingMemberAdapter;
import com.welvivo.angelassistant.plugins.advanceapply.bean.MeetingMemberEntity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick conference members from the current user's department.
 */
public class MeetingMemberActivity extends BaseNetActivity {
    private TextView titleText = null;
    private Button confirmButton = null;
    private ListView memberListView = null;

    private String deptId = "";
    /**
     * Starts empty and is replaced by the map parsed from request 1. bindMembers does nothing
     * while it is empty.
     */
    private Map<String,String> userMap = new HashMap<String, String>();
    /**
     * Shared with the adapter, so broadcast positions and adapter rows refer to the same entries.
     */
    private List<MeetingMemberEntity> allMembers = new ArrayList<>();
    /**
     * Filled by submitSelection from the check flags on allMembers.
     */
    private List<MeetingMemberEntity> selectedMembers = new ArrayList<>();

    private MeetingMemberAdapter memberAdapter = null;

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        if(intent!=null){
            // The position is used directly as an index into allMembers, so it must be within that
            // list's bounds.
            int position = intent.getExtras().getInt("position");
            boolean isChecked = intent.getExtras().getBoolean("isChecked");
            allMembers.get(position).setChecked(isChecked);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_member);
        // Registers for "SELECT_PEOPLE" so that onReceiveBroadcast gets the row check changes.
        registerActions(new String[]{"SELECT_PEOPLE"});
        initViews();
    }

    private void initViews(){
        titleText = (TextView)findViewById(R.id.common_titlebar_title);
        titleText.setText("\u9009\u62e9\u4eba\u5458");
        confirmButton = (Button)findViewById(R.id.common_titlebar_assistant);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText("\u786e\u8ba4\u6dfb\u52a0");
        memberListView = (ListView)findViewById(R.id.activity_meeting_member_lv);
        memberListView.setDividerHeight(1);
        loadMembers();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelection();
            }
        });
    }

    // Returns the checked members to the caller.
    protected void submitSelection(){
        // The guard counts loaded members, not checked ones.
        if(allMembers.size()>0){
            for (int i=0;i<allMembers.size();i++){
                if(allMembers.get(i).isChecked()){
                    // A fresh entity carries only the id and name, so the check flag is not passed
                    // back.
                    MeetingMemberEntity entity = new MeetingMemberEntity();
                    entity.setUserId(allMembers.get(i).getUserId());
                    entity.setUserName(allMembers.get(i).getUserName());
                    selectedMembers.add(entity);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("peopleList",(Serializable) selectedMembers);
            // The caller receives result code 1 with the list under "peopleList".
            setResult(1,intent);
            finish();
        }else {
            ToastUtils.show("\u8bf7\u6dfb\u52a0\u81f3\u5c11\u4e00\u4e2a\u4eba\u5458");
        }
    }

    private void loadMembers(){
        // Falls back to an empty deptId when there is no current user or department.
        if(AppUtils.current!=null && AppUtils.current.dept!=null){
            deptId = AppUtils.current.dept.getId();
        }
        requestPost(1,"http://203.0.113.1:8090/api/user/list-by-dept/"+deptId);
    }

    private void bindMembers(){
        if(userMap.size()>0){
            Iterator<String> iter = userMap.keySet().iterator();
            // Rows appear in the iteration order of the map Gson returned. Each key becomes a user
            // id and its value becomes the name.
            while (iter.hasNext()){
                String key = iter.next();
                MeetingMemberEntity memberEntity = new MeetingMemberEntity();
                memberEntity.setUserId(key);
                memberEntity.setUserName(userMap.get(key));
                allMembers.add(memberEntity);
            }
            if(allMembers.size()>0){
                memberAdapter = new MeetingMemberAdapter(this,allMembers);
                memberListView.setAdapter(memberAdapter);
            }
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String response) {
        try {
            JSONObject resJson = new JSONObject(response);
            String strStatus = resJson.getString("status");
            JSONObject statusJson = new JSONObject(strStatus);
            if (statusJson.getString("code").equals("0")) {
                if(requestCode==1){
                    String strData = resJson.getString("data");
                    Gson gson = new Gson();
                    // A TypeToken is needed because the generic Map type is erased at runtime. The
                    // response's "data" is read as userId-to-userName pairs.
                    userMap = gson.fromJson(strData, new TypeToken<Map<String,String>>() {}.getType());
                    bindMembers();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("\u5904\u7406\u6570\u636e\u53d1\u751f\u5f02\u5e38, \u8bf7\u91cd\u8bd5!");
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String response) {
        showToast("\u8bf7\u6c42\u5931\u8d25, \u8bf7\u91cd\u8bd5!");
    }
}
