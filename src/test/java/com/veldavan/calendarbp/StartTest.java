/*
 * Robolectric tests of app start-up: the splash screen handing over to the main activity, the
 * application's first-run flag and daily alarms, the initial settings shown on first use, and the
 * four-tab main screen. Each test builds its activity through Robolectric and checks views,
 * shadows or stored preferences directly. The AppTestCase helpers app(), startMain() and idle()
 * supply the application and the started activity.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldavan.calendarbp.fragments.calendar.CalendarFragment;
import com.veldavan.calendarbp.fragments.settings.SettingsTabFragment;
import com.veldavan.calendarbp.fragments.statistics.StatisticsFragment;
import com.veldavan.calendarbp.fragments.timeline.TimelineFragment;
import com.veldavan.calendarbp.services.backup.BackupService;
import com.veldavan.calendarbp.services.notification.NotificationService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

public class StartTest extends AppTestCase {

    @Test
    public void splashHandsOnToMainActivity() {
        // setup() takes the splash activity through create, start and resume, so anything it
        // starts during those steps is already recorded by its shadow.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // If the splash started nothing this is null, and the next line throws instead of failing
        // an assertion.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void applicationLogsInstallOnceAndSchedulesDailyWork() {
        // No activity is built in this test, so the flag can only read false if the application
        // stored it before the test body ran; true is the fallback for an unset key.
        assertFalse(app().getSharedPreferences("storage", Context.MODE_PRIVATE).getBoolean("firstRun", true));
        List<String> services = new ArrayList<>();
        // Every scheduled alarm must repeat daily, but the loop does not require exactly two
        // alarms, only that both services are among them.
        for (ShadowAlarmManager.ScheduledAlarm alarm :
                shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            // The shadow of the alarm's PendingIntent keeps the intent it wraps, and that intent's
            // component names the service the alarm starts.
            services.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(services.contains(BackupService.class.getName()));
        assertTrue(services.contains(NotificationService.class.getName()));
    }

    @Test
    public void firstUseShowsInitialSettingsOverTheMainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ViewGroup fullScreen = activity.findViewById(R.id.full_screen_container);
        // On first use the full-screen container holds exactly one child, the initial settings
        // view, which is recognised by its done button; the view pager is still in the layout
        // beneath it.
        assertEquals(1, fullScreen.getChildCount());
        assertNotNull(fullScreen.findViewById(R.id.done));
        assertNotNull(activity.findViewById(R.id.viewpager));
    }

    /** A library pager may mark a page visible before the page is created: nothing is tracked then. */
    @Test
    public void pagesMarkedVisibleBeforeCreationDoNotFail() {
        // These fragments are created with new and never attached, so the hint arrives before any
        // view exists; the test passes simply by not throwing.
        new CalendarFragment().setUserVisibleHint(true);
        new TimelineFragment().setUserVisibleHint(true);
        new StatisticsFragment().setUserVisibleHint(true);
        new SettingsTabFragment().setUserVisibleHint(true);
    }

    @Test
    public void mainScreenHasFourTabsAndCycleStatusHeader() {
        MainActivity activity = startMain();
        // Unlike the plain build in the first-use test, startMain() leaves the full-screen
        // container empty, so no settings overlay is shown.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.full_screen_container)).getChildCount());
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        TextView header = activity.findViewById(R.id.actionBarHeaderTitle);
        // No periods are stored in this test, and the header is expected to show the tap-your-days
        // prompt from the string resources.
        assertEquals(activity.getString(R.string.status_tap_your_days), header.getText().toString());
    }
}
