/*
 * Fragment with a question field, an answer field and a submit button that reports to its parent
 * fragment through SecurityQuestionListener. onAttach takes the parent as listener and
 * onViewCreated tells it the views are ready. The parent can then fill the question or lock it
 * with setQuestion and prepareForRestore. Submitting sends both current texts, and
 * onAnswerRejected clears the answer.
 */
package com.veldavan.calendarbp.fragments.pin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veldavan.calendarbp.R;

/**
 * Asks for a security question and its answer. PinSetupFragment lets the user write both;
 * PinRestoreFragment shows the stored question read-only and checks the answer.
 */
public class SecurityQuestionFragment extends Fragment {
    public static final String TAG = SecurityQuestionFragment.class.getSimpleName();
    /**
     * Set in onAttach, before onCreateView, so the click handler and onViewCreated can use it.
     */
    SecurityQuestionListener listener;
    private EditText questionView;
    private EditText answerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.security_question_fragment, container, false);
        questionView = view.findViewById(R.id.security_question);
        answerView = view.findViewById(R.id.security_answer);
        view.findViewById(R.id.security_submit).setOnClickListener(submitListener());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called only after onCreateView has assigned both EditTexts, so the listener can call
        // setQuestion or prepareForRestore here without hitting null views.
        listener.onSecurityQuestionRequested();
    }

    private View.OnClickListener submitListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are sent as they are, including when empty, and any check is left to
                // the listener.
                listener.onSecurityAnswerSubmitted(questionView.getText().toString(),
                        answerView.getText().toString());
            }
        };
    }

    /**
     * The question comes from storage, so it can't be changed here.
     */
    public void prepareForRestore() {
        questionView.setEnabled(false);
    }

    public void setQuestion(String question) {
        questionView.setText(question);
    }

    public void onAnswerRejected() {
        // Only the answer is cleared, so the question stays for the next try.
        answerView.setText("");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (SecurityQuestionListener) getParentFragment();
        } catch (ClassCastException e) {
            // The cast fails when the parent doesn't implement SecurityQuestionListener, and the
            // rethrown exception names the parent.
            throw new ClassCastException(getParentFragment().toString()
                    + " must implement " + String.valueOf(SecurityQuestionListener.class));
        }
    }
}
