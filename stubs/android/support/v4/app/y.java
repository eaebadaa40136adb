// Stand-in for the support library's FragmentTransaction under its short name y: the same type as FragmentTransaction.
package android.support.v4.app;

public class y extends FragmentTransaction {
    y(android.app.FragmentTransaction transaction) {
        super(transaction);
    }
}
