// Stand-in for the support library's AlertDialog (short name j), on the platform's AlertDialog.
package android.support.v7.a;

import android.content.Context;
import android.widget.Button;

public class j extends android.support.v7.app.AlertDialog {

    j(Context context) {
        super(context);
    }

    /** The button for BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. */
    public Button a(int which) {
        return getButton(which);
    }
}
