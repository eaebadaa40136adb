// Stand-in for the support library's FragmentActivity (short name m), built on the platform's Activity.
package android.support.v4.app;

import android.app.Activity;

public class m extends Activity {

    /** The activity's fragment manager. */
    public s f() {
        return new s(getFragmentManager());
    }
}
