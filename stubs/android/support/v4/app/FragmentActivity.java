// Stand-in for the support library's FragmentActivity, built on the platform's Activity and its fragment manager.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // Returns the platform manager, not the library's own.
        return getFragmentManager();
    }
}
