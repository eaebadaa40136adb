/*
 * Asks for the stored pin before letting the host activity continue, and lets the user recover the
 * pin by answering the stored security question. One child at a time is shown in pin_container,
 * either a PinEntryFragment or a SecurityQuestionFragment, and this fragment receives both
 * children's callbacks through the two listener interfaces. A correct pin calls the activity's
 * onPinVerified, while a wrong one resets the keypad and reveals the forgot-pin button. A correct
 * answer shows the pin in a dialog and returns to the keypad; the header is visible only while the
 * question is on screen.
 */
package com.veldavan.calendarbp.fragments.pin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.veldavan.calendarbp.AppUtils;
import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;
import com.veldavan.calendarbp.services.analytics.Screen;

public class PinRestoreFragment extends Fragment implements PinEntryListener, SecurityQuestionListener {
    public static final String TAG = PinRestoreFragment.class.getSimpleName();
    PinEntryFragment pinEntryFragment;
    private SecurityQuestionFragment securityQuestionFragment;

    private PinVerificationListener listener;
    private AnalyticsTracker analytics;
    private PreferenceStorage settings;
    private View headerView;
    private TextView headerText;

    public void showIn(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replaces whatever is in main_container, without adding a back stack entry.
        transaction.replace(R.id.main_container, this, TAG);
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireActivity().getApplicationContext();
        analytics = AnalyticsTracker.getInstance(context);
        settings = PreferenceStorage.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pin_fragment, container, false);
        headerView = view.findViewById(R.id.header_view);
        headerText = view.findViewById(R.id.header_text);
        view.findViewById(R.id.back_button).setOnClickListener(backListener());
        headerView.setVisibility(View.GONE);
        // New child fragments are made each time the view is built. The keypad is shown first, and
        // the header stays hidden until the question screen opens.
        pinEntryFragment = new PinEntryFragment();
        securityQuestionFragment = new SecurityQuestionFragment();
        showFragment(pinEntryFragment);
        analytics.trackScreen(Screen.VERIFY_PIN);
        return view;
    }

    private View.OnClickListener backListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(pinEntryFragment);
                AppUtils.hideKeyboard(v, getContext());
                hideHeader();
            }
        };
    }

    final void hideHeader() {
        headerView.setVisibility(View.GONE);
    }

    @Override
    public void onPinViewCreated() {
        // Every keypad starts with an empty pin.
        pinEntryFragment.clearPin();
    }

    @Override
    public void onPinEntered(String pin) {
        // This is an exact string match; equals returns false when the stored pin is null.
        if (pin.equals(settings.getPinNumber())) {
            AppUtils.hideKeyboard(getView(), getContext());
            analytics.logAction("pin_correct");
            listener.onPinVerified();
        } else {
            showToast(getString(R.string.pin_incorrect_pin));
            analytics.logAction("pin_incorrect");
            pinEntryFragment.showForgotPinButton();
            // showMessage also clears the typed digits, so the user can retry at once.
            pinEntryFragment.showMessage(getString(R.string.pin_enter_pin));
        }
    }

    @Override
    public void onForgotPinRequested() {
        analytics.logAction("forgot_pin_open");
        showFragment(securityQuestionFragment);
        headerView.setVisibility(View.VISIBLE);
        headerText.setText(R.string.pin_security_question);
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.pin_container, fragment);
        transaction.commit();
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSecurityQuestionRequested() {
        // Puts the question screen in restore mode and fills in the saved question.
        securityQuestionFragment.prepareForRestore();
        securityQuestionFragment.setQuestion(settings.getSecurityQuestion());

    }

    @Override
    public void onSecurityAnswerSubmitted(String question, String answer) {
        // Case is ignored here, so a saved answer of Blue accepts blue. The call is made on the
        // saved answer, so that answer must exist.
        if (settings.getSecurityAnswer().equalsIgnoreCase(answer)) {
            AppUtils.hideKeyboard(getView(), getContext());
            // The pin_your_pin_is string is used as a format string, with the saved pin as its
            // argument.
            new AlertDialog.Builder(getContext())
                    .setMessage(String.format(getString(R.string.pin_your_pin_is), settings.getPinNumber()))
                    .setPositiveButton(getString(R.string.app_ok), null)
                    .create().show();
            showFragment(pinEntryFragment);
            headerView.setVisibility(View.GONE);
            analytics.logAction("pin_restored");
        } else {
            showToast(getString(R.string.pin_incorrect_answer));
            securityQuestionFragment.onAnswerRejected();
            analytics.logAction("pin_restore_failed");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The hosting activity must implement PinVerificationListener; otherwise the failed
            // cast is rethrown with the activity's name.
            listener = (PinVerificationListener) requireActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(requireActivity().toString()
                    + " must implement " + String.valueOf(PinVerificationListener.class));
        }
    }
}
