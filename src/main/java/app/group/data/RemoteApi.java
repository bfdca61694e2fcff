package app.group.data;

import com.dalbetec.e.network.rest.RetrofitServerCallback;

/**
 * The backend calls of the app. Each one returns at once and reports its answer to the callback.
 */
public interface RemoteApi {
    void authLogin2(String username, String password, String deviceId, String deviceName, String osVersion, RetrofitServerCallback serverCallback);
    void sendLeadGroup(String groupId, String leadId, String bearer, RetrofitServerCallback serverCallback);
    void updateProfile2(String secureId, String secureName, String secureEmail, String secureBearer, RetrofitServerCallback serverCallback);
    void completeContent(String secureBearer, RetrofitServerCallback serverCallback);
    void getQuizDetail(String secureid, String secureBearer, RetrofitServerCallback serverCallback);
    void getLeadTravel(String secureBearer, RetrofitServerCallback serverCallback);
    void getProfile(String searchQuery, RetrofitServerCallback serverCallback);
    void streamForum(String streamId, String securebearer, RetrofitServerCallback serverCallback);
    void streamGroupList(String streamId, String bearer, RetrofitServerCallback serverCallback);
    void authLoginWithSix(String username, String password, String deviceId, String deviceName, String osVersion, String appVersion, RetrofitServerCallback serverCallback);
    void streamEventForum(String streamId, String eventId, String role, String eventMode, String eventCity, String securebearer, RetrofitServerCallback serverCallback);
    void streamEventModify(String streamId, String eventId, String role, String eventMode, String securebearer, RetrofitServerCallback serverCallback);
    void streamGroup(String streamId, String eventId, String securebearer, RetrofitServerCallback serverCallback);
    void generateId2(String firebaseToken, RetrofitServerCallback serverCallback);
    void scheduleAll2(String secureId, String firebaseToken, RetrofitServerCallback serverCallback);
    void streamEvent(String query, String firebaseToken, RetrofitServerCallback serverCallback);
    void fetchQuiz(String query, RetrofitServerCallback serverCallback);
    void authLoginWithSeven(String username, String password, String deviceId, String name, String version, String model, String buildModel, RetrofitServerCallback serverCallback);
    void submitQuiz(String quizId, String answer, String secureScore, String secureBearer, RetrofitServerCallback serverCallback);
    void changeScheduleStatus(String secureId, String scheduleStatus, String firebaseToken, RetrofitServerCallback serverCallback);
    void getManaged(String query, String securebearer, RetrofitServerCallback serverCallback);
    void validateAuth(String firToken, RetrofitServerCallback serverCallback);
    void getConsultationHistory(String query, RetrofitServerCallback serverCallback);
    void getPublicConsultation(String bearer, RetrofitServerCallback serverCallback);
    void createSchedule(String secureTitle, String secureDescription, String secureAllDay, String secureStart, String secureEnd, String secureStartDate, String secureEndDate, String secureToken, RetrofitServerCallback serverCallback);
    void fetchConsultation(String secureid, String secureBearer, RetrofitServerCallback serverCallback);
    void fetchDailyReport(String searchQuery, String secureBearer, RetrofitServerCallback serverCallback);
    void updateSchedule(int scheduleId, String title, String description, String start, String end, String updated_at, String firebaseToken, RetrofitServerCallback serverCallback);
    void insertDailyReport(String secureDate, String secureText, String secureTitle, String secureId, String secureBearer, RetrofitServerCallback serverCallback);
    void submitConsultation(String id, String title, String message, String bearer, RetrofitServerCallback serverCallback);
    void sendLog(String date, String reason, String model, String module, String serial, String type, String bearer, RetrofitServerCallback serverCallback);
    void replyConsultation(String id, String message, String bearer, RetrofitServerCallback serverCallback);
    void endConsultation(String id, String bearer, RetrofitServerCallback serverCallback);
}
