/*
 * Declares the Retrofit endpoints the app calls, relative to the base URL set in MainApplication.
 * Each method returns a Call that the caller enqueues. List endpoints come wrapped in
 * Wrappers.Paginated and single objects in Wrappers.Single. Calls whose body is not read return a
 * raw ResponseBody. Form-encoded POSTs send their arguments as fields. The Authorization header is
 * not declared here: the client's interceptor adds it.
 */
package app.core.common.data.api;

import com.google.gson.JsonObject;

import ltd.starthub.muly.data.models.Clip;
import ltd.starthub.muly.data.models.Redemption;
import ltd.starthub.muly.data.models.Song;
import ltd.starthub.muly.data.models.StickerSection;
import ltd.starthub.muly.data.models.Token;
import ltd.starthub.muly.data.models.User;
import ltd.starthub.muly.data.models.Wrappers;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's API. Errors come as HTTP 422 with {"errors": {"field": ["message"]}}.
 */
public interface ApiService {

    @GET("profile")
    Call<Wrappers.Single<User>> getProfile();

    /**
     * All five values go as strings, so callers convert numbers such as the amount before calling.
     */
    @FormUrlEncoded
    @POST("redeem")
    Call<Wrappers.Single<Redemption>> redeem(
            @Field("package") String selectedPackage,
            @Field("amount") String amount,
            @Field("payment_method") String paymentMethod,
            @Field("account_id") String accountId,
            @Field("type") String type);

    /**
     * Pages are numbered from 1, which is where PageSource starts.
     */
    @GET("redemptions")
    Call<Wrappers.Paginated<Redemption>> getRedemptions(@Query("page") int page);

    /** Answers {"exists": true|false}. */
    @FormUrlEncoded
    @POST("login/email/check")
    Call<JsonObject> checkEmail(@Field("email") String email);

    /**
     * name is sent together with the credentials; EmailLoginCallback keeps the token that comes
     * back.
     */
    @FormUrlEncoded
    @POST("login/email")
    Call<Token> login(@Field("email") String email, @Field("password") String password, @Field("name") String name);

    @FormUrlEncoded
    @POST("login/google")
    Call<Token> loginGoogle(@Field("token") String idToken);

    @POST("users/{id}/follow")
    Call<ResponseBody> follow(@Path("id") int userId);

    /**
     * No page number is sent, unlike getRedemptions and getSongs.
     */
    @GET("users/suggestions")
    Call<Wrappers.Paginated<User>> getSuggestions();

    @FormUrlEncoded
    @POST("reports")
    Call<ResponseBody> report(@Field("reason") String reason, @Field("message") String message);

    @GET("stickers")
    Call<Wrappers.Paginated<StickerSection>> getStickers();

    @GET("songs")
    Call<Wrappers.Paginated<Song>> getSongs(@Query("page") int page);

    @GET("clips")
    Call<Wrappers.Paginated<Clip>> getClips();
}
