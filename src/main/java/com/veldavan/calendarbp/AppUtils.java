/*
 * Static helpers used across the app: showing and hiding the soft keyboard, converting dp to
 * pixels, wrapping case-insensitive search matches in HTML font tags, picking the earlier or later
 * of two Joda LocalDates, converting a java.util.Date to a LocalDate, and comparing the running
 * package name with the installed app file's age. The methods keep no state and do not call each
 * other, so they can be used in any order.
 */
package com.veldavan.calendarbp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.LocalDate;

public class AppUtils {

    /**
     * Returns without doing anything when either argument is null; otherwise asks the input method
     * service to hide the keyboard for the view's window.
     */
    public static void hideKeyboard(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view, Context context) {
        if (view == null || context == null) {
            return;
        }
        // Focus is requested first so the keyboard has a target view; SHOW_IMPLICIT asks for the
        // keyboard without forcing it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }


    public static float dpToPx(float dp, Resources resources) {
        // applyDimension scales by the display density, so 16 dp on a density of 2.0 gives 32.0
        // px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics());
        return px;
    }


    /**
     * Matching is case-insensitive, but the output keeps the original casing because the match
     * indexes found in the lower-cased copy are used to slice the original text. For example, text
     * "Abcab", search "ab" and color "red" give <font color="red">Ab</font>c<font
     * color="red">ab</font>. A null or empty search returns the text unchanged.
     */
    public static String highlightText(String text, String searchedText, String color) {
        if (searchedText == null || searchedText.isEmpty()) {
            return text;
        }
        String lowerCaseText = text.toLowerCase();
        String lowerCaseSearch = searchedText.toLowerCase();
        //find indexes of all substrings
        StringBuilder sb = new StringBuilder();
        int lastAppendedIndex = 0;
        int searchIndex;
        do {
            // The search resumes just past the previous match, so matches never overlap: "aaa"
            // searched for "aa" wraps only the first two characters.
            searchIndex = lowerCaseText.indexOf(lowerCaseSearch, lastAppendedIndex);
            if (searchIndex != -1) {
                int substringEnd = searchIndex + lowerCaseSearch.length();
                //add everything before substring begins
                sb.append(text.substring(lastAppendedIndex, searchIndex));
                sb.append("<font color=\"").append(color).append("\">");
                //append found substring
                sb.append(text.substring(searchIndex, substringEnd));
                sb.append("</font>");
                lastAppendedIndex = searchIndex + lowerCaseSearch.length();
            }
        } while (searchIndex != -1);
        // After the last match, the tail from lastAppendedIndex to the end is appended; with no
        // match at all, this is the whole text.
        text = sb.append(text.substring(lastAppendedIndex, text.length())).toString();
        return text;
    }

    public static LocalDate minDate(LocalDate d1, LocalDate d2) {
        // When the dates are equal, d2 is returned, which is the same date either way.
        if (d1.isBefore(d2)) {
            return d1;
        } else {
            return d2;
        }
    }

    public static LocalDate maxDate(LocalDate d1, LocalDate d2) {
        if (d1.isAfter(d2)) {
            return d1;
        } else {
            return d2;
        }
    }

    /**
     * Under a package name other than com.veldavan.calendarbp, this throws when the app file
     * was last modified more than 30 days ago. Within 30 days it only logs.
     */
    public static void verifyInstallation(Context context) {
        // The throw is deferred through this flag because the catch-all block below would
        // otherwise swallow it.
        boolean throwEx = false;
        try {
            PackageManager pm = context.getPackageManager();
            // The app's own package is looked up by its fixed name; if no package by that name is
            // installed, the lookup throws, the catch ignores it, and the check ends with no
            // effect.
            ApplicationInfo appInfo = pm.getApplicationInfo("com.veldavan.calendarbp", 0);
            String appFile = appInfo.sourceDir;
            // The last-modified time of the installed app file is taken as the install date.
            long installed = new File(appFile).lastModified();
            LocalDate dt = new LocalDate(installed);
            String currentPackage = context.getPackageName();
            if (currentPackage != null && !currentPackage.isEmpty()) {
                if (!"com.veldavan.calendarbp".equals(currentPackage)) {
                    if (dt.isBefore(new LocalDate().minusDays(30))) {
                        throwEx = true;
                    } else {
                        Crashlytics.logException(new Exception("package"));
                    }
                }
            }
        } catch (Exception ignored) {
        }
        if (throwEx) {
            // Thrown after the try block, so the exception reaches the caller.
            throw new NullPointerException();
        }
    }

    public static LocalDate toLocalDate(Date date) {
        // The Calendar uses the default time zone, so the result is the calendar day in the
        // device's zone.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, so January (0) becomes month 1 for LocalDate.
        LocalDate ld = new LocalDate(year, month + 1, day);
        return ld;
    }
}
