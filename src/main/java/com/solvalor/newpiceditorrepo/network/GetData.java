/*
 * Retrofit call fetching ads.json, relative to APIClient's base URL, as AdsResponse.
 */
package com.solvalor.newpiceditorrepo.network;

import com.solvalor.newpiceditorrepo.ads.model.AdsResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetData {
    @GET("ads.json")
    Call<AdsResponse> getFileAds();
}
