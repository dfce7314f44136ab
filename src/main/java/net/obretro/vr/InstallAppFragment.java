/*
 * Shows the screen used when the package LandingActivity checks for is absent. Its action button
 * opens that package's store listing, and an optional samples button opens SamplesActivity.
 * LandingActivity adds this fragment and, on a later resume, swaps it out once the package is
 * present.
 */
package net.obretro.vr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class InstallAppFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_install_app, container, false);

        View actionButton = view.findViewById(R.id.landing_action_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installObretroApp();
            }
        });

        // The samples button is optional, so a layout without landing_samples_button still works;
        // the action button has no such check and must exist in the layout.
        View sampleButton = view.findViewById(R.id.landing_samples_button);
        if (sampleButton != null) {
            sampleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    testMode();
                }
            });
        }

        return view;
    }

    /**
     * Opens the store listing for the package that LandingActivity checks. The id is written here
     * as a literal rather than taken from OBRETRO_APP_PACKAGE_NAME, so the two must be changed
     * together.
     */
    private void installObretroApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.obretro.application"));
        // NEW_TASK starts the store activity in its own task rather than in this app's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void testMode() {
        Intent intent = new Intent(getActivity(), SamplesActivity.class);
        startActivity(intent);
    }
}
