/*
 * Lets a user filter trainee rotations and see head counts per trainee type. onCreate reads
 * roleGroup and roleId. initViews then shows or hides the department, totals and identity sections
 * by role, wires the button and filter views to onClick, and has requestSummary fetch the first
 * counts. The department, state and identity dialogs and the date pickers only store filter values
 * in fields. The search button builds a filtered URL from those fields, and both requests use code
 * 1, so onRequestSuccess refreshes the same summary views either way. The detail button passes the
 * stored filters to RotatePersonActivity.
 */
package com.welvivo.angelassistant.plugins.rotate.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.adapters.DpeAdapter;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.plugins.rotate.bean.StudentTypeEntity;
import com.welvivo.angelassistant.selfViews.WheelView;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.OptionDataRepository;
import com.welvivo.anhuiapp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RotateSelectionActivity extends BaseNetActivity implements View.OnClickListener{

	private TextView titleView = null;// 顶部标题view
    private Button  searchDepButton = null;//查询按钮
    private Button detailButton = null;//查看详情
    private TextView firstDepView= null;//第一级科室

    private TextView stateView = null;//轮转状态
    private TextView identifyView= null;//身份

    private EditText startTimeEdit = null;//开始时间
    private EditText endTimeEdit = null;//结束时间

    private TextView sxsView = null;//实习生
    private TextView yjsView = null;//研究生
    private TextView zyyView = null;//住院医
    private TextView jxsView = null;//进修生
    private TextView totalOneDepView = null;//总数
    private TextView totalView = null;//总数


    /**
     * Position in stateNames chosen on the state wheel; showStateDialog resets it to 2 on each
     * open, which also discards a cancelled choice, and its confirm button reads it.
     */
    private int stateIndex = 0;//轮转状态下标
    /**
     * Same role as stateIndex, for the trainee-type list from OptionDataRepository.
     */
    private int identifyIndex = 0;//身份下标

    /**
     * Labels for the state wheel, filled by requestSummary; showStateDialog indexes this list, so
     * requestSummary must have run first.
     */
    private List<String> stateNames = null;
    private StudentTypeEntity summaryEntity = null;

    private String roleGroup = ""; //角色
    private String roleId = "";//角色

    private RelativeLayout searchDepLayout = null;
    private RelativeLayout searchIdentifyLayout = null;
    private LinearLayout sumLayout = null;

    private EditText nameSearchEdit = null;

    /**
     * Filter values sent with the search; an empty string sends the parameter with no value. depId
     * comes from the department dialog and is cleared for the "000" entry.
     */
    private String depId = ""; //科室id
    private String userName = ""; //学员名称
    private String rotaryState = "";//轮转状态
    /**
     * Starts as "SXS", so until the identity dialog is confirmed both the search and the detail
     * screen filter by that type.
     */
    private String userType = "SXS";//学员类型
    private String startTime = "";//开始时间
    private String endTime = "";//结束时间
	/**
	 * Built here from the still-empty start and end times; the search branch of onClick rebuilds
	 * it with the encoded dates before using it.
	 */
	String queryParams = "&startTime="+ startTime + "&endTime=" + endTime;
      
    private HttpClient2 httpRequest = new HttpClient2();

    private List<String> identifyNames = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rotate_selection);
		registerActions(new String[]{"After"});
		Intent intent = getIntent();
		// getExtras() is read without a null check, and initViews calls equals on both values, so
		// the launching intent must carry roleGroup and roleId.
		roleGroup = intent.getExtras().getString("roleGroup");
		roleId = intent.getExtras().getString("roleId");

		initViews();

		LogUtils.info("AAAA","RotateSelectionActivity");
	}

	private void initViews(){
		titleView = (TextView) findViewById(R.id.common_titlebar_title);
		titleView.setText("轮转查询");

        searchDepLayout = (RelativeLayout)findViewById(R.id.search_dep_rl);
        searchIdentifyLayout = (RelativeLayout)findViewById(R.id.search_identfy_rl);
        sumLayout = (LinearLayout)findViewById(R.id.sumlayout);

        nameSearchEdit = (EditText)findViewById(R.id.public_name_search_edit);
        nameSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                userName = s.toString().trim();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Role group 1 sees the department filter and totals, group 2 does not; any other value
        // leaves the layout's own visibility.
        if (roleGroup.equals("1")){
            searchDepLayout.setVisibility(View.VISIBLE);
            sumLayout.setVisibility(View.VISIBLE);
        }else if (roleGroup.equals("2")){
            searchDepLayout.setVisibility(View.GONE);
            sumLayout.setVisibility(View.GONE);
        }

        // For these role ids the identity filter is hidden, so userType keeps its default "SXS".
        if (roleId.equals("0021")||roleId.equals("0022")||roleId.equals("0023")||roleId.equals("0024")){
            searchIdentifyLayout.setVisibility(View.GONE);
        }else {
            searchIdentifyLayout.setVisibility(View.VISIBLE);
        }

        searchDepButton = (Button)findViewById(R.id.public_dep_search_btn);
        detailButton = (Button)findViewById(R.id.activity_rotate_selection_see_detailbtn);

        firstDepView = (TextView) findViewById(R.id.public_dep_search_first_dep);
        stateView = (TextView)findViewById(R.id.view_search_by_state);

        identifyView = (TextView)findViewById(R.id.view_search_by_identfy);

        startTimeEdit = (EditText)findViewById(R.id.join_dep_start_time_ed);
        endTimeEdit = (EditText)findViewById(R.id.join_dep_end_time_ed);

        sxsView = (TextView)findViewById(R.id.activity_rotate_selection_sxs);
        yjsView = (TextView)findViewById(R.id.activity_rotate_selection_yjs);
        zyyView = (TextView)findViewById(R.id.activity_rotate_selection_zyy);
        jxsView = (TextView)findViewById(R.id.activity_rotate_selection_jxs);

        totalOneDepView = (TextView)findViewById(R.id.activity_rotate_selection_totalnums_onedep);
        totalView = (TextView)findViewById(R.id.activity_rotate_selection_totalnums);
        
        searchDepButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        firstDepView.setOnClickListener(this);
        stateView.setOnClickListener(this);
        identifyView.setOnClickListener(this);
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);

        // The unfiltered summary request carries no dates, so the date fields can be filled
        // afterwards; they only matter once the search button reads them.
        requestSummary();
        // Defaults the range to the current month, from its first day to its last.
        startTimeEdit.setText(getStartDate());
        endTimeEdit.setText(getEndDate());
	}

	private void requestSummary(){
	    stateNames = new ArrayList<>();
        // Order matters: showStateDialog picks from this list by wheel position, and its confirm
        // handler maps each label to a rotaryState code.
        String[] stateArray = new String[]{"全部","轮转中","暂停","已轮转","未轮转","已结束"};
	    for (int i = 0; i < stateArray.length; i++) {
	        stateNames.add(stateArray[i]);
        }
        // The suffix picks the manage, teacher or dep summary by role; in role group 2 a role id
        // outside both lists adds no suffix, so the bare base path is requested.
        String url = "http://203.0.113.10:8090/api/app/traineeRotary/arrangeRotary";
        if (roleGroup.equals("1")){
            url += "/manage/getSumRotaryUser";
        }else if (roleGroup.equals("2")){
            if (roleId.equals("0005")||roleId.equals("0012")||roleId.equals("0013")){
                url += "/teacher/getSumRotaryUser";
            }else if (roleId.equals("0006")||roleId.equals("0011")||roleId.equals("0015")||roleId.equals("0016")){
                url += "/dep/getSumRotaryUser";
            }
        }

		// Request code 1 is shared with the search, so onRequestSuccess handles both replies the
		// same way.
		requestGet(1, url);
	}

	@Override
	public void onRequestSuccess(int requestCode, String response) {
		LogUtils.info("AAAA", "jsonData=" + response);
		try {
			JSONObject json = new JSONObject(response);

			// status is a nested JSON object, read as a string and parsed again; only code "0"
			// goes on to read data, and other codes are dropped without a message.
			String status = json.getString("status");
			JSONObject object1 = new JSONObject(status);
			String code = object1.getString("code");

			if (code.equals("0")) {
				String data = json.getString("data");
				Gson gson = new Gson();

                if (requestCode == 1) {
                    summaryEntity = gson.fromJson(data, StudentTypeEntity.class);
                    showSummary();
                }

			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("处理数据发生异常, 请重试!");
		}

	}

	private void showSummary(){
	    // Nothing changes if parsing produced no entity.
	    if (summaryEntity != null){
           sxsView.setText(summaryEntity.getSxs()+"");
           jxsView.setText(summaryEntity.getJxs()+"");
           zyyView.setText(summaryEntity.getZyy()+"");
           yjsView.setText(summaryEntity.getYjs()+"");

           // The overall total is the sum of the four types, e.g. sxs 3 + jxs 1 + zyy 2 + yjs 4 =
           // 10.
           int total = summaryEntity.getSxs() +  summaryEntity.getJxs() + summaryEntity.getZyy() +  summaryEntity.getYjs();
           totalView.setText(""+total);
        }
    }

	@Override
	public void onRequestFailure(int requestCode, String response) {
		showToast("请求失败, 请重试!");
	}

	@Override
	public void onTitlebarBackKey(View v) {
		finish();
	}

	/**
	 * Returns the first day of the current month as the Calendar's year plus "-" plus the
	 * formatter's "MM-dd", so the result ends in "-01".
	 */
	public static String getStartDate() {
		StringBuffer date = new StringBuffer();
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		Calendar c = Calendar.getInstance();

		c.set(Calendar.DAY_OF_MONTH, 1);
		c.getTime();
		date = date.append(c.get(Calendar.YEAR) + "-"
				+ format.format(c.getTime()));
		
		return date.toString();
	}

    /**
     * Same format for the last day of the current month; getActualMaximum gives that month's
     * length, so a 30-day month ends in -30 and a 31-day month in -31.
     */
    private String getEndDate(){
        StringBuffer date = new StringBuffer();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        Calendar c = Calendar.getInstance();

        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.get(Calendar.YEAR);
        date = date.append(c.get(Calendar.YEAR) + "-" + format.format(c.getTime()));

        return  date.toString();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.activity_rotate_selection_see_detailbtn:
			// Passes the filters as stored; startTime and endTime are those read by the last
			// search and stay empty if no search has run, while userName is not passed.
			Intent intent = new Intent(this,RotatePersonActivity.class);
			intent.putExtra("roleGroup",roleGroup);
            intent.putExtra("roleId",roleId);
            intent.putExtra("depId",depId);
            intent.putExtra("rotaryState",rotaryState);
            intent.putExtra("userType",userType);
            intent.putExtra("startTime",startTime);
            intent.putExtra("endTime",endTime);
			startActivity(intent);
			break;
		case R.id.join_dep_end_time_ed://轮转结束时间
        	// The picker writes the chosen date into endTimeEdit; the value is only read when
        	// search is pressed.
        	DayDatePickerDialog enddateDialog = new DayDatePickerDialog(this,
	                "");
	          enddateDialog.show(endTimeEdit, "轮转结束时间");
        	break;
		case R.id.join_dep_start_time_ed://轮转开始时间
			DayDatePickerDialog dateDialog = new DayDatePickerDialog(this,
		                "");
			dateDialog.show(startTimeEdit, "轮转开始时间"); 
        	break;
        case R.id.public_dep_search_btn://搜索按钮
        	 // Dates are read from the fields at search time and kept in fields, so the detail
        	 // button reuses them.
        	 startTime = startTimeEdit.getText().toString().trim();
			 endTime = endTimeEdit.getText().toString().trim();
			// Dates and the name are URL-encoded with encodeParam, while depId, rotaryState and
			// userType are appended as stored.
			queryParams = "&startTime="+ encodeParam(startTime) + "&endTime=" + encodeParam(endTime);
			String encodedName = encodeParam(userName);
			String url = "http://203.0.113.10:8090/api/app/traineeRotary/arrangeRotary";
			if (roleGroup.equals("1")){
				// The query string is the same for each role; only the path segment differs, and
				// an unmatched role id in group 2 leaves the bare base path.
				url += "/manage/getSumRotaryUser?depId_3=" + depId + "&rotaryState=" + rotaryState 
	  					+"&userType=" + userType + "&userName=" + encodedName + queryParams;
			}else if (roleGroup.equals("2")){
				 if (roleId.equals("0005")||roleId.equals("0012")||roleId.equals("0013")){
					 url += "/teacher/getSumRotaryUser?depId_3=" + depId + "&rotaryState=" + rotaryState 
			  					+"&userType=" + userType + "&userName=" + encodedName + queryParams;
			     }else if (roleId.equals("0006")||roleId.equals("0011")||roleId.equals("0015")||roleId.equals("0016")){
			    	 url += "/dep/getSumRotaryUser?depId_3=" + depId + "&rotaryState=" + rotaryState 
			  					+"&userType=" + userType + "&userName=" + encodedName + queryParams;
			     }
			}
			Log.i("AAAA", "roleGroup="+roleGroup+"=url="+url);
			// The reply goes through onRequestSuccess with code 1 and replaces the summary counts.
			requestGet(1, url);
        	break;    
        	
        case R.id.public_dep_search_first_dep://第1级科室
        	showDepDialog();
	    	break;
		case R.id.view_search_by_state://轮转状态
            showStateDialog();
			break;
		case R.id.view_search_by_identfy://身份
            showIdentifyDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Encodes as form data in UTF-8, so a space becomes + and non-ASCII text becomes %XX byte
	 * escapes. null gives an empty string, and if UTF-8 were unsupported the raw value is
	 * returned.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void showDepDialog(){
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_select_room, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The view is set after show() because an AlertDialog installs its own layout when first
        // shown, which would replace content set earlier.
        dialog.show();
        dialog.getWindow().setContentView(view);
        // 设置是否可以关闭
        dialog.setCanceledOnTouchOutside(true);

        TextView msgView = (TextView) view.findViewById(R.id.dialog_select_room_title);
        msgView.setText("选择科室");

        ListView dgListView = (ListView) view.findViewById(R.id.dialog_select_room_lv);

        DpeAdapter deAdapter = new DpeAdapter(this);
        // List positions match AppUtils.departments one to one, which the item click relies on.
        deAdapter.setItems(AppUtils.departments);
        dgListView.setAdapter(deAdapter);
        dgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The department name is shown and its id becomes the filter, except "000", which
                // clears depId so an empty depId_3 is sent.
                depId = AppUtils.departments.get(position).getId();
                firstDepView.setText(AppUtils.departments.get(position).getName());
                if (depId.equals("000")){
                    depId = "";
                }

                dialog.dismiss();
            }
        });
	
	}

    private void showStateDialog(){
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(view);

        Button cancelBtn = (Button) view.findViewById(R.id.dialog_cancel);
        Button confirmBtn = (Button) view.findViewById(R.id.dialog_submit);

        final WheelView stateWheelView = (WheelView) view.findViewById(R.id.wheel_view_wv);
        // The wheel pads the list by 2 rows, and onSelected's index is shifted back by 2; e.g.
        // index 3 gives stateIndex 1, label 轮转中 and, on confirm, rotaryState 99.
        stateWheelView.setOffset(2);
        stateWheelView.setSeletion(2);
        stateIndex = 2;

        stateWheelView.setItems(stateNames);
        stateWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int index, String item) {
                stateIndex = index-2;
            }
        });
        cancelBtn.setText("取消");
        confirmBtn.setText("确定");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only confirm applies the choice; cancel leaves rotaryState and the shown label
                // unchanged.
                dialog.dismiss();
                stateView.setText(stateNames.get(stateIndex));
                // Each label maps to its own code, and 全部 clears the filter with an empty string;
                // a label not in this chain leaves rotaryState as it was.
                if (stateNames.get(stateIndex).equals("全部")){
                    rotaryState = "";
                }else if (stateNames.get(stateIndex).equals("轮转中")){
                    rotaryState = "99";
                }else if (stateNames.get(stateIndex).equals("暂停")){
                    rotaryState = "-1";
                }else if (stateNames.get(stateIndex).equals("已轮转")){
                    rotaryState = "999";
                }else if (stateNames.get(stateIndex).equals("未轮转")){
                    rotaryState = "0";
                }else if (stateNames.get(stateIndex).equals("已结束")){
                    rotaryState = "9999";
                }
            }
        });
    }


    private void showIdentifyDialog(){
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_wheel_view, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(view);

        Button cancelBtn = (Button) view.findViewById(R.id.dialog_cancel);
        Button confirmBtn = (Button) view.findViewById(R.id.dialog_submit);

        // Works like showStateDialog but over OptionDataRepository.getTraineeTypes(), which is
        // fetched again for each lookup below.
        final WheelView identifyWheelView = (WheelView) view.findViewById(R.id.wheel_view_wv);
        identifyWheelView.setOffset(2);
        identifyWheelView.setSeletion(2);
        identifyIndex = 2;

        identifyWheelView.setItems(OptionDataRepository.getTraineeTypes());
        identifyWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int index, String item) {
            	// Same offset of 2 as the state wheel.
            	identifyIndex = index-2;
            }
        });
        cancelBtn.setText("取消");
        confirmBtn.setText("确定");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                identifyView.setText(OptionDataRepository.getTraineeTypes().get(identifyIndex));
                // 全部 sends an empty userType and the other four labels each set one code; an
                // unmatched label keeps the previous userType.
                if (OptionDataRepository.getTraineeTypes().get(identifyIndex).equals("全部")){
                    userType = "" ;
                }else if (OptionDataRepository.getTraineeTypes().get(identifyIndex).equals("实习生")){
                    userType = "SXS" ;
                }else if (OptionDataRepository.getTraineeTypes().get(identifyIndex).equals("进修生")){
                    userType = "JXS" ;
                }else if (OptionDataRepository.getTraineeTypes().get(identifyIndex).equals("住院医")){
                    userType = "ZYY" ;
                }else if (OptionDataRepository.getTraineeTypes().get(identifyIndex).equals("研究生")){
                    userType = "YJS" ;
                }

            }
        });
    }

}
