// Stand-in for the resource class of the unserved ImmersionBar library: the one library style the app names, mapped to the platform's light alert-dialog theme.
package com.gyf.barlibrary;

public final class R {
    private R() {
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_AppCompat_Light_Dialog_Alert = android.R.style.Theme_Material_Light_Dialog_Alert;
    }
}
