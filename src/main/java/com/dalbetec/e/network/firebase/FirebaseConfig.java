/*
 * Holds the string constants used to build Firestore paths and to name fields in the documents
 * stored there. The path segments come in two forms: URL_BASE and URL_DEV end with a slash, APP
 * has none, and the APP_, BASE_ and APP_GROUP_ segments start with one. Because of this, plain
 * concatenation joins them; for example, URL_BASE + APP + APP_GROUP gives production/app/group.
 * The remaining constants are bare keys with no slash, which fit as map keys or field names rather
 * than as path parts.
 */
package com.dalbetec.e.network.firebase;

public class FirebaseConfig {
    /**
     * Package-private; FirebaseUtils.getBaseUrl reads these two and picks one of the prefixes by
     * build type.
     */
    static final String URL_BASE = "production/";
    static final String URL_DEV = "development/";

    /**
     * Firestore needs an odd number of segments for a collection path. So production/app/group,
     * with three segments, names a collection, and adding one more segment would name a document.
     */
    public static final String APP = "app";

    public static final String APP_BASE = "/base";
    public static final String BASE_ANNOUNCEMENT = "/announcement";
    public static final String BASE_LOCATION = "/location";
    public static final String BASE_MESSAGE = "/message";
    public static final String BASE_REPORT = "/report";

    /**
     * APP_GROUP_STREAM here and APP_STREAM below hold the same segment, and APP_GROUP_LOCATION
     * matches BASE_LOCATION, so only the parent segment tells such paths apart.
     */
    public static final String APP_GROUP = "/group";
    public static final String APP_GROUP_CHECKING = "/checking";
    public static final String APP_GROUP_GUIDE = "/guide";
    public static final String APP_GROUP_LEAD = "/group_lead";
    public static final String APP_GROUP_LEADER = "/lead";
    public static final String APP_GROUP_LOCATION = "/location";
    public static final String APP_GROUP_STREAM = "/stream";

    /**
     * GUIDE_LEAD and GROUP_LEAD share the key lead, and several groups below reuse id and name, so
     * the document a map is written to decides what such a key means.
     */
    public static final String GUIDE_LEAD = "lead";
    public static final String GUIDE_AUDIO = "guide_audio";
    public static final String GUIDE_ANNOUNCE = "guide_announce";
    public static final String GUIDE_DATA = "data";
    public static final String GUIDE_INDEX = "guide_index";
    public static final String GUIDE_INDEX_X = "guide_index_x";
    public static final String GUIDE_INDEX_Y = "guide_index_y";
    public static final String GUIDE_IS_AUDIO = "is_guide_audio";
    public static final String GUIDE_IS_AUDIO_LOOP = "is_guide_audio_loop";
    public static final String GUIDE_IS_PLAY = "is_guide_play";
    public static final String GUIDE_IS_FORCE = "is_guide_force";
    public static final String GUIDE_IS_ONLINE = "is_guide_online";
    public static final String GUIDE_TEXT = "guide_text";
    public static final String GUIDE_TIMESTAMP = "guide_timestamp";

    public static final String APP_STREAM = "/stream";
    public static final String APP_TRAVEL = "/travel";
    public static final String APP_USER = "/user";
    public static final String APP_VIEW_JAMAAH = "/view_jamaah";
    public static final String APP_VIEW_LIVE = "/view_live";
    public static final String APP_VIEW_USTAZ = "/view_ustaz";

    /**
     * STREAM_NAME_VIEW and STREAM_IS_PLAY hold the same key, so a value written under one name is
     * read back under the other.
     */
    public static final String STREAM_NAME_VIEW = "is_stream_play";
    public static final String STREAM_IS_ONLINE = "is_stream_online";
    public static final String STREAM_IS_FORCE = "is_stream_force";
    public static final String STREAM_IS_PLAY = "is_stream_play";
    public static final String STREAM_TEXT = "stream_text";
    public static final String STREAM_TIMESTAMP = "stream_timestamp";

    public static final String GROUP_ID = "id";
    public static final String GROUP_NAME = "name";
    public static final String GROUP_LEAD = "lead";
    public static final String GROUP_LEAD_ID = "lead_id";
    public static final String GROUP_TAKE_OFF = "take_off";
    public static final String GROUP_TRAVEL_ID = "travel_id";
    public static final String GROUP_TRAVEL_NAME = "travel_name";

    /**
     * GROUP_LOCATION_ID and GROUP_LOCATION_NAME repeat the id and name keys of GROUP_ID and
     * GROUP_NAME. Latitude and longitude use separate keys, so each coordinate is its own field.
     */
    public static final String GROUP_LOCATION_ID = "id";
    public static final String GROUP_LOCATION_NAME = "name";
    public static final String GROUP_LOCATION_GROUP = "group_user";
    public static final String GROUP_LOCATION_GROUP_ID = "group_user_id";
    public static final String GROUP_LOCATION_LATITUDE = "latitude";
    public static final String GROUP_LOCATION_LEAD = "group_lead";
    public static final String GROUP_LOCATION_LEAD_ID = "group_lead_id";
    public static final String GROUP_LOCATION_LONGITUDE = "longitude";
    public static final String GROUP_LOCATION_STATE = "state_battery";
    public static final String GROUP_LOCATION_TRAVEL_ID = "travel_id";
    public static final String GROUP_LOCATION_TRAVEL_NAME = "travel_name";

    public static final String TRAVEL_ID = "id";
    public static final String TRAVEL_NAME = "name";
    public static final String TRAVEL_ADDRESS = "travel_address";
    public static final String TRAVEL_EMAIL = "travel_email";
    public static final String TRAVEL_PHONE = "travel_phone";

    public static final String USER_DATA_ACTION = "user_action";
    public static final String USER_DATA_LAST = "user_last";
    public static final String USER_DATA_LEAD = "user_lead";
    public static final String USER_DATA_MUTAWWIF = "user_mutawif";
    public static final String USER_DATA_BATTERY = "user_battery";

    public static final String LEAD_ID = "lead_id";
    public static final String LEAD_NAME = "lead_name";
    public static final String USER_ID = "id";
    public static final String USER_NAME = "name";
    public static final String USER_PHONE = "user_phone";
    public static final String USER_EMAIL = "user_email";

    public static final String FRAUD = "fraud";
    public static final String NOTIFICATION = "notification";
    public static final String SETTING = "setting";
    public static final String TIMESTAMP = "timestamp";
    public static final String TIMESTAMP_SERVER = "timestamp_server";

    /**
     * The path separator, for joining segments that carry no slash of their own, such as a bare
     * key and an id.
     */
    public static final String SEPARATOR = "/";

}
