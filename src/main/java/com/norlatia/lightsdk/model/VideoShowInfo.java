/*
 * Holds a video listing: a total count and a list of ShowsEntity items, all exposed as public
 * fields with no accessors, and the lists stay null until assigned. The TYPE constants number six
 * categories from 1 to 6; nothing in this class reads them.
 */
package com.norlatia.lightsdk.model;

import java.util.List;

public class VideoShowInfo {
    public static final int TYPE_TELEPLAY=1;
    public static final int TYPE_MOVE=2;
    public static final int TYPE_CARTOON=3;
    public static final int TYPE_VARIETY =4;
    public static final int TYPE_ORIGINAL=5;
    public static final int TYPE_LIVE=6;
    public int total;
    public List<ShowsEntity> videos;


    public static class ShowsEntity {
        public int paid;
        public String id;
        public String title;
        public String view_count;
        public List<String> streamtypes;
        public String link;
        public String play_link;
        public double score;
        public String poster;
        public String thumbnail;
        public int episode_updated;
        public int episode_count;
        public String released;
        public String published;
    }
}
