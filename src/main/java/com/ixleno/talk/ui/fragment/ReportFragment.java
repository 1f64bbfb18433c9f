/*
 * Displays a score passed in through the fragment arguments. newInstance stores the score under
 * the "score" key; onCreateView inflates the binding, registers with RxBus and calls initViews,
 * which reads the score back and shows it through Utils.setFormat.
 */
package com.ixleno.talk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import cn.gravity.android.aop.FragmentTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.FragmentReportBinding;

public class ReportFragment extends Fragment {
    /**
     * Stays null when the fragment has no arguments, and in that case null is passed to
     * Utils.setFormat.
     */
    String score;
    FragmentReportBinding binding;

    private void initViews() {
        // Guards against a fragment created without newInstance, which has no arguments bundle.
        if (getArguments() != null) {
            score = getArguments().getString("score");
        }
        binding.scoreTv.setText(Utils.setFormat("0", score));
    }

    /**
     * Passing the score through arguments keeps it when the framework recreates the fragment,
     * because Android restores the arguments bundle.
     */
    public static ReportFragment newInstance(String score) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putString("score", score);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is created before initViews, which writes to scoreTv.
        binding = FragmentReportBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();
        RxBus.get().register(this);
        initViews();
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override calls super first and then reports the event to
        // FragmentTrackHelper.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
