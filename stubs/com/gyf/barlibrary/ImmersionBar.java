// Stand-in for the unserved ImmersionBar library: makes the status bar over a fragment's window transparent with the content drawn beneath it, and puts the bar back on destroy.
package com.gyf.barlibrary;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public final class ImmersionBar {
    private final Window window;
    private int savedColor;
    private int savedVisibility;
    private boolean applied;

    private ImmersionBar(Window window) {
        this.window = window;
    }

    /** The bar of the fragment's own dialog when it is a dialog fragment, else of its activity. */
    public static ImmersionBar with(Fragment fragment) {
        Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
        return new ImmersionBar(dialog != null ? dialog.getWindow() : fragment.getActivity().getWindow());
    }

    public void init() {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        if (!applied) {
            savedColor = window.getStatusBarColor();
            savedVisibility = decor.getSystemUiVisibility();
            applied = true;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        decor.setSystemUiVisibility(savedVisibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public void destroy() {
        if (window == null || !applied) {
            return;
        }
        window.setStatusBarColor(savedColor);
        window.getDecorView().setSystemUiVisibility(savedVisibility);
        applied = false;
    }
}
