/*
 * Drives phone-and-password sign-in as a chain of numbered requests whose replies all come back
 * through onRequestSuccess or onRequestFailure. Opening the screen loads role and menu rows from a
 * bundled asset and asks for security config (code 4). The config reply's timestamp, image host
 * and encryption flags are kept in fields. Submitting sends the credentials (code 1), and the
 * returned token triggers a profile fetch (code 2). The profile is merged with the kept fields
 * into the shared AppUtils.current, then audit status and role codes pick the next screen; only an
 * audited account has its roles and menus saved.
 */
package com.welvivo.angelassistant.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.welvivo.angelassistant.bean.MenuBean;
import com.welvivo.angelassistant.bean.PersonRoleBean;
import com.welvivo.angelassistant.bean.RoleMenuEntity;
import com.welvivo.angelassistant.bean.SecurityConfigEntity;
import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.app.AppManager;
import com.welvivo.angelassistant.database.dao.LTMenuDao;
import com.welvivo.angelassistant.database.dao.LTRoleDao;
import com.welvivo.angelassistant.dialog.MessageDialog;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.angelassistant.utils.CryptoUtils;
import com.welvivo.angelassistant.utils.ImageLoader;
import com.welvivo.angelassistant.utils.ImageUtils2;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen that also quits the app on a quick double back press; request codes are 1 for
 * login, 2 for profile and 4 for config.
 */
public class LoginBaseActivity extends BaseNetActivity implements View.OnClickListener {
    /**
     * Request code for the credential call; the profile and config calls use the bare literals 2
     * and 4.
     */
    public static final int LOGIN_REQUEST_CODE = 1;
    private Button submitButton;
    private EditText phoneInput;
    private EditText passwordInput;
    private CheckBox pwdSwitch;
    private MessageDialog protocolDialog;
    private TextView protocolText;
    private CheckBox protocolCheckBox;
    /**
     * token, username and password outlive the login call so the profile reply (code 2) can copy
     * them onto the new UserEntity.
     */
    private String token = null;
    private String username = null;
    private String password = null;
    private LTRoleDao roleDao = null;
    private LTMenuDao menuDao = null;
    /**
     * Mirrors the agreement checkbox; submit is refused with a dialog while this is false.
     */
    private boolean protocolAgreed = false;
    /**
     * Milliseconds allowed between two back presses for them to count as an exit;
     * lastBackPressTime holds the previous press, 0 until the first one.
     */
    private long backPressInterval = 2000;
    private long lastBackPressTime = 0;
    /**
     * These four are filled from the config reply (code 4) and applied to the profile once it
     * arrives; they keep their defaults if config never succeeds.
     */
    private String signUrl;
    private String apiUrlSignOpen;
    private String pwdTerminalEncrypt;
    /**
     * Server time minus device time in milliseconds; 0 is treated as unknown and is never copied
     * onto the profile.
     */
    private long timeDiffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_base);
        roleDao = new LTRoleDao(this);
        menuDao = new LTMenuDao(this);
        initViews();
        // Runs each time the screen is created, so the role and menu tables hold the asset data
        // before persistRolesAndMenus reads them after login.
        loadMenuDataFromAssets();
    }

    private void initViews() {
        submitButton = findViewById(R.id.login_base_submit);
        protocolText = findViewById(R.id.tv_protocol);
        phoneInput = findViewById(R.id.login_base_phone);
        passwordInput = findViewById(R.id.login_base_password);
        pwdSwitch = findViewById(R.id.cb_pwd_switch);
        submitButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        protocolCheckBox = findViewById(R.id.cb_protocol);
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                protocolAgreed = b;
            }
        });
        // Config is requested up front so the encryption flags and time offset can be ready before
        // submit; a failed config call falls through to a profile request in onRequestFailure.
        requestPost(4, "http://203.0.113.10:8090/api/envs");
        // Eye toggle: switches between plain and masked text, redraws the field and puts the
        // cursor back at the end of the text.
        pwdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示明文
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //刷新
                    passwordInput.postInvalidate();
                    //获取editText的文字
                    CharSequence text = passwordInput.getText();
                    //判断获取的文字是否为空
                    if (text != null) {
                        //重新光标位置
                        Selection.setSelection((Spannable) text, text.length());
                    }
                } else {
                    //显示为密文
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //刷新
                    passwordInput.postInvalidate();
                    passwordInput.setSelection(passwordInput.getText().length());
                }
            }
        });
        // The eye toggle is shown only while the password field has text; emptying the field hides
        // it again.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //判断文本框输入是否有内容，若有内容则显示小眼睛
                if (passwordInput.getText().toString().length() > 0) {
                    pwdSwitch.setVisibility(View.VISIBLE);
                } else {
                    pwdSwitch.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Submit is gated by CommonUtils.isClickAllowed and blocked until the agreement box is
        // ticked; tapping the agreement text opens the full agreement screen.
        int id = v.getId();
        if (id == R.id.login_base_submit) {
            if (CommonUtils.isClickAllowed()) {
                if (!protocolAgreed) {
                    // A new dialog is built on each refused attempt; its single callback only
                    // closes it.
                    protocolDialog = new MessageDialog();
                    protocolDialog.setMessage("请勾选并同意《隐私保护协议》");
                    protocolDialog.setCallback(new MessageDialog.Callback() {
                        @Override
                        public void onClick(MessageDialog dialog, View button2) {
                            protocolDialog.dismissFrom(getSupportFragmentManager());
                        }
                    });
                    protocolDialog.show(getSupportFragmentManager());
                    return;
                }
                login();
            }
        } else if (id == R.id.tv_protocol) {
            startActivity(new Intent(this, AgreementActivity.class));
        }
    }

    /**
     * Validates the trimmed fields, then sends them as parameters under request code 1; the reply
     * arrives in onRequestSuccess.
     */
    private void login() {
        username = phoneInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();

        // On a bad field nothing is sent; showFieldError clears that field and shows the message
        // as a red hint.
        if (TextUtils.isEmpty(username))
            showFieldError("手机号不能为空或不匹配", phoneInput);
        else if (TextUtils.isEmpty(password) || !ImageUtils2.isValidPassword(password))
            showFieldError("密码不能为空或小于6位", passwordInput);
        else {
            HashMap<String, String> map = new HashMap<>();
            map.put("username", username);
            // The password is encrypted when the current profile's flag is "true", or else when
            // config supplied apiUrlSignOpen and pwdTerminalEncrypt is "true"; every other
            // combination sends plain text.
            if (AppUtils.current != null && AppUtils.current.getPwdTerminalEncrypt() != null && AppUtils.current.getPwdTerminalEncrypt().equals("true")) {
                map.put("password", CryptoUtils.encrypt(password));
            } else if (apiUrlSignOpen != null) {
                if (pwdTerminalEncrypt != null) {
                    if (!pwdTerminalEncrypt.isEmpty() && pwdTerminalEncrypt.equals("true")) {
                        map.put("password", CryptoUtils.encrypt(password));
                    } else {
                        map.put("password", password);
                    }
                } else {
                    map.put("password", password);
                }
            } else {
                map.put("password", password);
            }
            requestGetWithParams(LOGIN_REQUEST_CODE, "http://203.0.113.10:8090/api/login", map);
        }
    }

    /**
     * Shows the message both as a toast and as the emptied field's hint, then focuses the field;
     * the parameter is whichever field failed, not only the phone field.
     */
    private void showFieldError(String s, EditText phoneInput) {
        showToast(s);
        phoneInput.setText("");
        phoneInput.setHintTextColor(Color.RED);
        phoneInput.requestFocus();
        phoneInput.setHint(s);
    }

    public void onToForgotPwdActivity(View view) {
        startActivity(new Intent(this, PasswordForgetActivity.class));
    }

    /**
     * Both helpers check the showing state first, so a second show or dismiss call does nothing.
     */
    private void showLoading() {
        if (progressDialog2 != null && !progressDialog2.isShowing()) progressDialog2.show();
    }

    private void dismissLoading() {
        if (progressDialog2 != null && progressDialog2.isShowing()) progressDialog2.dismiss();
    }

    @Override
    public void onRequestSuccess(int requestCode, String result) {
        // Expected shape: "status" holds a JSON object with code and msg, and "data" holds the
        // payload. Code "0" forwards data to handleLoginResult for codes 1, 2, 3 and 4; "2001"
        // resets the shared profile and asks for config again; any other code toasts msg.
        try {

            JSONObject jsonObjectAll = new JSONObject(result);
            String requestErrorInfo = jsonObjectAll.getString("status");
            Log.i("info", "requestErrorInfo: " + requestErrorInfo + "=requestCode=" + requestCode);

            JSONObject jsonObjectError = new JSONObject(requestErrorInfo);
            String requestErrorCode = jsonObjectError.getString("code");
            if (requestErrorCode.equals("0")) {
                String requestResult = jsonObjectAll.getString("data");
                Log.i("info", "requestResult: " + requestResult);

                if (requestCode == LoginBaseActivity.LOGIN_REQUEST_CODE) {
                    handleLoginResult(requestErrorInfo, requestResult, requestCode);
                } else if (requestCode == 2) {//基本数据
                    handleLoginResult(requestErrorInfo, requestResult, requestCode);
                } else if (requestCode == 3) {
                    handleLoginResult(requestErrorInfo, requestResult, requestCode);
                } else if (requestCode == 4) {//系统配置
                    handleLoginResult(requestErrorInfo, requestResult, requestCode);
                }
            } else if (requestErrorCode.equals("2001")) {
                // The empty entity gives the code 4 handler an object to write config values onto
                // before the retry.
                AppUtils.current = new UserEntity();
                requestPost(4, "http://203.0.113.10:8090/api/envs");
                showToast(jsonObjectError.getString("msg") + "，请重试");
            } else {
                showToast(jsonObjectError.getString("msg"));
            }
        } catch (Exception e) {
            // A processing error while handling config still moves on to the profile request, so
            // sign-in carries on without config values.
            if (requestCode == 4) {
                requestPost(2, "http://203.0.113.10:8090/api/app/archives/get/basic-by-self");
            }
            LogUtils.error(e.getMessage());
            showToast("处理数据发生异常, 请重试!");
        }
    }

    @Override
    public void onRequestFailure(int requestCode, String result) {
        dismissLoading();
        // A config failure is not reported to the user and goes straight to the profile request;
        // every other failure goes through handleError and a toast.
        if (requestCode == 4) {
            requestPost(2, "http://203.0.113.10:8090/api/app/archives/get/basic-by-self");
        } else {
            handleError(result);
            showToast("登陆失败, 请稍后重试!");
        }
    }

    /**
     * Shared by every successful reply; an empty data string or "false" ends the chain with a
     * toast that includes the raw status text.
     */
    private void handleLoginResult(String requestErrorInfo, String requestResult, int requestCode) {
        dismissLoading();
        if (TextUtils.isEmpty(requestResult) || requestResult.equals("false")) {
            showToast("登录失败 " + (requestErrorInfo == null ? "" : requestErrorInfo));
            return;
        }
        // Code 1: data is the token itself. It is written onto whatever AppUtils.current already
        // holds, and the profile is requested next.
        if (requestCode == LOGIN_REQUEST_CODE) {
            this.token = requestResult;
            AppUtils.current.setToken(token);
            requestPost(2, "http://203.0.113.10:8090/api/app/archives/get/basic-by-self");
        } else if (requestCode == 2) {
            // Code 2: the profile replaces AppUtils.current wholesale, so the token, date,
            // credentials and the config values kept on this activity are copied back onto it
            // here.
            AppUtils.current = new Gson().fromJson(requestResult, UserEntity.class);
            AppUtils.current.setToken(token);
            AppUtils.current.setLastDate(CommonUtils.getCurrentDate());
            AppUtils.current.setUsername(username);
            AppUtils.current.setPassword(password);
            Log.i("AAAAAAA", "Constants.userentity.imageUrl=" + AppUtils.current.imageUrl);
            Log.i("AAAAAAA", "signUrl=" + signUrl);

            // signUrl, when the config reply supplied networkHttp, overrides the profile's image
            // URL.
            if (signUrl != null && !signUrl.isEmpty()) {
                AppUtils.current.setImageUrl(signUrl);
            }
            // The config flags are copied only when both are non-empty, and timeDiffer only when
            // it is non-zero.
            if (apiUrlSignOpen != null && pwdTerminalEncrypt != null) {
                if (!apiUrlSignOpen.isEmpty() && !pwdTerminalEncrypt.isEmpty()) {
                    AppUtils.current.setApiUrlSignOpen(apiUrlSignOpen);
                    AppUtils.current.setPwdTerminalEncrypt(pwdTerminalEncrypt);
                }
            }
            if (timeDiffer != 0) {
                AppUtils.current.setTimeDiffer(timeDiffer);
            }

            /** 添加极光推送的tag 标签 */
            if (AppUtils.current != null) {
                // Push tags are the identify codes of every role, deduplicated in list order; the
                // alias is the user id as text, and both calls use sequence number 1.
                Set<String> roles = new LinkedHashSet<>();
                for (int i = 0; i < AppUtils.current.roleList.size(); i++) {
                    roles.add(AppUtils.current.roleList.get(i).getIdentify());
                }
                JPushInterface.setTags(this, 1, roles);
                JPushInterface.setAlias(this, 1, AppUtils.current.id + "");
            }

            /** 身份认证  通过：直接进入主页，审核中/未通过 跳转完善信息页面*/

            if (AppUtils.current != null) {

                // With no audit status, a user holding any of the five listed role codes goes to
                // PerfectDataActivity, stopping at the first match; without such a role the screen
                // stays where it is.
                if (AppUtils.current.auditStatus == null || AppUtils.current.auditStatus.equals("")) {
                    if (AppUtils.current.roleList != null && AppUtils.current.roleList.size() > 0) {
                        for (int i = 0; i < AppUtils.current.roleList.size(); i++) {
                            String identify = AppUtils.current.roleList.get(i).getIdentify();
                            if (identify.equals("SXS") || identify.equals("YJS") || identify.equals("ZYY") || identify.equals("JXS") || identify.equals("BKS")) {
                                startActivity(new Intent(LoginBaseActivity.this, PerfectDataActivity.class));
                                return;
                            }
                        }
                    }
                } else {
                    /** 审核状态为 success 表示审核成功登录成功*/
                    if (AppUtils.current.auditStatus.equals("AUDIT_SUCCESS")) {
                        // Only AUDIT_SUCCESS saves roles, menus and the user. A password that
                        // passes CommonUtils.isValidPassword leads to the main tabs; otherwise the
                        // change-password screen gets the current password as an extra, and this
                        // screen then finishes.
                        persistRolesAndMenus();
                        saveUser(AppUtils.current);
                        ToastUtils.show("登录成功");
                        Intent intent = new Intent();
                        Log.i("AAAA", "Utils.isPassword(password)=" + CommonUtils.isValidPassword(password));
                        if (CommonUtils.isValidPassword(password)) {
                            intent.setClass(LoginBaseActivity.this, Tab_MainActivity.class);
                        } else {
                            intent.setClass(LoginBaseActivity.this, PasswordChangeActivity.class);
                            intent.putExtra("password", password);
                        }
                        startActivity(intent);
                        finish();
                    }else {
                        /** 审核状态为非  success 表示为审核状态，跳转完善页*/
                        if (AppUtils.current.roleList != null && AppUtils.current.roleList.size() > 0) {
                            for (int i = 0; i < AppUtils.current.roleList.size(); i++) {
                                String identify = AppUtils.current.roleList.get(i).getIdentify();
                                if (identify.equals("SXS") || identify.equals("YJS") || identify.equals("ZYY") || identify.equals("JXS") || identify.equals("BKS")) {
                                    Intent intent = new Intent(LoginBaseActivity.this, PerfectDataActivity.class);
                                    intent.putExtra("auditStatus",AppUtils.current.auditStatus);
                                    startActivity(intent);
                                    return;
                                }
                            }
                        } else {
                            ToastUtils.show("账号没有身份权限");
                        }
                    }
                }

            } else {
                if (AppUtils.current.roleList != null && AppUtils.current.roleList.size() > 0) {
                    for (int i = 0; i < AppUtils.current.roleList.size(); i++) {
                        String identify = AppUtils.current.roleList.get(i).getIdentify();
                        if (identify.equals("SXS") || identify.equals("YJS") || identify.equals("ZYY") || identify.equals("JXS") || identify.equals("BKS")) {
                            startActivity(new Intent(LoginBaseActivity.this, PerfectDataActivity.class));
                            return;
                        }
                    }
                }
            }
        } else if (requestCode == 4) {
            // Code 4: each key is read only if its name appears anywhere in the raw text; missing
            // keys leave systemData and time empty.
            try {
                JSONObject object = new JSONObject(requestResult);
                String systemData = "";
                String time = "";
                if (requestResult.contains("sysSecurityConfig")) {
                    systemData = object.getString("sysSecurityConfig");
                }
                if (requestResult.contains("timestamp")) {
                    time = object.getString("timestamp");
                }
                if (requestResult.contains("networkHttp")) {
                    signUrl = object.getString("networkHttp");
                }
                // Gson returns null for an empty systemData, so the encryption fields keep their
                // earlier values.
                SecurityConfigEntity securityConfigEntity = new Gson().fromJson(systemData, SecurityConfigEntity.class);

                // Example: server timestamp 1000500 and device time 1000000 give timeDiffer 500. A
                // non-numeric timestamp throws NumberFormatException, which this JSONException
                // catch does not take; the outer catch in onRequestSuccess then requests the
                // profile.
                if (!time.isEmpty()) {
                    // 使用 System.currentTimeMillis() 获取当前系统时间
                    long localTimestamp = System.currentTimeMillis();
                    // 服务器时间与本地时间的差值
                    timeDiffer = Long.parseLong(time) - localTimestamp;
                }
                if (securityConfigEntity != null) {
                    apiUrlSignOpen = securityConfigEntity.getApiUrlSignOpen();
                    pwdTerminalEncrypt = securityConfigEntity.getPwdTerminalEncrypt();

                }
                // The values are also copied onto the current profile at once, so the next login
                // call can read the encryption flag through AppUtils.current.
                if (apiUrlSignOpen != null && pwdTerminalEncrypt != null) {
                    if (!apiUrlSignOpen.isEmpty() && !pwdTerminalEncrypt.isEmpty()) {
                        AppUtils.current.setApiUrlSignOpen(apiUrlSignOpen);
                        AppUtils.current.setPwdTerminalEncrypt(pwdTerminalEncrypt);
                    }
                }
                if (timeDiffer != 0) {
                    AppUtils.current.setTimeDiffer(timeDiffer);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 监听 back 两次退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press within backPressInterval of the previous one quits. Presses at 10000 and
        // 11500 ms are 1500 apart and quit; presses at 10000 and 12500 are 2500 apart, so they
        // show the prompt again and restart the window. Quitting clears the shared profile,
        // restarts polling, clears the image disk cache, finishes every activity and ends the
        // process.
        if (AppManager.getInstance().currentActivity().getClass() != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastBackPressTime) >= backPressInterval) {
                    showToast("再按一次退出");
                    lastBackPressTime = currentTime;
                } else {
                    AppUtils.current = null;
                    restartPollingService();
                    ImageLoader.clearDiskCache();
                    AppManager.getInstance().finishAllActivities();
                    finish();
                    System.exit(0);
                }
                // Both outcomes consume the back key, so the default handling never runs for it.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 用户登录成功时存储角色信息和角色对应的菜单信息
     */
    private void persistRolesAndMenus() {
        // Matches each of the user's role identify codes against the stored role codes; a stored
        // role is added once per matching entry, so duplicates in the user's list repeat it.
        List<PersonRoleBean> allRoles = roleDao.queryAll();
        List<MenuBean> allMenus = menuDao.queryAll();
        List<PersonRoleBean> ownRoles = new ArrayList<PersonRoleBean>();
        List<MenuBean> ownMenus = new ArrayList<MenuBean>();

        /** 比对角色信息 */
        if (AppUtils.current != null) {
            for (int i = 0; i < AppUtils.current.getRoleList().size(); i++) {
                for (int j = 0; j < allRoles.size(); j++) {
                    if (AppUtils.current.getRoleList().get(i).getIdentify().equals(allRoles.get(j).getRoleCode())) {
                        ownRoles.add(allRoles.get(j));
                    }
                }
            }
            //循环保存角色数据以及权限数据
            for (int i = 0; i < ownRoles.size(); i++) {
                // Each owned role is marked contained and saved. Menus whose roleId text contains
                // that role's id are marked shown and tagged with it; when several owned roles
                // match, the last one wins. Every menu is saved on each pass, matched or not.
                ownRoles.get(i).setIsContained("1");
                //更新角色信息
                roleDao.saveOrUpdate(ownRoles.get(i));

                for (int k = 0; k < allMenus.size(); k++) {
                    if (allMenus.get(k).getRoleId().contains(ownRoles.get(i).getRoleId())) {
                        allMenus.get(k).setIsShow("1");
                        allMenus.get(k).setIdentfy(ownRoles.get(i).getRoleCode());
                        allMenus.get(k).setCurrentRoleId(ownRoles.get(i).getRoleId());
                    }
                    //更新菜单数据
                    menuDao.saveOrUpdate(allMenus.get(k));
                }
            }
        }
    }

    /**
     * 加载本地json数据
     */
    public void loadMenuDataFromAssets() {
        // 读取本地资产文件，解析为json对象
        getAssets();
        // Reads menuData.txt into one buffer sized by available(), decodes it as GBK and upserts
        // every role and menu it lists; IO errors are only printed, leaving the tables as they
        // were.
        try {
            AssetManager assets = getAssets();
            InputStream open = assets.open("menuData.txt");
            byte[] bytes = new byte[open.available()];
            open.read(bytes);
            String jsonData = new String(bytes, "gbk");
            // String类型存储加载的json内容，使用Gson解析，生成实体
            RoleMenuEntity entity = new Gson().fromJson(jsonData, RoleMenuEntity.class);
            // A null entity, as Gson gives for empty text, skips the upserts.
            if (entity != null) {
                for (int i = 0; i < entity.getPersonalRole().size(); i++) {
                    roleDao.saveOrUpdate(entity.getPersonalRole().get(i));
                }
                for (int j = 0; j < entity.getFunctionMenu().size(); j++) {
                    menuDao.saveOrUpdate(entity.getFunctionMenu().get(j));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
