// Stand-in for the unserved EasyPermissions library: a permission request of an activity, with the rationale dialog's text and theme.
package pub.devrel.easypermissions;

import android.app.Activity;

public final class PermissionRequest {
    final Activity host;
    final int requestCode;
    final String[] perms;
    final String rationale;
    final String positiveButtonText;
    final String negativeButtonText;
    final int theme;

    private PermissionRequest(Builder builder) {
        host = builder.host;
        requestCode = builder.requestCode;
        perms = builder.perms.clone();
        rationale = builder.rationale;
        positiveButtonText = builder.positiveButtonText != null
                ? builder.positiveButtonText : host.getString(android.R.string.ok);
        negativeButtonText = builder.negativeButtonText != null
                ? builder.negativeButtonText : host.getString(android.R.string.cancel);
        theme = builder.theme;
    }

    public static final class Builder {
        private final Activity host;
        private final int requestCode;
        private final String[] perms;
        private String rationale;
        private String positiveButtonText;
        private String negativeButtonText;
        private int theme;

        public Builder(Activity host, int requestCode, String... perms) {
            this.host = host;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        /** Told to the user before the system asks, when the user has refused before. */
        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            positiveButtonText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            negativeButtonText = text;
            return this;
        }

        /** Theme of the rationale dialog; 0 is the default alert theme. */
        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
