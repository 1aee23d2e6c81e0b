/*
 * Shows a group's personal settings screen for the LiteGroup passed as the "LiteGroup" intent
 * extra. A missing intent or extra closes the screen with a no-data toast. The mute toggle starts
 * from the notice state that GroupManager.removeGroupRecord returns for the group id. Each flip of
 * the toggle writes a new notice value onto the same group object and hands it back through
 * GroupManager.saveGroupRecord. The common-group checkbox reports its new state in a toast.
 */
package com.welvivo.ecchat.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.cache.GroupManager;

/**
 * @todo 群组个人设置界面
 *
 * */
public class GroupSelfSettingActivity extends BaseActivity{
	
	private TextView titleView = null;
	private ToggleButton muteToggle = null;
	private CheckBox generalGroupCheck;
    private LiteGroup group = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//加载布局
		setContentView(R.layout.activity_chat_group_self_setting);
		
		
		//标题栏
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("个人设置");
        muteToggle = (ToggleButton) findViewById(R.id.groupInfoSetMuteNotify);
        generalGroupCheck = (CheckBox) findViewById(R.id.setGeneralGroupView);
        
        Intent intent=getIntent();
        if( intent==null ){
        	    showToast(R.string.str_text_http_nodata);
        	    finish();
        		return;
        }
        group=(LiteGroup)intent.getSerializableExtra("LiteGroup");
      
        if( group==null   ){
        	 showToast(R.string.str_text_http_nodata);
         	 finish();
         		return;
         }
       
        // The returned notice state decides where the toggle starts: 1 leaves it unchecked, and
        // any other value (for example 2) checks it.
        int noticeState=GroupManager.removeGroupRecord( group.getGroupid() );
        
        boolean isOpen= ( noticeState!=1 );
        // setChecked runs before the listener is attached, so the initial state triggers no toast
        // and no save.
        muteToggle.setChecked(isOpen);
        
        
        muteToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked maps to notice 2 and unchecked to 1, the same values the initial state
				// is read against.
				if (isChecked) {
					showToast("已设置为群组消息免打扰");
					group.setIsnotice(2);
					
				} else {
					showToast("已关闭群组消息免打扰");
					group.setIsnotice(1);
				}
				GroupManager.saveGroupRecord(group);
			}
		});
        
        
        generalGroupCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					showToast("该群组已设置为常用群组!");
				} else {
					showToast("该群组已从常用群组移除!");
				}
				
			}
		});
        
	}
	

}
