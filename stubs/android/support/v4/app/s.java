// Stand-in for the support library's FragmentManager (short name s), over the platform's FragmentManager.
package android.support.v4.app;

import android.app.FragmentManager;

public class s {
    final FragmentManager manager;

    s(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public y a() {
        return new y(manager.beginTransaction());
    }

    /** Finds a fragment by tag. */
    public k a(String tag) {
        return (k) manager.findFragmentByTag(tag);
    }

    /** Runs the committed transactions now. */
    public boolean b() {
        return manager.executePendingTransactions();
    }

    /** Pops the back stack. */
    public void c() {
        manager.popBackStack();
    }
}
