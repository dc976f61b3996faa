/*
 * Abstract fragment base that caches its host as a BaseActivity in onCreate; a host of any other
 * activity type throws ClassCastException there.
 */
package com.renbevo.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected BaseActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (BaseActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
