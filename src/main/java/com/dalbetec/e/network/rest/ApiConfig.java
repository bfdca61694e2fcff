package com.dalbetec.e.network.rest;

/**
 * Paths have no leading slash, so Retrofit resolves them under the "/api/" segment of the base
 * URL. A leading slash would resolve from the host root and drop that segment. Several constants
 * share one path and differ only by the HTTP method used in BaseApiService. Changing a value here
 * changes every method built on that constant.
 */
class ApiConfig {
    //URI API
    static final String URL_CORE_DEV = "http://dev.travel-api.example/api/";
    /**
     * Both base URLs must keep the trailing slash, because Retrofit rejects a base URL without
     * one. The dev host uses plain HTTP and the release host uses HTTPS.
     */
    static final String URL_CORE = "https://prod.travel-api.example/api/";

    //GENERATE ID
    static final String GENERATE_ID = "generate_id";

    //LOGIN SERVICE
    static final String AUTH_LOGIN = "auth/login";

    //LOG SERVICE
    static final String LOG = "log";

    //VALIDATION PASSCODE
    static final String AUTH_VALIDATION = "auth/validation_travel";

    //PROFILE SERVICE
    static final String PROFILE = "profile";

    //DAILY REPORT INSERT SERVICE
    static final String DAILY_REPORT_INSERT = "evaluation/insert";

    //DAILY REPORT FETCH SERVICE
    static final String DAILY_REPORT_FETCH = "evaluation/fetch";

    //QUIZ DETAIL SERVICE
    static final String QUIZ_DETAIL = "content/quiz_detail";

    //QUIZ FETCH SERVICE
    static final String QUIZ_FETCH = "content/quiz_fetch";

    //QUIZ SUBMIT SERVICE
    static final String QUIZ_SUBMIT = "content/quiz";

    //MANAGED SERVICE
    static final String MANAGED = "manage/groupmember";

    //SCHEDULE CREATE
    static final String SCHEDULE_CREATED = "schedule/create";

    //SCHEDULE DELETE
    static final String SCHEDULE_DELETE = "schedule/delete";

    //SCHEDULE LIST SERVICE
    static final String SCHEDULE_LIST = "schedule";

    //SCHEDULE CHANGE STATUS
    static final String SCHEDULE_CHANGE_STATUS = "schedule/change_status";

    //SCHEDULE UPDATE SERVICE
    static final String SCHEDULE_UPDATE = "schedule/update";

    //SCHEDULE ALL
    static final String SCHEDULE_ALL = "content/streaming_schedule";

    //STREAMING EVENT ALL
    static final String STREAMING_EVENT_ALL = "content/streaming_event";

    //STREAMING EVENT MODIFY
    static final String STREAMING_EVENT_MODIFY = "content/streaming_event";

    //STREAMING GROUP
    static final String STREAMING_GROUP_ALL = "content/streaming_group";

    //STREAMING GROUP JOIN
    static final String STREAMING_GROUP_JOIN = "content/streaming_group";

    //STREAMING GROUP HISTORY
    static final String STREAMING_GROUP_HISTORY = "content/streaming_group/created";

    //STREAMING GROUP lIST
    static final String STREAMING_GROUP_lIST = "content/streaming_group";

    //STREAMING FORUM ALL
    static final String STREAMING_FORUM_ALL = "content/streaming_forum";

    //STREAMING FORUM SEND
    static final String STREAMING_FORUM_SEND = "content/streaming_forum";

    //CONSULTATION SUBMIT
    static final String CONSULTATION_PUSH = "consultation/submit";

    //CONSULTATION FETCH
    static final String CONSULTATION_FETCH = "consultation/fetch";

    //CONSULTATION REPLY
    static final String CONSULTATION_REPLY = "consultation/reply";

    //CONSULTATION END
    static final String CONSULTATION_END = "consultation/end";

    //CONSULTATION HISTORY
    static final String CONSULTATION_HISTORY = "consultation/history";

    //CONSULTATION PUBLIC
    static final String CONSULTATION_PUBLIC = "content/consultation_published";

    //CREATE TRAVEL
    static final String CREATE_TRAVEL = "manage/travel/create";

    //CREATE TRAVEL GROUP
    static final String CREATE_TRAVEL_GROUP = "manage/travelgroup/create";

    //GET ALL TRAVEL
    static final String GET_ALL_TRAVEL = "manage/travel";

    //GET PASSCODE TRAVEL
    static final String GET_PASSCODE = "manage/travelgroup/regenerate";

    //CONTENT COMPLETE
    static final String CONTENT_COMPLETE = "content/guide_category";

    //CONTENT ALL
    static final String CONTENT_ALL = "content/guide";

    //CONTENT DETAIL
    static final String CONTENT_DETAIL = "content/guide_detail";
}
