// Stand-in for the support library's Fragment under its full name: the same type as k, which holds the logic.
package android.support.v4.app;

public class Fragment extends k {
}
