// Stand-in for the support library's FragmentTransaction (also named y), over the platform's transaction.
// The slide animations are view animations, which platform fragment transactions cannot play: they are taken and not played.
package android.support.v4.app;

public class FragmentTransaction {
    final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Adds a fragment without a view, under a tag. */
    public FragmentTransaction a(k fragment, String tag) {
        transaction.add(fragment, tag);
        return this;
    }

    /** Puts a fragment into a container, in place of what it holds. */
    public FragmentTransaction a(int containerId, k fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    /** Puts a fragment into a container under a tag, in place of what it holds. */
    public FragmentTransaction b(int containerId, k fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    public FragmentTransaction a(int enter, int exit) {
        return this;
    }

    public FragmentTransaction a(int enter, int exit, int popEnter, int popExit) {
        return this;
    }

    /** Puts the transaction on the back stack. */
    public FragmentTransaction a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** Removes a fragment. */
    public FragmentTransaction a(k fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** Commits. */
    public int b() {
        return transaction.commit();
    }
}
