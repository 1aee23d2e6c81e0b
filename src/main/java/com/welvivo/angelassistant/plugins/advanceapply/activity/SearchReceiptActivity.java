/*
 * Searches receipt records by a title keyword and a check-in date range, and lists the results. A
 * search-button press, a pull-to-refresh or a tap on the empty view calls loadReceipts. It builds
 * a URL-encoded query from the keyword, the committed dates and the fixed paymentReceipt value,
 * and sends it as request 1. onRequestSuccess parses the reply into receipts, and refreshList
 * either binds them or shows the empty view. The keyword updates on every keystroke, but the dates
 * are copied from their fields only when search is pressed; tapping a row opens the detail screen
 * for that receipt's user.
 */
package com.welvivo.angelassistant.plugins.advanceapply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.plugins.advanceapply.adapter.ReceiptAdapter;
import com.welvivo.angelassistant.plugins.advanceapply.bean.ReceiptInfoEntity;
import com.welvivo.angelassistant.utils.DayDatePickerDialog;
import com.welvivo.anhuiapp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询回执
 **/
public class SearchReceiptActivity extends BaseNetActivity implements View.OnClickListener
{

    private TextView         titleView    = null;
    private PullLoadListView listView     = null;
    private View             loadingView  = null;
    private View             loadedView   = null;

    private EditText         searchEdit = null;
    private EditText         startTimeEdit = null;
    private EditText         endTimeEdit = null;
    private Button           searchButton = null;

    /**
     * Last list parsed from a successful reply. It stays null until one arrives, and a reply with
     * a non-zero code leaves it unchanged, so refreshList then redraws the previous results.
     */
    private List<ReceiptInfoEntity> receipts = null;
    private ReceiptAdapter          adapter  = null;
    /**
     * Committed date bounds. They stay empty until the search button copies the two date fields
     * in, so a refresh or an empty-view tap reuses the last committed range; empty strings go out
     * as empty parameters.
     */
    private String checkInTimeBegin = "";
    private String checkInTimeEnd = "";

    /**
     * Kept current by the text watcher on every keystroke, but sent only when loadReceipts runs,
     * as the title parameter.
     */
    private String keyword = "";
    /**
     * Fixed filter value sent with every query; nothing in this class changes it.
     */
    private String paymentReceipt = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_receipt);
        registerActions(new String[] { "After" });
        initViews();
    }

    private void initViews()
    {
        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("查看回执");

        searchEdit = (EditText) findViewById(R.id.public_name_search_edit);
        startTimeEdit = (EditText) findViewById(R.id.join_dep_start_time_ed);
        endTimeEdit = (EditText) findViewById(R.id.join_dep_end_time_ed);
        searchButton = (Button) findViewById(R.id.public_dep_search_btn);
        startTimeEdit.setOnClickListener(this);
        endTimeEdit.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchEdit.setHint("请输入职称查询");

        // 初始化列表view
        listView = (PullLoadListView) findViewById(R.id.base_listview);
        // Only pull-to-refresh is enabled and onLoadMore is empty, so each load replaces the whole
        // list rather than adding a page.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        listView.setDividerHeight(16);

        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        loadedView = findViewById(R.id.loaded);
        // loadedView starts hidden; refreshList makes it visible when a load yields no receipts.
        loadedView.setVisibility(View.GONE);

        // The empty view doubles as a retry target: tapping it hides it and reloads with the
        // current criteria.
        loadedView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                loadedView.setVisibility(View.GONE);
                loadReceipts();
            }
        });

        //搜索监听
        searchEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Trimmed, so a keyword made only of spaces is sent as an empty title.
                keyword = s.toString().trim();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        // 设置监听上下拉监听
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener()
        {
            @Override
            public void onRefresh()
            {
                // Hides the empty view before reloading; refreshList shows it again if the result
                // is still empty.
                loadedView.setVisibility(View.GONE);
                loadReceipts();
            }

            @Override
            public void onLoadMore()
            {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchReceiptActivity.this,ReceiptDetailActivity.class);
                // The list position is one ahead of the receipts index, so position 1 opens the
                // first receipt. receipts is the same list last bound to the adapter.
                intent.putExtra("userId",receipts.get(position-1).getUserId());
                startActivity(intent);
            }
        });

        // The first load runs with an empty keyword and empty date bounds.
        loadReceipts();
    }



    private void loadReceipts()
    {
        // Each parameter is URL-encoded, so spaces, ampersands or non-ASCII text in the keyword or
        // dates cannot break the query string. Request id 1 is the value onRequestSuccess checks
        // before parsing receipts.
        String url = "http://203.0.113.10:8090/api/app/inStudy/returnReceipt/pageList?paymentReceipt="+encodeParam(paymentReceipt)+"&title="+encodeParam(keyword)+"&checkInTimeBegin="+encodeParam(checkInTimeBegin)+"&checkInTimeEnd="+encodeParam(checkInTimeEnd);
        requestPost(1, url);
    }

    /**
     * Encodes one query value with UTF-8 form encoding and treats null as empty; for example "a
     * b&c" becomes "a+b%26c".
     */
    private static String encodeParam(String value)
    {
        try
        {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // The Java platform always supports UTF-8, so this branch is not expected; it is
            // rethrown unchecked rather than returning a partial URL.
            throw new IllegalStateException(e);
        }
    }

    private void refreshList()
    {
        // Stopped first so the pull-to-refresh indicator ends on both the empty path and the
        // populated path.
        listView.stopRefresh();
        // A null or empty result clears the adapter's items, shows the empty view and returns.
        if (receipts == null || receipts.size() == 0)
        {
            if (adapter != null)
            {
                adapter.setItems(new ArrayList<ReceiptInfoEntity>());
            }
            if(loadedView!=null) {
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if(loadedView!=null) {
            loadedView.setVisibility(View.GONE);
        }
        // The adapter is created and attached on the first non-empty result and reused afterwards.
        // An empty result before that point leaves the list without an adapter.
        if (adapter == null)
        {
            adapter = new ReceiptAdapter(this);
            adapter.setItems(receipts);
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.setItems(receipts);
        }
    }

    @Override
    public void onRequestSuccess(int what, String jsonStr)
    {
        try
        {
            JSONObject json = new JSONObject(jsonStr);
            // status arrives as a string holding its own JSON object, so it is parsed a second
            // time to read code.
            String status = json.getString("status");
            String code = new JSONObject(status).getString("code");
            if (code.equals("0"))
            {
                String dataStr = json.getString("data");
                // Only request 1 fills receipts; for any other id the list is redrawn with its old
                // contents.
                if (what == 1)
                {
                    receipts = new Gson().fromJson(dataStr, new TypeToken<List<ReceiptInfoEntity>>()
                    {
                    }.getType());
                }
            }
            // Called even when code is not "0", so the refresh indicator stops and the current
            // receipts are redrawn.
            refreshList();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            handleError("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int what, String errorMessage)
    {
        // Stops the refresh indicator on failure; the list keeps its previous contents.
        listView.stopRefresh();
        handleError("请求失败, 请重试!");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.join_dep_start_time_ed:
                DayDatePickerDialog datePickerDialog1 = new DayDatePickerDialog(this, "");
                datePickerDialog1.show(startTimeEdit, "开始时间");
                break;

            case R.id.join_dep_end_time_ed:
                DayDatePickerDialog datePickerDialog = new DayDatePickerDialog(this, "");
                datePickerDialog.show(endTimeEdit, "结束时间");
                break;

            case R.id.public_dep_search_btn:
                // The date fields are read only here, right before the load, so changing a date
                // has no effect on queries until search is pressed.
                checkInTimeBegin = startTimeEdit.getText().toString().trim();
                checkInTimeEnd = endTimeEdit.getText().toString().trim();

                loadReceipts();
                break;
        }
    }

    @Override
    public void onTitlebarBackKey(View view)
    {
        finish();
    }
}
