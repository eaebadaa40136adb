/*
 * Provides a four-digit pin keypad that a parent fragment embeds and listens to. The digit, delete
 * and exit buttons edit the enteredPin string. Each change is mirrored on the four pinBoxes by
 * swapping their background between a filled and an empty oval, with box i standing for digit i+1.
 * When the fourth digit arrives, the pin is posted to the parent through PinEntryListener; the
 * parent is bound in onAttach, before onCreateView uses it. Parents reset the keypad through
 * clearPin or showMessage.
 */
package com.veldavan.calendarbp.fragments.pin;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldavan.calendarbp.R;
import com.veldavan.calendarbp.services.PreferenceStorage;
import com.veldavan.calendarbp.services.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

public class PinEntryFragment extends Fragment {
    public static final String TAG = PinEntryFragment.class.getSimpleName();
    /**
     * This is the parent fragment, cast in onAttach and called from onCreateView and the click
     * handlers.
     */
    PinEntryListener listener;
    /**
     * Holds the digits typed so far, 0 to 4 characters; its length also gives how many pinBoxes
     * are filled.
     */
    String enteredPin = "";
    List<View> pinBoxes = new ArrayList<>();
    private TextView titleView;

    private View forgotPinView;
    private Context context;
    private AnalyticsTracker analytics;
    private PreferenceStorage settings;
    /**
     * Bound to the looper of the thread that created the fragment, and used only to defer the
     * completion callback.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        analytics = AnalyticsTracker.getInstance(context);
        settings = PreferenceStorage.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pin_editor_fragment, container, false);
        view.findViewById(R.id.button0).setOnClickListener(digitListener());
        view.findViewById(R.id.button1).setOnClickListener(digitListener());
        view.findViewById(R.id.button2).setOnClickListener(digitListener());
        view.findViewById(R.id.button3).setOnClickListener(digitListener());
        view.findViewById(R.id.button4).setOnClickListener(digitListener());
        view.findViewById(R.id.button5).setOnClickListener(digitListener());
        view.findViewById(R.id.button6).setOnClickListener(digitListener());
        view.findViewById(R.id.button7).setOnClickListener(digitListener());
        view.findViewById(R.id.button8).setOnClickListener(digitListener());
        view.findViewById(R.id.button9).setOnClickListener(digitListener());
        view.findViewById(R.id.button9).setOnClickListener(digitListener());
        view.findViewById(R.id.buttonExit).setOnClickListener(clearListener());
        view.findViewById(R.id.buttonDelete).setOnClickListener(deleteListener());

        // Cleared first because onCreateView can run again for the same instance. Without this,
        // the old box views would stay at indexes 0 to 3.
        pinBoxes.clear();
        pinBoxes.add(view.findViewById(R.id.pinBox0));
        pinBoxes.add(view.findViewById(R.id.pinBox1));
        pinBoxes.add(view.findViewById(R.id.pinBox2));
        pinBoxes.add(view.findViewById(R.id.pinBox3));
        forgotPinView = view.findViewById(R.id.forgot_pin);
        titleView = view.findViewById(R.id.title);
        forgotPinView.setOnClickListener(forgotPinListener());
        // Lets the parent react once the keypad exists; the restore flow uses this to start from
        // an empty pin.
        listener.onPinViewCreated();
        return view;
    }
    /**
     * All digit buttons share this handler and tell digits apart by view id.
     */
    private View.OnClickListener digitListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input beyond four digits is ignored.
                if (enteredPin.length() < 4) {
                    Integer digit = null;
                    switch (v.getId()) {
                        case R.id.button1:
                            digit = 1;
                            break;
                        case R.id.button2:
                            digit = 2;
                            break;
                        case R.id.button3:
                            digit = 3;
                            break;
                        case R.id.button4:
                            digit = 4;
                            break;
                        case R.id.button5:
                            digit = 5;
                            break;
                        case R.id.button6:
                            digit = 6;
                            break;
                        case R.id.button7:
                            digit = 7;
                            break;
                        case R.id.button8:
                            digit = 8;
                            break;
                        case R.id.button9:
                            digit = 9;
                            break;
                        case R.id.button0:
                            digit = 0;
                            break;
                    }
                    if (digit != null) {
                        enteredPin += digit.toString();
                    }
                    // The box index is the length minus one: after the second digit,
                    // pinBoxes.get(1) is filled.
                    final View pinBox = pinBoxes.get(enteredPin.length() - 1);
                    highlightPinBox(pinBox);
                    // The callback fires once per full pin, because the guard above blocks further
                    // digits until the pin is cleared or shortened.
                    if (enteredPin.length() == 4) {
                        notifyPinEntered();
                    }
                }
            }
        };
    }

    final void notifyPinEntered() {
        // hand the completed pin to the listener on a later pass of the message loop
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // enteredPin is read when the runnable runs, not when it is posted. The delay lets
                // the click handler return before the parent runs, and the parent may clear the
                // boxes or switch screens.
                listener.onPinEntered(enteredPin);
            }
        }, 1);
    }

    private View.OnClickListener deleteListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enteredPin.isEmpty()) {
                    // The last filled box is cleared before trimming, while the length minus one
                    // still points at it. For example, with 3 digits, box 2 is emptied and the pin
                    // drops to 2 digits.
                    final View pinBox = pinBoxes.get(enteredPin.length() - 1);
                    clearPinBox(pinBox);
                    enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
                }
            }
        };
    }

    private View.OnClickListener clearListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the pin is already empty.
                if (!enteredPin.isEmpty()) {
                    enteredPin = "";
                    for (View pinBox : pinBoxes) {
                        clearPinBox(pinBox);
                    }
                }
            }
        };
    }

    private void highlightPinBox(View pinBox) {
        // Skips the update when getContext returns null, that is, when the fragment is detached.
        if (getContext() != null) {
            pinBox.setBackground(ContextCompat.getDrawable(context, R.drawable.pin_oval_full));
        }
    }

    private void clearPinBox(View pinBox) {
        pinBox.setBackground(ContextCompat.getDrawable(context, R.drawable.pin_oval));
    }

    private View.OnClickListener forgotPinListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onForgotPinRequested();
            }
        };
    }

    public void showForgotPinButton() {
        forgotPinView.setVisibility(View.VISIBLE);
    }

    public void showMessage(String message) {
        titleView.setText(message);
        clearPin();
    }
    /**
     * Unlike the exit button, this always resets, even when nothing was typed. Parents call it
     * after a wrong pin and when the keypad view is created.
     */
    public void clearPin() {
        enteredPin = "";
        for (View pinBox : pinBoxes) {
            clearPinBox(pinBox);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The keypad must be a child fragment whose parent implements PinEntryListener;
            // otherwise the failed cast is rethrown naming the parent.
            listener = (PinEntryListener) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().toString()
                    + " must implement " + String.valueOf(PinEntryListener.class));
        }
    }
}
