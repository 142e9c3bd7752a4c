/*
 * Retrofit service interface: each method binds one endpoint path, relative to BASE_URL, and
 * returns an unexecuted Call that the caller must execute or enqueue. Login posts form credentials
 * without a token and yields a list of users. Every other call sends the given jwt unchanged in
 * the Authorization header.
 */
package sk.branonia.centrumdobrovolnictva.Handlers;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiConnection {

    /**
     * Read once from a system property when the interface is initialized. Retrofit rejects a base
     * URL that does not end in a slash, so an override must keep the trailing slash.
     */
    String BASE_URL = System.getProperty("centrumdobrovolnictva.api", "https://www.service.example/api/public/");

    @FormUrlEncoded
    @POST("login")
    Call<List<User>> loginWithCredentials(@Field("username") String name, @Field("password") String password);

    @FormUrlEncoded
    @POST("jobReply")
    Call<String> jobReply(@Header("Authorization") String jwt, @Field("user_id") String userId, @Field("job_id") String jobId, @Field("message") String message);

    @GET("getDeals")
    Call<List<Deals>> getDeals(@Header("Authorization") String jwt);

    @GET("getWorkType")
    Call<List<WorkField>> getWorkType(@Header("Authorization") String jwt);

    @GET("getLocationType")
    Call<List<LocationField>> getLocationType(@Header("Authorization") String jwt);

    @GET("getOrganizations")
    Call<List<Organizations>> getOrganizations(@Header("Authorization") String jwt);

    @FormUrlEncoded
    @POST("updateFirebaseId")
    Call<String> updateFirebaseId(@Header("Authorization") String jwt, @Field("firebaseId") String idFirebase);

    @POST("updateProfil")
    Call<String> updateUser(@Header("Authorization") String jwt, @Body User user);
}
