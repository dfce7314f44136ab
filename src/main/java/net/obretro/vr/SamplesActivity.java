/*
 * Lists a fixed set of stream samples and starts UnityPlayerNativeActivity for the one tapped.
 * onCreate binds the toolbar and the ListView into mList, then builds the Sample list and attaches
 * a SamplesAdapter; setupViews must run before setupData because setupData uses mList. Each row
 * shows a sample's metadata title and description through a SampleHolder cached in the row's tag.
 * A tap passes the sample's media URL and packed metadata to the player in the same form
 * ProxyActivity uses.
 */
package net.obretro.vr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vv.megogoscreenvr.UnityPlayerNativeActivity;

import java.util.ArrayList;
import java.util.List;

import net.obretro.utils.VrPlaybackMetadata;

public class SamplesActivity extends AppCompatActivity {

    /**
     * Set in setupViews from the android.R.id.list view of activity_samples, and null until then.
     */
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_samples);
        setupViews();
        setupData();
    }

    private void setupViews() {
        setupToolbar();
        mList = findViewById(android.R.id.list);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar, now acting as the action bar, shows this title.
        setTitle(R.string.app_name);
    }

    private void setupData() {
        SamplesAdapter adapter = new SamplesAdapter(this);
        adapter.addAll(buildSamples());
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds only Sample items, so this cast always matches.
                Sample sample = (Sample) parent.getItemAtPosition(position);
                startPlayer(sample.media, sample.metadata);
            }
        });
    }

    private void startPlayer(String media, VrPlaybackMetadata metadata) {
        Intent intent = new Intent(this, UnityPlayerNativeActivity.class);
        intent.putExtra("extra_media_url", media);
        // The packed metadata is merged into the intent's extras alongside extra_media_url.
        Bundle bundle = VrPlaybackMetadata.pack(metadata);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Returns five hard-coded samples in display order. Each pairs an HLS playlist URL with
     * metadata whose mode3d and liveStream flags vary, covering on-demand, live and 3D cases.
     */
    private static List<Sample> buildSamples() {
        List<Sample> samples = new ArrayList<>();

        Sample cdnTest1 = new Sample(
                "http://media.example/vod/sample1/playlist.m3u8",
                new VrPlaybackMetadata.Builder()
                        .title("Deutsche Welle (test)")
                        .originalTitle("CottonTV")
                        .description("VOD stream: short clip (10:40), test stream from Obretro CDN.")
                        .mode3d(false)
                        .liveStream(false)
                        .posterLink("")
                        .country("Russia")
                        .year("2014")
                        .build()
        );

        samples.add(cdnTest1);

        Sample cdnTest2 = new Sample(
                "http://media.example/vod/sample2/playlist.m3u8",
                new VrPlaybackMetadata.Builder()
                        .title("Euronews (test)")
                        .originalTitle("Black Warmer")
                        .description("VOD stream: short clip (2:34), test stream from Obretro CDN.")
                        .mode3d(false)
                        .liveStream(false)
                        .posterLink("")
                        .country("Russia")
                        .year("2013")
                        .build()
        );

        samples.add(cdnTest2);

        // This is the only entry with liveStream set to true.
        Sample cdnLive = new Sample(
                "http://media.example/live/sample3/playlist.m3u8",
                new VrPlaybackMetadata.Builder()
                        .title("TV MIR")
                        .originalTitle("Jamaica")
                        .description("Obretro live stream.")
                        .mode3d(false)
                        .liveStream(true)
                        .posterLink("")
                        .country("Russia")
                        .year("2015")
                        .build()
        );

        samples.add(cdnLive);

        // This is the first of two entries with mode3d true. It calls ratingKinopoisk only, while
        // the next entry also calls ratingImdb, so the rating fields are optional on the builder.
        Sample film3d = new Sample(
                "http://media.example/vod/sample4/playlist.m3u8",
                new VrPlaybackMetadata.Builder()
                        .title("Акулы 3д : повелители морских глубин")
                        .originalTitle("Sharks 3D: Kings of the Ocean")
                        .description("Documentary available in 3D.")
                        .mode3d(true)
                        .liveStream(false)
                        .posterLink("")
                        .country("Germany")
                        .year("2013")
                        .ratingKinopoisk("7.5")
                        .build()
        );

        samples.add(film3d);

        Sample hbrFilm = new Sample(
                "http://media.example/vod/sample5/playlist.m3u8",
                new VrPlaybackMetadata.Builder()
                        .title("Город Грехов 2 : Женщина, ради которой стоит убивать")
                        .originalTitle("Sin City 2 : Dame to kill for")
                        .description("5000 kb per s")
                        .mode3d(true)
                        .liveStream(false)
                        .posterLink("http://images.example/posters/poster1.jpg")
                        .country("USA")
                        .year("2014")
                        .ratingImdb("6.6")
                        .ratingKinopoisk("7.1")
                        .build()
        );

        samples.add(hbrFilm);

        return samples;
    }

    public class SamplesAdapter extends ArrayAdapter<Sample> {
        private final LayoutInflater mInflater;

        public SamplesAdapter(Context context) {
            // Resource id 0 is passed because getView is overridden and inflates sample_item
            // itself; the adapter stays empty until setupData calls addAll.
            super(context, 0);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getSampleView(position, convertView, parent);
        }

        private View getSampleView(int position, View convertView, ViewGroup parent) {
            SampleHolder holder;
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its child views are looked up once and cached in the tag. Recycled rows reuse the
            // cached holder and skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.sample_item, parent, false);
                holder = new SampleHolder();
                holder.title = convertView.findViewById(R.id.sample_title);
                holder.description = convertView.findViewById(R.id.sample_description);
                convertView.setTag(holder);
            } else {
                holder = (SampleHolder) convertView.getTag();
            }
            // New and recycled rows are both rebound here, so a reused view never shows the
            // previous sample's text.
            Sample sample = getItem(position);
            holder.setup(sample);
            return convertView;
        }
    }

    /**
     * Holds the two TextViews of one sample_item row; setup copies the sample's metadata title and
     * description into them.
     */
    private static class SampleHolder {
        TextView title;
        TextView description;

        public void setup(Sample sample) {
            title.setText(sample.metadata.title);
            description.setText(sample.metadata.description);
        }
    }

    /**
     * An immutable pairing of a playlist URL with the metadata sent alongside it to the player.
     */
    private static class Sample {

        public final String               media;
        public final VrPlaybackMetadata   metadata;

        public Sample(String media, VrPlaybackMetadata metadata) {
            this.media          = media;
            this.metadata       = metadata;
        }
    }
}
