/*
 * Keeps the app's persisted state as static accessors over PrefUtils string, boolean and int keys.
 * This covers first-run and tutorial flags, the signed-in user's identity and token, a role code,
 * an onboarding step, channel data, and raw JSON responses cached from REST calls. Most setters
 * write one key and most getters read one key with a fixed default, so callers share state only
 * through these keys. A few getters parse cached JSON with Gson into model objects, checking the
 * generic Validation success flag first. The unique code and travel group name are derived from
 * the cached profile response, and clearSession resets the identity keys before clearing
 * PrefUtils.
 */
package com.dalbetec.app.base;

import com.google.gson.Gson;
import com.dalbetec.e.model.rest.Validation;
import com.dalbetec.e.model.rest.auth.AuthTravel;
import com.dalbetec.e.model.rest.auth.AuthValidation;
import com.dalbetec.e.model.rest.manage.MemberList;
import com.dalbetec.e.model.rest.profile.Profile;

import lib.app.core.base.util.PrefUtils;
import lib.app.core.base.util.StringUtil;

import java.util.List;

public class AppPreferences {

    // First-run and tutorial flags
    public static boolean isStarted() {
        // Defaults to false, so an install where setStarted(true) has never been stored reports
        // not started.
        return PrefUtils.getBoolean("PREF_2_CONFIG_IS_START", false);
    }
    public static void setStarted(boolean isStarted) {
        PrefUtils.putBoolean("PREF_2_CONFIG_IS_START", isStarted);
    }
    public static boolean isTutorial() {
        // Defaults to true, so the tutorial counts as pending until setTutorial(false) is stored.
        return PrefUtils.getBoolean("PREF_2_CONFIG_IS_TUTORIAL", true);
    }
    public static void setTutorial(boolean isTutorial) {
        PrefUtils.putBoolean("PREF_2_CONFIG_IS_TUTORIAL", isTutorial);
    }
    // The passcode screen's tutorial prompt: pending until shown, again after logout clears it.
    public static boolean isPasscodeTutorialPending() {
        return PrefUtils.getBoolean("PREF_2_CONFIG_IS_TUTORIAL_PASSCODE", true);
    }
    public static void setPasscodeTutorialPending(boolean pending) {
        PrefUtils.putBoolean("PREF_2_CONFIG_IS_TUTORIAL_PASSCODE", pending);
    }
    public static String getDailyReportDate() {
        // Returns the string exactly as the last setDailyReportDate call stored it; no date
        // parsing or format check happens here.
        return PrefUtils.getString("PREF_2_DATA_DATE_DAILY_REPORT");
    }

    public static void setDailyReportDate(String date) {
        PrefUtils.putString("PREF_2_DATA_DATE_DAILY_REPORT", date);
    }

    public static String getMessageCheck() {
        return PrefUtils.getString("PREF_2_DATA_MESSAGE_CHECK");
    }

    public static void setMessageCheck(String message) {
        PrefUtils.putString("PREF_2_DATA_MESSAGE_CHECK", message);
    }
    public static String getLastGuide() {
        return PrefUtils.getString("PREF_2_DATA_LAST_GUIDE");
    }

    public static void setLastGuide(String guide) {
        PrefUtils.putString("PREF_2_DATA_LAST_GUIDE", guide);
    }
    public static void setUpdated(boolean isUpdated) {
        PrefUtils.putBoolean("PREF_2_CONFIG_IS_UPDATE", isUpdated);
    }
    public static boolean isValid() {
        // Defaults to true, so the state counts as valid until something stores false.
        return PrefUtils.getBoolean("PREF_2_CONFIG_IS_VALID", true);
    }
    public static void setValid(boolean isValid) {
        PrefUtils.putBoolean("PREF_2_CONFIG_IS_VALID", isValid);
    }

    public static String getUserId() {
        return  PrefUtils.getString("PREF_2_USER_ID");
    }
    public static void setUserId(String id) {
        PrefUtils.putString("PREF_2_USER_ID", id);
    }

    public static String getUserName() {
        return  PrefUtils.getString("PREF_2_USER_NAME");
    }
    public static void setUserName(String userName) {
        PrefUtils.putString("PREF_2_USER_NAME", userName);
    }
    public static String getUserPhone() {
        return  PrefUtils.getString("PREF_2_USER_PHONE");
    }
    public static void setUserPhone(String userPhone) {
        PrefUtils.putString("PREF_2_USER_PHONE", userPhone);
    }
    public static String getUserPhoto() {
        return  PrefUtils.getString("PREF_2_USER_PHOTO");
    }
    public static String getUserEmail() {
        return  PrefUtils.getString("PREF_2_USER_EMAIL");
    }

    public static String getUserValidation() {
        return  PrefUtils.getString("PREF_2_USER_VALIDATION");
    }
    public static void setUserValidation(String userValidation) {
        PrefUtils.putString("PREF_2_USER_VALIDATION", userValidation);
    }
    /**
     * Package-private, like setLocationSent, setConfigStep and setLeadId, so only classes in
     * com.dalbetec.app.base can read or change this flag.
     */
    static boolean isLocationSent() {
        return PrefUtils.getBoolean("PREF_2_CONFIG_IS_LOCATION_SENT", false);
    }
    static void setLocationSent(boolean isSent) {
        PrefUtils.putBoolean("PREF_2_CONFIG_IS_LOCATION_SENT", isSent);
    }

    public static String getUserToken() {
        return  PrefUtils.getString("PREF_2_USER_TOKEN");
    }

    public static void setUserToken(String token) {
        PrefUtils.putString("PREF_2_USER_TOKEN", token);
    }
    public static String getUserAccess() {
        return PrefUtils.getString("PREF_2_USER_ACCESS");
    }
    public static void setUserAccess(String userAccess) {
        PrefUtils.putString("PREF_2_USER_ACCESS", userAccess);
    }
    public static String getUserType() {
        return PrefUtils.getString("PREF_2_USER_TYPE");
    }
    public static void setUserType(String type) {
        PrefUtils.putString("PREF_2_USER_TYPE", type);
    }

    /**
     * Holds the role code chosen on the welcome screen: AccountActivity stores "1" for the sign-in
     * and skip paths, "2" for the lead button, "3" and "4" for the other lead-account buttons, "9"
     * for trial and "0" for the web path; the isRole* checks below compare against these strings.
     */
    public static String getConfigRole() {
        return PrefUtils.getString("PREF_2_CONFIG_ROLE");
    }
    public static void setConfigRole(String role) {
        PrefUtils.putString("PREF_2_CONFIG_ROLE", role);
    }
    public static boolean isRoleZero() {
        // The stored role is compared with a literal, so the empty role that clearSession writes
        // matches none of these checks.
        return StringUtil.isEqual(PrefUtils.getString("PREF_2_CONFIG_ROLE"), "0");
    }
    public static boolean isRoleTwoOrNine() {
        // True for both "2" and "9", which the account step screens use to turn their secondary
        // button into a back action; the key is read once per comparison.
        return StringUtil.isEqual(PrefUtils.getString("PREF_2_CONFIG_ROLE"), "2") || StringUtil.isEqual(PrefUtils.getString("PREF_2_CONFIG_ROLE"), "9");
    }
    public static boolean isRoleThree() {
        return StringUtil.isEqual(PrefUtils.getString("PREF_2_CONFIG_ROLE"), "3");
    }
    public static boolean isRoleFour() {
        return StringUtil.isEqual(PrefUtils.getString("PREF_2_CONFIG_ROLE"), "4");
    }
    public static String getUniqueCode() {
        // Calls getProfileMessage up to twice, parsing the cached profile JSON each time, and
        // returns "" rather than null when no profile response is stored.
        return (getProfileMessage() != null) ? getProfileMessage().getUniquecode() : "";

    }

    static String getTravelGroupName() {
        // The travel-group key is read with a fallback that depends on the cache: with a profile,
        // the fallback is the profile's group name followed by a fixed suffix; without one, it is
        // a fixed generic title.
        return (getProfileMessage() != null) ? PrefUtils.getString("PREF_2_DATA_TRAVEL_GROUP", (getProfileMessage().getNameGroup() + " by Journeyly")) : PrefUtils.getString("PREF_2_DATA_TRAVEL_GROUP", "Travel Chat Group by Journeyly");
    }
    public static boolean isClosed() {
        return PrefUtils.getBoolean("PREF_2_CONFIG_IS_CLOSE", false);
    }
    public static void setClosed(boolean isClose) {
        PrefUtils.putBoolean("PREF_2_CONFIG_IS_CLOSE", isClose);
    }
    public static boolean isAnnouncementClosed() {
        return PrefUtils.getBoolean("PREF_2_CONFIG_IS_ANNOUNCEMENT_CLOSE", false);
    }
    public static void setAnnouncementClosed(boolean isClose) {
        PrefUtils.putBoolean("PREF_2_CONFIG_IS_ANNOUNCEMENT_CLOSE", isClose);
    }
    public static boolean isGuideDisabled() {
        return PrefUtils.getBoolean("PREF_2_CONFIG_IS_GUIDE_DISABLED", false);
    }
    public static void setContentItemActive(boolean isActive) {
        PrefUtils.putBoolean("PREF_2_CONFIG_IS_CONTENT_ITEM", isActive);
    }
    public static void saveScheduleTitle(String title) {
        PrefUtils.putString("PREF_2_DATA_SCHEDULE_TITLE", title);
    }
    public static String getLastName() {
        return PrefUtils.getString("PREF_2_USER_LAST_NAME");
    }
    public static int getConfigStep() {
        // Defaults to 0; clearSession writes 0 back, and only this package can set it.
        return PrefUtils.getInt("PREF_2_CONFIG_STEP", 0);
    }
    static void setConfigStep(int step) {
        PrefUtils.putInt("PREF_2_CONFIG_STEP", step);
    }
    /**
     * Stores the channel id and its token as a pair under two keys, which getDataChannelId and
     * getDataChannel read back separately.
     */
    public static void saveChannel(String id, String token) {
        PrefUtils.putString("PREF_2_DATA_CHANNEL_ID", id);
        PrefUtils.putString("PREF_2_DATA_CHANNEL", token);
    }
    public static String getDataChannelId() {
        return  PrefUtils.getString("PREF_2_DATA_CHANNEL_ID");
    }
    public static String getDataChannel() {
        return  PrefUtils.getString("PREF_2_DATA_CHANNEL");
    }
    public static String getResponseSchedule() {
        return PrefUtils.getString("PREF_2_RESPONSE_SCHEDULE");
    }
    public static void setScheduleResponse(String response) {
        PrefUtils.putString("PREF_2_RESPONSE_SCHEDULE", response);
    }

    static String getProfileResponse() {
        return PrefUtils.getString("PREF_2_RESPONSE_PROFILE");
    }

    public static void setProfileResponse(String response) {
        PrefUtils.putString("PREF_2_RESPONSE_PROFILE", response);
    }

    public static String getOnlineStreamingGuide() {
        return PrefUtils.getString("PREF_2_DATA_ONLINE_STREAMING_GUIDE");
    }

    public static void setOnlineStreamingGuide(String response) {
        PrefUtils.putString("PREF_2_DATA_ONLINE_STREAMING_GUIDE", response);
    }
    static void setLeadId(String leadIds) {
        PrefUtils.putString("PREF_2_DATA_LEAD_ID", leadIds);
    }
    public static String getLeadId() {
        return PrefUtils.getString("PREF_2_DATA_LEAD_ID");
    }
    public static String getContentCompleteResponse() {
        return PrefUtils.getString("PREF_2_RESPONSE_CONTENT_COMPLETE");
    }

    public static void setContentCompleteResponse(String response) {
        PrefUtils.putString("PREF_2_RESPONSE_CONTENT_COMPLETE", response);
    }

    public static String getQuizListResponse() {
        return PrefUtils.getString("PREF_2_RESPONSE_QUIZ_LIST");
    }

    public static void setQuizListResponse(String response) {
        PrefUtils.putString("PREF_2_RESPONSE_QUIZ_LIST", response);
    }

    public static void setLongQuiz(String response) {
        PrefUtils.putString("PREF_2_DATA_LONG_QUIZ", response);
    }
    public static String getQuizEvaluationResponse() {
        return PrefUtils.getString("PREF_2_RESPONSE_QUIZ_EVALUATION");
    }

    public static void setQuizEvaluationResponse(String response) {
        PrefUtils.putString("PREF_2_RESPONSE_QUIZ_EVALUATION", response);
    }
    public static String getDailyFetchResponse() {
        return PrefUtils.getString("PREF_2_RESPONSE_DAILY_FETCH");
    }

    public static void setDailyFetchResponse(String response) {
        PrefUtils.putString("PREF_2_RESPONSE_DAILY_FETCH", response);
    }
    public static String getConsultPublicResponse() {
        return PrefUtils.getString("PREF_2_RESPONSE_CONSULT_PUBLIC");
    }

    public static void setConsultPublicResponse(String response) {
        PrefUtils.putString("PREF_2_RESPONSE_CONSULT_PUBLIC", response);
    }
    public static String getConsultPrivateResponse() {
        return PrefUtils.getString("PREF_2_RESPONSE_CONSULT_PRIVATE");
    }

    public static void setConsultPrivateResponse(String response) {
        PrefUtils.putString("PREF_2_RESPONSE_CONSULT_PRIVATE", response);
    }
    public static AuthValidation.Message getLeadValidation() {
        String response = PrefUtils.getString("PREF_2_RESPONSE_LEAD_VALIDATION");
        // Returns null when nothing is cached or when the generic Validation view of the JSON
        // reports failure. Only on success is the same string parsed a second time as
        // AuthValidation to return its message. Malformed JSON surfaces to the caller as a Gson
        // exception.
        if (!response.isEmpty()) {
            return (new Gson().fromJson(response, Validation.class).getSuccess()) ? new Gson().fromJson(response, AuthValidation.class).getMessage() : null;
        }
        return null;
    }
    public static void setLeadValidationResponse(String response) {
        PrefUtils.putString("PREF_2_RESPONSE_LEAD_VALIDATION", response);
    }
    public static void setLeadTravel(String response) {
        PrefUtils.putString("PREF_2_RESPONSE_LEAD_TRAVEL", response);
    }
    public static AuthTravel getLeadTravel() {
        String response = PrefUtils.getString("PREF_2_RESPONSE_LEAD_TRAVEL");
        if (!response.isEmpty()) {
            // Same two-pass success check as getLeadValidation, but returns the whole AuthTravel
            // object instead of its message.
            return (new Gson().fromJson(response, Validation.class).getSuccess()) ? new Gson().fromJson(response, AuthTravel.class) : null;
        }
        return null;
    }
    public static List<MemberList.Message> getManageMemberList() {
        String member = PrefUtils.getString("PREF_2_RESPONSE_MANAGE_MEMBER_LIST");
        if (!member.isEmpty()) {
            // Same success check; on success the cached response's message list is returned, while
            // failure or an empty cache gives null, so callers must handle null rather than an
            // empty list.
            return (new Gson().fromJson(member, Validation.class).getSuccess()) ? new Gson().fromJson(member, MemberList.class).getMessage() : null;
        }
        return null;
    }

    public static void setManageMemberListResponse(String response) {
        PrefUtils.putString("PREF_2_RESPONSE_MANAGE_MEMBER_LIST", response);
    }

    public static Profile.Message getProfileMessage() {
        // No success check here: any non-empty cached profile is parsed and its message returned.
        // The key is read twice, and getUniqueCode and getTravelGroupName call this repeatedly, so
        // each call reparses the JSON.
        if (!getProfileResponse().isEmpty()) {
            return new Gson().fromJson(getProfileResponse(), Profile.class).getMessage();
        }
        return null;
    }

    public static void setAuthResponse(String response) {
        PrefUtils.putString("PREF_2_RESPONSE_AUTH", response);
    }

    public static void clearLeadResponses() {
        // Removes the three lead-related cached responses together, so the lead getters no longer
        // see the previous lead's data.
        PrefUtils.remove("PREF_2_RESPONSE_LEAD_VALIDATION");
        PrefUtils.remove("PREF_2_RESPONSE_LEAD_TRAVEL");
        PrefUtils.remove("PREF_2_RESPONSE_LEAD_GROUP");
    }

    public static void saveUserInfo(String userName, String userEmail, String userPhoto) {
        // The name goes through setUserName, while email and photo are written straight to their
        // keys; AccountActivity passes "" for the photo when the Google account has none.
        setUserName(userName);
        PrefUtils.putString("PREF_2_USER_EMAIL", userEmail);
        PrefUtils.putString("PREF_2_USER_PHOTO", userPhoto);
    }
    public static void clearSession() {
        // Explicitly blanks the user id, type, token, cached auth and profile responses, access
        // and role, and sets the step back to 0, before calling PrefUtils.clear().
        setUserId("");
        setUserType("");
        setUserToken("");
        setAuthResponse("");
        setProfileResponse("");
        setUserAccess("");
        setConfigRole("");
        setConfigStep(0);
        PrefUtils.clear();

    }
}
