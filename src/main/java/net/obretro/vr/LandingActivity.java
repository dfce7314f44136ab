/*
 * Chooses which fragment fills R.id.content from whether the package OBRETRO_APP_PACKAGE_NAME is
 * installed. onCreate sets the layout and loads the background image once. onResume then
 * re-queries the package manager into mIsObretroAppInstalled and calls setupLanding, which adds a
 * fragment when the container is empty or replaces the current one when it no longer fits. The
 * field must be refreshed before setupLanding runs, because addFragment, replaceFragment and
 * isFragmentMatchesState all read it.
 */
package net.obretro.vr;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class LandingActivity extends AppCompatActivity {

    /**
     * LaunchAppFragment also reads this to build its launch intent.
     */
    public static final String OBRETRO_APP_PACKAGE_NAME = "com.obretro.application";

    private boolean mIsObretroAppInstalled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This is checked on every resume, not only in onCreate, so coming back from the store
        // after installing switches the screen to LaunchAppFragment.
        mIsObretroAppInstalled = isObretroAppInstalled();
        setupLanding();
    }

    private void setupViews() {
        ImageView background = findViewById(R.id.landing_background);
        // fit() sizes the image to the ImageView's measured bounds, and centerCrop() fills them by
        // cropping whatever overflows.
        Picasso.with(this)
                .load(R.drawable.landing_background)
                .fit()
                .centerCrop()
                .into(background);
    }

    private boolean isObretroAppInstalled() {
        PackageManager pm = getPackageManager();
        boolean installed;
        try {
            // The returned info is ignored; only whether the lookup throws NameNotFoundException
            // decides the result.
            pm.getPackageInfo(OBRETRO_APP_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    private void setupLanding() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.content);
        // A fragment restored into a recreated activity is found here, so add runs only on an
        // empty container and never stacks a second fragment.
        if(fragment == null) {
            addFragment(fm);
        } else if(!isFragmentMatchesState(fragment)){
            replaceFragment(fm);
        }
    }

    private void addFragment(FragmentManager fragmentManager) {
        final Fragment fragment = mIsObretroAppInstalled
                ? new LaunchAppFragment()
                : new InstallAppFragment();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.content, fragment);
        ft.commit();
    }

    private void replaceFragment(FragmentManager fragmentManager) {
        final Fragment fragment = mIsObretroAppInstalled
                ? new LaunchAppFragment()
                : new InstallAppFragment();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.content, fragment);
        ft.commit();
    }

    /**
     * Returns true when the shown fragment already fits mIsObretroAppInstalled, so a resume with no
     * change runs no transaction.
     */
    private boolean isFragmentMatchesState(Fragment fragment) {
        return (mIsObretroAppInstalled && fragment instanceof LaunchAppFragment)
                || (!mIsObretroAppInstalled && fragment instanceof InstallAppFragment);
    }
}
