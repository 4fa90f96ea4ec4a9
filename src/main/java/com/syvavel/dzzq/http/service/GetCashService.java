/*
 * Declares form-encoded POST calls that request a cash-out with amount, account and real name, or
 * that fetch cash records. Each yields the raw body as a String Observable.
 */
package com.syvavel.dzzq.http.service;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GetCashService {
    @FormUrlEncoded
    @POST("getCash")
    Observable<String> cashout(@Field("uid") String uid, @Field("cash") String cash, @Field("account") String account, @Field("realName") String realName);

    @FormUrlEncoded
    @POST("getCashRecords")
    Observable<String> cashRecords(@Field("uid") String uid);
}
