// Stand-in for the support library's Fragment, built on the platform's android.app.Fragment: the app overrides the
// platform's lifecycle methods and works with the platform's fragment managers and transactions.
package android.support.v4.app;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.FragmentManager;

/**
 * Because setUserVisibleHint has an empty body here, getUserVisibleHint keeps the platform's
 * default of true for every page, unlike the library's, which returns the last hint given.
 */
public class Fragment extends android.app.Fragment {

    /** The activity this fragment is attached to; throws while it is not attached. */
    public final FragmentActivity requireActivity() {
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    /** The manager this fragment was added to; throws while it has none. */
    public final FragmentManager requireFragmentManager() {
        FragmentManager manager = getFragmentManager();
        if (manager == null) {
            throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        }
        return manager;
    }

    /**
     * Shown to (true) or hidden from (false) the user, as a pager page. Unlike the platform's, it does not defer the
     * start of a hidden page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    /**
     * The transaction's slide animations are view animations, which the platform's transactions cannot play: they are
     * taken and not played (an empty animator ends at once).
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return nextAnim == 0 ? null : new AnimatorSet();
    }
}
