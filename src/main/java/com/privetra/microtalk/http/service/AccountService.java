/*
 * Declares form-encoded POST calls for login by device id, for adding to a count, for rewards by
 * addition or step, and for checking and fetching a red packet. Each call returns the raw response
 * body as a String through an RxJava Observable, with the host taken from the Retrofit base URL.
 */
package com.privetra.microtalk.http.service;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AccountService {
    @FormUrlEncoded
    @POST("login")
    Observable<String> login(@Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("addTypeCount")
    Observable<String> addTypeCount(@Field("uid") String uid, @Field("addition") int addition);

    @FormUrlEncoded
    @POST("getRewardByAddition")
    Observable<String> getRewardByAddition(@Field("uid") String uid, @Field("addition") int addition);

    /**
     * The only call that sends a sign field next to uid and addition.
     */
    @FormUrlEncoded
    @POST("getStepReward")
    Observable<String> getStepReward(@Field("uid") String uid, @Field("addition") int addition, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("checkRedPacket")
    Observable<String> checkRedPacket(@Field("uid") String uid);

    @FormUrlEncoded
    @POST("getRedPacket")
    Observable<String> getRedPacket(@Field("uid") String uid);
}
