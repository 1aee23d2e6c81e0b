/*
 * Lists study cases from the server and opens a tapped case either as an in-app detail screen or
 * as a PDF handed to an external viewer. Every server call goes through requestPost with a request
 * code, and onRequestSuccess routes by that code: 1 fills the case list, 2 stores the category
 * tree for the drop-down, 3 handles a tapped case's details. The list query is rebuilt from the
 * shared fields typeId, keyword, curPage and pageSize, so search typing, pull-to-refresh,
 * load-more, a retry tap and a category broadcast each just change a field and call loadCases.
 */
package com.welvivo.angelassistant.plugins.onlinestudy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dodola.waterfall.PullLoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseNetActivity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.CaseStudyAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.adapter.ResourceTypeAdapter;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.ElectronicMaterialDetail;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.ElectronicMaterialEntity;
import com.welvivo.angelassistant.plugins.onlinestudy.bean.ResourceTypeEntity;
import com.welvivo.angelassistant.utils.FileDownloader;
import com.welvivo.anhuiapp.R;
import com.welvivo.stickylistheader.StickyListHeadersListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseStudyActivity extends BaseNetActivity {

    private EditText titleEdit = null;
    private ImageView recordImage = null;
    private View loadingView = null;
    private View loadedView = null;
    private PullLoadListView listView = null;
    private CaseStudyAdapter caseAdapter = null;
    /**
     * Holds the last set of results; each code-1 response replaces it wholesale rather than
     * appending, and item clicks index into it directly.
     */
    private List<ElectronicMaterialEntity> materials = new ArrayList<ElectronicMaterialEntity>();
    /**
     * Starts empty, so the first query sends typeId with no value; later set from the "id" extra
     * of a CHILD_POSITION broadcast.
     */
    private String typeId = "";
    private String keyword = "";
    /**
     * curPage stays at 1; more rows are fetched by growing pageSize instead, so load-more
     * re-requests the first page with 10 more rows (10, 20, 30...) and the list is replaced, not
     * extended.
     */
    private int curPage = 1;
    private int pageSize = 10;

    // 下拉菜单数据
    private PopupWindow typePopup = null;
    private View screenView;
    private ResourceTypeAdapter typeAdapter;
    /**
     * Category tree from request code 2; it stays null until that response arrives, and
     * onTitlebarRecord will not open the popup while it is null or empty.
     */
    private List<ResourceTypeEntity> resourceTypes = null;

    private ElectronicMaterialDetail materialDetail = new ElectronicMaterialDetail();
    /**
     * Remembered at click time because the code-3 response is handled later; it is passed on to
     * the detail screen when the case has no PDF.
     */
    private String caseId = "";// 点击的病例id

    /**
     * 接收广播，按分类重新加载
     */
    @Override
    public void onReceiveBroadcast(Context context, Intent intent){
        super.onReceiveBroadcast(context, intent);

        if(intent != null){
            //获取typeId
            Bundle bundle = intent.getExtras();
            // Expects the broadcast to carry extras; the "id" extra becomes the new category
            // filter before the list reloads with the current keyword and page size.
            typeId = bundle.getString("id");
            //加载数据
            loadCases();

            // Closes the category popup so the reloaded list is visible once a category has been
            // picked.
            if(typePopup != null && typePopup.isShowing()){
                typePopup.dismiss();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_case);

        // Subscribes to CHILD_POSITION broadcasts so a category pick reaches onReceiveBroadcast.
        registerActions(new String[]{"CHILD_POSITION"});
        initViews();
        // Request code 2 loads the CASES category tree alongside the first list load started by
        // initViews.
        requestPost(2, "http://203.0.113.10:8090/api/app/resourceType/tree?types=CASES");
    }

    private void initViews() {
        // 标题栏输入框
        titleEdit = (EditText)findViewById(R.id.common_titlebar_title);
        // 标题栏图片
        recordImage = (ImageView)findViewById(R.id.common_titlebar_record);
        recordImage.setBackgroundResource(R.drawable.electronic_screen);
        // 列表控件
        listView = (PullLoadListView)findViewById(R.id.base_listview);
        screenView=findViewById(R.id.screen_view);
        // Load-more starts disabled and is switched on only after a response holding at least 10
        // items.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPressed(true);
        // Loading View和Loaded View
        loadingView = findViewById(R.id.loading);
        // Both state views start hidden; the loading view becomes visible only through the retry
        // tap, and onRequestFailure swaps to the retry view only while loading is showing.
        loadingView.setVisibility(View.GONE);
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);

        // 设置标题栏监听
        titleEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every keystroke fires a new list query; the keyword is trimmed here and
                // URL-encoded in loadCases, so "  heart " is sent as "heart".
                keyword = charSequence.toString().trim();
                loadCases();
            }

            public void afterTextChanged(Editable editable) {

            }
        });
        // 设置加载错误页监听
        loadedView.setOnClickListener(new View.OnClickListener() {
            // The loaded view serves as the empty or failed state; tapping it shows loading and
            // retries the query with unchanged filters.
            public void onClick(View view) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                //加载病例内容
                loadCases();
            }
        });



        // 设置列表监听器
        listView.setXListViewListener(new PullLoadListView.OnXListViewListener() {
            public void onRefresh() {
                // The spinner is stopped at once instead of after the response, and pageSize goes
                // back to the first-page size of 10.
                listView.stopRefresh();
                pageSize = 10;
                loadCases();
            }

            public void onLoadMore() {
                // Each load-more widens the single requested page by 10 rows.
                pageSize += 10;
                loadCases();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if(listView == null){
                    return;
                }
                // Header rows such as the pull-to-refresh header are counted in position, so they
                // are subtracted: with one header, position 1 maps to materials index 0, and taps
                // on a header are ignored.
                int headerCounts = listView.getHeaderViewsCount(); // headerlistview的个数
                if(position < headerCounts){
                    return;
                }
                // 监听子项点击事件，查看病例详情
                caseId = materials.get(position - headerCounts).getId();
                String url = "http://203.0.113.10:8090/api/app/cases/info/" + caseId;
                // Request code 3 fetches the case detail; its response decides between the detail
                // screen and the PDF viewer.
                requestPost(3, url);
            }
        });


        // 加载资源
        loadCases();
    }


    //加载病例列表
    private void loadCases(){
        // Example: typeId "5" and keyword "a b" give
        // ...typeId=5&title=a%20b&curPage=1&pageSize=10.
        String url = "http://203.0.113.10:8090/api/app/cases/query?typeId=" + typeId + "&title=" + Uri.encode(keyword) + "&curPage=" + curPage + "&pageSize=" + pageSize;
        requestPost(1, url);
    }

    //更新列表
    public void updateList(){

        // Empty result: an existing adapter is given the empty list and the loaded view is shown
        // as the empty state, so a search with no matches hides old rows.
        if(materials.size() <= 0){
            if(caseAdapter != null){
                caseAdapter.setItems(materials);
            }
            if(loadingView != null){
                loadingView.setVisibility(View.GONE);
            }
            if(loadedView != null){
                loadedView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // The adapter is created on the first non-empty result and reused with each new list
        // afterwards.
        if(caseAdapter == null){
            caseAdapter = new CaseStudyAdapter(this);
            caseAdapter.setItems(materials);
            listView.setAdapter(caseAdapter);
        }else{
            caseAdapter.setItems(materials);
        }

        if(loadingView != null){
            loadingView.setVisibility(View.GONE);
        }
        if(loadedView != null){
            loadedView.setVisibility(View.GONE);
        }
    }

    //返回按钮响应
    @Override
    public void onTitlebarBackKey(View view){
        finish();
    }


    //标题按钮响应
    public void onTitlebarRecord(View view){
        // The popup needs the code-2 category tree; until it arrives, or when it is empty, a toast
        // is shown instead.
        if(resourceTypes != null && resourceTypes.size() > 0){
            showTypePopup();// 点击标题栏图片，弹出下拉列表
        }else{
            showToast("暂无分组");
        }
    }

    private void showTypePopup(){
        // A new popup and adapter are built on every open, so an open one is dismissed first to
        // avoid stacking windows.
        if (typePopup != null && typePopup.isShowing()) {
            typePopup.dismiss();
        }
        //根据自定义布局初始化PopupWindow
        View parentView = LayoutInflater.from(this).inflate(R.layout.case_type_popupwindow, null);//"根布局"
        StickyListHeadersListView typeListView = (StickyListHeadersListView) parentView.findViewById(R.id.course_type_popupwindow_childlv);
        typeAdapter = new ResourceTypeAdapter(this, resourceTypes);
        typeListView.setAdapter(typeAdapter);
        typePopup = new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); //与父窗体的宽高一致。
        typePopup.setContentView(parentView);// 将这个根布局填充到PopupWindow里面
        typePopup.setFocusable(true);
        typePopup.setTouchable(true);//popWindowView可以触摸
        typePopup.setOutsideTouchable(true);
        // 如果背景不设置  点击pop外部以后pop不消失。
        typePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //透明背景

        // Full-screen popup anchored just below screenView, shifted 1 pixel to the right.
        typePopup.showAsDropDown(screenView,1, 0);
        typeListView.setSelection(0);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // A row tap only closes the popup; typeId is not changed here.
                typePopup.dismiss();
            }
        });


    }


    /**
     * 响应网络请求
     */
    @Override
    public void onRequestSuccess(int requestCode, String jsonData) {
        try {
            Log.i("AAAA", "requestCode=" + requestCode + "=病例详情1jsonData=" + jsonData);
            JSONObject response = new JSONObject(jsonData);
            // The "status" member is read as a string and re-parsed as an object; code "0" is the
            // only value acted on, any other code is ignored without a message.
            JSONObject status = new JSONObject(response.getString("status"));
            String code = status.getString("code");
            if(code.equals("0")){
                // A substring test over the whole raw text; if the "data" member is then missing,
                // getString throws JSONException, which lands in the catch and shows a toast.
                if(jsonData.contains("data")){
                    String data= response.getString("data");
                    Gson gson = new Gson();
                    if(requestCode==1){
                        // Gson can return null for a JSON null body; that becomes an empty list so
                        // updateList shows the empty state.
                        materials= gson.fromJson(data, new TypeToken<List<ElectronicMaterialEntity>>(){}.getType());
                        if(materials == null){
                            materials = new ArrayList<ElectronicMaterialEntity>();
                        }
                        // Fewer than 10 rows turns load-more off; 10 or more turns it on.
                        if(materials==null || materials.size()<10){
                            listView.setPullLoadEnable(false);
                        }else{
                            listView.setPullLoadEnable(true);
                        }
                        updateList();
                    }else if(requestCode==2){
                        // Only stored here; used when the title-bar image opens the category
                        // popup.
                        resourceTypes= gson.fromJson(data, new TypeToken<List<ResourceTypeEntity>>(){}.getType());
                    }else if(requestCode==3){
                        materialDetail = gson.fromJson(data, ElectronicMaterialDetail.class);
                        // A case without a PDF opens the in-app detail screen, which requests the
                        // same info endpoint again using caseId.
                        if(materialDetail != null && materialDetail.getPdf() == null){
                            // 没有PDF的病例显示病例详情
                            Intent intent = new Intent(CaseStudyActivity.this, CaseStudyDetailActivity.class);
                            intent.putExtra("caseId", caseId);
                            startActivity(intent);
                        }
                        if(materialDetail != null){
                            Log.i("AAAA", "imageUrl=" + AppUtils.current.imageUrl );
                            if(AppUtils.current.imageUrl != null && materialDetail.getPdf()!=null){
                                String imageUrl = AppUtils.current.imageUrl + materialDetail.getPdf();
                                String path = Environment.getExternalStorageDirectory() + "/PdfFile/";
                                String urlString= imageUrl;
                                Log.i("AAAA", "urlString=" + urlString);
                                String[] pdfName = urlString.split("/");
                                String filePath = path + pdfName[pdfName.length-1];
                                File file = new File(filePath);
                                //file转换为uri
                                Uri uri ;
                                //判断PDF存在,直接打开
                                if(file.exists()){
                                    if(Build.VERSION.SDK_INT>=24){
                                        uri = FileProvider.getUriForFile(CaseStudyActivity.this, "com.welvivo.anhuiapp.fileprovider", file);
                                    }else{
                                        uri = Uri.fromFile(file);
                                    }


                                    //启动系统组件,打开PDF
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "application/pdf");
                                    //清除目标页面之上的页面
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // Lets the external PDF viewer read the content URI.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivity(intent);
                                }else{
                                    // A missing PDF is fetched off the main thread; the thread
                                    // repeats the path derivation from the current materialDetail,
                                    // calls FileDownloader.download, then builds the same kind of
                                    // URI and starts the viewer.
                                    Thread thread = new Thread() {
                                        @Override
                                        public void run() {
                                            String imageUrl = AppUtils.current.imageUrl + materialDetail.getPdf();
                                            String path = Environment.getExternalStorageDirectory() + "/PdfFile/";
                                            String urlString= imageUrl;
                                            String[] pdfName = urlString.split("/");
                                            String filePath = path + pdfName[pdfName.length-1];
                                            File file = new File(filePath);
                                            FileDownloader.download(imageUrl,filePath);                       //下载文件
                                            Uri uri ;

                                            if(Build.VERSION.SDK_INT>=24){
                                                uri = FileProvider.getUriForFile(CaseStudyActivity.this, "com.welvivo.anhuiapp.fileprovider", file);
                                            }else{
                                                uri = Uri.fromFile(file);
                                            }

                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setDataAndType(uri, "application/pdf");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            startActivity(intent);
                                        }

                                    };
                                    thread.start();
                                }
                            }

                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON parsing error, for every request code, ends in this toast.
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String error) {
        // Only a failed list request while loading is visible switches to the retry view; every
        // failure shows a toast.
        if (requestCode == 1 && loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            if (loadedView != null) {
                loadedView.setVisibility(View.VISIBLE);
            }
        }
        showToast("请求失败, 请重试!");
    }
}
