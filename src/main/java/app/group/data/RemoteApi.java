/*
 * Lists the backend requests: login and passcode validation, profile, lead travels and groups,
 * guide content, quizzes, schedules, daily reports, consultations, live-stream sessions and
 * activity logs. Every call except the three login variants and validateAuth takes the user's
 * token as a bearer argument. Results come back through RetrofitServerCallback: onSuccess and
 * onFailed with text, onFailure with a Throwable, as BroadcastActivity's handlers show.
 */
package app.group.data;

import com.dalbetec.e.network.rest.RetrofitServerCallback;

/**
 * The backend calls of the app. Each one returns at once and reports its answer to the callback.
 */
public interface RemoteApi {
    void authLogin(String deviceId, String name, String phone, String email, String role, RetrofitServerCallback serverCallback);
    void sendLeadGroup(String groupName, String travelId, String bearer, RetrofitServerCallback serverCallback);
    void updateProfile(String name, String phone, String email, String secureBearer, RetrofitServerCallback serverCallback);
    void completeContent(String secureBearer, RetrofitServerCallback serverCallback);
    void getQuizDetail(String secureid, String secureBearer, RetrofitServerCallback serverCallback);
    void getLeadTravel(String secureBearer, RetrofitServerCallback serverCallback);
    void getProfile(String bearer, RetrofitServerCallback serverCallback);
    void streamForum(String streamId, String securebearer, RetrofitServerCallback serverCallback);
    void streamGroupList(String streamId, String bearer, RetrofitServerCallback serverCallback);
    /**
     * Login variant that also sends the travel passcode and takes no bearer.
     */
    void authLoginWithSix(String deviceId, String name, String phone, String email, String passcodeTravel, String role, RetrofitServerCallback serverCallback);
    void streamEventForum(String streamId, String messageId, String name, String message, String status, String securebearer, RetrofitServerCallback serverCallback);
    /**
     * BroadcastActivity passes the user id as eventId, "JOIN" or "LEAVE" as status and the user
     * name as note.
     */
    void streamEventModify(String streamId, String eventId, String status, String note, String securebearer, RetrofitServerCallback serverCallback);
    /**
     * BroadcastActivity sends "JOIN" or "LEAVE" as status, together with streamEventModify for the
     * same session.
     */
    void streamGroup(String streamId, String status, String securebearer, RetrofitServerCallback serverCallback);
    void generateId(String bearer, RetrofitServerCallback serverCallback);
    void scheduleAll(String type, String bearer, RetrofitServerCallback serverCallback);
    void streamEvent(String streamId, String bearer, RetrofitServerCallback serverCallback);
    void fetchQuiz(String bearer, RetrofitServerCallback serverCallback);
    /**
     * Same as authLoginWithSix with an avatar added.
     */
    void authLoginWithSeven(String deviceId, String name, String phone, String email, String avatar, String passcodeTravel, String role, RetrofitServerCallback serverCallback);
    void submitQuiz(String quizId, String questions, String answers, String secureBearer, RetrofitServerCallback serverCallback);
    void changeScheduleStatus(String scheduleId, String status, String bearer, RetrofitServerCallback serverCallback);
    void getManaged(String groupId, String securebearer, RetrofitServerCallback serverCallback);
    void validateAuth(String passcodeTravel, RetrofitServerCallback serverCallback);
    void getConsultationHistory(String bearer, RetrofitServerCallback serverCallback);
    void getPublicConsultation(String bearer, RetrofitServerCallback serverCallback);
    /**
     * type and metadata are given only at creation; updateSchedule takes neither.
     */
    void createSchedule(String title, String date, String hourStart, String hourEnd, String description, String type, String metadata, String secureToken, RetrofitServerCallback serverCallback);
    void fetchConsultation(String secureid, String secureBearer, RetrofitServerCallback serverCallback);
    void fetchDailyReport(String date, String secureBearer, RetrofitServerCallback serverCallback);
    /**
     * The only call here keyed by an int id; changeScheduleStatus takes its schedule id as text.
     */
    void updateSchedule(int scheduleId, String title, String date, String hourStart, String hourEnd, String description, String bearer, RetrofitServerCallback serverCallback);
    void insertDailyReport(String date, String evaluationId, String check, String description, String secureBearer, RetrofitServerCallback serverCallback);
    void submitConsultation(String title, String message, String guideId, String bearer, RetrofitServerCallback serverCallback);
    void sendLog(String userId, String actionId, String actionName, String category, String timeId, String timeStay, String bearer, RetrofitServerCallback serverCallback);
    void replyConsultation(String message, String consultationId, String bearer, RetrofitServerCallback serverCallback);
    void endConsultation(String id, String bearer, RetrofitServerCallback serverCallback);
}
