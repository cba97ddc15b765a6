/*
 * Declares a generic Retrofit service: each method takes its full target URL, headers and payload
 * per call and returns the raw response as a Gson JsonElement.
 */
package com.jaltetro.bridge.net.api

import com.google.gson.JsonElement
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface NetApi {
    @GET
    fun get(@Url url: String, @QueryMap queries: Map<String, String>, @HeaderMap headers: Map<String, String>): Call<JsonElement>

    @POST
    fun post(@Url url: String, @Body body: JsonElement, @HeaderMap headers: Map<String, String>): Call<JsonElement>

    @FormUrlEncoded
    @POST
    fun postFormData(@Url url: String, @FieldMap fields: Map<String, String>, @HeaderMap headers: Map<String, String>): Call<JsonElement>
}
