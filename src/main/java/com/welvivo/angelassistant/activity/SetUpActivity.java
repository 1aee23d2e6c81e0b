/*
 * Shows the settings screen, opens other screens from its rows, logs the user out and checks for a
 * newer app version. Logout runs through a confirm dialog. It resets the tables of both DAOs,
 * clears cached user and business data and the "setting" preferences, then returns to the login
 * screen. The update check sends the installed version code to the server. Depending on the reply
 * it shows either an update dialog or an "already latest" dialog. The update reply stores the APK
 * path in updateFilePath, and the update button and openDownloadPage later join that path onto a
 * base address, so they only work after a successful reply.
 */
package com.welvivo.angelassistant.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.database.dao.LTMenuDao;
import com.welvivo.angelassistant.database.dao.LTRoleDao;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面名称：设置
 * 功能描述：展示设置信息
 */

public class SetUpActivity extends BaseActivity {
    /**
     * Used as the log tag when the update reply cannot be parsed as JSON.
     */
    private static final String TAG = "SetUpActivity";
    private Button assistantButton = null;
    private LTRoleDao roleDao = null;
    private LTMenuDao menuDao = null;
    /**
     * A single client sends both the update request and the environment lookup in
     * openDownloadPage.
     */
    private HttpClient2 httpClient = new HttpClient2();
    /**
     * Set from the update reply before the version comparison, then read when the update button is
     * pressed, either directly or inside openDownloadPage.
     */
    private String updateFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        TextView titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("设置");

        assistantButton = (Button) findViewById(R.id.common_titlebar_assistant);
        assistantButton.setVisibility(View.VISIBLE);
        assistantButton.setText("退出登录");

        // The DAOs are created here so the logout handler can reset their tables later.
        roleDao = new LTRoleDao(this);
        menuDao = new LTMenuDao(this);
    }

    /**
     * Picks the action by the tapped view's id; a tap on an id that is not listed does nothing.
     */
    public void on_linear(View v) {
        if (v.getId() == R.id.about_us) {
            startActivity(new Intent(this, AboutUsActivity.class));
        } else if (v.getId() == R.id.feedback) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (v.getId() == R.id.version_update) {
            //添加版本更新
            checkForUpdate();
        } else if (v.getId() == R.id.clear_cache) {
            showToast("清除完毕");
        } else if (v.getId() == R.id.modify_pwd) {
            // Passes the current user's stored password to the change screen, so AppUtils.current
            // must already be set when this row is tapped.
            startActivity(new Intent(this, PasswordChangeActivity.class).putExtra("password", AppUtils.current.password));
        } else if (v.getId() == R.id.layout_push) {
            startActivity(new Intent(this, PushSettingActivity.class));
        }
    }

    /**
     * The title bar's extra button was relabelled as logout in onCreate, so tapping it opens this
     * confirm dialog.
     */
    @Override
    public void onTitlebarAssistantOpt(View v) {
        RelativeLayout rl = (RelativeLayout) LayoutInflater.from(SetUpActivity.this).inflate(
                R.layout.layout_dialog_login_alert, null);

        final Dialog dialog = new AlertDialog.Builder(SetUpActivity.this).create();
        // AlertDialog builds its own layout when it is first shown, so the custom view is set on
        // the window after show() to replace that layout.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.getWindow().setContentView(rl);
        Button loginButton = (Button) rl.findViewById(R.id.dialog_login);
        Button cancelButton = (Button) rl.findViewById(R.id.dialog_cancel);
        TextView titleView = (TextView) rl.findViewById(R.id.dialog_title);
        TextView contentView = (TextView) rl.findViewById(R.id.dialog_content);

        titleView.setText("提示");
        contentView.setText("是否退出登录");
        loginButton.setText("确定");
        cancelButton.setText("取消");

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local tables are reset first, then cached data, then preferences, so that
                // nothing from the old session remains when login starts.
                roleDao.initTables();
                menuDao.initTables();

                /**
                 * 重置缓存数据.
                 */
                clearUser();
                clearBusiness();

                //清除setting中保存的信息
                SharedPreferences sharedPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                // commit() writes synchronously, so the cleared settings are stored before the
                // login screen reads them.
                editor.commit();

                dialog.dismiss();

                Intent intent = new Intent(getBaseContext(), LoginBaseActivity.class);
                // With CLEAR_TOP, any activities above an existing login screen in the task are
                // removed; finish() closes this screen either way.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //版本更新
    private void checkForUpdate() {
        // Sends the installed version code as a string, together with the fixed type "ys".
        RequestParams params = new RequestParams();
        params.put("versionCode", CommonUtils.getVersionCode(this) + "");
        params.put("type", "ys");

        String url = "http://203.0.113.10:8090/api/app/updateApplication";
        httpClient.request(this, url, params, new HttpCallback2(this, url, false) {
            @Override
            public void onSuccess(JSONObject t) {
                try {
                    // If the reply cannot be parsed, the error is only logged and no dialog
                    // appears.
                    handleResponse(t);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage(), e);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            private void handleResponse(JSONObject t) throws JSONException {
                // The "status" field holds a JSON string. Gson maps it to StateEntity, and its
                // code picks the branch: "0" goes on to compare versions, "210" shows the
                // latest-version dialog, and any other code shows an error toast.
                StateEntity stateEntity = new Gson().fromJson(t.getString("status"), StateEntity.class);
                String code = stateEntity.getCode();
                String msg = stateEntity.getMsg();
                if (code.equals("0")) {
                    String str = t.getString("data");
                    JSONObject js = new JSONObject(str);
                    updateFilePath = js.getString("filePath");
                    String version = js.getString("versionCode");//服务器最新版本code
                    // If the server sends an empty version or the text "null", no dialog is shown
                    // at all.
                    if ((version != null) && (!version.equals("")) && !version.equals("null")) {
                        int versionCode = Integer.parseInt(version);
                        // For example, a server version of 12 against an installed 11 shows the
                        // update dialog, while 11 or lower shows the latest-version dialog.
                        if (versionCode > CommonUtils.getVersionCode(SetUpActivity.this)) {

                            // The cancel button is hidden and the dialog cannot be cancelled, so
                            // the update button is the only control left. Pressing it never
                            // dismisses the dialog.
                            final AlertDialog builder = new AlertDialog.Builder(SetUpActivity.this).create();
                            builder.show();
                            Window window = builder.getWindow();
                            window.setContentView(R.layout.layout_dialog_login_alert);
                            TextView titleTv = (TextView) window.findViewById(R.id.dialog_title);
                            TextView contentTv = (TextView) window.findViewById(R.id.dialog_content);
                            titleTv.setText("温馨提醒");
                            contentTv.setText("有新版本，请立即更新！");
                            Button confirmBT = (Button) window.findViewById(R.id.dialog_login);
                            confirmBT.setText("更新");
                            confirmBT.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    // With no current user nothing happens. A usable imageUrl
                                    // becomes the base address. Otherwise the base address is
                                    // fetched from the environment endpoint.
                                    if (AppUtils.current != null) {
                                        if ((AppUtils.current.imageUrl != null) && (!AppUtils.current.imageUrl.equals("")) && (!AppUtils.current.imageUrl.equals("null"))) {
                                            //服务器前缀不为空,同时服务器apk地址也不为空
                                            if ((updateFilePath != null) && (!updateFilePath.equals(""))) {
                                                // Base and path are joined by plain concatenation,
                                                // so exactly one of them must supply the separating
                                                // slash.
                                                Uri uri = Uri.parse(AppUtils.current.imageUrl + updateFilePath);//跳转到下載apk页面,
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            }
                                        } else {
                                            openDownloadPage();//跳转到下載apk页面
                                        }
                                    }
                                }
                            });
                            Button cancleBT = (Button) window.findViewById(R.id.dialog_cancel);
                            cancleBT.setVisibility(View.GONE);
                            builder.setCancelable(false);
                        } else {
                            //已是最新版本提示框
                            showLatestDialog();
                        }
                    }
                } else if(code.equals("210")){
                    showLatestDialog();
                } else {
                    ToastUtils.show("检测版本出现错误!");
                }
            }
        });
    }

    /**
     * 已是最新版本提示框
     **/
    private void showLatestDialog() {
        // Shows a dialog with the same layout and a single close button; since setCancelable is
        // never called, the back key can also close it.
        final AlertDialog builder = new AlertDialog.Builder(SetUpActivity.this).create();
        builder.show();
        Window window = builder.getWindow();
        window.setContentView(R.layout.layout_dialog_login_alert);
        TextView titleTv = (TextView) window.findViewById(R.id.dialog_title);
        TextView contentTv = (TextView) window.findViewById(R.id.dialog_content);
        titleTv.setText("温馨提醒");
        contentTv.setText("当前已是最新版本!");
        //关闭按钮
        Button confirmBT = (Button) window.findViewById(R.id.dialog_login);
        confirmBT.setText("关闭");
        Button cancleBT = (Button) window.findViewById(R.id.dialog_cancel);
        cancleBT.setVisibility(View.GONE);

        confirmBT.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancelling the dialog also dismisses it.
                builder.cancel();
            }
        });
    }

    /**
     * 获取网络环境地址，跳转到指定页面
     **/
    private void openDownloadPage() {

        String url = "http://203.0.113.10:8090/api/envs";

        httpClient.request(this, url, new HttpCallback2(this, url, false) {

            @Override
            public void onSuccess(JSONObject t) {
                try {
                    // A parse error ends the handling silently, so the user sees nothing.
                    handleResponse(t);
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            //处理数据
            private void handleResponse(JSONObject t) throws JSONException {
                String status = t.getString("status");
                // Here the status string is parsed with JSONObject instead of Gson; only code "0"
                // goes on.
                JSONObject jsonObject = new JSONObject(status);
                String code = jsonObject.getString("code");
                if (code.equals("0")) {
                    String str = t.getString("data");
                    JSONObject js = new JSONObject(str);
                    String netHttp = js.getString("networkHttp");
                    // Both the base address and the APK path must be non-empty and must not be the
                    // text "null" before a viewer is opened.
                    if ((netHttp != null) && (!netHttp.equals("")) && !netHttp.equals("null") && (updateFilePath != null) && (!updateFilePath.equals("")) && !updateFilePath.equals("null")) {
                        Uri uri = Uri.parse(netHttp + updateFilePath);//跳转到下載apk页面,
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    public void onTitlebarBackKey(View v) {
        // The title bar back button closes only this screen.
        finish();
    }
}
