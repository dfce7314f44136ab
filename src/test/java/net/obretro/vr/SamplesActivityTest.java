/*
 * Tests the list of sample streams that the landing screen's samples button opens. openSamples()
 * reuses LandingActivityTest's launch and click helpers, checks that the click targets
 * SamplesActivity, and builds that activity with the captured intent. One test checks the toolbar
 * title and the five rows' titles and descriptions in order. The other taps a row and checks that
 * the player intent carries that row's URL and metadata, read back with VrPlaybackMetadata.from().
 */
package net.obretro.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vv.megogoscreenvr.UnityPlayerNativeActivity;

import net.obretro.utils.VrPlaybackMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SamplesActivityTest {

    private static SamplesActivity openSamples() throws Exception {
        Intent intent = LandingActivityTest.clickAndGetStarted(
                LandingActivityTest.launch().get(), R.id.landing_samples_button);
        assertEquals(SamplesActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent starts the activity with exactly the extras the
        // landing screen sent.
        return Robolectric.buildActivity(SamplesActivity.class, intent).setup().get();
    }

    @Test
    public void samplesListShowsTheFiveStreamsInOrder() throws Exception {
        SamplesActivity activity = openSamples();
        String appName = activity.getString(R.string.app_name);
        assertEquals(appName, activity.getSupportActionBar().getTitle());
        assertEquals(appName, ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

        // Row order and exact text, including the non-Latin titles, are part of the expected data.
        // Adding or reordering samples means updating this table and the tapped position below.
        String[][] rows = {
                {"Deutsche Welle (test)", "VOD stream: short clip (10:40), test stream from Obretro CDN."},
                {"Euronews (test)", "VOD stream: short clip (2:34), test stream from Obretro CDN."},
                {"TV MIR", "Obretro live stream."},
                {"Акулы 3д : повелители морских глубин", "Documentary available in 3D."},
                {"Город Грехов 2 : Женщина, ради которой стоит убивать", "5000 kb per s"},
        };
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            // Passing a null convertView inflates a fresh row for each position, so every row's
            // text is checked independently of view recycling.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.sample_title)).getText());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.sample_description)).getText());
        }
    }

    @Test
    public void tapOnRowPlaysItsStreamWithItsMetadata() throws Exception {
        SamplesActivity activity = openSamples();
        ListView list = activity.findViewById(android.R.id.list);
        // Positions are zero-based, so 3 taps the fourth row, the documentary described as
        // available in 3D.
        shadowOf(list).performItemClick(3);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerNativeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://media.example/vod/sample4/playlist.m3u8",
                started.getStringExtra("extra_media_url"));
        VrPlaybackMetadata metadata = VrPlaybackMetadata.from(started.getExtras());
        assertEquals("Sharks 3D: Kings of the Ocean", metadata.originalTitle);
        assertTrue(metadata.mode3d);
        assertEquals("7.5", metadata.ratingKinopoisk);
        // This sample leaves its IMDb rating unset, and the player intent carries that absence as
        // null.
        assertNull(metadata.ratingImdb);
    }
}
