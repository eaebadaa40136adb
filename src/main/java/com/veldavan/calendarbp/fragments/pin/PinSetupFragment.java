package com.veldavan.calendarbp.fragments.pin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.k;
import android.support.v4.app.m;
import android.support.v4.app.s;
import android.support.v4.app.y;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.veldavan.calendarbp.AppUtils;
import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

public class PinSetupFragment extends k implements PinEntryListener, SecurityQuestionListener {
    public static final String TAG = PinSetupFragment.class.getSimpleName();
    private PinEntryFragment pinEntryFragment;

    private Context context;
    private AnalyticsTracker analytics;
    private PreferenceStorage settings;
    /** Used to store first entered pin. */
    private String firstPin = null;

    public void showIn(m activity) {
        y transaction = activity.f().a();
        transaction.b(R.id.full_screen_container, this, TAG);
        transaction.a(TAG);
        transaction.b();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        context = j().getApplicationContext();
        analytics = AnalyticsTracker.getInstance(context);
        settings = PreferenceStorage.getInstance(context);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

    final void goBack() {
        AppUtils.hideKeyboard(t(), i());
        s fm = l();
        y transaction = fm.a();
        transaction.a(this);
        transaction.b();
        fm.c();
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        showFragment(pinEntryFragment);
    }

    @Override
    public void onPinViewCreated() {
    }

    @Override
    public void onPinEntered(String pin) {
        if (firstPin == null) {
            firstPin = pin;
            pinEntryFragment.showMessage(a(R.string.pin_confirm_pin));
            analytics.logAction("setup_pin_entered");
        } else {
            if (pin.equals(firstPin)) {
                showFragment(new SecurityQuestionFragment());
                analytics.logAction("setup_pin_reentered");
            } else {
                firstPin = null;
                pinEntryFragment.showMessage(a(R.string.pin_enter_pin));
                showToast(a(R.string.pin_not_matched));
                analytics.logAction("setup_pin_not_match");
            }
        }
    }

    @Override
    public void onForgotPinRequested() {
    }

    private void showFragment(k fragment) {
        y transaction = m().a();
        transaction.a(R.id.pin_container, fragment);
        transaction.b();
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSecurityQuestionRequested() {
    }

    @Override
    public void onSecurityAnswerSubmitted(String question, String answer) {
        showToast(a(R.string.pin_enabled));
        settings.setPinNumber(firstPin);
        settings.setSecurityQuestion(question);
        settings.setSecurityAnswer(answer);
        analytics.logEvent("security_answer_set",
                String.format("question: %s", question));
        goBack();
    }
}
