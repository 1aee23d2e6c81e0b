/*
 * Lets the user pick one specialty from a dictionary list fetched from the server and saves the
 * choice. onCreate reads the current specialty name and a caller tag from the intent extras, then
 * loadSpecialties fetches the list, checks entries whose name matches, and showSpecialties binds
 * it to the adapter. A "specialty" broadcast carrying a position rechecks the shared list so only
 * that entry is checked. The titlebar save action takes the checked name and either sends it
 * through saveArchive, when the caller tag is PersonalDataActivity, or stores it in
 * AppUtils.current and finishes.
 */
package com.welvivo.angelassistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvivo.angelassistant.adapters.PersonalUpdateSpecialtyAdapter;
import com.welvivo.angelassistant.bean.SpecialtyEntity;
import com.welvivo.angelassistant.bean.StateEntity;
import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.dialog.CSProgressDialog;
import com.welvivo.angelassistant.http.HttpCallback;
import com.welvivo.angelassistant.http.HttpCallback2;
import com.welvivo.angelassistant.http.HttpClient2;
import com.welvivo.angelassistant.http.RequestParams;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalUpdateSpecialtyActivity extends BaseActivity {
    private static final String TAG = "PersonalUpdateSpecialtyActivity";
    private TextView titleView = null;
    private Button saveButton;
    private View loadedView = null;
    private View loadingView = null;
    private ListView listView;
    private PersonalUpdateSpecialtyAdapter adapter;
    /**
     * Shared by the broadcast handler, the load callback and the save action; each successful load
     * replaces it, possibly with null.
     */
    private List<SpecialtyEntity> specialties = new ArrayList<>();

    private HttpClient2 httpClient = new HttpClient2();

    /**
     * Holds only a name; unlike the school screen, no id is kept or sent.
     */
    private String selectedSpecialty = "";

    /**
     * Specialty name passed in by the caller; after a load, entries with an equal name start
     * checked.
     */
    private String initialSpecialty = "";

    /**
     * Caller tag from the intent; PersonalDataActivity routes saving through the server.
     */
    private String sourceType = "";

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        if (intent == null) {
            return;
        }
        Bundle b = intent.getExtras();
        // getInt yields 0 when the extra is absent, so such a broadcast checks the first entry.
        int position = b.getInt("position");

        String action = intent.getAction();

        // Only the item at the broadcast position stays checked
        if (intent.getAction().equals("specialty")) {
            // Example: with four entries and position 2, only entry 2 ends checked; a position
            // outside the list unchecks everything.
            for (int i = 0; i<specialties.size(); i++) {
                if (i == position) {
                    specialties.get(i).setCheck(true);
                } else {
                    specialties.get(i).setCheck(false);
                }
            }
            // Hands the updated list back to the adapter so its rows can show the new check
            // states.
            adapter.setItems(specialties);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_personal_update_sperciakty);

        // Subscribes to the "specialty" action so that broadcasts with it reach
        // onReceiveBroadcast.
        registerActions(new String[]{"specialty"});

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Read without a default, so initialSpecialty may be null; the load callback checks for
        // that.
        initialSpecialty = bundle.getString("specialty");

        sourceType = bundle.getString("type");

        initViews();
    }

    private void initViews() {
        progressDialog = new CSProgressDialog.ProgressDialogBuilder()
                .withContext(this).withTimerEnabled(true).build();

        titleView = (TextView) findViewById(R.id.common_titlebar_title);
        titleView.setText("修改专业");

        saveButton = (Button) findViewById(R.id.common_titlebar_assistant);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setText("保存");

        // loadedView starts hidden and acts as the retry view: it is shown on a network failure, a
        // non-zero code or an empty list, and tapping it reloads.
        loadedView = findViewById(R.id.loaded);
        loadedView.setVisibility(View.GONE);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);


        listView = (ListView) findViewById(R.id.mylistview);

        // Restores the loading state before requesting again, so the two views never show at the
        // same time.
        loadedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.VISIBLE);
                loadedView.setVisibility(View.GONE);
                loadSpecialties();
            }
        });

        loadSpecialties();
    }

    private void loadSpecialties() {
        RequestParams params = new RequestParams();
        String url = "http://203.0.113.10:8090/api/dictionary/getByCode/TRAINING_DIRECTION_SX";
        // Runs asynchronously; the callback below does all view updates once the response arrives.
        httpClient.get(
                (Context) this,
                url,
                (RequestParams) null,
                (HttpCallback) new HttpCallback2(this,url,false) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            handleResponse(json);
                        } catch (JSONException e) {
                            // A parse error, including a data value without a child field, is only
                            // logged and leaves the loading view visible.
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }
                    @Override
                    public void onFailure(Throwable cause) {
                        super.onFailure(cause);

                        loadingView.setVisibility(View.GONE);
                        loadedView.setVisibility(View.VISIBLE);
                    }

                    // Unlike the school list, the entries sit one level deeper: data must be an
                    // object whose child field holds the array. data is parsed before the status
                    // code is checked, so even a failing response needs that shape.
                    private void handleResponse(JSONObject json) throws JSONException {

                        String statusString = json.getString("status");
                        String dataString = json.getString("data");

                        JSONObject dataObject = new JSONObject(dataString);
                        String childString = dataObject.getString("child");

                        JSONObject statusObject = new JSONObject(statusString);

                        String code = statusObject.getString("code");

                        if(code.equals("0")){
                            Type listType = new TypeToken<List<SpecialtyEntity>>() {}.getType();
                            Gson gson = new Gson();
                            // Clearing empties the list the adapter may still hold; the field is
                            // then pointed at Gson's result, which is null for a JSON null child.
                            specialties.clear();
                            specialties = gson.fromJson(childString, listType);

                            // Matching is by exact name, so every entry with that name is checked.
                            if(initialSpecialty!=null&&!initialSpecialty.equals("")){
                                for(int i=0;i<specialties.size();i++){
                                    if(specialties.get(i).getName().equals(initialSpecialty)){
                                        specialties.get(i).setCheck(true);
                                    }
                                }
                            }
                            showSpecialties();
                        }else{
                            loadingView.setVisibility(View.GONE);
                            loadedView.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }


    /**
     * With a null list it only hides the loading view and returns, showing neither the list nor
     * the retry view.
     */
    public void showSpecialties(){
        if (this.specialties == null){
            if (this.loadingView != null){
                this.loadingView.setVisibility(View.GONE);
            }
            return;
         }

        if(adapter == null){
            adapter = new PersonalUpdateSpecialtyAdapter(this);
            adapter.setItems(this.specialties);
            listView.setAdapter(adapter);
        }else{
            adapter.setItems(this.specialties);
        }

        if (this.loadingView != null){
            this.loadingView.setVisibility(View.GONE);
        }

        // An empty list still gets an adapter, and the retry view is shown as well.
        if (this.specialties == null || this.specialties.size() <= 0){
            if (this.loadedView != null){
                this.loadedView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    @Override
    public void onTitlebarAssistantOpt(View view) {

        // Scans every entry, so the last checked one wins; with none checked, selectedSpecialty
        // keeps its earlier value.
        for(int i=0;i<specialties.size();i++){
            if(specialties.get(i).isCheck()){

                selectedSpecialty = specialties.get(i).getName();
            }
        }

        if(selectedSpecialty==null||selectedSpecialty.equals("")){
            ToastUtils.showToast("专业不能为空");
            return;
        }

        // Only this caller tag saves to the server; any other tag just hands the choice back in
        // memory.
        if(sourceType.equals("PersonalDataActivity")){
            saveArchive();
        } else {
            // Updates the shared current user in memory only; nothing is sent or persisted on this
            // path.
            AppUtils.current.specialty = selectedSpecialty;
            finish();
        }
    }

    /**
     * Sends only the specialty name in a PUT; the activity finishes only after the server answers
     * with code "0".
     */
    private void saveArchive(){
        RequestParams params = new RequestParams();
        params.put("specialty", selectedSpecialty);

        String url = "http://203.0.113.10:8090/api/app/archives/modify/basic-by-self";

        httpClient.put(
                this,
                url,
                params,
                new HttpCallback2(this,url,false) {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            handleResponse(json);
                        } catch (JSONException e) {
                            LogUtils.error(TAG, e.getMessage(), e);
                        }
                    }
                    @Override
                    public void onFailure(Throwable cause) {
                        super.onFailure(cause);
                        ToastUtils.showToast("修改个人资料失败");

                        // On a network failure the activity stays open, so the user can press save
                        // again.
                        dismissLoading();
                    }

                    private void handleResponse(JSONObject json) throws JSONException {

                        // Closed before the code check, so the dialog goes away whether the server
                        // accepts or rejects the change.
                        dismissLoading();

                        String statusString = json.getString("status");

                        // The status string is mapped through StateEntity to read its code.
                        String code = new Gson().fromJson(statusString,StateEntity.class).getCode();

                        if(code.equals("0")){
                            AppUtils.current.specialty = selectedSpecialty;

                            // Persists the updated current user after the in-memory field changes;
                            // finish follows only on this success path.
                            saveUser(AppUtils.current);

                            finish();
                        }else{
                            ToastUtils.showToast("修改个人资料失败");
                        }

                    }
                }
        );
    }

    /**
     * Built in initViews with its timer enabled; the two helpers below show and hide it.
     */
    private CSProgressDialog progressDialog = null;
    /**显示加载动画是否有效*/
    protected boolean progressEnabled = true;

    /**
     * Shows the dialog unless progress is disabled or the dialog is already showing, so repeated
     * calls do not stack dialogs.
     */
    private void showLoading(){
        Log.i("progress", "showLoading(): " + progressDialog.isShowing());
        if(!progressEnabled){
            return;
        }

        if(progressDialog!=null&&!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    /**
     * Hides the dialog only when progress is enabled and the dialog is currently showing;
     * otherwise does nothing.
     */
    private void dismissLoading(){
        Log.i("progress", "dismissLoading(): " + progressDialog.isShowing());
        if(!progressEnabled){
            return;
        }

        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
