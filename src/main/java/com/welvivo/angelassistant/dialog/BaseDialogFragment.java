/*
 * Base for the app's dialog fragments: subclasses give a layout id and override hooks, and the
 * base runs them through the fragment lifecycle. onCreate applies the dialog theme, and
 * onCreateView inflates getLayoutId. onViewCreated optionally sets up ImmersionBar, then calls
 * initViews, initData and initListeners in that order. onStart applies the outside-touch and
 * back-key flags. show and dismissFrom both use the subclass's simple class name as the fragment
 * tag, so a dialog can be found again by its class.
 */
package com.welvivo.angelassistant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.welvivo.anhuiapp.R;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Read by BackKeyListener at each key press, so changing it while the dialog is open takes
     * effect on the next back press.
     */
    private boolean backCancelable = true;

    /**
     * Copied to the dialog only in onStart, so a change made after the dialog has started waits
     * for the next onStart.
     */
    private boolean canceledOnTouchOutside = true;

    private ImmersionBar immersionBar;

    /**
     * Returns this so the flags can be chained before show.
     */
    public BaseDialogFragment setBackCancelable(boolean cancelable) {
        this.backCancelable = cancelable;
        return this;
    }

    public BaseDialogFragment setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, or it is ignored.
        setStyle(STYLE_NORMAL, R.style.PopDialogTheme3);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses opt in by overriding usesImmersionBar. The instance is kept so onDestroy can
        // release it.
        if (usesImmersionBar()) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.init();
        }
        // The hooks run only after inflation, so initViews can look up views, and initData and
        // initListeners can rely on what initViews set up.
        initViews(view);
        initData();
        initListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        //设置点击空白处是否可消失
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        //按返回键的监听
        dialog.setOnKeyListener(new BackKeyListener());

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        if (getDialog() != null && getDialog().isShowing()) {
            getDialog().dismiss();
        }
    }

    public void show(FragmentManager manager) {
        try {
            // Removing this fragment first lets the same instance be shown again with the same
            // tag. Any exception from either step is only printed, and the dialog then does not
            // appear.
            manager.beginTransaction().remove(this).commit();
            show(manager, this.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissFrom(FragmentManager manager) {
        // Uses the same tag as show, so it dismisses whatever instance of this class the manager
        // holds, which need not be this object.
        Fragment currentDialog = manager.findFragmentByTag(getClass().getSimpleName());
        if (currentDialog != null) {
            ((DialogFragment) currentDialog).dismiss();
        }
    }

    protected abstract int getLayoutId();

    protected void initViews(View root) {
    }

    protected boolean usesImmersionBar() {
        return false;
    }

    protected boolean isDismissAllowed() {
        return true;
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    /**
     * Returning true consumes the key, so the dialog stays open. Returning false leaves the
     * dialog's default back handling to cancel it. Keys other than back are never consumed.
     */
    class BackKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {//按了返回键后的逻辑
                if (backCancelable) {//返回可以关闭
                    return false;//关闭对话框
                } else {//返回不能关闭
                    return true;
                }
            }
            return false;

        }
    }

}
