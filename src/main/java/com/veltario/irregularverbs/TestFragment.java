/*
 * Fragment that lists the four test types in a RecyclerView. The list is rebuilt in onStart, each
 * time the fragment starts, from string resources. It is then handed to TestFragmentAdaptor with a
 * flag that is true only when the user has neither premium nor the no-ads option. The host
 * activity must be MainActivity, whose animListView plays the list's entry animation.
 */
package com.veltario.irregularverbs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltario.irregularverbs.adapters.TestFragmentAdaptor;
import com.veltario.irregularverbs.userData.UserData;

import java.util.ArrayList;

public class TestFragment extends Fragment {

    public TestFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_test, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        setListView();
    }

    // set the list of available tests
    private void setListView() {
        // The RecyclerView is found through the activity, not the fragment's own view. If the
        // fragment has no activity, nothing is set up.
        if (getActivity() != null) {
            RecyclerView rvTests = getActivity().findViewById(R.id.rv_tests);
            rvTests.setHasFixedSize(true);
            rvTests.setLayoutManager(new LinearLayoutManager(getActivity()));

            ArrayList<String> items = new ArrayList<>();
            if (getContext() != null) {
                items.add(getContext().getResources().getString(R.string.test_writing_basic));
                items.add(getContext().getResources().getString(R.string.test_writing_advanced));
                items.add(getContext().getResources().getString(R.string.test_context_basic));
                items.add(getContext().getResources().getString(R.string.test_context_advanced));
            }

            // Items stay empty when there is no context, and then no adapter is set.
            if (items.size() > 0) {
                // create the new adapter
                TestFragmentAdaptor customAdapter2 = new TestFragmentAdaptor(
                        getActivity(),
                        items,
                        !UserData.userData.isPremium(getContext()) && !UserData.userData.isNoAds(getContext()),
                        true);
                // set the adapter to the list
                rvTests.setAdapter(customAdapter2);
                ((MainActivity) getActivity()).animListView(rvTests, R.anim.list_view_anim);
            }
        }

    }

}
