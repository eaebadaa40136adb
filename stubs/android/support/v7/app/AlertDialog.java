// Stand-in for the support library's AlertDialog under its full name: the dialog and builder logic live in j and k.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends android.support.v7.a.k {
        public Builder(Context context) {
            super(context);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            a(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            b(text, listener);
            return this;
        }

        public Builder setView(View view) {
            b(view);
            return this;
        }

        public AlertDialog create() {
            return b();
        }
    }
}
