/*
 * Checks that the banner ad's container is hidden both after its ad load fails while online and
 * when no network is active.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;

/** The banner ad under the main screen; the ad stand-in ends every load in failure. */
public class BannerTest extends AppTestCase {

    @Test
    public void bannerIsHiddenAfterTheFailedLoadAndWhenOffline() {
        assertTrue(NetworkUtils.isNetworkAvailable(app()));
        assertEquals(View.GONE, banner(startMain()).getVisibility());

        // Clearing the active network makes the next started MainActivity run offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, banner(startMain()).getVisibility());
    }

    /**
     * The visibility that matters is on the ad view's parent container, not on the ad view.
     */
    private static View banner(MainActivity activity) {
        return (View) activity.findViewById(R.id.adView).getParent();
    }
}
