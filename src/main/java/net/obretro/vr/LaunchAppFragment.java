/*
 * Shows the screen used when the package OBRETRO_APP_PACKAGE_NAME is installed. Its action button
 * starts that package's launch activity, redirected to a navigation action and a 3D video URI, and
 * an optional samples button opens SamplesActivity.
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

public class LaunchAppFragment extends Fragment {

    /**
     * This replaces the launch intent's own action, so the started activity receives this string
     * instead of the standard main action.
     */
    public static final  String ACTION_NAVIGATION = "net.obretro.nav.NAVIGATION";
    private static final Uri    VIDEO_3D_NAVIGATION_URI = Uri.parse("obretro://video3d");

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_launch_app, container, false);

        View actionButton = view.findViewById(R.id.landing_action_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchObretroApp();
            }
        });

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

    private void launchObretroApp() {
        Intent intent = getActivity().getPackageManager()
                .getLaunchIntentForPackage(LandingActivity.OBRETRO_APP_PACKAGE_NAME);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, for example if it was removed after the last onResume; the tap then
        // does nothing.
        if (intent == null) {
            return;
        }
        // CLEAR_TASK takes effect only together with NEW_TASK. It removes any activities already
        // in the target app's task, so that app starts fresh on the navigation target.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction(ACTION_NAVIGATION);
        intent.setData(VIDEO_3D_NAVIGATION_URI);
        startActivity(intent);
    }

    private void testMode() {
        Intent intent = new Intent(getActivity(), SamplesActivity.class);
        startActivity(intent);
    }
}
