/*
 * Covers the PIN lock. The settings-tab switch sets up a PIN with a confirm step and a security
 * question, and switching it off forgets them. A started app is locked until the PIN is entered or
 * recovered through the security answer. Digits are tapped through the keypad ids in DIGITS, and
 * enter then moves the main looper on so the full PIN is acted on. storePin writes a PIN, question
 * and answer straight to storage, which both the switch and the lock screen read.
 */
package com.veldavan.calendarbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.veldavan.calendarbp.fragments.MainFragment;
import com.veldavan.calendarbp.fragments.pin.PinRestoreFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class PinTest extends AppTestCase {

    /**
     * Indexed by digit value, so DIGITS[3] is R.id.button3.
     */
    private static final int[] DIGITS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

    /** Taps the digits on the keypad under root; the full PIN is handed on 1 ms later. */
    private static void enter(View root, String pin) {
        for (char digit : pin.toCharArray()) {
            // digit - '0' turns a character such as '7' into index 7.
            root.findViewById(DIGITS[digit - '0']).performClick();
        }
        // Ten milliseconds is past the 1 ms hand-off, so the PIN has been handled when enter
        // returns.
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Switch pinSwitch(MainActivity activity) {
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(3).performClick();
        idle();
        // Row 1 of the settings list is the PIN row, and its switch_element is the PIN switch.
        View row = ((ViewGroup) activity.findViewById(R.id.settings_settings_list)).getChildAt(1);
        return row.findViewById(R.id.switch_element);
    }

    private static void storePin() {
        storage().setPinNumber("2468");
        storage().setSecurityQuestion("First pet?");
        storage().setSecurityAnswer("Rex");
    }

    @Test
    public void pinSwitchSetsUpAConfirmedPinWithASecurityQuestion() {
        MainActivity activity = startMain();
        Switch pin = pinSwitch(activity);
        pin.performClick();
        idle();
        // The switch stays off while setup runs. It turns on only after the security question is
        // submitted.
        assertFalse(pin.isChecked());
        View setup = activity.findViewById(R.id.full_screen_container);
        enter(setup, "1234");
        assertEquals(activity.getString(R.string.pin_confirm_pin), text(setup, R.id.title));
        enter(setup, "1235");
        assertEquals(activity.getString(R.string.pin_not_matched), ShadowToast.getTextOfLatestToast());
        // A mismatch shows a toast and sends the user back to entering a new PIN, not to the
        // confirm step.
        assertEquals(activity.getString(R.string.pin_enter_pin), text(setup, R.id.title));
        // After the mismatch the sequence starts again: a new PIN, then the same PIN as
        // confirmation.
        enter(setup, "9012");
        enter(setup, "9012");
        idle();
        ((EditText) setup.findViewById(R.id.security_question)).setText("First pet?");
        ((EditText) setup.findViewById(R.id.security_answer)).setText("Rex");
        setup.findViewById(R.id.security_submit).performClick();
        idle();

        // Only the confirmed 9012 is stored, not the first try 1234.
        assertEquals("9012", storage().getPinNumber());
        assertEquals("First pet?", storage().getSecurityQuestion());
        assertEquals("Rex", storage().getSecurityAnswer());
        assertEquals(activity.getString(R.string.pin_enabled), ShadowToast.getTextOfLatestToast());
        assertTrue(pin.isChecked());
        // Submitting the question closes the setup screen, leaving the container empty.
        assertEquals(0, ((ViewGroup) setup).getChildCount());
    }

    @Test
    public void switchingThePinOffForgetsPinQuestionAndAnswer() {
        MainActivity activity = startMain();
        Switch pin = pinSwitch(activity);
        storePin();
        // The switch reads as on, although storePin ran after the tab was built, so its state
        // follows storage.
        assertTrue(pin.isChecked());
        // One click switches the lock off and clears all three values at once, with no dialog or
        // screen in between.
        pin.performClick();
        assertNull(storage().getPinNumber());
        assertNull(storage().getSecurityQuestion());
        assertNull(storage().getSecurityAnswer());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.full_screen_container)).getChildCount());
    }

    @Test
    public void storedPinLocksTheAppAndTheSecurityAnswerRecoversIt() {
        storePin();
        MainActivity activity = startMain();
        // With a PIN stored, startMain shows PinRestoreFragment in place of MainFragment.
        assertNotNull(activity.getFragmentManager().findFragmentByTag(PinRestoreFragment.TAG));
        assertNull(activity.getFragmentManager().findFragmentByTag(MainFragment.TAG));
        View lock = activity.findViewById(R.id.main_container);
        // The forgot link stays hidden until a wrong PIN has been entered.
        assertEquals(View.GONE, lock.findViewById(R.id.forgot_pin).getVisibility());

        enter(lock, "1111");
        assertEquals(activity.getString(R.string.pin_incorrect_pin), ShadowToast.getTextOfLatestToast());
        // A wrong PIN leaves the lock in place.
        assertNull(activity.getFragmentManager().findFragmentByTag(MainFragment.TAG));
        View forgot = lock.findViewById(R.id.forgot_pin);
        assertEquals(View.VISIBLE, forgot.getVisibility());

        forgot.performClick();
        idle();
        EditText question = lock.findViewById(R.id.security_question);
        assertEquals("First pet?", question.getText().toString());
        // The stored question is shown read-only, and only the answer can be typed.
        assertFalse(question.isEnabled());
        EditText answer = lock.findViewById(R.id.security_answer);
        answer.setText("Max");
        lock.findViewById(R.id.security_submit).performClick();
        assertEquals(activity.getString(R.string.pin_incorrect_answer), ShadowToast.getTextOfLatestToast());
        // A wrong answer clears the answer field.
        assertEquals("", answer.getText().toString());
        // "rEX" is accepted for the stored "Rex", so the answer is matched without regard to case.
        answer.setText("rEX");
        lock.findViewById(R.id.security_submit).performClick();
        idle();
        // The right answer shows a dialog that states the stored PIN.
        assertEquals(activity.getString(R.string.pin_your_pin_is, "2468"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Entering the recovered PIN swaps the lock for MainFragment, and the viewpager is then
        // present.
        enter(lock, "2468");
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag(PinRestoreFragment.TAG));
        assertTrue(activity.getFragmentManager().findFragmentByTag(MainFragment.TAG).isAdded());
        assertNotNull(activity.findViewById(R.id.viewpager));
    }
}
