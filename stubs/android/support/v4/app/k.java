// Stand-in for the support library's Fragment (short name k), built on the platform's android.app.Fragment.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class k extends android.app.Fragment {

    // Hooks the app overrides, called from the platform's lifecycle methods below.
    public void a(Context context) {
    }

    public void a(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void a(View view, Bundle savedInstanceState) {
    }

    /** View destroyed. */
    public void f() {
    }

    /** Destroyed. */
    public void w() {
    }

    /** Shown to (true) or hidden from (false) the user, as a pager page. */
    public void f(boolean isVisibleToUser) {
    }

    /** Resumed. */
    public void u() {
    }

    /** Paused. */
    public void v() {
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        u();
    }

    @Override
    public void onPause() {
        super.onPause();
        v();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        f();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        w();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public final Context i() {
        return getContext();
    }

    public final m j() {
        return (m) getActivity();
    }

    public final Resources k() {
        return getResources();
    }

    public final s l() {
        return new s(getFragmentManager());
    }

    public final s m() {
        return new s(getChildFragmentManager());
    }

    public final k n() {
        return (k) getParentFragment();
    }

    public final boolean o() {
        return isAdded();
    }

    public final boolean q() {
        return isResumed();
    }

    public final View t() {
        return getView();
    }

    public final Bundle h() {
        return getArguments();
    }

    public final void g(Bundle args) {
        setArguments(args);
    }

    public final String a(int resId) {
        return getString(resId);
    }
}
