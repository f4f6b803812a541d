/*
 * Declares the Retrofit service for the dealer backend. Every call goes to the same PHP script,
 * and the server tells the actions apart by which field or query name is sent. Each method returns
 * a Gson JsonArray directly, so Retrofit runs the request synchronously on the calling thread. For
 * that reason WebServiceRetrofitHelper calls these methods only from doInBackground.
 */
package com.belneno.webservicehelper.retrofit;

import com.google.gson.JsonArray;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface APIs {
    /**
     * Default base URL; RetrofitHelper uses it unless the api.endpoint system property is set.
     */
    public final static String ENDPOINT = "https://www.sample-dealer.example";

    @FormUrlEncoded
    @POST("/api-onam.php?")
    JsonArray getNormalLogin(
            @Field("doLogin") String doLogin,
            @Field("username") String username,
            @Field("password") String password,
            @Field("userType") String userType);

    @FormUrlEncoded
    @POST("/api-onam.php/")
    JsonArray updateProfilePhoto(
            @Field("updateProfilePhoto") String updateProfilePhoto,
            @Field("userId") String userId,
            @Field("userType") String userType,
            @Field("photo") String photo);

    @GET("/api-onam.php/")
    JsonArray getBookingsOfTheDay(@Query("getBookingSalesCount") String getBookingSalesCount);

    @GET("/api-onam.php/")
    JsonArray getPeakPerformers(@Query("getPeakPerformers") String getPeakPerformers,
                                @Query("dateVal") String dateVal);

    @GET("/api-onam.php/")
    JsonArray getDailyChampion(@Query("getTVSChamps") String getTVSChamps,
                               @Query("dateVal") String dateVal);

    @FormUrlEncoded
    @POST("/api-onam.php/")
    JsonArray updateLike(
            @Field("updateLike") String updateLike,
            @Field("userId") String userId,
            @Field("userType") String userType,
            @Field("likedUserId") String likedUserId,
            @Field("likedUserType") String likedUserType,
            @Field("likedDate") String likedDate);

    /**
     * The query name selects the action on the server, while its value comes from the caller; the
     * branch screen passes "1".
     */
    @GET("/api-onam.php/")
    JsonArray getBranchPerformance(@Query("getBranchPerformance") String getBranchPerformance);

    @GET("/api-onam.php/")
    JsonArray getSlides(@Query("getSlides") String getSlides);

    /**
     * The query name sent here is getBranchRetails, even though the Java method is named
     * differently; the sales screen passes "1" as its value.
     */
    @GET("/api-onam.php/")
    JsonArray getBrachWiseSale(@Query("getBranchRetails") String getBranchRetails);

    /**
     * userId and userType identify whose rewards are returned. Both come from
     * WebServiceRetrofitHelper's params[1] and params[2].
     */
    @FormUrlEncoded
    @POST("/api-onam.php/")
    JsonArray getMyRewards(@Field("getMyRewards") String getMyRewards,@Field("userId") String userId,@Field("userType") String userType);
}
