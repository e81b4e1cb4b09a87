/*
 * Describes the app's HTTP calls as a Retrofit service interface. Retrofit turns each annotated
 * method into a request and converts the reply body into the model named in its Call type. Most
 * methods post a form-encoded body with a single attributes field, passed either as a prebuilt
 * string or as a JSONObject, and send nonce and signature headers; most of them also send an
 * authentication-key header. Two GET calls carry those three headers and no body, image upload and
 * delete send only the key header, and two location lookups take one query parameter and no custom
 * headers. The interface keeps no state, so the caller passes in every value a request needs,
 * including the key, on each call.
 */
package com.weltavio.canya.api;

import com.weltavio.canya.chat.IdentityTokenResponse;
import com.weltavio.canya.models.AddBankAccountResponse;
import com.weltavio.canya.models.AddServiceCategoryResponse;
import com.weltavio.canya.models.BadgeCountResponse;
import com.weltavio.canya.models.CalendarEventsResponse;
import com.weltavio.canya.models.CategoryListResponse;
import com.weltavio.canya.models.ConfirmBookingResponse;
import com.weltavio.canya.models.CreditAdjustmentResponse;
import com.weltavio.canya.models.DefaultAvailabilityResponse;
import com.weltavio.canya.models.EditLocationResponse;
import com.weltavio.canya.models.EditServiceCategoryResponse;
import com.weltavio.canya.models.GetScaleAvailability;
import com.weltavio.canya.models.HomeLocation;
import com.weltavio.canya.models.ImageUploadResponse;
import com.weltavio.canya.models.JobCountForChatResponse;
import com.weltavio.canya.models.JobRequestResponse;
import com.weltavio.canya.models.LoginResponse;
import com.weltavio.canya.models.LogoutResponse;
import com.weltavio.canya.models.MasterData.MasterDataResponse;
import com.weltavio.canya.models.PaymentDetailsResponse;
import com.weltavio.canya.models.ProfileResponse;
import com.weltavio.canya.models.ProviderListingsBaseResponse;
import com.weltavio.canya.models.ProviderProfileResponse;
import com.weltavio.canya.models.ProvidersListResponse;
import com.weltavio.canya.models.RemoveServiceCategoryResponse;
import com.weltavio.canya.models.ResetPasswordResponse;
import com.weltavio.canya.models.SearchServicesAndProvidersResponse;
import com.weltavio.canya.models.SendVerificationCodeResponse;
import com.weltavio.canya.models.SendVerificationCodeTempResponse;
import com.weltavio.canya.models.ServiceResponse;
import com.weltavio.canya.models.SetIdProofResponse;
import com.weltavio.canya.models.SimpleResponse;
import com.weltavio.canya.models.UpdateConversationIdResponse;
import com.weltavio.canya.models.UpdateProviderProfileResponse;
import com.weltavio.canya.models.UserIdentityResponse;
import com.weltavio.canya.models.ValidateReferralCodeResponse;
import com.weltavio.canya.models.badgesReviews.BadgeReviewsDetailsResponse;
import com.weltavio.canya.models.badgesReviews.GetClientReviewsResponse;
import com.weltavio.canya.models.badgesReviews.GetProviderReviewsResponse;
import com.weltavio.canya.models.bookings.BookingsHistoryListResponse;
import com.weltavio.canya.models.bookings.GetServiceDetailsResponse;
import com.weltavio.canya.models.bookings.InvoiceDetailsResponse;
import com.weltavio.canya.models.bookings.JobDetailsResponse;
import com.weltavio.canya.models.bookings.UpcomingBookingsResponse;
import com.weltavio.canya.models.creditDetails.GetCreditDetailsResponse;
import com.weltavio.canya.models.creditSummary.CreditSummaryResponse;
import com.weltavio.canya.models.favourites.FavouritesResponse;
import com.weltavio.canya.models.getWalletBalance.GetWalletBalanceResponse;
import com.weltavio.canya.models.mapLocation.LocationResponse;
import com.weltavio.canya.models.work.WorkAvailableRequestsResponse;
import com.weltavio.canya.models.work.WorkAvailableUpcomingResponse;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import org.json.JSONObject;

/**
 * Retrofit builds the implementation when this interface is passed to Retrofit.create. It checks a
 * method's annotations when that method is first invoked, unless eager validation is turned on, so
 * a form-encoded method with no field or a multipart method with no part fails at run time, not at
 * compile time. Each returned Call runs once, through execute or enqueue; retrying needs clone().
 * Relative paths resolve against the creating instance's base URL, and a header argument passed as
 * null is left off the request.
 */
public interface CanyaApi {

    /**
     * Carries no authentication-key header, so a caller needs only a nonce and a signature to make
     * this request. The reply is converted into LoginResponse, the same model registration uses.
     */
    @FormUrlEncoded
    @POST("user/authenticate")
    Call<LoginResponse> authenticate(@Header("x-canya-nonce")String nonce,
                                     @Header("x-canya-signature")String canyaSignature,
                                     @Field("attributes")String deviceDetails);

    /**
     * Shares LoginResponse with authenticate, so the code that reads a new account's reply and a
     * sign-in reply handles one type. Like authenticate, it takes no key.
     */
    @FormUrlEncoded
    @POST("user/registration")
    Call<LoginResponse> registration(@Header("x-canya-nonce") String nonce,
                                     @Header("x-canya-signature")String canyaSignature,
                                     @Field("attributes")String registrationDetails);

    /**
     * One of the user/ calls that send only the nonce and signature headers. Its reply has a model
     * of its own, ResetPasswordResponse.
     */
    @FormUrlEncoded
    @POST("user/forgot-password")
    Call<ResetPasswordResponse> resetPassword(@Header("x-canya-nonce")String nonce,
                                              @Header("x-canya-signature")String canyaSignature,
                                              @Field("attributes")String mobLogin);

    /**
     * The attributes string is sent as given. Form encoding percent-escapes characters such as +,
     * / and = for transport, and the server receives the decoded text. Unlike the calls above,
     * this one also needs the authentication key.
     */
    @FormUrlEncoded
    @POST("user/set-id-proof")
    Call<SetIdProofResponse> setIdProof(@Header("x-canya-nonce")String nonce,
                                        @Header("x-canya-signature") String canyaSignature,
                                        @Header("x-canya-authentication-key")String authenticationKey,
                                        @Field("attributes") String base64Encoded);

    /**
     * Requires the key header, and it still needs the attributes field: a form-encoded method must
     * declare at least one field or Retrofit rejects it.
     */
    @FormUrlEncoded
    @POST("user/logout")
    Call<LogoutResponse> logout(@Header("x-canya-nonce")String nonce,
                                @Header("x-canya-signature") String canyaSignature,
                                @Header("x-canya-authentication-key")String authenticationKey,
                                @Field("attributes") String attributes);

    /**
     * Posts to the same path as sendRegistrationVerificationCode with the same arguments. The two
     * differ only in the model the reply is converted into, so the caller picks the variant whose
     * fields it reads.
     */
    @FormUrlEncoded
    @POST("user/send-registration-verification-code-to-phone")
    Call<SendVerificationCodeTempResponse> sendRegistrationVerificationCodeTemp(@Header("x-canya-nonce") String nonce,
                                                                                @Header("x-canya-signature")String canyaSignature,
                                                                                @Field("attributes")String phoneNo);

    /**
     * Makes the same request as sendRegistrationVerificationCodeTemp and reads the reply as
     * SendVerificationCodeResponse. If the path changes, it has to change in both methods or they
     * reach different endpoints.
     */
    @FormUrlEncoded
    @POST("user/send-registration-verification-code-to-phone")
    Call<SendVerificationCodeResponse> sendRegistrationVerificationCode(@Header("x-canya-nonce") String nonce,
                                                                        @Header("x-canya-signature")String canyaSignature,
                                                                        @Field("attributes")String phoneNo);

    /**
     * Reads its reply with the same Temp verification model as the phone-code calls around it, and
     * sends no authentication key.
     */
    @FormUrlEncoded
    @POST("user/verify-email-and-phone")
    Call<SendVerificationCodeTempResponse> verifyEmailAndMobile(@Header("x-canya-nonce") String nonce,
                                                                @Header("x-canya-signature")String canyaSignature,
                                                                @Field("attributes")String details);

    /**
     * The first of a second pair that shares one path and differs only by reply model, here on the
     * phone-code path that has no registration prefix.
     */
    @FormUrlEncoded
    @POST("user/send-verification-code-to-phone")
    Call<SendVerificationCodeTempResponse> sendVerificationCodeTemp(@Header("x-canya-nonce") String nonce,
                                                                    @Header("x-canya-signature")String canyaSignature,
                                                                    @Field("attributes")String phoneNo);

    /**
     * Partner of sendVerificationCodeTemp, with an identical request. Only the reply type,
     * SendVerificationCodeResponse, differs.
     */
    @FormUrlEncoded
    @POST("user/send-verification-code-to-phone")
    Call<SendVerificationCodeResponse> sendVerificationCode(@Header("x-canya-nonce") String nonce,
                                                            @Header("x-canya-signature")String canyaSignature,
                                                            @Field("attributes")String phoneNo);

    /**
     * The first call here whose attributes argument is a JSONObject. Unless a registered converter
     * factory supplies a string converter, Retrofit falls back to toString(), which gives the
     * object's compact JSON text, and form encoding then escapes it.
     */
    @FormUrlEncoded
    @POST("user/update-phone")
    Call<SimpleResponse> validatePhoneVerificationCode(@Header("x-canya-nonce")String nonce,
                                                       @Header("x-canya-signature")String canyaSignature,
                                                       @Header("x-canya-authentication-key")String authenticationKey,
                                                       @Field("attributes")JSONObject attributes);

    /**
     * The reply is converted into the shared SimpleResponse model, so the caller judges the
     * outcome from that model's fields and the HTTP status, not from a reply type of its own.
     */
    @FormUrlEncoded
    @POST("user/delete-account")
    Call<SimpleResponse> deleteUserAccount(@Header("x-canya-nonce")String nonce,
                                           @Header("x-canya-signature")String canyaSignature,
                                           @Header("x-canya-authentication-key")String authenticationKey,
                                           @Field("attributes")JSONObject attributes);

    /**
     * Sits beside validatePhoneVerificationCode: both take the key and a JSONObject body and both
     * reply with SimpleResponse, but they use different paths under user/.
     */
    @FormUrlEncoded
    @POST("user/send-verification-code-to-new-phone")
    Call<SimpleResponse> sendPhoneVerificationCode(@Header("x-canya-nonce")String nonce,
                                                   @Header("x-canya-signature")String canyaSignature,
                                                   @Header("x-canya-authentication-key")String authenticationKey,
                                                   @Field("attributes")JSONObject attributes);

    /**
     * Re-list and remove-profile take identical arguments and reply models. Calling one in place
     * of the other compiles without complaint but reaches the opposite server action.
     */
    @FormUrlEncoded
    @POST("provider/re-list")
    Call<SimpleResponse> reListProviderProfile(@Header("x-canya-nonce")String nonce,
                                               @Header("x-canya-signature") String canyaSignature,
                                               @Header("x-canya-authentication-key")String authenticationKey,
                                               @Field("attributes")String attributes);

    /**
     * Counterpart of reListProviderProfile. The attributes string is built by the caller, and
     * nothing here checks its shape.
     */
    @FormUrlEncoded
    @POST("provider/remove-profile")
    Call<SimpleResponse> removeProviderProfile(@Header("x-canya-nonce")String nonce,
                                               @Header("x-canya-signature") String canyaSignature,
                                               @Header("x-canya-authentication-key")String authenticationKey,
                                               @Field("attributes")String attributes);

    /**
     * Takes a prebuilt string rather than a JSONObject, so the caller owns the JSON text and any
     * escaping inside it. Form encoding only escapes the whole value for transport.
     */
    @FormUrlEncoded
    @POST("provider/save-service-profile")
    Call<SimpleResponse> saveProfileBuilder(@Header("x-canya-nonce")String nonce,
                                            @Header("x-canya-signature") String canyaSignature,
                                            @Header("x-canya-authentication-key")String authenticationKey,
                                            @Field("attributes")String attributes);

    /**
     * The direct and broadcast job requests share JobRequestResponse and a JSONObject body. Only
     * the path differs, so which one runs depends on the method the caller invokes.
     */
    @FormUrlEncoded
    @POST("job/direct-request")
    Call<JobRequestResponse> directJobRequest(@Header("x-canya-nonce")String nonce,
                                              @Header("x-canya-signature") String canyaSignature,
                                              @Header("x-canya-authentication-key")String authenticationKey,
                                              @Field("attributes")JSONObject attributes);

    /**
     * Same headers, body type and reply model as directJobRequest. A change to one request's shape
     * usually means checking the other.
     */
    @FormUrlEncoded
    @POST("job/broadcast-request")
    Call<JobRequestResponse> broadcastJobRequest(@Header("x-canya-nonce")String nonce,
                                              @Header("x-canya-signature") String canyaSignature,
                                              @Header("x-canya-authentication-key")String authenticationKey,
                                              @Field("attributes")JSONObject attributes);

    /**
     * Sends no custom headers and no form body; the key goes in the query string and is dropped if
     * null. Because POST needs a body, Retrofit sends an empty one. The path resolves against the
     * creating Retrofit instance's base URL, so this call only reaches another host if it is
     * created with that host.
     */
    @POST("geolocation/v1/geolocate")
    Call<HomeLocation> getCurrentLocation(@Query("key")String apiKey);

    /**
     * The by-location and by-super-category lists share CategoryListResponse, so one handler can
     * take either reply.
     */
    @FormUrlEncoded
    @POST("service/list-services-by-location")
    Call<CategoryListResponse> getCategoriesByLocation(@Header("x-canya-nonce")String nonce,
                                                       @Header("x-canya-signature") String canyaSignature,
                                                       @Header("x-canya-authentication-key")String authenticationKey,
                                                       @Field("attributes")String attributes);

    /**
     * Same request shape as getCategoriesByLocation; only the path selects the super-category
     * listing.
     */
    @FormUrlEncoded
    @POST("service/list-services-by-super-category")
    Call<CategoryListResponse> getCategoriesBySuperCategories(@Header("x-canya-nonce")String nonce,
                                                       @Header("x-canya-signature") String canyaSignature,
                                                       @Header("x-canya-authentication-key")String authenticationKey,
                                                       @Field("attributes")String attributes);

    /**
     * Its reply type differs from the list calls, so search results and list results can't go to
     * the same handler without conversion.
     */
    @FormUrlEncoded
    @POST("service/search-services-and-providers-by-location")
    Call<SearchServicesAndProvidersResponse> getCategoriesBySearch(@Header("x-canya-nonce")String nonce,
                                                                           @Header("x-canya-signature") String canyaSignature,
                                                                           @Header("x-canya-authentication-key")String authenticationKey,
                                                                           @Field("attributes")String attributes);

    /**
     * Pairs with getCategoriesBySearch as the super-category search, with the same headers, body
     * type and reply model.
     */
    @FormUrlEncoded
    @POST("service/search-services-and-providers-by-super-category")
    Call<SearchServicesAndProvidersResponse> getCategoriesBySuperSearch(@Header("x-canya-nonce")String nonce,
                                                                   @Header("x-canya-signature") String canyaSignature,
                                                                   @Header("x-canya-authentication-key")String authenticationKey,
                                                                   @Field("attributes")String attributes);

    /**
     * The provider-list calls share ProvidersListResponse, so one parsing path serves both the
     * per-service list and the map view.
     */
    @FormUrlEncoded
    @POST("service/list-providers-by-service")
    Call<ProvidersListResponse> getProvidersListByService(@Header("x-canya-nonce") String nonce,
                                                          @Header("x-canya-signature") String canyaSignature,
                                                          @Header("x-canya-authentication-key") String authenticationKey,
                                                          @Field("attributes") String attributes);

    /**
     * Differs from getProvidersListByService only in path; whatever the map view needs must travel
     * inside the attributes string.
     */
    @FormUrlEncoded
    @POST("service/list-providers-for-map-view")
    Call<ProvidersListResponse> getMapProvidersList(@Header("x-canya-nonce") String nonce,
                                                          @Header("x-canya-signature") String canyaSignature,
                                                          @Header("x-canya-authentication-key") String authenticationKey,
                                                          @Field("attributes") String attributes);

    /**
     * Its signature header parameter is named differently from the earlier methods, but it fills
     * the same header.
     */
    @FormUrlEncoded
    @POST("service/edit-provider-service")
    Call<EditServiceCategoryResponse> editProviderServiceCateogry(@Header("x-canya-nonce")String nonce,
                                                                  @Header("x-canya-signature")String signature,
                                                                  @Header("x-canya-authentication-key") String authenticationKey,
                                                                  @Field("attributes")String attributes);

    /**
     * The remove call has its own reply model, RemoveServiceCategoryResponse, distinct from the
     * edit and add models next to it.
     */
    @FormUrlEncoded
    @POST("service/remove-provider-service")
    Call<RemoveServiceCategoryResponse> removeProviderServiceCategory(@Header("x-canya-nonce")String nonce,
                                                                      @Header("x-canya-signature")String signature,
                                                                      @Header("x-canya-authentication-key") String authenticationKey,
                                                                      @Field("attributes")String attributes);

    /**
     * Replies with AddServiceCategoryResponse. The path is request-add-new, so the server receives
     * it as a request for a new service.
     */
    @FormUrlEncoded
    @POST("service/request-add-new")
    Call<AddServiceCategoryResponse> addServiceCategories(@Header("x-canya-nonce")String nonce,
                                                          @Header("x-canya-signature") String signature,
                                                          @Header("x-canya-authentication-key") String authenticationKey,
                                                          @Field("attributes")String attributes);

    /**
     * Reads one provider service into GetServiceDetailsResponse, a model from the bookings package
     * rather than the top-level models.
     */
    @FormUrlEncoded
    @POST("service/get-provider-service")
    Call<GetServiceDetailsResponse> getServiceDetails(@Header("x-canya-nonce") String nonce,
                                                      @Header("x-canya-signature") String signature,
                                                      @Header("x-canya-authentication-key") String authenticationKey,
                                                      @Field("attributes") String attributes);

    /**
     * The read and update profile calls both convert into ProfileResponse, so the update reply has
     * the same fields as a fresh read.
     */
    @FormUrlEncoded
    @POST("user/profile")
    Call<ProfileResponse> getUserProfileDetails(@Header("x-canya-nonce") String nonce,
                                                      @Header("x-canya-signature") String signature,
                                                      @Header("x-canya-authentication-key") String authenticationKey,
                                                      @Field("attributes") String attributes);

    /**
     * Posts the changed client profile as a string and reads back a full ProfileResponse, not
     * SimpleResponse.
     */
    @FormUrlEncoded
    @POST("user/update-client-profile")
    Call<ProfileResponse> updateUserProfile(@Header("x-canya-nonce") String nonce,
                                            @Header("x-canya-signature") String signature,
                                            @Header("x-canya-authentication-key") String authenticationKey,
                                            @Field("attributes") String attributes);

    /**
     * A GET sends no body, and Retrofit rejects form encoding and fields on GET. Any input this
     * call ever needs would have to go in the query or path.
     */
    @GET("user/get-master-data")
    Call<MasterDataResponse> getMasterData(@Header("x-canya-nonce")String nonce,
                                           @Header("x-canya-signature")String canyaSignature,
                                           @Header("x-canya-authentication-key")String authenticationKey);

    /**
     * The attributes parameter is named field here, but it still fills the form field called
     * attributes.
     */
    @FormUrlEncoded
    @POST("user/edit-location")
    Call<EditLocationResponse> editLocation(@Header("x-canya-nonce")String nonce,
                                            @Header("x-canya-signature")String canyaSignature,
                                            @Header("x-canya-authentication-key")String authenticationKey,
                                            @Field("attributes")String field);

    /**
     * Carries only a string. The image bytes travel separately through uploadProfilePicture, which
     * uses a different path and header set.
     */
    @FormUrlEncoded
    @POST("user/save-profile-image-url")
    Call<SimpleResponse> updateProfilePictureURL(@Header("x-canya-nonce")String nonce,
                                                 @Header("x-canya-signature")String canyaSignature,
                                                 @Header("x-canya-authentication-key")String authenticationKey,
                                                 @Field("attributes")String attributes);

    /**
     * Reads into CreditAdjustmentResponse. The string attributes form is used here, while the
     * neighbouring bookings delete call takes a JSONObject.
     */
    @FormUrlEncoded
    @POST("bookings/get-credit-adjustment")
    Call<CreditAdjustmentResponse> getCreditAdjustment(@Header("x-canya-nonce") String nonce,
                                                       @Header("x-canya-signature") String signature,
                                                       @Header("x-canya-authentication-key") String authenticationKey,
                                                       @Field("attributes") String attributes);

    /**
     * Takes a JSONObject, so the body text comes from the conversion described on
     * validatePhoneVerificationCode.
     */
    @FormUrlEncoded
    @POST("bookings/delete-confirmed-cancelled-job")
    Call<SimpleResponse> deleteConfirmedCancelledJob(@Header("x-canya-nonce") String nonce,
                                                     @Header("x-canya-signature") String signature,
                                                     @Header("x-canya-authentication-key") String authenticationKey,
                                                     @Field("attributes") JSONObject attributes);

    /**
     * Sends a string body to a provider/ path and gets only the shared SimpleResponse back.
     */
    @FormUrlEncoded
    @POST("provider/connect-facebook")
    Call<SimpleResponse> connectFacebook(@Header("x-canya-nonce") String nonce,
                                         @Header("x-canya-signature")String signature,
                                         @Header("x-canya-authentication-key")String authenticationKey,
                                         @Field("attributes") String attributes);

    /**
     * The favourites list returns FavouritesResponse. The set and delete calls that follow share
     * SimpleResponse, so they report outcome only.
     */
    @FormUrlEncoded
    @POST("user/favourites-list")
    Call<FavouritesResponse> getFavouritesList(@Header("x-canya-nonce") String nonce,
                                              @Header("x-canya-signature")String signature,
                                              @Header("x-canya-authentication-key")String authenticationKey,
                                              @Field("attributes") JSONObject attributes);

    /**
     * Set-favourite and delete-favourited-user take identical arguments, so the path alone decides
     * whether a provider is added or removed.
     */
    @FormUrlEncoded
    @POST("user/set-favourite")
    Call<SimpleResponse> setProviderFavourite(@Header("x-canya-nonce") String nonce,
                                               @Header("x-canya-signature")String signature,
                                               @Header("x-canya-authentication-key")String authenticationKey,
                                               @Field("attributes") JSONObject attributes);

    /**
     * Counterpart of setProviderFavourite, with the same headers, JSONObject body and reply model.
     */
    @FormUrlEncoded
    @POST("user/delete-favourited-user")
    Call<SimpleResponse> unFavouriteProvider(@Header("x-canya-nonce") String nonce,
                                              @Header("x-canya-signature")String signature,
                                              @Header("x-canya-authentication-key")String authenticationKey,
                                              @Field("attributes") JSONObject attributes);

    /**
     * Unlike updateUserProfile, replies with UpdateProviderProfileResponse rather than
     * ProfileResponse, so the two update replies can't be handled by the same code.
     */
    @FormUrlEncoded
    @POST("user/update-provider-profile")
    Call<UpdateProviderProfileResponse> updateProviderProfile(@Header("x-canya-nonce") String nonce,
                                                              @Header("x-canya-signature")String signature,
                                                              @Header("x-canya-authentication-key")String authenticationKey,
                                                              @Field("attributes") String attributes);

    /**
     * A string body to a user/ path, with only success information coming back through
     * SimpleResponse.
     */
    @FormUrlEncoded
    @POST("user/update-status-sms-for-bookings")
    Call<SimpleResponse> updateSmsBookingStatus(@Header("x-canya-nonce") String nonce,
                                                @Header("x-canya-signature")String signature,
                                                @Header("x-canya-authentication-key")String authenticationKey,
                                                @Field("attributes") String attributes);

    /**
     * Has its own ValidateReferralCodeResponse reply, though the request shape matches the other
     * keyed user/ calls.
     */
    @FormUrlEncoded
    @POST("user/validate-referral-code")
    Call<ValidateReferralCodeResponse> validateReferralCode(@Header("x-canya-nonce") String nonce,
                                                            @Header("x-canya-signature")String signature,
                                                            @Header("x-canya-authentication-key")String authenticationKey,
                                                            @Field("attributes") String attributes);

    /**
     * Returns the counts model for badges and reviews; the detailed review lists come from the two
     * calls that follow.
     */
    @FormUrlEncoded
    @POST("job/get-profile-badges-and-reviews-count")
    Call<BadgeReviewsDetailsResponse> getBadgesReviewsDetails(@Header("x-canya-nonce") String nonce,
                                                              @Header("x-canya-signature")String signature,
                                                              @Header("x-canya-authentication-key")String authenticationKey,
                                                              @Field("attributes") String attributes);

    /**
     * Provider and client review lists use separate reply models, so a change to one doesn't
     * affect parsing of the other.
     */
    @FormUrlEncoded
    @POST("job/list-user-provider-reviews")
    Call<GetProviderReviewsResponse> getProviderReviewsDetails(@Header("x-canya-nonce") String nonce,
                                                               @Header("x-canya-signature")String signature,
                                                               @Header("x-canya-authentication-key")String authenticationKey,
                                                               @Field("attributes") String attributes);

    /**
     * Mirror of getProviderReviewsDetails for the client side, on a different job/ path.
     */
    @FormUrlEncoded
    @POST("job/list-user-client-reviews")
    Call<GetClientReviewsResponse> getClientReviewsDetails(@Header("x-canya-nonce") String nonce,
                                                           @Header("x-canya-signature")String signature,
                                                           @Header("x-canya-authentication-key")String authenticationKey,
                                                           @Field("attributes") String attributes);

    /**
     * Work-available requests and upcoming work use separate models but the same JSONObject
     * request form.
     */
    @FormUrlEncoded
    @POST("job/list-work-available-requests")
    Call<WorkAvailableRequestsResponse> getWorkAvailableRequests(@Header("x-canya-nonce") String nonce,
                                                                 @Header("x-canya-signature")String signature,
                                                                 @Header("x-canya-authentication-key")String authenticationKey,
                                                                 @Field("attributes") JSONObject attributes);

    /**
     * Companion of getWorkAvailableRequests; only the path and reply type change.
     */
    @FormUrlEncoded
    @POST("job/list-upcoming-work-available")
    Call<WorkAvailableUpcomingResponse> getWorkAvailableUpcoming(@Header("x-canya-nonce") String nonce,
                                                                 @Header("x-canya-signature")String signature,
                                                                 @Header("x-canya-authentication-key")String authenticationKey,
                                                                 @Field("attributes") JSONObject attributes);

    /**
     * Badge counts come from a bookings/ path, unlike the badge-and-review counts on job/.
     */
    @FormUrlEncoded
    @POST("bookings/get-badges-count")
    Call<BadgeCountResponse> getBadgesCount(@Header("x-canya-nonce") String nonce,
                                            @Header("x-canya-signature")String signature,
                                            @Header("x-canya-authentication-key")String authenticationKey,
                                            @Field("attributes") String attributes);

    /**
     * Reads its reply with LogoutResponse, the same model the logout call uses.
     */
    @FormUrlEncoded
    @POST("user/send-feedback")
    Call<LogoutResponse> sendFeedbackAboutProvider(@Header("x-canya-nonce") String nonce,
                                                  @Header("x-canya-signature")String signature,
                                                  @Header("x-canya-authentication-key")String authenticationKey,
                                                  @Field("attributes") String attributes);

    /**
     * A payment action whose reply is only the shared SimpleResponse, so any amount or receipt
     * must come from a later call.
     */
    @FormUrlEncoded
    @POST("job/pay-now")
    Call<SimpleResponse> payNow(@Header("x-canya-nonce") String nonce,
                                @Header("x-canya-signature")String signature,
                                @Header("x-canya-authentication-key")String authenticationKey,
                                @Field("attributes") JSONObject attributes);

    /**
     * Client history and provider calendar history share BookingsHistoryListResponse but use
     * different paths.
     */
    @FormUrlEncoded
    @POST("bookings/history-list")
    Call<BookingsHistoryListResponse> getBookingsHistory(@Header("x-canya-nonce") String nonce,
                                             @Header("x-canya-signature")String signature,
                                             @Header("x-canya-authentication-key")String authenticationKey,
                                             @Field("attributes") JSONObject attributes);

    /**
     * Posts to job/calendar-history-list and parses into the same model as getBookingsHistory.
     */
    @FormUrlEncoded
    @POST("job/calendar-history-list")
    Call<BookingsHistoryListResponse> getProviderBookingsHistory(@Header("x-canya-nonce") String nonce,
                                                         @Header("x-canya-signature")String signature,
                                                         @Header("x-canya-authentication-key")String authenticationKey,
                                                         @Field("attributes") JSONObject attributes);

    /**
     * One of several job/ actions below that take a JSONObject and return SimpleResponse; only the
     * path differs among them.
     */
    @FormUrlEncoded
    @POST("job/suspend-payment-by-client")
    Call<SimpleResponse> suspendPayment(@Header("x-canya-nonce") String nonce,
                                        @Header("x-canya-signature")String signature,
                                        @Header("x-canya-authentication-key")String authenticationKey,
                                        @Field("attributes") JSONObject attributes);

    /**
     * The before-confirmation cancel calls are split by side: this path is for the client, the
     * next for the provider.
     */
    @FormUrlEncoded
    @POST("job/cancel-job-before-confirmation-by-client")
    Call<SimpleResponse> cancelJobBeforeConfirmationByClient(@Header("x-canya-nonce") String nonce,
                                        @Header("x-canya-signature")String signature,
                                        @Header("x-canya-authentication-key")String authenticationKey,
                                        @Field("attributes") JSONObject attributes);

    /**
     * Has the same signature as cancelJobBeforeConfirmationByClient, so swapping the two compiles
     * but calls the other side's endpoint.
     */
    @FormUrlEncoded
    @POST("job/cancel-job-before-confirmation-by-provider")
    Call<SimpleResponse> cancelJobBeforeConfirmationByProvider(@Header("x-canya-nonce") String nonce,
                                                             @Header("x-canya-signature")String signature,
                                                             @Header("x-canya-authentication-key")String authenticationKey,
                                                             @Field("attributes") JSONObject attributes);

    /**
     * The cancel-booking calls repeat the client and provider split of the pair above, but on
     * cancel-booking paths.
     */
    @FormUrlEncoded
    @POST("job/cancel-booking-by-client")
    Call<SimpleResponse> cancelBookingByClient(@Header("x-canya-nonce") String nonce,
                                        @Header("x-canya-signature")String signature,
                                        @Header("x-canya-authentication-key")String authenticationKey,
                                        @Field("attributes") JSONObject attributes);

    /**
     * Provider side of cancelBookingByClient, with identical arguments.
     */
    @FormUrlEncoded
    @POST("job/cancel-booking-by-provider")
    Call<SimpleResponse> cancelBookingByProvider(@Header("x-canya-nonce") String nonce,
                                              @Header("x-canya-signature")String signature,
                                              @Header("x-canya-authentication-key")String authenticationKey,
                                              @Field("attributes") JSONObject attributes);

    /**
     * Provider and client reviews go to separate paths with the same request and reply types.
     */
    @FormUrlEncoded
    @POST("job/review-provider")
    Call<SimpleResponse> setProviderReviews(@Header("x-canya-nonce") String nonce,
                                        @Header("x-canya-signature")String signature,
                                        @Header("x-canya-authentication-key")String authenticationKey,
                                        @Field("attributes") JSONObject attributes);

    /**
     * Counterpart of setProviderReviews, for reviewing the client.
     */
    @FormUrlEncoded
    @POST("job/review-client")
    Call<SimpleResponse> setClientReviews(@Header("x-canya-nonce") String nonce,
                                            @Header("x-canya-signature")String signature,
                                            @Header("x-canya-authentication-key")String authenticationKey,
                                            @Field("attributes") JSONObject attributes);

    /**
     * Marks a job complete through job/complete; the reply carries no job data, only the
     * SimpleResponse fields.
     */
    @FormUrlEncoded
    @POST("job/complete")
    Call<SimpleResponse> setJobCompletion(@Header("x-canya-nonce") String nonce,
                                          @Header("x-canya-signature")String signature,
                                          @Header("x-canya-authentication-key")String authenticationKey,
                                          @Field("attributes") JSONObject attributes);

    /**
     * The job/ call here that returns a full details model, JobDetailsResponse, rather than
     * SimpleResponse.
     */
    @FormUrlEncoded
    @POST("job/get-details")
    Call<JobDetailsResponse> getJobDetails(@Header("x-canya-nonce") String nonce,
                                           @Header("x-canya-signature")String signature,
                                           @Header("x-canya-authentication-key")String authenticationKey,
                                           @Field("attributes") JSONObject attributes);

    /**
     * Returns ConfirmBookingResponse, a model of its own, unlike the cancel calls' SimpleResponse.
     */
    @FormUrlEncoded
    @POST("job/confirm-booking")
    Call<ConfirmBookingResponse> confirmBooking(@Header("x-canya-nonce") String nonce,
                                                @Header("x-canya-signature")String signature,
                                                @Header("x-canya-authentication-key")String authenticationKey,
                                                @Field("attributes") JSONObject attributes);

    /**
     * Card details travel inside the JSONObject body's text, so they are form-encoded along with
     * everything else in attributes.
     */
    @FormUrlEncoded
    @POST("billing/save-card-details")
    Call<SimpleResponse> saveCardDetails(@Header("x-canya-nonce") String nonce,
                                         @Header("x-canya-signature")String signature,
                                         @Header("x-canya-authentication-key")String authenticationKey,
                                         @Field("attributes") JSONObject attributes);

    /**
     * Reads billing data into PaymentDetailsResponse from a JSONObject request.
     */
    @FormUrlEncoded
    @POST("billing/get-payment-details")
    Call<PaymentDetailsResponse> getPaymentDetails(@Header("x-canya-nonce") String nonce,
                                                   @Header("x-canya-signature")String signature,
                                                   @Header("x-canya-authentication-key")String authenticationKey,
                                                   @Field("attributes") JSONObject attributes);

    /**
     * The chat token model comes from the chat package rather than models, so its import has to
     * change if that class moves.
     */
    @FormUrlEncoded
    @POST("chat/generate-identity-token")
    Call<IdentityTokenResponse> getIdentityToken(@Header("x-canya-nonce") String nonce,
                                                 @Header("x-canya-signature")String signature,
                                                 @Header("x-canya-authentication-key")String authenticationKey,
                                                 @Field("attributes") String attributes);

    /**
     * The image name becomes a path segment. Retrofit percent-encodes it, so a slash is escaped
     * rather than adding a segment, and a null name throws instead of being skipped. Only the key
     * header is sent.
     */
    @GET("delete/{imageName}")
    Call<ImageUploadResponse> deleteProfilePicture(@Header("x-canya-authentication-key")String authenticationKey,
                                                   @Path("imageName")String imageName);

    /**
     * The part is passed as a ready MultipartBody.Part, which carries its own name and content
     * headers, so the Part annotation has no name. A null part adds nothing, and the request fails
     * validation only when the method declares no part at all.
     */
    @Multipart
    @POST("upload")
    Call<ImageUploadResponse> uploadProfilePicture(@Header("x-canya-authentication-key")String authenticationKey,
                                                   @Part MultipartBody.Part file);

    /**
     * Send, edit and re-quote are three job/ quotation paths with identical request and reply
     * types.
     */
    @FormUrlEncoded
    @POST("job/send-quotation")
    Call<SimpleResponse> sendQuotation(@Header("x-canya-nonce") String nonce,
                                        @Header("x-canya-signature")String signature,
                                        @Header("x-canya-authentication-key")String authenticationKey,
                                        @Field("attributes") JSONObject attributes);

    /**
     * Same argument and reply shape as sendQuotation; only the path marks it as an edit.
     */
    @FormUrlEncoded
    @POST("job/edit-quotation")
    Call<SimpleResponse> editQuotation(@Header("x-canya-nonce") String nonce,
                                       @Header("x-canya-signature")String signature,
                                       @Header("x-canya-authentication-key")String authenticationKey,
                                       @Field("attributes") JSONObject attributes);

    /**
     * Third of the quotation calls, again differing only by path.
     */
    @FormUrlEncoded
    @POST("job/re-quote-job")
    Call<SimpleResponse> reQuoteJob(@Header("x-canya-nonce") String nonce,
                                    @Header("x-canya-signature")String signature,
                                    @Header("x-canya-authentication-key")String authenticationKey,
                                    @Field("attributes") JSONObject attributes);

    /**
     * Sends an invoice through a JSONObject body. The invoice contents are read back separately
     * through getInvoiceDetails.
     */
    @FormUrlEncoded
    @POST("job/send-invoice")
    Call<SimpleResponse> sendInvoice(@Header("x-canya-nonce") String nonce,
                                     @Header("x-canya-signature")String signature,
                                     @Header("x-canya-authentication-key")String authenticationKey,
                                     @Field("attributes") JSONObject attributes);

    /**
     * Despite its method name, posts to job/invite-user-to-job, so the server treats it as an
     * invitation to an existing job.
     */
    @FormUrlEncoded
    @POST("job/invite-user-to-job")
    Call<SimpleResponse> addJob(@Header("x-canya-nonce") String nonce,
                                @Header("x-canya-signature")String signature,
                                @Header("x-canya-authentication-key")String authenticationKey,
                                @Field("attributes") JSONObject attributes);

    /**
     * Email code validation and sending share request and reply types; only the path tells them
     * apart.
     */
    @FormUrlEncoded
    @POST("user/validate-email-verification-code")
    Call<SimpleResponse> validateEmailVerificationCode(@Header("x-canya-nonce")String nonce,
                                                       @Header("x-canya-signature")String signature,
                                                       @Header("x-canya-authentication-key")String authenticationKey,
                                                       @Field("attributes") JSONObject attributes);

    /**
     * Pairs with validateEmailVerificationCode and, unlike the earlier phone-code calls, requires
     * the key.
     */
    @FormUrlEncoded
    @POST("user/send-email-verification-code")
    Call<SimpleResponse> sendEmailVerificationCode(@Header("x-canya-nonce")String nonce,
                                                   @Header("x-canya-signature")String signature,
                                                   @Header("x-canya-authentication-key")String authenticationKey,
                                                   @Field("attributes") JSONObject attributes);

    /**
     * Reads the jobs-for-chat data with a string body, while the conversation update that follows
     * takes a JSONObject.
     */
    @FormUrlEncoded
    @POST("bookings/get-jobs-for-chat")
    Call<JobCountForChatResponse> getJobCountForChat(@Header("x-canya-nonce")String nonce,
                                                     @Header("x-canya-signature")String signature,
                                                     @Header("x-canya-authentication-key")String authenticationKey,
                                                     @Field("attributes") String attributes);

    /**
     * Returns UpdateConversationIdResponse. The JSONObject body goes through the same toString
     * conversion as the other JSONObject calls.
     */
    @FormUrlEncoded
    @POST("chat/update-conversation-id-to-job")
    Call<UpdateConversationIdResponse> updateConversationIdToJob(@Header("x-canya-nonce")String nonce,
                                                                 @Header("x-canya-signature")String signature,
                                                                 @Header("x-canya-authentication-key")String authenticationKey,
                                                                 @Field("attributes") JSONObject attributes);

    /**
     * Provider listings come back in ProviderListingsBaseResponse from a string body.
     */
    @FormUrlEncoded
    @POST("provider/listing")
    Call<ProviderListingsBaseResponse> getListingsApi(@Header("x-canya-nonce") String nonce,
                                                      @Header("x-canya-signature")String signature,
                                                      @Header("x-canya-authentication-key")String authenticationKey,
                                                      @Field("attributes") String attributes);

    /**
     * The service list reads into ServiceResponse, a different model from the category list calls
     * above.
     */
    @FormUrlEncoded
    @POST("service/list")
    Call<ServiceResponse> getServiceCategories(@Header("x-canya-nonce") String nonce,
                                               @Header("x-canya-signature")String signature,
                                               @Header("x-canya-authentication-key")String authenticationKey,
                                               @Field("attributes") String attributes);

    /**
     * Fetches another user's provider profile into ProviderProfileResponse, separate from the
     * caller's own ProfileResponse.
     */
    @FormUrlEncoded
    @POST("user/provider-profile")
    Call<ProviderProfileResponse> getOtherProviderProfile(@Header("x-canya-nonce") String nonce,
                                                          @Header("x-canya-signature")String signature,
                                                          @Header("x-canya-authentication-key")String authenticationKey,
                                                          @Field("attributes") String attributes);

    /**
     * Calendar events for the provider, read into CalendarEventsResponse from a string body.
     */
    @FormUrlEncoded
    @POST("job/calendar-list")
    Call<CalendarEventsResponse> getCalendarEvents(@Header("x-canya-nonce") String nonce,
                                                   @Header("x-canya-signature")String signature,
                                                   @Header("x-canya-authentication-key")String authenticationKey,
                                                   @Field("attributes") String attributes);

    /**
     * No custom headers are sent, and the coordinates go in the latlng query parameter, which is
     * dropped if null. Like getCurrentLocation, it resolves against the creating instance's base
     * URL.
     */
    @GET("maps/api/geocode/json")
    Call<LocationResponse> getLocationData(@Query("latlng")String location);

    /**
     * The get, save-default and save-datewise availability calls all reply with
     * DefaultAvailabilityResponse, so a save returns the same shape as a read.
     */
    @FormUrlEncoded
    @POST("provider-availability/get")
    Call<DefaultAvailabilityResponse> getDefaultAvailability(@Header("x-canya-nonce") String nonce,
                                                             @Header("x-canya-signature")String signature,
                                                             @Header("x-canya-authentication-key")String authenticationKey,
                                                             @Field("attributes") String attributes);

    /**
     * Saving default availability shares every type with getDefaultAvailability; only the path
     * decides read or write.
     */
    @FormUrlEncoded
    @POST("provider-availability/save-default")
    Call<DefaultAvailabilityResponse> setDefaultAvailability(@Header("x-canya-nonce") String nonce,
                                                             @Header("x-canya-signature")String signature,
                                                             @Header("x-canya-authentication-key")String authenticationKey,
                                                             @Field("attributes") String attributes);

    /**
     * A date-specific save with the same reply model as the default save.
     */
    @FormUrlEncoded
    @POST("provider-availability/save-datewise")
    Call<DefaultAvailabilityResponse> setDateWiseAvailability(@Header("x-canya-nonce") String nonce,
                                                             @Header("x-canya-signature")String signature,
                                                             @Header("x-canya-authentication-key")String authenticationKey,
                                                             @Field("attributes") String attributes);

    /**
     * The by-date query has its own GetScaleAvailability model, which covers both availability and
     * bookings.
     */
    @FormUrlEncoded
    @POST("provider-availability/get-availability-and-bookings-by-date")
    Call<GetScaleAvailability> getAvailabilityByDate(@Header("x-canya-nonce") String nonce,
                                                     @Header("x-canya-signature")String signature,
                                                     @Header("x-canya-authentication-key")String authenticationKey,
                                                     @Field("attributes") String attributes);

    /**
     * Adding a bank account returns AddBankAccountResponse. Delete, verify and card removal below
     * return SimpleResponse.
     */
    @FormUrlEncoded
    @POST("billing/save-bank-account-details")
    Call<AddBankAccountResponse> addBankAccount(@Header("x-canya-nonce") String nonce,
                                                @Header("x-canya-signature")String signature,
                                                @Header("x-canya-authentication-key")String authenticationKey,
                                                @Field("attributes") JSONObject attributes);

    /**
     * Bank account removal and card removal take identical arguments, so the path alone decides
     * which record is deleted.
     */
    @FormUrlEncoded
    @POST("billing/delete-bank-account")
    Call<SimpleResponse> removeBankAccount(@Header("x-canya-nonce") String nonce,
                                                @Header("x-canya-signature")String signature,
                                                @Header("x-canya-authentication-key")String authenticationKey,
                                                @Field("attributes") JSONObject attributes);

    /**
     * Verifies a bank account through a JSONObject body and reports outcome only.
     */
    @FormUrlEncoded
    @POST("billing/verify-bank-account")
    Call<SimpleResponse> verifyBankAccount(@Header("x-canya-nonce") String nonce,
                                           @Header("x-canya-signature")String signature,
                                           @Header("x-canya-authentication-key")String authenticationKey,
                                           @Field("attributes") JSONObject attributes);

    /**
     * Counterpart of removeBankAccount for cards, with the same types.
     */
    @FormUrlEncoded
    @POST("billing/delete-credit-card")
    Call<SimpleResponse> removeCreditCard(@Header("x-canya-nonce") String nonce,
                                           @Header("x-canya-signature")String signature,
                                           @Header("x-canya-authentication-key")String authenticationKey,
                                           @Field("attributes") JSONObject attributes);

    /**
     * Unlike the other billing calls, takes its body as a prebuilt string rather than a
     * JSONObject.
     */
    @FormUrlEncoded
    @POST("billing/withdraw-cash")
    Call<SimpleResponse> withdrawFunds(@Header("x-canya-nonce") String nonce,
                                          @Header("x-canya-signature")String signature,
                                          @Header("x-canya-authentication-key")String authenticationKey,
                                          @Field("attributes") String attributes);

    /**
     * Posts to get-credit-summary but converts into GetCreditDetailsResponse. The method named
     * getCreditSummary below uses the monthly path.
     */
    @FormUrlEncoded
    @POST("transaction/get-credit-summary")
    Call<GetCreditDetailsResponse> getCreditDetails(@Header("x-canya-nonce") String nonce,
                                                    @Header("x-canya-signature") String signature,
                                                    @Header("x-canya-authentication-key") String authenticationKey,
                                                    @Field("attributes") String attributes);

    /**
     * Reads the monthly summary into CreditSummaryResponse from the transaction/ monthly path.
     */
    @FormUrlEncoded
    @POST("transaction/get-credit-summary-monthly")
    Call<CreditSummaryResponse> getCreditSummary(@Header("x-canya-nonce") String nonce,
                                                    @Header("x-canya-signature") String signature,
                                                    @Header("x-canya-authentication-key") String authenticationKey,
                                                    @Field("attributes") String attributes);

    /**
     * A GET with the three headers and no body, like getMasterData, so it can't accept form
     * fields.
     */
    @GET("user/get-wallet-balance")
    Call<GetWalletBalanceResponse> getWalletBalance(@Header("x-canya-nonce") String nonce,
                                                    @Header("x-canya-signature") String signature,
                                                    @Header("x-canya-authentication-key") String authenticationKey);

    /**
     * Reads invoice contents into InvoiceDetailsResponse from a JSONObject request.
     */
    @FormUrlEncoded
    @POST("job/get-invoice-details")
    Call<InvoiceDetailsResponse> getInvoiceDetails(@Header("x-canya-nonce") String nonce,
                                                   @Header("x-canya-signature") String signature,
                                                   @Header("x-canya-authentication-key") String authenticationKey,
                                                   @Field("attributes")JSONObject attributes);

    /**
     * Upcoming bookings use their own model, separate from the history list calls.
     */
    @FormUrlEncoded
    @POST("bookings/upcoming-list")
    Call<UpcomingBookingsResponse> getUpcomingBookings(@Header("x-canya-nonce") String nonce,
                                                       @Header("x-canya-signature") String signature,
                                                       @Header("x-canya-authentication-key") String authenticationKey,
                                                       @Field("attributes") JSONObject attributes);

    /**
     * Sends identity data as a string and reads the reply into UserIdentityResponse, unlike
     * setIdProof, whose reply is SetIdProofResponse.
     */
    @FormUrlEncoded
    @POST("user/set-user-identity")
    Call<UserIdentityResponse> setUserIdentity(@Header("x-canya-nonce") String nonce,
                                                @Header("x-canya-signature") String signature,
                                                @Header("x-canya-authentication-key") String authenticationKey,
                                                @Field("attributes") String attributes);

}
