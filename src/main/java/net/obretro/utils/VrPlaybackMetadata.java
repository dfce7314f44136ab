/*
 * Carries the descriptive data of one stream between activities as Bundle extras. A Builder
 * collects values through chained setters, and build() copies them into final fields. pack()
 * writes every field under its private key, and from() reads the same keys back, so the two
 * methods must stay in step. A field that the bundle lacks comes back as null or false, so a
 * partly filled object survives a round trip unchanged.
 */
package net.obretro.utils;

import android.os.Bundle;

/**
 * Immutable metadata of one stream, handed to the player as intent extras under keys named like
 * its "extra_media_url".
 */
public class VrPlaybackMetadata {

    /**
     * These key strings are the only link between pack() and from() and any other reader of the
     * same extras. Renaming one makes bundles packed under the old name read back as null or
     * false.
     */
    private static final String EXTRA_TITLE            = "extra_title";
    private static final String EXTRA_ORIGINAL_TITLE   = "extra_original_title";
    private static final String EXTRA_DESCRIPTION      = "extra_description";
    private static final String EXTRA_MODE_3D          = "extra_mode_3d";
    private static final String EXTRA_LIVE_STREAM      = "extra_live_stream";
    private static final String EXTRA_POSTER_LINK      = "extra_poster_link";
    private static final String EXTRA_COUNTRY          = "extra_country";
    private static final String EXTRA_YEAR             = "extra_year";
    private static final String EXTRA_RATING_IMDB      = "extra_rating_imdb";
    private static final String EXTRA_RATING_KINOPOISK = "extra_rating_kinopoisk";

    /**
     * The fields are public and read directly. Any string field may be null when the builder never
     * set it.
     */
    public final String     title;
    public final String     originalTitle;
    public final String     description;
    public final boolean    mode3d;
    public final boolean    liveStream;
    public final String     posterLink;
    public final String     country;
    public final String     year;
    public final String     ratingImdb;
    public final String     ratingKinopoisk;

    /**
     * Takes a snapshot of the builder's current values. Changing or reusing the Builder after
     * build() leaves objects already built as they were.
     */
    private VrPlaybackMetadata(Builder builder) {
        this.title              = builder.mTitle;
        this.originalTitle      = builder.mOriginalTitle;
        this.description        = builder.mDescription;
        this.mode3d             = builder.mMode3d;
        this.liveStream         = builder.mLiveStream;
        this.posterLink         = builder.mPosterLink;
        this.country            = builder.mCountry;
        this.year               = builder.mYear;
        this.ratingImdb         = builder.mRatingImdb;
        this.ratingKinopoisk    = builder.mRatingKinopoisk;
    }

    /**
     * Reads the values that pack() wrote. A null bundle or a missing key gives null or false.
     */
    public static VrPlaybackMetadata from(Bundle bundle) {
        // Substituting the shared empty bundle lets one getter chain serve both cases. That bundle
        // is only read here and never written.
        if (bundle == null) {
            bundle = Bundle.EMPTY;
        }
        // Each value is read with the same key that pack() writes. Year and ratings stay text with
        // no parsing, so "7.5" comes back as the string "7.5".
        return new Builder()
                .title(bundle.getString(EXTRA_TITLE))
                .originalTitle(bundle.getString(EXTRA_ORIGINAL_TITLE))
                .description(bundle.getString(EXTRA_DESCRIPTION))
                .mode3d(bundle.getBoolean(EXTRA_MODE_3D))
                .liveStream(bundle.getBoolean(EXTRA_LIVE_STREAM))
                .posterLink(bundle.getString(EXTRA_POSTER_LINK))
                .country(bundle.getString(EXTRA_COUNTRY))
                .year(bundle.getString(EXTRA_YEAR))
                .ratingImdb(bundle.getString(EXTRA_RATING_IMDB))
                .ratingKinopoisk(bundle.getString(EXTRA_RATING_KINOPOISK))
                .build();
    }

    /**
     * metadata must not be null, since its fields are read at once. Null strings are stored as
     * null entries, which from() reads back as null, just as for a missing key. Both booleans are
     * always written, so a packed bundle always states mode3d and liveStream.
     */
    public static Bundle pack(VrPlaybackMetadata metadata) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, metadata.title);
        bundle.putString(EXTRA_ORIGINAL_TITLE, metadata.originalTitle);
        bundle.putString(EXTRA_DESCRIPTION, metadata.description);
        bundle.putBoolean(EXTRA_MODE_3D, metadata.mode3d);
        bundle.putBoolean(EXTRA_LIVE_STREAM, metadata.liveStream);
        bundle.putString(EXTRA_POSTER_LINK, metadata.posterLink);
        bundle.putString(EXTRA_COUNTRY, metadata.country);
        bundle.putString(EXTRA_YEAR, metadata.year);
        bundle.putString(EXTRA_RATING_IMDB, metadata.ratingImdb);
        bundle.putString(EXTRA_RATING_KINOPOISK, metadata.ratingKinopoisk);
        return bundle;
    }

    /**
     * Each setter stores its argument as given and returns this for chaining. None of them
     * validates, so null strings are accepted, and when a setter is called twice the last value
     * wins. Fields never set stay null or false.
     */
    public static class Builder {
        private String  mTitle;
        private String  mOriginalTitle;
        private String  mDescription;
        private boolean mMode3d;
        private boolean mLiveStream;
        private String  mPosterLink;
        private String  mCountry;
        private String  mYear;
        private String  mRatingImdb;
        private String  mRatingKinopoisk;

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder originalTitle(String originalTitle) {
            mOriginalTitle = originalTitle;
            return this;
        }

        public Builder description(String description) {
            mDescription = description;
            return this;
        }

        public Builder mode3d(boolean mode3d) {
            mMode3d = mode3d;
            return this;
        }

        public Builder liveStream(boolean liveStream) {
            mLiveStream = liveStream;
            return this;
        }

        public Builder posterLink(String posterLink) {
            mPosterLink = posterLink;
            return this;
        }

        public Builder country(String country) {
            mCountry = country;
            return this;
        }

        public Builder year(String year) {
            mYear = year;
            return this;
        }

        public Builder ratingImdb(String ratingImdb) {
            mRatingImdb = ratingImdb;
            return this;
        }

        public Builder ratingKinopoisk(String ratingKinopoisk) {
            mRatingKinopoisk = ratingKinopoisk;
            return this;
        }

        /**
         * Can be called any number of times. Each call gives a new object holding the values set
         * so far.
         */
        public VrPlaybackMetadata build() {
            return new VrPlaybackMetadata(this);
        }
    }
}
