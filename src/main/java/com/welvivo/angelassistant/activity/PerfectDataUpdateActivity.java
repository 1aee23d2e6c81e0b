/*
 * Lets the user edit one profile field, chosen by an integer item id passed in the launching
 * intent. initViews reads the id, and titleForItem picks the title and fills the edit box with
 * that field's current value from the shared AppUtils.current object. On save,
 * onTitlebarAssistantOpt trims and checks the text, and saveItemValue writes it back into the same
 * shared object. The id and new value then go back to the caller with result code 1001 before the
 * screen closes. Both switch statements map the same ids to the same fields, so a new field needs
 * a case in each.
 */
package com.welvivo.angelassistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvivo.angelassistant.config.AppUtils;
import com.welvivo.angelassistant.utils.CommonUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.utils.ToastUtils;

public class PerfectDataUpdateActivity extends BaseActivity {
    private static final String TAG = "PerfectDataUpdateActivity";

    /**
     * 输入的编辑框
     */
    private EditText et;

    /**
     * 项目的id
     */
    private int itemId = -1;

    /**
     * 编辑框里面的值
     */
    private String inputValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_data_update);
        initViews();
    }

    private void initViews() {
        et = (EditText) findViewById(R.id.update_perfect_data);
        TextView title = (TextView) findViewById(R.id.common_titlebar_title);
        // The title bar's assistant button serves as the save button, whose clicks arrive in
        // onTitlebarAssistantOpt.
        Button button = (Button) findViewById(R.id.common_titlebar_assistant);
        button.setVisibility(View.VISIBLE);
        button.setText("保存");

        Intent intent = getIntent();
        if (null == intent)
            return;

        // A missing extra falls back to 0, so the screen then edits the name rather than staying
        // at -1.
        itemId = intent.getIntExtra("userDatumItemId", 0);
        Log.i("AAAA", itemId + "==");
        if (itemId == 15) et.setHint(R.string.bank_hint);
        // A negative id skips titleForItem, leaving the title and the edit box untouched.
        if (itemId > -1) {
            title.setText(titleForItem(itemId));
        }
    }

    /**
     * Returns the title for the id and, as a side effect, sets the edit box's input type and fills
     * it with the field's current value. Ids with no case, such as 18, keep the generic title and
     * leave the box as it was.
     */
    private String titleForItem(int itemId) {
        String title = "修改个人资料";
        switch (itemId) {
            case 0:
                title = "修改姓名";
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                et.setText(AppUtils.current.name);
                break;
            case 1:
                title = "修改民族";
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                et.setText(AppUtils.current.nation);
                break;
            case 2:
                title = "修改籍贯";
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                et.setText(AppUtils.current.origin);
                break;
            case 3:
                title = "修改最高学历";
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                et.setText(AppUtils.current.highestEdu);
                break;
            case 4:
                title = "修改学校";
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                et.setText(AppUtils.current.schoolName);
                break;
            case 5:
                title = "修改年级";
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                et.setText(AppUtils.current.grade);
                break;
            case 6:
                title = "修改编号";
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                et.setText(AppUtils.current.codeNumber);
                break;
            case 7:
                title = "修改身份证号码";
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                et.setText(AppUtils.current.idNumber);
                break;
            case 8:
                title = "修改手机号码";
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                et.setText(AppUtils.current.mobile);
                break;
            case 9:
                title = "修改紧急联系人";
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                et.setText(AppUtils.current.emgContact);
                break;
            case 10:
                title = "修改紧急联系人电话";
                et.setInputType(InputType.TYPE_CLASS_PHONE);
                et.setText(AppUtils.current.emgContactMobile);
                break;
            case 11:
                title = "修改邮箱";
                et.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                et.setText(AppUtils.current.email);
                break;
            case 12:
                title = "修改实习担保人";
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                et.setText(AppUtils.current.guaranteeUser);
                break;
            case 13:
                title = "修改实习担保人电话";
                et.setInputType(InputType.TYPE_CLASS_PHONE);
                et.setText(AppUtils.current.guaranteeTel);
                break;
            case 14:
                title = "修改学院";
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                et.setText(AppUtils.current.college);
                break;
            case 15:
                title = "银行卡开户行";
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                et.setText(AppUtils.current.bankAddress);
                break;
            case 16:
                title = "银行卡号";
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                et.setText(AppUtils.current.bankNumber);
                break;
            // Items 6 and 17 both read codeNumber, so saving one changes what the other shows.
            case 17:
                title = "工号";
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                et.setText(AppUtils.current.codeNumber);
                break;
        }

        return title;
    }

    /**
     * 返回键
     */
    @Override
    public void onTitlebarBackKey(View view) {
        finish();
    }

    /**
     * 保存键
     */
    @Override
    public void onTitlebarAssistantOpt(View view) {
        // Returns early when CommonUtils.isClickAllowed reports false, so nothing is checked or
        // saved for that press.
        if (!CommonUtils.isClickAllowed())
            return;

        // After trimming, a value made only of spaces becomes empty and is rejected below.
        inputValue = et.getText().toString().trim();

        if (inputValue == null || inputValue.equals("")) {
            ToastUtils.showToast("修改信息不能为空");
            return;
        }

        // Mobile, emergency contact phone and guarantor phone must be exactly 11 characters and
        // start with 1. For example, a 10-character value, or an 11-character value starting with
        // 0, is rejected. No further digit check is made here.
        if (itemId == 8 || itemId == 10 || itemId == 13) {
            if ((inputValue.length() != 11) || !inputValue.startsWith("1")) {
                ToastUtils.showToast("请输入正确的手机号");
                return;
            }
        } else if (itemId == 11) {
            // Only item 11 is checked as an email; every other item accepts any non-empty text.
            if (!CommonUtils.isEmail(inputValue)) {
                ToastUtils.showToast("请输入正确的邮箱");
                return;
            }
        }

        // The shared profile object is updated before the result is sent, so code reading
        // AppUtils.current sees the new value even if the caller ignores the result.
        saveItemValue(itemId, inputValue);

        Intent intent = new Intent();
        intent.putExtra("userDatumItemId", itemId);
        intent.putExtra("userDatumItemKey", inputValue);
        Log.i("AAAA", "userDatumItemId=" + itemId + "userDatumItemKey=" + inputValue);
        // The caller receives the id and the new value under the same extra keys, so it can
        // refresh just that one item.
        setResult(1001, intent);
        finish();
    }

    /**
     * Uses the same id-to-field mapping as titleForItem. An id with no case changes nothing here,
     * yet the caller still receives it in the result.
     */
    private void saveItemValue(int itemId, String inputValue) {
        switch (itemId) {
            case 0:
                AppUtils.current.name = inputValue;
                break;
            case 1:
                AppUtils.current.nation = inputValue;
                break;
            case 2:
                AppUtils.current.origin = inputValue;
                break;
            case 3:
                AppUtils.current.highestEdu = inputValue;
                break;
            case 4:
                AppUtils.current.schoolName = inputValue;
                break;
            case 5:
                AppUtils.current.grade = inputValue;
                break;
            case 6:
                AppUtils.current.codeNumber = inputValue;
                break;
            case 7:
                AppUtils.current.idNumber = inputValue;
                break;
            case 8:
                AppUtils.current.mobile = inputValue;
                break;
            case 9:
                AppUtils.current.emgContact = inputValue;
                break;
            case 10:
                AppUtils.current.emgContactMobile = inputValue;
                break;
            case 11:
                AppUtils.current.email = inputValue;
                break;
            case 12:
                AppUtils.current.guaranteeUser = inputValue;
                break;
            case 13:
                AppUtils.current.guaranteeTel = inputValue;
                break;
            case 14:
                AppUtils.current.college = inputValue;
                break;
            case 15:
                AppUtils.current.bankAddress = inputValue;
                break;
            case 16:
                AppUtils.current.bankNumber = inputValue;
                break;
            // Writes the same codeNumber field as item 6.
            case 17:
                AppUtils.current.codeNumber = inputValue;
                break;
        }
    }

}
