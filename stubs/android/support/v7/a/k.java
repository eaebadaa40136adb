// Stand-in for the support library's AlertDialog.Builder (short name k): keeps what it is given and builds a j.
package android.support.v7.a;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class k {
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private View view;
    private boolean cancelable = true;

    public k(Context context) {
        this.context = context;
    }

    /** Title. */
    public k a(CharSequence title) {
        this.title = title;
        return this;
    }

    /** Title from a string resource. */
    public k a(int titleId) {
        return a(context.getText(titleId));
    }

    /** Message. */
    public k b(CharSequence message) {
        this.message = message;
        return this;
    }

    /** Positive button. */
    public k a(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public k a(int textId, DialogInterface.OnClickListener listener) {
        return a(context.getText(textId), listener);
    }

    /** Negative button. */
    public k b(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public k b(int textId, DialogInterface.OnClickListener listener) {
        return b(context.getText(textId), listener);
    }

    /** Content view. */
    public k b(View view) {
        this.view = view;
        return this;
    }

    public k a(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Creates the dialog. */
    public j b() {
        j dialog = new j(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        if (positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        }
        if (negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        }
        if (view != null) {
            dialog.setView(view);
        }
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
