// Stand-in for the support library's ViewPager.OnPageChangeListener (short name dc).
package android.support.v4.view;

public interface dc {
    void a(int position, float positionOffset, int positionOffsetPixels);

    /** A page was selected. */
    void b(int position);

    void a(int state);
}
