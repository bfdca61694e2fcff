package app.group.data;

import com.dalbetec.e.network.rest.ApiUtils;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Connects RemoteApi to the Retrofit service returned by ApiUtils.getBase(). Each method enqueues
 * one asynchronous call and returns at once, before any result arrives. A result reaches the
 * RetrofitServerCallback in one of three ways. onSuccess gets a 2xx response. onFailed gets text
 * for a non-2xx response, or for any exception raised while handling a response. onFailure gets
 * the Throwable when Retrofit produced no usable response. serverCallback must not be null,
 * because nothing here checks it.
 */
public class RetrofitRemoteApi implements RemoteApi {

    /**
     * Sends the login through the five-argument authLogin overload. This method attaches no bearer
     * value. The arguments are positional and all are strings, so swapping deviceName and
     * osVersion would still compile but would send the wrong fields.
     */
    @Override
    public void authLogin2(String username, String password, String deviceId, String deviceName, String osVersion, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .authLogin(
                        username,
                        password,
                        deviceId,
                        deviceName,
                        osVersion
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The try also covers the serverCallback calls themselves. If onSuccess throws,
                // onFailed is then called with that exception's text, so one response can reach
                // both methods.
                try {
                    // isSuccessful is true only for codes 200 to 299. A 2xx response can still
                    // have no body, because Retrofit gives a null body for 204 and 205. The
                    // resulting NullPointerException is reported through onFailed, not onSuccess.
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        // errorBody is read only on this non-2xx branch, where Retrofit supplies
                        // it for a network response.
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    // The text is the exception's toString, which starts with the class name, for
                    // example java.lang.NullPointerException after a 204. Callers receive it
                    // through the same method as server error text.
                    serverCallback.onFailed(e.toString());
                    // The trace is printed after onFailed returns. If onFailed itself throws, the
                    // trace is not printed and the exception leaves onResponse.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when Retrofit has no usable response, for example on a network error, a
                // timeout or a cancelled call. The Throwable goes unchanged to onFailure, never to
                // onFailed.
                serverCallback.onFailure(t);
            }
        });
    }
    /**
     * Sends groupId, then leadId, then the bearer value. The "Bearer " prefix is added by plain
     * concatenation. A null token is sent as "Bearer null" and an empty one as "Bearer " with a
     * trailing space, and neither is rejected here.
     */
    @Override
    public void sendLeadGroup(String groupId, String leadId, String bearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
            .leadSendGroup(
                groupId,
                leadId,
                "Bearer " + bearer
            ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }
    /**
     * Sends id, name and email in that order, followed by the bearer value built from
     * secureBearer.
     */
    @Override
    public void updateProfile2(String secureId, String secureName, String secureEmail, String secureBearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .updateProfile(
                        secureId,
                        secureName,
                        secureEmail,
                        "Bearer " + secureBearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }
    /**
     * The first argument is always the literal "1". Callers pass only the token and cannot change
     * that value.
     */
    @Override
    public void completeContent(String secureBearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .contentComplete(
                        "1",
                        "Bearer " + secureBearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }
    /**
     * Requests one quiz by secureid. The id is passed through as text with no check here, so an
     * empty id is still sent.
     */
    @Override
    public void getQuizDetail(String secureid, String secureBearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .quizDetail(
                        secureid,
                        "Bearer " + secureBearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }
    /**
     * Like completeContent, this fixes the first argument to "1" and only the token varies.
     */
    @Override
    public void getLeadTravel(String secureBearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .leadGetTravel(
                    "1",
                    "Bearer " + secureBearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }
    /**
     * searchQuery is used only as the bearer token, so "abc" is sent as "Bearer abc". No separate
     * query value is sent.
     */
    @Override
    public void getProfile(String searchQuery, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .profile(
                        "Bearer " + searchQuery
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }
    /**
     * streamId goes first and the bearer value second, matching the order of streamingForum's
     * parameters.
     */
    @Override
    public void streamForum(String streamId, String securebearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .streamingForum(
                        streamId,
                        "Bearer " + securebearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * Same argument layout as streamForum, sent to streamingGroupList.
     */
    @Override
    public void streamGroupList(String streamId, String bearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .streamingGroupList(
                        streamId,
                        "Bearer " + bearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * Uses the six-argument authLogin overload, with appVersion added after osVersion. As in
     * authLogin2, no bearer value is attached.
     */
    @Override
    public void authLoginWithSix(String username, String password, String deviceId, String deviceName, String osVersion, String appVersion, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .authLogin(
                        username,
                        password,
                        deviceId,
                        deviceName,
                        osVersion,
                        appVersion
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);

            }
        });
    }

    /**
     * Sends five event fields in the declared order, then the bearer value last. role, eventMode
     * and eventCity are passed as given, with no check here.
     */
    @Override
    public void streamEventForum(String streamId, String eventId, String role, String eventMode, String eventCity, String securebearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .streamingEventForum(
                        streamId,
                        eventId,
                        role,
                        eventMode,
                        eventCity,
                        "Bearer " + securebearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * Same layout as streamEventForum but without eventCity, so the bearer value moves up to fifth
     * place.
     */
    @Override
    public void streamEventModify(String streamId, String eventId, String role, String eventMode, String securebearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .streamingEventModify(
                        streamId,
                        eventId,
                        role,
                        eventMode,
                        "Bearer " + securebearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * Sends streamId and eventId, then the bearer value. Both ids are strings, so swapping them
     * would compile and send the wrong pairing.
     */
    @Override
    public void streamGroup(String streamId, String eventId, String securebearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .streamingGroup(
                        streamId,
                        eventId,
                        "Bearer " + securebearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);

            }
        });
    }

    /**
     * firebaseToken is the only input and becomes the bearer value.
     */
    @Override
    public void generateId2(String firebaseToken, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .generateId(
                        "Bearer " + firebaseToken
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * secureId goes first and the bearer value built from firebaseToken second.
     */
    @Override
    public void scheduleAll2(String secureId, String firebaseToken, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .scheduleAll(
                        secureId,
                        "Bearer " + firebaseToken
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * query is sent as its own argument, ahead of the bearer value built from firebaseToken.
     */
    @Override
    public void streamEvent(String query, String firebaseToken, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .streamingEvent(
                        query,
                        "Bearer " + firebaseToken
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * query is used only as the bearer token. No separate query value is sent.
     */
    @Override
    public void fetchQuiz(String query, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .quizFetch(
                        "Bearer " + query
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * Uses the seven-argument authLogin overload, again with no bearer value. Positions four to
     * six hold name, version and model, and buildModel is seventh. Because all are strings, a
     * reordering here still compiles.
     */
    @Override
    public void authLoginWithSeven(String username, String password, String deviceId, String name, String version, String model, String buildModel, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .authLogin(
                        username,
                        password,
                        deviceId,
                        name,
                        version,
                        model,
                        buildModel
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * secureScore is sent as a String. Nothing here checks that it is numeric or within any range.
     */
    @Override
    public void submitQuiz(String quizId, String answer, String secureScore, String secureBearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .quizSubmit(
                        quizId,
                        answer,
                        secureScore,
                        "Bearer " + secureBearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * Sends secureId and scheduleStatus, then the bearer value. The status is passed as given.
     */
    @Override
    public void changeScheduleStatus(String secureId, String scheduleStatus, String firebaseToken, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .scheduleChangeStatus(
                        secureId,
                        scheduleStatus,
                        "Bearer " + firebaseToken
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * query is a real argument here and is sent ahead of the bearer value.
     */
    @Override
    public void getManaged(String query, String securebearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .managed(
                        query,
                        "Bearer " + securebearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);

            }
        });
    }

    /**
     * This is the only method in the class that passes its token unchanged, with no "Bearer "
     * prefix added. Any prefix the endpoint needs must already be part of firToken.
     */
    @Override
    public void validateAuth(String firToken, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .authValidation(
                        firToken
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * query is used only as the bearer token, so "abc" is sent as "Bearer abc".
     */
    @Override
    public void getConsultationHistory(String query, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .consultationHistory(
                        "Bearer " + query
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * The bearer value is the only argument sent.
     */
    @Override
    public void getPublicConsultation(String bearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .consultationPublic(
                        "Bearer " + bearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);

            }
        });
    }

    /**
     * Sends seven schedule fields followed by the bearer value. secureAllDay and the times and
     * dates are all strings, so their format is whatever the caller supplies. Nothing is parsed or
     * checked here.
     */
    @Override
    public void createSchedule(String secureTitle, String secureDescription, String secureAllDay, String secureStart, String secureEnd, String secureStartDate, String secureEndDate, String secureToken, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .scheduleCreate(
                        secureTitle,
                        secureDescription,
                        secureAllDay,
                        secureStart,
                        secureEnd,
                        secureStartDate,
                        secureEndDate,
                        "Bearer " + secureToken
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);

            }
        });
    }

    /**
     * secureid goes first and the bearer value second. consultationFect is the name the service
     * declares, and this call must match it.
     */
    @Override
    public void fetchConsultation(String secureid, String secureBearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .consultationFect(
                        secureid,
                        "Bearer " + secureBearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * Unlike getProfile, searchQuery here is sent as its own argument, ahead of the bearer value.
     */
    @Override
    public void fetchDailyReport(String searchQuery, String secureBearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .dailyReportFetch(
                        searchQuery,
                        "Bearer " + secureBearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);

            }
        });
    }

    /**
     * scheduleId is the only int argument in this class. It goes first, before the string fields
     * and the bearer value, and updated_at is sent as a string.
     */
    @Override
    public void updateSchedule(int scheduleId, String title, String description, String start, String end, String updated_at, String firebaseToken, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .scheduleUpdate(
                        scheduleId,
                        title,
                        description,
                        start,
                        end,
                        updated_at,
                        "Bearer " + firebaseToken
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * The order is date, text, title, then id, so the id comes after the content fields. The
     * bearer value is last.
     */
    @Override
    public void insertDailyReport(String secureDate, String secureText, String secureTitle, String secureId, String secureBearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .dailyReportInsert(
                        secureDate,
                        secureText,
                        secureTitle,
                        secureId,
                        "Bearer " + secureBearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * Sends id, title and message in that order, then the bearer value.
     */
    @Override
    public void submitConsultation(String id, String title, String message, String bearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .consultationSubmit(
                        id,
                        title,
                        message,
                        "Bearer " + bearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * Sends six log fields in the declared order, then the bearer value. All are strings and are
     * passed as given.
     */
    @Override
    public void sendLog(String date, String reason, String model, String module, String serial, String type, String bearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .log(
                        date,
                        reason,
                        model,
                        module,
                        serial,
                        type,
                        "Bearer " + bearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * Sends id and message, then the bearer value.
     */
    @Override
    public void replyConsultation(String id, String message, String bearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .consultationReply(
                        id,
                        message,
                        "Bearer " + bearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * Sends id, then the bearer value.
     */
    @Override
    public void endConsultation(String id, String bearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .consultationEnd(
                        id,
                        "Bearer " + bearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    serverCallback.onFailed(e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }
}
