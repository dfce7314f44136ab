/*
 * Tests the activity that receives VIEW intents and forwards them to the Unity player activity.
 * relay() resolves each intent through the package manager, which checks that the manifest routes
 * it to ProxyActivity, and then builds that activity with the intent. An https playlist URL with
 * packed metadata must reach the player under extra_media_url with every field intact, and a bare
 * URL must still play. Any other URL, or none, must give a "Failure." toast and start nothing. In
 * every case the proxy finishes itself.
 */
package net.obretro.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vv.megogoscreenvr.UnityPlayerNativeActivity;

import net.obretro.utils.VrPlaybackMetadata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {

    /** Hands the intent to the activity that resolves it, as another app's startActivity would. */
    @SuppressWarnings("unchecked")
    private static Activity relay(Intent intent) throws Exception {
        // resolveActivity gives null when no filter matches. If the manifest filter changes, this
        // line therefore fails with an exception rather than an assertion.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        assertEquals(ProxyActivity.class.getName(), name);
        return Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
    }

    @Test
    public void relaysPlaylistUrlWithMetadataToPlayer() throws Exception {
        VrPlaybackMetadata sent = new VrPlaybackMetadata.Builder()
                .title("t").originalTitle("o").description("d").mode3d(true).liveStream(true)
                .posterLink("p").country("c").year("y").ratingImdb("i").ratingKinopoisk("k")
                .build();
        String url = "https://media.example/live/playlist.m3u8";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The metadata travels as top-level extras of the incoming intent, next to its data URI.
        intent.putExtras(VrPlaybackMetadata.pack(sent));
        Activity activity = relay(intent);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerNativeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("extra_media_url"));
        // Reading the forwarded extras back with from() shows that the metadata keys pass through
        // unchanged. The joined string compares the eight string fields in one assertion.
        VrPlaybackMetadata got = VrPlaybackMetadata.from(started.getExtras());
        assertEquals("t o d p c y i k", String.join(" ", got.title, got.originalTitle,
                got.description, got.posterLink, got.country, got.year, got.ratingImdb, got.ratingKinopoisk));
        assertTrue(got.mode3d && got.liveStream);
        assertTrue(activity.isFinishing());

        // A bare URL, with no extras, plays too.
        activity = relay(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(url, started.getStringExtra("extra_media_url"));
        // With no incoming extras, the title read from the forwarded intent is null.
        assertNull(VrPlaybackMetadata.from(started.getExtras()).title);
    }

    @Test
    public void otherOrMissingUrlFailsAndStartsNothing() throws Exception {
        // This URL differs from the passing one in both scheme (http) and file type (.mp4), so the
        // test alone does not show which of the two causes the rejection.
        Activity activity = relay(new Intent(Intent.ACTION_VIEW, Uri.parse("http://media.example/a.mp4")));
        assertEquals("Failure.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());

        // ShadowToast keeps the latest toast between cases. Resetting it makes the next check see
        // a new toast and not the one from the first case.
        ShadowToast.reset();
        // The intent has no data URI, so it is built directly and not passed through relay(),
        // which keeps manifest matching out of this case.
        activity = Robolectric.buildActivity(ProxyActivity.class, new Intent(Intent.ACTION_VIEW)).setup().get();
        assertEquals("Failure.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
