/*
 * Walks the user through creating a pin: enter four digits, enter them again, then pick a security
 * question and answer, after which all three are saved and the screen closes. The first entry is
 * kept in firstPin. A matching second entry replaces the keypad child with a
 * SecurityQuestionFragment, and a mismatch starts over. showIn pushes the screen onto the activity
 * back stack, and goBack removes it.
 */
package com.veldavan.calendarbp.fragments.pin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.veldavan.calendarbp.AppUtils;
import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

public class PinSetupFragment extends Fragment implements PinEntryListener, SecurityQuestionListener {
    public static final String TAG = PinSetupFragment.class.getSimpleName();
    private PinEntryFragment pinEntryFragment;

    private Context context;
    private AnalyticsTracker analytics;
    private PreferenceStorage settings;
    /** Used to store first entered pin. */
    private String firstPin = null;

    public void showIn(FragmentActivity activity) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.full_screen_container, this, TAG);
        transaction.addToBackStack(TAG);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = requireActivity().getApplicationContext();
        analytics = AnalyticsTracker.getInstance(context);
        settings = PreferenceStorage.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pin_fragment, container, false);
        view.findViewById(R.id.back_button).setOnClickListener(backListener());
        pinEntryFragment = new PinEntryFragment();
        analytics.logAction("setup_pin_open");
        return view;
    }

    private View.OnClickListener backListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        };
    }

    /**
     * Hides the keyboard, removes this fragment and pops the back stack entry that showIn added.
     */
    final void goBack() {
        AppUtils.hideKeyboard(getView(), getContext());
        FragmentManager fm = requireFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(this);
        transaction.commit();
        fm.popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The keypad child goes into pin_container once this fragment's view exists.
        showFragment(pinEntryFragment);
    }

    @Override
    public void onPinViewCreated() {
    }

    @Override
    public void onPinEntered(String pin) {
        // A null firstPin means this is the first of the two entries.
        if (firstPin == null) {
            firstPin = pin;
            pinEntryFragment.showMessage(getString(R.string.pin_confirm_pin));
            analytics.logAction("setup_pin_entered");
        } else {
            if (pin.equals(firstPin)) {
                showFragment(new SecurityQuestionFragment());
                analytics.logAction("setup_pin_reentered");
            } else {
                // The first entry is forgotten, so the next pin starts the whole process over.
                firstPin = null;
                pinEntryFragment.showMessage(getString(R.string.pin_enter_pin));
                showToast(getString(R.string.pin_not_matched));
                analytics.logAction("setup_pin_not_match");
            }
        }
    }

    @Override
    public void onForgotPinRequested() {
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.pin_container, fragment);
        transaction.commit();
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSecurityQuestionRequested() {
    }

    @Override
    public void onSecurityAnswerSubmitted(String question, String answer) {
        showToast(getString(R.string.pin_enabled));
        // firstPin still holds the confirmed pin here, because a match leaves it set.
        settings.setPinNumber(firstPin);
        settings.setSecurityQuestion(question);
        settings.setSecurityAnswer(answer);
        analytics.logEvent("security_answer_set",
                String.format("question: %s", question));
        // The setup screen closes only after the settings are written.
        goBack();
    }
}
