package com.solvalor.newpiceditorrepo.ads.model;

import java.util.ArrayList;

/**
 * The house ads list as the server sends it.
 */
public class AdsResponse {
    /**
     * Matched by name to the JSON key arrayAds; it is null when the answer lacks that key.
     */
    private ArrayList<Ads> arrayAds;

    public ArrayList<Ads> getArrayAds() {
        return arrayAds;
    }
}
