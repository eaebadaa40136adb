// Stand-in for the support library's FragmentPagerAdapter (short name x): pages are fragments added to a manager.
package android.support.v4.app;

public abstract class x {
    final s manager;

    public x(s manager) {
        this.manager = manager;
    }

    /** The page at a position. */
    public abstract k a(int position);

    /** The number of pages. */
    public abstract int b();

    /** The page title. */
    public CharSequence c(int position) {
        return null;
    }

    /** Adds every page to the container and creates them at once, so they can be shown or hidden. */
    public void addPages(int containerId) {
        FragmentTransaction transaction = manager.a();
        for (int i = 0; i < b(); i++) {
            transaction.transaction.add(containerId, a(i), "page:" + i);
        }
        transaction.b();
        manager.b();
    }
}
