/*
 * Robolectric run that starts the app the way the launcher does: it opens the launch activity,
 * follows the first activity it starts and builds that one too. It then prints every visible
 * non-empty text in the window and renders the window to a PNG through Screens. Both activities
 * are created through start, which loads the class named in each intent.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example, not a *Test class, so plain `mvn test` skips it. Run: mvn -q test -Dtest=AppLauncher
 * Launches the launcher activity, follows the intent it starts, prints the texts on screen and
 * writes the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the activity marked as launcher in the manifest.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity", launchIntent);
        Activity splash = start(launchIntent);
        // Robolectric records started intents without running them, so the second activity must be
        // built by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("launcher activity started nothing", next);
        Activity main = start(next);
        printTexts(main.getWindow().getDecorView());
        File png = Screens.writePng(Screens.render(main), "target/screen.png");
        System.out.println("AppLauncher: " + launchIntent.getComponent().getShortClassName()
                + " -> " + next.getComponent().getShortClassName() + ", wrote " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An invisible view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped to keep the printout short.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so any activity the launcher names can be
        // built here.
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
