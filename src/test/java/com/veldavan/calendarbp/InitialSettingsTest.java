/*
 * Drives the first-launch personal settings screen of MainActivity under Robolectric. It pushes
 * the period and cycle length selectors to both ends, opens the privacy and terms pages, and
 * presses done. It then checks that the calendar help dialog follows and that the settings tab
 * still shows the lengths last chosen. The selectors are picked by child index inside
 * personal_settings_view, so a change in that layout's order changes what periodSelector and
 * cycleSelector point at.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class InitialSettingsTest extends AppTestCase {

    @Test
    public void firstUseSettingsKeepLengthsInRangeShowLegalPagesAndDoneLeadsToCalendarHelp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ViewGroup fullScreen = activity.findViewById(R.id.full_screen_container);
        ViewGroup settings = fullScreen.findViewById(R.id.personal_settings_view);
        View periodSelector = settings.getChildAt(1);
        View cycleSelector = settings.getChildAt(2);

        // Period length runs from 1 to 12. The toast after each run is the max or min message,
        // which shows the run ended because the button was disabled at the limit, not because it
        // hit the 100-click cap.
        assertEquals("12", clickWhileEnabled(periodSelector, R.id.plus));
        assertEquals(activity.getString(R.string.settings_max_value), ShadowToast.getTextOfLatestToast());
        assertEquals("1", clickWhileEnabled(periodSelector, R.id.minus));
        assertEquals(activity.getString(R.string.settings_min_value), ShadowToast.getTextOfLatestToast());
        // Storage already holds 1 before done is pressed, so each step is written as it happens,
        // not only when the screen is confirmed.
        assertEquals(1, storage().getMenstruationLength());
        // Cycle length runs from 18 to 60, and storage follows each end as it is reached.
        assertEquals("60", clickWhileEnabled(cycleSelector, R.id.plus));
        assertEquals(60, storage().getCycleLength());
        assertEquals("18", clickWhileEnabled(cycleSelector, R.id.minus));
        assertEquals(18, storage().getCycleLength());

        assertEquals("file:///android_asset/privacy.html", openedPage(fullScreen, R.id.privacyButton));
        assertEquals("file:///android_asset/terms.html", openedPage(fullScreen, R.id.termsButton));

        // Done stores the configured flag and empties the full-screen container.
        fullScreen.findViewById(R.id.done).performClick();
        idle();
        assertTrue(storage().isSettingsConfigured());
        assertEquals(0, fullScreen.getChildCount());
        // The help dialog is looked for only after the main looper is moved 600 ms past the done
        // click.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        AlertDialog usage = (AlertDialog) latestDialog();
        assertTrue(usage.isShowing());
        assertEquals(activity.getString(R.string.calendar_help), shadowOf(usage).getTitle().toString());

        usage.dismiss();
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(3).performClick();
        idle();
        // The first child of the list's parent holds the personal settings rows, and its children
        // 1 and 2 carry the period and cycle values.
        ViewGroup tabSettings = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.settings_settings_list).getParent()).getChildAt(0);
        assertEquals("1", ((TextView) tabSettings.getChildAt(1).findViewById(R.id.value_element)).getText().toString());
        assertEquals("18", ((TextView) tabSettings.getChildAt(2).findViewById(R.id.value_element)).getText().toString());
    }

    /** Clicks the button as long as the user can, returns the value shown then. */
    private static String clickWhileEnabled(View selector, int buttonId) {
        View button = selector.findViewById(buttonId);
        // The 100 cap ends the loop if the button never disables. assertFalse below then fails
        // instead of the test hanging.
        for (int i = 0; i < 100 && button.isEnabled(); i++) {
            button.performClick();
        }
        assertFalse(button.isEnabled());
        return ((TextView) selector.findViewById(R.id.value_element)).getText().toString();
    }

    /**
     * Opens a legal page and returns the URL the dialog's WebView last loaded. The dialog is
     * dismissed so that the next call to latestDialog finds the next page's dialog.
     */
    private static String openedPage(View screen, int buttonId) {
        screen.findViewById(buttonId).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(dialog.isShowing());
        String url = shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl();
        dialog.dismiss();
        return url;
    }
}
