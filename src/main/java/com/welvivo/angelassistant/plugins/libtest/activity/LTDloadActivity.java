/*
 * Shows a grid of question packages that can be downloaded for the subject tree passed in the
 * intent, and marks which of them are already stored locally. onStart2 reads the "AmbufTree"
 * extra. loadPackages then requests the package list, parses "result" with Gson, replaces each
 * entry that the DAO already holds by id with its local copy, and calls onStop2 to bind the grid.
 * Tapping a local package opens practice. Tapping a remote one downloads its zip, unpacks it under
 * the download root, and saves the path of the unpacked package.db on the package through the DAO.
 * setViewState switches between the loading view and the default view, which also serves as retry,
 * using numeric codes.
 */
package com.welvivo.angelassistant.plugins.libtest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;


import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.activity.BaseActivity;
import com.welvivo.angelassistant.holder.LifecycleCallback;
import com.welvivo.angelassistant.holder.ResultCallback;
import com.welvivo.angelassistant.http.HttpCallback3;
import com.welvivo.angelassistant.http.HttpClient3;
import com.welvivo.angelassistant.plugins.libtest.adapter.LTDloadAdapter;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubectTree;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.welvivo.angelassistant.plugins.libtest.db.dao.LTSubjectPackageDao;
import com.welvivo.angelassistant.plugins.libtest.utils.FileDownload;
import com.welvivo.angelassistant.plugins.libtest.utils.ZipDecompressor;
import com.welvivo.angelassistant.plugins.libtest.utils.ZipUtils;
import com.welvivo.angelassistant.utils.ListUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.angelassistant.utils.PathConfig;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 题库包大全
 *
 */
public class LTDloadActivity extends BaseActivity implements AdapterView.OnItemClickListener, LifecycleCallback {
    private GridView gridView = null;
    private View loadingView = null;
    private View defaultView = null;
    private TextView titleView = null;
    /**
     * Filled only by a successful, non-empty parse in loadPackages; grid positions index into it.
     */
    private List<LTSubjectPackage> packages = new ArrayList<LTSubjectPackage>();
    private LTDloadAdapter adapter = null;
    /**
     * Taken from the intent. Its field name and tree id are copied onto a package before practice
     * and after a download.
     */
    private LTSubectTree subjectTree = null;
    /**
     * Kept so the retry click on the default view can repeat the same request.
     */
    private String treeFieldName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_dload);
        // onStart2 is called directly from onCreate, so all view lookups and the first request
        // happen during creation.
        onStart2();
    }

    @Override
    public void onStart2() {
        titleView = findViewById(R.id.common_titlebar_title);
        gridView = findViewById(R.id.gvDloadSubject);
        loadingView = findViewById(R.id.loadingView);
        defaultView = findViewById(R.id.defaultView);
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes {1, 2} hide the retry view and show the loading view before the request
                // goes out again.
                setViewState(new int[]{1, 2});
                loadPackages(TextUtils.isEmpty(treeFieldName) ? "" : treeFieldName);
            }
        });

        titleView.setText("题库包下载");
        setViewState(new int[]{1, 2});

        //点击事件处理
        gridView.setOnItemClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            subjectTree = (LTSubectTree) intent.getSerializableExtra("AmbufTree");
            // Without a tree no request is made: loading is hidden and the retry view is shown.
            // Tapping it then requests with the still-empty field name.
            if (subjectTree == null) {
                ToastUtils.showRes(R.string.str_text_http_nodata);
                setViewState(new int[]{0, 3});
                return;
            }

            treeFieldName = subjectTree.getTreeFieldname();
            loadPackages(TextUtils.isEmpty(treeFieldName) ? "" : treeFieldName);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LTSubjectPackage pkg = packages.get(position);
        if (pkg == null || pkg.getId() == null) {
            ToastUtils.show("当前选择资源为空, 请重试!");
            return;
        }

        final LTSubjectPackageDao dao = new LTSubjectPackageDao(this);
        // True for local copies swapped in by loadPackages, and for packages marked after a
        // successful download. Server entries with no local record were set to false.
        if (pkg.isDloadLocal()) {
            //直接进入作答
            if (subjectTree != null) {
                pkg.setTreeFieldName(subjectTree.getTreeFieldname());
                pkg.setTreeId(subjectTree.getTreeId());
            }
            Intent intent = new Intent(this, LTStartPractiseActivity.class);
            intent.putExtra("SubjectLibTag", 0);
            intent.putExtra("TPackage", pkg);
            startActivity(intent);
        } else {
            //执行题库文件下载操作
            Long pkgid = pkg.getId();
            String downloadUrl = pkg.getFilePath();
            // With no file path, the URL is built from the package id, e.g. id 12 gives
            // dbParams={userId:0,hospitalId:33,bagId:12}. Otherwise the server-relative path is
            // appended to the base address.
            if (TextUtils.isEmpty(downloadUrl)) {
                String dbparam = "";
                dbparam += "{";
                dbparam += "userId:0,";
                dbparam += "hospitalId:33,";
                dbparam += "bagId:" + pkgid;
                dbparam += "}";
                downloadUrl = "http://203.0.113.10:8090/" + "examV4/interfaces/hospital/exam/tmPackage/download.action" + "?dbParams=" + dbparam;
            } else {
                downloadUrl = "http://203.0.113.10:8090/" + downloadUrl;
            }
            // A final reference to the tapped package, so the download callback can update and
            // save it.
            final LTSubjectPackage tPkgSource = pkg;
            FileDownload download = new FileDownload(this);
            download.download(downloadUrl, new ResultCallback<FileDownload.DownloadResult>() {
                @Override
                public void onResult(FileDownload.DownloadResult result) {
                    if (result == null) {
                        ToastUtils.showRes(R.string.str_text_http_nodata);
                        return;
                    }

                    File resFile = result.getFile();
                    if (resFile != null && resFile.exists()) {
                        ToastUtils.show("题库资源包下载成功!");
                        //解压下载包
                        String destDirPath = PathConfig.DOWNLOAD_ROOT + PathConfig.UNZIP_SUBDIR;
                        String originFilePath = resFile.getAbsolutePath();
                        // The unzip target directory is created before decompression.
                        PathConfig.ensureDir(LTDloadActivity.this, destDirPath);
                        ListUtils.join(ZipUtils.unzipFromPath(originFilePath), " , ");

                        LogUtils.debug("解压: " + destDirPath);
                        ZipDecompressor.unzip(originFilePath, destDirPath);

                        String sourceFileName = resFile.getName();
                        // The database path comes from the archive name, e.g. "pkg12.zip" becomes
                        // "pkg12/package.db". The archive must therefore unpack into a folder
                        // named after itself.
                        String dbRelativePath = TextUtils.isEmpty(sourceFileName) ? "" : sourceFileName.replace(".zip", "") + "/package.db";
                        StringBuilder fileNameBuilder = new StringBuilder();
                        // No separator is added here, so destDirPath must already end with one for
                        // the path to resolve.
                        fileNameBuilder.append(destDirPath);
                        fileNameBuilder.append(dbRelativePath);
                        File dbFile = new File(fileNameBuilder.toString());
                        // On failure the local path is cleared only on the object in memory.
                        // Nothing is saved, so the package stays remote.
                        if (!dbFile.exists()) {
                            ToastUtils.show("题库资源包解压失败, 没有获取到题库文件!");
                            tPkgSource.setDbLocalPath(null);
                        } else {
                            tPkgSource.setDloadLocal(true);
                            // The package is stored under user id 0 together with its unpacked
                            // path and the current time, then saved through dao.update.
                            tPkgSource.setUserId(0L);
                            tPkgSource.setDbLocalPath(dbFile.getAbsolutePath());
                            tPkgSource.setStorageTime(System.currentTimeMillis());
                            if (subjectTree != null) {
                                tPkgSource.setTreeFieldName(subjectTree.getTreeFieldname());
                                tPkgSource.setTreeId(subjectTree.getTreeId());
                            }
                            dao.update(tPkgSource);
                        }

                        if (adapter != null) {
                            // The adapter is asked to refresh so the new local state can show. The
                            // packages list itself is not reloaded.
                            adapter.refreshData();
                        }
                    } else {
                        ToastUtils.showRes(R.string.str_text_http_nodata);
                    }
                }

                @Override
                public void onMessage(String message, boolean error) {
                    // error true passes on the download message, or asks for a retry when there is
                    // none. false reports a processing failure.
                    if (error) {
                        ToastUtils.show("下载数据失败, " + (TextUtils.isEmpty(message) ? "请重试!" : message));
                    } else {
                        ToastUtils.show("处理数据发生异常, 请重试!");
                    }
                }
            });
        }
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onStop2() {
        // Binds the grid after a load. An empty list or a missing grid shows the retry view
        // instead.
        if (gridView == null || packages.size() <= 0) {
            setViewState(new int[]{0, 3});
            return;
        }

        if (adapter == null) {
            adapter = new LTDloadAdapter(this);
            adapter.setItems(packages);
            gridView.setAdapter(adapter);
        } else {
            // The existing adapter is set on the grid again rather than created anew.
            gridView.setAdapter(adapter);
        }

        setViewState(new int[]{0, 1});
    }

    public void loadPackages(String treeFieldname) {
        // 发出请求获取数据
        String requestUrl = "http://203.0.113.10:8090/" + "examV4/interfaces/hospital/exam/tmPackage/list.action";
        // hospitalId is fixed at 33 and major carries the tree field name, which may be empty.
        Map<String, Object> params = new HashMap<>();
        params.put("hospitalId", 33);
        params.put("major", treeFieldname);
        HttpClient3.request(requestUrl, this, params, new HttpCallback3() {
            @Override
            public void onSuccess(JSONObject jo) {
                try {
                    String subjectPackages = jo.getString("result");
                    Type listType = new TypeToken<ArrayList<LTSubjectPackage>>() {
                    }.getType();

                    // A null result becomes an empty string, and Gson returns null for empty
                    // input, so the "no data" toast follows.
                    subjectPackages = TextUtils.isEmpty(subjectPackages) ? "" : subjectPackages;
                    List<LTSubjectPackage> pkgs = new Gson().fromJson(subjectPackages, listType);
                    if (pkgs != null && pkgs.size() > 0) {
                        LTSubjectPackageDao dao = new LTSubjectPackageDao(LTDloadActivity.this);
                        //判断该资源包是否已经下载
                        ListIterator<LTSubjectPackage> it = pkgs.listIterator();
                        while (it != null && it.hasNext()) {
                            LTSubjectPackage tPkg = it.next();
                            // Entries with no id are left in the list unchanged.
                            if (tPkg == null || tPkg.getId() == null) {
                                continue;
                            }

                            Long pkgid = tPkg.getId();
                            HashMap<String, Object> values = new HashMap<String, Object>();
                            values.put("id", pkgid);
                            List<LTSubjectPackage> tempData = dao.queryByConditions(values);
                            if (tempData == null || tempData.size() <= 0) {
                                tPkg.setDloadLocal(false);
                            } else {
                                // The first local match by id replaces the server entry, so local
                                // fields such as the stored path and counts win over server data.
                                LTSubjectPackage sourcePkg = tempData.get(0);
                                if (sourcePkg != null) {
                                    //使用本地资源替代新下载的资源数据
                                    it.remove();
                                    it.add(sourcePkg);
                                }
                            }
                        }
                        // The old contents are replaced only on a non-empty parse. On an empty
                        // result or a JSONException the previous packages stay, and onStop2 still
                        // runs.
                        packages.clear();
                        packages.addAll(pkgs);
                    } else {
                        ToastUtils.show("没有获取到相关的数据, 请重试!");
                    }
                } catch (JSONException ex) {
                    LogUtils.error(ex.getMessage());
                    ToastUtils.show("处理数据发生异常, 请重试!");
                }

                onStop2();
            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request hides loading and shows the retry view, leaving packages
                // unchanged.
                setViewState(new int[]{0, 3});
            }
        });
    }

    // 0: 隐藏加载视图, 1: 隐藏默认视图, 2: 显示加载视图, 3: 显示默认视图
    private void setViewState(int[] viewCodes) {
        // Codes are applied in array order and unknown codes are ignored. Null views are skipped,
        // so calling this before the views are looked up does nothing.
        for (int i = 0; i < viewCodes.length; i++) {
            switch (viewCodes[i]) {
                case 0:
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    break;

                case 1:
                    if (defaultView != null) {
                        defaultView.setVisibility(View.GONE);
                    }
                    break;

                case 2:
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    break;

                case 3:
                    if (defaultView != null) {
                        defaultView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
}
