/*
 * Declares the app's REST endpoints for Retrofit. Each method pairs a relative path from ApiConfig
 * with form fields, query parameters and usually an Authorization header, and returns an
 * unexecuted Call whose raw ResponseBody the caller reads and parses. An instance comes from
 * ApiUtils.getBase, which binds the interface to a base URL. No path has a leading slash, so each
 * resolves under that base: "auth/login" against a base ending in "api/" becomes
 * ".../api/auth/login", whereas "/auth/login" would drop the "api/" segment. Several methods share
 * one path and are told apart only by HTTP method or parameters.
 */
package com.dalbetec.e.network.rest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * A returned Call runs once, and a second execute or enqueue throws, so a retry needs clone(). The
 * ResponseBody should be closed once it has been read.
 */
public interface BaseApiService {
    @FormUrlEncoded
    @POST(ApiConfig.AUTH_LOGIN)
    Call<ResponseBody> authLogin(@Field("device_id") String device_id,
                      @Field("name") String name,
                      @Field("phone") String phone,
                      @Field("email") String email,
                      @Field("passcode_travel") String passcode_travel,
                      @Field("role") String role);

    /**
     * Same endpoint without passcode_travel; Java picks this overload because it takes exactly
     * five Strings.
     */
    @FormUrlEncoded
    @POST(ApiConfig.AUTH_LOGIN)
    Call<ResponseBody> authLogin(@Field("device_id") String device_id,
                      @Field("name") String name,
                      @Field("phone") String phone,
                      @Field("email") String email,
                      @Field("role") String role);

    /**
     * Seven-argument form that sends both avatar and passcode_travel.
     */
    @FormUrlEncoded
    @POST(ApiConfig.AUTH_LOGIN)
    Call<ResponseBody> authLogin(@Field("device_id") String device_id,
                      @Field("name") String name,
                      @Field("phone") String phone,
                      @Field("email") String email,
                      @Field("avatar") String avatar,
                      @Field("passcode_travel") String passcode_travel,
                      @Field("role") String role);

    /**
     * Needs its own name: six String parameters would give it the same signature as the first
     * authLogin overload, which Java rejects.
     */
    @FormUrlEncoded
    @POST(ApiConfig.AUTH_LOGIN)
    Call<ResponseBody> authLoginAvater(@Field("device_id") String device_id,
                            @Field("name") String name,
                            @Field("phone") String phone,
                            @Field("email") String email,
                            @Field("avatar") String avatar,
                            @Field("role") String role);

    @FormUrlEncoded
    @POST(ApiConfig.AUTH_VALIDATION)
    Call<ResponseBody> authValidation(@Field("passcode_travel") String passcode_travel);

    /**
     * The token goes out as the Authorization header exactly as passed, so any scheme prefix the
     * server expects must already be in it. A null token sends no header.
     */
    @GET(ApiConfig.PROFILE)
    Call<ResponseBody> profile(@Header("Authorization") String token);

    /**
     * Shares the profile path with the GET above; only the HTTP method tells the two requests
     * apart.
     */
    @FormUrlEncoded
    @POST(ApiConfig.PROFILE)
    Call<ResponseBody> updateProfile(@Field("name") String name,
                          @Field("phone") String phone,
                          @Field("email") String email,
                          @Header("Authorization") String token);

    /**
     * A null date leaves the query parameter out of the URL entirely.
     */
    @GET(ApiConfig.DAILY_REPORT_FETCH)
    Call<ResponseBody> dailyReportFetch(@Query("date") String date,
                             @Header("Authorization") String token);

    /**
     * The bracketed names are sent literally, URL-encoded, as field names. With one String each,
     * only one value per name goes out per call, because Retrofit repeats a field only for an
     * array or Iterable parameter.
     */
    @FormUrlEncoded
    @POST(ApiConfig.DAILY_REPORT_INSERT)
    Call<ResponseBody> dailyReportInsert(@Field("date") String date,
                              @Field("id_evaluation[]") String id_evaluation,
                              @Field("check[]") String check,
                              @Field("description[]") String description,
                              @Header("Authorization") String token);

    @GET(ApiConfig.MANAGED)
    Call<ResponseBody> managed(@Query("id_group") String id_group,
                    @Header("Authorization") String token);

    @GET(ApiConfig.SCHEDULE_LIST)
    Call<ResponseBody> scheduleList(@Query("type") String type,
                         @Header("Authorization") String token);

    @FormUrlEncoded
    @POST(ApiConfig.SCHEDULE_CHANGE_STATUS)
    Call<ResponseBody> scheduleChangeStatus(@Field("id") String id,
                                 @Field("status") String status,
                                 @Header("Authorization") String token);

    /**
     * metadata travels as one opaque string, so any structure inside it has to be encoded by the
     * caller.
     */
    @FormUrlEncoded
    @POST(ApiConfig.SCHEDULE_CREATED)
    Call<ResponseBody> scheduleCreate(@Field("title") String title,
                           @Field("date") String date,
                           @Field("hour_start") String hour_start,
                           @Field("hour_end") String hour_end,
                           @Field("description") String description,
                           @Field("type") String type,
                           @Field("metadata") String metadata,
                           @Header("Authorization") String token);

    /**
     * The id is an int, so Retrofit sends its decimal text and it can never be dropped the way a
     * null String would be. scheduleUpdate's id follows the same rule.
     */
    @FormUrlEncoded
    @POST(ApiConfig.SCHEDULE_DELETE)
    Call<ResponseBody> scheduleDelete(@Field("id") int id,
                           @Header("Authorization") String token);

    /**
     * Unlike scheduleCreate, this takes no type or metadata, so neither is part of the update
     * form.
     */
    @FormUrlEncoded
    @POST(ApiConfig.SCHEDULE_UPDATE)
    Call<ResponseBody> scheduleUpdate(@Field("id") int id,
                           @Field("title") String title,
                           @Field("date") String date,
                           @Field("hour_start") String hour_start,
                           @Field("hour_end") String hour_end,
                           @Field("description") String description,
                           @Header("Authorization") String token);

    @GET(ApiConfig.QUIZ_FETCH)
    Call<ResponseBody> quizFetch(@Header("Authorization") String token);

    @GET(ApiConfig.QUIZ_DETAIL)
    Call<ResponseBody> quizDetail(@Query("id") String id,
                       @Header("Authorization") String token);

    /**
     * Any list of questions or answers has to be flattened into one string per field.
     */
    @FormUrlEncoded
    @POST(ApiConfig.QUIZ_SUBMIT)
    Call<ResponseBody> quizSubmit(@Field("id") String id,
                       @Field("questions") String questions,
                       @Field("answers") String answers,
                       @Header("Authorization") String token);

    @GET(ApiConfig.GENERATE_ID)
    Call<ResponseBody> generateId(@Header("Authorization") String token);

    /*STREAMING SERVICE*/
    @GET(ApiConfig.SCHEDULE_ALL)
    Call<ResponseBody> scheduleAll(@Query("type") String type,
                        @Header("Authorization") String token);

    @GET(ApiConfig.STREAMING_EVENT_ALL)
    Call<ResponseBody> streamingEvent(@Query("id") String id,
                           @Header("Authorization") String token);

    /**
     * Posts to the same path that streamingEvent reads with a GET.
     */
    @FormUrlEncoded
    @POST(ApiConfig.STREAMING_EVENT_MODIFY)
    Call<ResponseBody> streamingEventModify(@Field("id") String id,
                                 @Field("id_event") String id_event,
                                 @Field("status") String status,
                                 @Field("note") String note,
                                 @Header("Authorization") String token);

    /**
     * Both streamingGroup overloads and streamingGroupList use content/streaming_group. This GET
     * sends only the token, the list variant adds an id query, and the POST overload carries id
     * and status.
     */
    @GET(ApiConfig.STREAMING_GROUP_ALL)
    Call<ResponseBody> streamingGroup(@Header("Authorization") String token);

    /**
     * Overloads the GET above by parameter list, but despite the shared name it is a form POST.
     */
    @FormUrlEncoded
    @POST(ApiConfig.STREAMING_GROUP_JOIN)
    Call<ResponseBody> streamingGroup(@Field("id") String id,
                           @Field("status") String status,
                           @Header("Authorization") String token);

    /**
     * Reads the "created" sub-path under the group path used above.
     */
    @GET(ApiConfig.STREAMING_GROUP_HISTORY)
    Call<ResponseBody> streamingGroupHistory(@Header("Authorization") String token);

    @GET(ApiConfig.STREAMING_GROUP_lIST)
    Call<ResponseBody> streamingGroupList(@Query("id") String id,
                               @Header("Authorization") String token);

    @GET(ApiConfig.STREAMING_FORUM_ALL)
    Call<ResponseBody> streamingForum(@Query("id") String id,
                           @Header("Authorization") String token);

    /**
     * Posts to the same forum path that streamingForum reads.
     */
    @FormUrlEncoded
    @POST(ApiConfig.STREAMING_FORUM_SEND)
    Call<ResponseBody> streamingEventForum(@Field("id") String id,
                                @Field("id_message") String id_message,
                                @Field("name") String name,
                                @Field("message") String message,
                                @Field("status") String status,
                                @Header("Authorization") String token);

    @GET(ApiConfig.CONSULTATION_PUBLIC)
    Call<ResponseBody> consultationPublic(@Header("Authorization") String token);

    @GET(ApiConfig.CONSULTATION_HISTORY)
    Call<ResponseBody> consultationHistory(@Header("Authorization") String token);

    @GET(ApiConfig.CONSULTATION_FETCH)
    Call<ResponseBody> consultationDetail(@Query("id_consultation") String id_consultation,
                               @Header("Authorization") String token);

    /**
     * Builds exactly the same request as consultationDetail: same path, query name and header.
     */
    @GET(ApiConfig.CONSULTATION_FETCH)
    Call<ResponseBody> consultationFect(@Query("id_consultation") String id_consultation,
                             @Header("Authorization") String token);

    @FormUrlEncoded
    @POST(ApiConfig.CONSULTATION_REPLY)
    Call<ResponseBody> consultationReply(@Field("message") String message,
                              @Field("id_consultation") String id_consultation,
                              @Header("Authorization") String token);

    @FormUrlEncoded
    @POST(ApiConfig.CONSULTATION_PUSH)
    Call<ResponseBody> consultationSubmit(@Field("title") String title,
                               @Field("message") String message,
                               @Field("id_guide") String id_guide,
                               @Header("Authorization") String token);

    @FormUrlEncoded
    @POST(ApiConfig.CONSULTATION_END)
    Call<ResponseBody> consultationEnd(@Field("id_consultation") String id_consultation,
                            @Header("Authorization") String token);

    /**
     * Every value, including the times, goes as a string, and a null one is dropped from the form,
     * so the server then receives fewer fields.
     */
    @FormUrlEncoded
    @POST(ApiConfig.LOG)
    Call<ResponseBody> log(@Field("user_id") String user_id,
                @Field("action_id") String action_id,
                @Field("action_name") String action_name,
                @Field("category") String category,
                @Field("time_id") String time_id,
                @Field("time_stay") String time_stay,
                @Header("Authorization") String token);

    @GET(ApiConfig.CONTENT_COMPLETE)
    Call<ResponseBody> contentComplete(@Query("complete") String complete,
                            @Header("Authorization") String token);

    /**
     * Sends the same complete query as contentComplete, but to the guide path instead of
     * guide_category.
     */
    @GET(ApiConfig.CONTENT_ALL)
    Call<ResponseBody> contentAll(@Query("complete") String complete,
                       @Header("Authorization") String token);

    @GET(ApiConfig.CONTENT_DETAIL)
    Call<ResponseBody> contentDetail(@Query("id") String id,
                          @Header("Authorization") String token);

    @FormUrlEncoded
    @POST(ApiConfig.CREATE_TRAVEL)
    Call<ResponseBody> leadSendTravel(@Field("name") String name,
                           @Header("Authorization") String token);

    @FormUrlEncoded
    @POST(ApiConfig.CREATE_TRAVEL_GROUP)
    Call<ResponseBody> leadSendGroup(@Field("name") String name,
                          @Field("id_travel") String id_travel,
                          @Header("Authorization") String token);

    /**
     * Reads manage/travel with the same complete query used by the content calls.
     */
    @GET(ApiConfig.GET_ALL_TRAVEL)
    Call<ResponseBody> leadGetTravel(@Query("complete") String complete,
                          @Header("Authorization") String token);

    /**
     * Form POST to the travel-group regenerate path, keyed by id_group.
     */
    @FormUrlEncoded
    @POST(ApiConfig.GET_PASSCODE)
    Call<ResponseBody> leadGetPasscode(@Field("id_group") String id_group,
                            @Header("Authorization") String token);

}
