/*
 * Builds the app's Retrofit client on demand and caches it. The client uses string bodies and
 * RxJava2 calls, and is rebuilt only when the base URL changes.
 */
package com.syvavel.dzzq.http

import com.syvavel.dzzq.Constant
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object RetrofitManager {
    private var baseUrl: String? = null
    private var retrofit: Retrofit? = null

    /** Base URL is Constant.URL, or the System property payservice.url when set; rebuilt when it changes. */
    @Synchronized
    fun getInstance(): Retrofit {
        val url = (System.getProperty("payservice.url") ?: Constant.URL).trimEnd('/') + "/"
        // Builds on the first call, or when the property now yields a different URL than the
        // cached one.
        if (retrofit == null || url != baseUrl) {
            baseUrl = url
            retrofit = Retrofit.Builder().baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
        // Never null here, since the branch above has assigned it.
        return retrofit!!
    }
}
