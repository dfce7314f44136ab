/*
 * Accepts an incoming intent whose data URI ends in .m3u8 and converts its extras to
 * VrPlaybackMetadata and back into a bundle. It then forwards the URI and the bundle to
 * UnityPlayerNativeActivity and finishes, so it never remains on screen.
 */
package net.obretro.vr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.vv.megogoscreenvr.UnityPlayerNativeActivity;

import net.obretro.utils.VrPlaybackMetadata;

public class ProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String media = getIntent().getData() == null
                ? null
                : getIntent().getData().toString();
        // This is a plain suffix match: .../playlist.m3u8 passes, but .../playlist.m3u8?token=1
        // fails and shows the toast.
        if (media == null || !media.endsWith(".m3u8")) {
            Toast.makeText(this, "Failure.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        VrPlaybackMetadata metadata = VrPlaybackMetadata.from(getIntent().getExtras());
        Bundle bundle = VrPlaybackMetadata.pack(metadata);

        Intent intent = new Intent(ProxyActivity.this, UnityPlayerNativeActivity.class);
        // This uses the same extra key as SamplesActivity.startPlayer.
        intent.putExtra("extra_media_url", media);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
