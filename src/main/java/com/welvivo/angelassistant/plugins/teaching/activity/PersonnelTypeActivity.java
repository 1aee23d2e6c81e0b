/*
 * Lets the user tick one or more of four fixed personnel types and returns their names and codes
 * comma-joined with result code 1002. initViews builds the types locally and pre-ticks the one
 * whose display name equals the incoming "personnelType" extra. ADD and DELETE broadcasts carrying
 * a list position set or clear a tick. The confirm button collects the ticked entries in list
 * order.
 */
package com.welvivo.angelassistant.plugins.teaching.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.plugins.teaching.adapter.PersonnelTypeAdapter;
import com.welvivo.angelassistant.plugins.teaching.bean.PersonnelTypeEntity;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择人员类型
 */
public class PersonnelTypeActivity extends BaseActivity implements View.OnClickListener {

    private TextView                titleView     = null;
    private Button confirmButton;
    private ListView                listView      = null;
    private PersonnelTypeAdapter    adapter;
    private List<PersonnelTypeEntity>    types = new ArrayList<>();
    private int                     position      = 0;
    private String                  action        = "";
    /**
     * Holds a display name, not a code; it is compared against getName when preselecting.
     */
    private String                  personnelType = "";

    /**
     * 接收內部广播
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        position = intent.getExtras().getInt("position");
        action = intent.getAction();
        intent.getExtras().getString("empName");

        // position indexes types in the order built in initViews: ADD ticks that entry and DELETE
        // clears it, while other actions change nothing.
        if(intent.getAction().equals("ADD")){
            types.get(position).setCheck(true);
        }else if(intent.getAction().equals("DELETE")){
            types.get(position).setCheck(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personnel_type);
        this.registerActions(new String[] {"ADD","DELETE"});
        personnelType = this.getIntent().getExtras().getString("personnelType");
        initViews();
    }

    private void initViews(){
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("选择人员类型");
        confirmButton = (Button) findViewById(R.id.assign_determine_btn);
        listView = (ListView) this.findViewById(R.id.base_listview);
        adapter = new PersonnelTypeAdapter(PersonnelTypeActivity.this);
        listView.setAdapter(adapter);
        confirmButton.setOnClickListener(this);

        // Each entry pairs the shown name with the short code returned to the caller; the add
        // order fixes positions 0 to 3 used by the broadcasts.
        PersonnelTypeEntity type1= new PersonnelTypeEntity();
        type1.setName("实习生");
        type1.setValue("SXS");
        PersonnelTypeEntity type2= new PersonnelTypeEntity();
        type2.setName("研究生");
        type2.setValue("YJS");
        PersonnelTypeEntity type3= new PersonnelTypeEntity();
        type3.setName("进修生");
        type3.setValue("JXS");
        PersonnelTypeEntity type4= new PersonnelTypeEntity();
        type4.setName("住院医");
        type4.setValue("ZYY");
        types.add(type1);
        types.add(type2);
        types.add(type3);
        types.add(type4);
        // Matching compares the whole extra with each name, so only a single type name preselects
        // an entry; a comma-joined value matches none.
        if(personnelType !=null && !personnelType.equals("")) {
            for (int i=0; i< types.size();i++) {
                if(types.get(i).getName().equals(personnelType)) {
                    types.get(i).setCheck(true);
                }
            }
        }
        adapter.setItems(types);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.assign_determine_btn:
                if(CommonUtils.isClickAllowed()) {
                    String typeName = "";
                    String typeValue = "";
                    // Joins ticked entries in list order, e.g. positions 0 and 2 ticked give value
                    // "SXS,JXS" with the matching names.
                    for (int i = 0; i < types.size(); i++) {

                        if (types.get(i).isCheck()) {

                            if (typeName == null || typeName.equals("")) {
                                typeName = types.get(i).getName();
                                typeValue = types.get(i).getValue();
                            } else {
                                typeName = typeName + "," + types.get(i).getName();
                                typeValue = typeValue + "," + types.get(i).getValue();
                            }
                        }
                    }
                    // With no type ticked a toast is shown and the screen stays open.
                    if (typeName == null || typeName.equals("")) {
                        ToastUtils.show("请选择人员类型");
                    } else {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("personnelType", typeName);
                        bundle.putString("personnelValue", typeValue);
                        intent.putExtras(bundle);
                        // The caller reads "personnelType" (names) and "personnelValue" (codes)
                        // under result code 1002.
                        setResult(1002, intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }
}
