/*
 * Turns each RemoteApi request into one call on the Retrofit service returned by
 * ApiUtils.getBase(). Each method passes its arguments through in the order it declares them.
 * Every method except the three login variants and validateAuth also appends the caller's token as
 * "Bearer " plus the token. Every method enqueues the call and returns at once, so results arrive
 * later through the supplied RetrofitServerCallback rather than as a return value. Inside each
 * method an anonymous Callback sorts the outcome into four cases: a 2xx reply goes to onSuccess as
 * the body text; any other HTTP status goes to onFailed as the error body text; an exception while
 * handling the reply goes to onFailed as the exception text; and a transport failure goes to
 * onFailure as the Throwable. The class holds no fields, so its calls share no state here and can
 * be made in any order.
 */
package app.group.data;

import com.dalbetec.e.network.rest.ApiUtils;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RemoteApi with no constructor arguments. It calls ApiUtils.getBase() inside every
 * method instead of keeping a reference, so each request uses whatever that method returns at the
 * moment of the call.
 */
public class RetrofitRemoteApi implements RemoteApi {

    /**
     * Sends the login through the five-argument authLogin overload. This method attaches no bearer
     * value. The arguments are positional and all are strings, so swapping email and role would
     * still compile but would send the wrong fields.
     */
    @Override
    public void authLogin(String deviceId, String name, String phone, String email, String role, RetrofitServerCallback serverCallback) {
        // The five values go to the service by position. The request is built and enqueued in one
        // expression, so this method returns before any network work finishes, and the caller
        // learns the outcome only through serverCallback.
        ApiUtils.getBase()
                .authLogin(
                        deviceId,
                        name,
                        phone,
                        email,
                        role
                ).enqueue(new Callback<ResponseBody>() {
            // Retrofit calls onResponse for every HTTP reply it receives, including 4xx and 5xx
            // statuses. That means the branch below, and not the mere fact that this method ran,
            // decides between success and failure.
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The try covers both reading the body and calling the callback. An exception
                // thrown inside serverCallback.onSuccess or onFailed is therefore also caught and
                // reported through onFailed.
                try {
                    // isSuccessful is true only for status codes 200 to 299. A 201 takes this
                    // branch, while a 301 or a 404 takes the else branch.
                    if (response.isSuccessful()) {
                        // string() reads the whole body into memory and consumes it. If body() is
                        // null, as Retrofit gives for 204 or 205 replies, the resulting
                        // NullPointerException goes to the catch below.
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        // For a non-2xx status the server's error body text is passed on
                        // unchanged. A 404 whose error body reads not found reaches onFailed as
                        // exactly that text.
                        serverCallback.onFailed(response.errorBody().string());
                    }
                } catch (Exception e) {
                    // The exception's toString, which is its class name followed by its message,
                    // becomes the failure text. An IOException raised while reading therefore
                    // arrives as text starting with java.io.IOException.
                    serverCallback.onFailed(e.toString());
                    // Printing the trace only writes to standard error. The callback has already
                    // been told about the failure, so removing this line would change only the log
                    // output.
                    e.printStackTrace();
                }
            }

            // onFailure receives problems at the transport level, such as no connection, a timeout
            // or a cancelled call, where no HTTP reply was produced.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike the two onFailed paths, this one hands over the Throwable untouched.
                // Callers can use that to tell a request that never got an HTTP reply from one the
                // server rejected.
                serverCallback.onFailure(t);
            }
        });
    }
    /**
     * Sends groupName, then travelId, then the bearer value. The "Bearer " prefix is added by plain
     * concatenation. A null token is sent as "Bearer null" and an empty one as "Bearer " with a
     * trailing space, and neither is rejected here.
     */
    @Override
    public void sendLeadGroup(String groupName, String travelId, String bearer, RetrofitServerCallback serverCallback) {
        // groupName and travelId are passed through untouched, and only the last argument is built
        // here. Callers must pass the raw token, not one that already carries the prefix, or it
        // would be sent as "Bearer Bearer" followed by the token.
        ApiUtils.getBase()
            .leadSendGroup(
                groupName,
                travelId,
                "Bearer " + bearer
            ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The outcome is split the same way as in authLogin: 2xx text goes to
                    // onSuccess, and any other status sends the error body text to onFailed.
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
     * Sends name, phone and email in that order, followed by the bearer value built from
     * secureBearer.
     */
    @Override
    public void updateProfile(String name, String phone, String email, String secureBearer, RetrofitServerCallback serverCallback) {
        // Empty strings for name, phone or email are forwarded as they are. This method does not
        // drop, trim or default any profile field before sending it.
        ApiUtils.getBase()
                .updateProfile(
                        name,
                        phone,
                        email,
                        "Bearer " + secureBearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        // A rejected update, for example a 422 reply, arrives here with the
                        // server's error body text and does not raise an exception.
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
     * Sends the constant string "1" as the first service argument. Callers cannot change it, so
     * every request from this method carries the same value there and only the token varies.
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
                        // Because string() consumes the error body, nothing else can read this
                        // reply afterwards. The text passed to onFailed is the only copy.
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
     * Forwards secureid as the first service argument and the prefixed secureBearer as the second,
     * then reports the quizDetail reply through serverCallback.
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
                    // A read error on the quiz detail reply lands here and reaches the caller as
                    // onFailed, not onFailure, even though it is an I/O problem.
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
     * Like completeContent, this method fixes the first argument to the string "1" instead of
     * taking it as a parameter, so the token is the only value it takes from its caller.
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
                        // The error text is passed on raw. Turning it into a message for the user
                        // is left to the callback.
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
     * Sends only the bearer value, so "abc" is sent as "Bearer abc".
     */
    @Override
    public void getProfile(String bearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .profile(
                        "Bearer " + bearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // When the status is 2xx the body text is handed over even if it is empty, so
                    // onSuccess can receive an empty string and must cope with it.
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
     * Sends streamId, then the prefixed securebearer, to streamingForum. The token parameter is
     * prefixed here in the same way as in every other method that sends one.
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
                    // Reading a large forum reply happens inside string() within this try. An I/O
                    // error partway through is reported through onFailed with the exception text,
                    // not through onFailure.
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
     * streamId is forwarded first and the caller's bearer value, with the prefix, second. The
     * outcome reaches serverCallback through the same three-way split.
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
                // A timeout or a lost connection ends here, and the Throwable is passed straight
                // to the caller.
                serverCallback.onFailure(t);
            }
        });
    }

    /**
     * Uses the six-argument authLogin overload, with passcodeTravel added before role. As in
     * authLogin, no bearer value is attached.
     */
    @Override
    public void authLoginWithSix(String deviceId, String name, String phone, String email, String passcodeTravel, String role, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .authLogin(
                        deviceId,
                        name,
                        phone,
                        email,
                        passcodeTravel,
                        role
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A login rejected by status, such as a 401 reply, goes to onFailed with the
                    // error body. A login that never reached the server goes to onFailure instead.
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
     * Sends five forum fields in the declared order, then the bearer value last. name, message
     * and status are passed as given, with no check here.
     */
    @Override
    public void streamEventForum(String streamId, String messageId, String name, String message, String status, String securebearer, RetrofitServerCallback serverCallback) {
        // The six values go in the order streamId, messageId, name, message, status and then the
        // token. A null message is handed to the service call unchanged.
        ApiUtils.getBase()
                .streamingEventForum(
                        streamId,
                        messageId,
                        name,
                        message,
                        status,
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
                    // Any exception while reading the forum reply, or while running the callback,
                    // is turned into onFailed here using the exception's text.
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
     * Sends the stream id, event id, status and note, then the bearer value fifth.
     */
    @Override
    public void streamEventModify(String streamId, String eventId, String status, String note, String securebearer, RetrofitServerCallback serverCallback) {
        // Sends streamId, eventId, status and note by position. An empty note is forwarded as an
        // empty string; this method does not leave it out.
        ApiUtils.getBase()
                .streamingEventModify(
                        streamId,
                        eventId,
                        status,
                        note,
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
                    // The modify reply uses the same catch as every other method, so a failure
                    // while reading becomes onFailed text and never a thrown exception.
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
     * Sends streamId and status, then the bearer value.
     */
    @Override
    public void streamGroup(String streamId, String status, String securebearer, RetrofitServerCallback serverCallback) {
        // status is forwarded exactly as given, between streamId and the token. No set of allowed
        // values is checked in this method.
        ApiUtils.getBase()
                .streamingGroup(
                        streamId,
                        status,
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
                    // The exception text reported here comes from toString, so the caller may
                    // receive a message that has no body text from the server at all.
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
     * Takes only the token and sends it with the prefix. Whatever the server returns on a 2xx
     * reply is passed to onSuccess as the body text, with no parsing here.
     */
    @Override
    public void generateId(String bearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .generateId(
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
                    // If reading the generateId reply throws, the caller gets onFailed and no
                    // value, so code waiting for an id must handle that path as well.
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
     * type goes first and the bearer value second.
     */
    @Override
    public void scheduleAll(String type, String bearer, RetrofitServerCallback serverCallback) {
        // type is passed unchanged. A call with an empty type string still goes out, and the
        // server's reply decides which callback method runs.
        ApiUtils.getBase()
                .scheduleAll(
                        type,
                        "Bearer " + bearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        // A non-2xx schedule reply hands over the error body text without
                        // interpreting it.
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
     * streamId is sent as its own argument, ahead of the bearer value.
     */
    @Override
    public void streamEvent(String streamId, String bearer, RetrofitServerCallback serverCallback) {
        // Overlapping calls are not merged or cancelled here. Each one reports to the callback it
        // was given, and the replies can arrive in either order.
        ApiUtils.getBase()
                .streamingEvent(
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
                    // The stack trace is printed after onFailed has already been called, so the
                    // log entry follows the callback rather than coming before it.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                serverCallback.onFailure(t);
            }
        });
    }

    @Override
    public void fetchQuiz(String bearer, RetrofitServerCallback serverCallback) {
        // Fetches quiz data with only the prefixed token. The reply text, successful or not, is
        // handed to serverCallback without any parsing here.
        ApiUtils.getBase()
                .quizFetch(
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
     * Uses the seven-argument authLogin overload, again with no bearer value. Positions four to
     * six hold email, avatar and passcodeTravel, and role is seventh. Because all are strings, a
     * reordering here still compiles.
     */
    @Override
    public void authLoginWithSeven(String deviceId, String name, String phone, String email, String avatar, String passcodeTravel, String role, RetrofitServerCallback serverCallback) {
        // Java picks the service overload by the count of String arguments. Dropping avatar here
        // would quietly select the six-argument authLogin and shift passcodeTravel and role into
        // other positions.
        ApiUtils.getBase()
                .authLogin(
                        deviceId,
                        name,
                        phone,
                        email,
                        avatar,
                        passcodeTravel,
                        role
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
                    // A login reply that cannot be read reports through onFailed, the same path
                    // that a login rejected by the server takes.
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
     * questions and answers are sent as Strings. Nothing here checks their form.
     */
    @Override
    public void submitQuiz(String quizId, String questions, String answers, String secureBearer, RetrofitServerCallback serverCallback) {
        // Sends quizId, questions and answers in that order, then the prefixed secureBearer. The
        // three values are not combined or reordered.
        ApiUtils.getBase()
                .quizSubmit(
                        quizId,
                        questions,
                        answers,
                        "Bearer " + secureBearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        serverCallback.onSuccess(response.body().string());
                    } else {
                        // A submission the server refuses arrives here with its error text. A
                        // submission it accepts is reported through onSuccess with the reply body.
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
     * Sends scheduleId and status, then the bearer value. The status is passed as given.
     */
    @Override
    public void changeScheduleStatus(String scheduleId, String status, String bearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .scheduleChangeStatus(
                        scheduleId,
                        status,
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
                    // A failure while reading the status change reply also uses onFailed, so the
                    // callback receives HTTP errors and read errors the same way, as text.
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
     * groupId is sent ahead of the bearer value.
     */
    @Override
    public void getManaged(String groupId, String securebearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .managed(
                        groupId,
                        "Bearer " + securebearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // A 2xx reply for groupId is passed on as the body text. The group is not
                        // looked up or cached in this class.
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
     * This is the only method in the class that sends no bearer value: the travel passcode is its
     * only argument.
     */
    @Override
    public void validateAuth(String passcodeTravel, RetrofitServerCallback serverCallback) {
        // Only passcodeTravel is sent, so this method needs no token from its caller. The reply is
        // still sorted into the same three callback paths.
        ApiUtils.getBase()
                .authValidation(
                        passcodeTravel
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
                    // If the validation reply cannot be read, the caller gets onFailed with
                    // exception text rather than any server verdict.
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
     * The bearer value is the only argument sent, so "abc" is sent as "Bearer abc".
     */
    @Override
    public void getConsultationHistory(String bearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .consultationHistory(
                        "Bearer " + bearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The history reply is delivered as one string. Splitting it into entries is
                    // left to the code that receives onSuccess.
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
     * Fetches public consultations with only the prefixed token, using the same outcome split as
     * the other methods.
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
                // A network failure passes the Throwable on unchanged and does not trigger a
                // retry.
                serverCallback.onFailure(t);

            }
        });
    }

    /**
     * Sends seven schedule fields followed by the bearer value. The date, the hours and the other
     * fields are all strings, so their format is whatever the caller supplies. Nothing is parsed or
     * checked here.
     */
    @Override
    public void createSchedule(String title, String date, String hourStart, String hourEnd, String description, String type, String metadata, String secureToken, RetrofitServerCallback serverCallback) {
        // metadata is the seventh value, after type. The hours travel as separate hourStart and
        // hourEnd strings, so a pair whose end comes before its start, such as 17:00 then 09:00,
        // is sent exactly as given.
        ApiUtils.getBase()
                .scheduleCreate(
                        title,
                        date,
                        hourStart,
                        hourEnd,
                        description,
                        type,
                        metadata,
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
                    // A reply that cannot be read after a schedule create reaches onFailed, so the
                    // caller cannot tell from this path whether the server stored the schedule.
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

    @Override
    public void fetchConsultation(String secureid, String secureBearer, RetrofitServerCallback serverCallback) {
        // Sends secureid, then the prefixed secureBearer, to the consultationFect service method.
        // The reply reaches serverCallback through the three-way split.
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
     * Unlike getProfile, this sends an argument of its own, date, ahead of the bearer value.
     */
    @Override
    public void fetchDailyReport(String date, String secureBearer, RetrofitServerCallback serverCallback) {
        // date is forwarded as a plain string, so whatever format the caller uses is sent
        // unchanged.
        ApiUtils.getBase()
                .dailyReportFetch(
                        date,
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
     * and the bearer value, and the date and hours are sent as strings.
     */
    @Override
    public void updateSchedule(int scheduleId, String title, String date, String hourStart, String hourEnd, String description, String bearer, RetrofitServerCallback serverCallback) {
        // scheduleId is an int, so unlike the String fields it cannot be null here. It is the
        // first argument passed to scheduleUpdate.
        ApiUtils.getBase()
                .scheduleUpdate(
                        scheduleId,
                        title,
                        date,
                        hourStart,
                        hourEnd,
                        description,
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
                    // Both failed reads and failed callback calls end up here, and each becomes
                    // onFailed with the exception text.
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
     * The order is date, evaluationId, check, then description. The bearer value is last.
     */
    @Override
    public void insertDailyReport(String date, String evaluationId, String check, String description, String secureBearer, RetrofitServerCallback serverCallback) {
        // check and description are forwarded as strings, after date and evaluationId. None of the
        // daily report fields are changed before sending.
        ApiUtils.getBase()
                .dailyReportInsert(
                        date,
                        evaluationId,
                        check,
                        description,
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
     * Sends title, message and guideId in that order, then the bearer value.
     */
    @Override
    public void submitConsultation(String title, String message, String guideId, String bearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .consultationSubmit(
                        title,
                        message,
                        guideId,
                        "Bearer " + bearer
                ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The submit reply follows the same rule: 2xx gives body text to onSuccess, and
                // anything else gives the error text to onFailed.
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
     * Sends six log fields in the order userId, actionId, actionName, category, timeId and
     * timeStay, then the prefixed token. timeStay is a string, so its unit is whatever the caller
     * chooses.
     */
    @Override
    public void sendLog(String userId, String actionId, String actionName, String category, String timeId, String timeStay, String bearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .log(
                        userId,
                        actionId,
                        actionName,
                        category,
                        timeId,
                        timeStay,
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
                    // A log request whose reply cannot be read still reports through onFailed, so
                    // callers that ignore log results must still supply that method.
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
     * Sends message and consultationId, then the bearer value.
     */
    @Override
    public void replyConsultation(String message, String consultationId, String bearer, RetrofitServerCallback serverCallback) {
        ApiUtils.getBase()
                .consultationReply(
                        message,
                        consultationId,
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
                    // A failure while reading the reply to a consultation message becomes onFailed
                    // text, the same as a rejected reply.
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
     * Sends id as given, ahead of the prefixed token, to the consultationEnd service method. The
     * reply is routed the same way as in every other method.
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
                // The Throwable is handed over as the last of the three callback paths, and
                // nothing in this class retries the call.
                serverCallback.onFailure(t);
            }
        });
    }
}
