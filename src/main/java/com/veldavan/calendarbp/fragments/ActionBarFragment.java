/*
 * Shows a header title whose text is pushed by a child CycleStatusFragment. Each view creation
 * adds a new presenter, replacing any earlier one under the same tag, and registers this fragment
 * as its status listener. onDestroyView unregisters it, so callbacks stop reaching the destroyed
 * view. onStatusChanged writes the text into the title.
 */
package com.veldavan.calendarbp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldavan.calendarbp.R;

public class ActionBarFragment extends Fragment implements StatusListener {

    private TextView titleView;
    private CycleStatusFragment presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.action_bar_fragment, container, false);
        titleView = view.findViewById(R.id.actionBarHeaderTitle);
        presenter = new CycleStatusFragment();
        // The presenter is added under CycleStatusFragment.TAG, in place of one that an earlier view
        // added, before this fragment registers as its listener.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        android.app.Fragment previous = getChildFragmentManager().findFragmentByTag(CycleStatusFragment.TAG);
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.add(presenter, CycleStatusFragment.TAG).commit();
        presenter.setStatusListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.setStatusListener(null);
    }

    @Override
    public void onStatusChanged(String statusText) {
        // titleView is null until the first onCreateView, so a status arriving earlier is dropped.
        if(titleView != null) {
            titleView.setText(statusText);
        }
    }
}
