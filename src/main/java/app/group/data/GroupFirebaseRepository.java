/*
 * Builds Firestore field maps for a travel group and hands them to FirebaseUtils for writing,
 * reading or listening, using paths built from FirebaseUtils.getBaseUrl() + "app/group/" +
 * groupId. Member positions and status share the location collection, keyed by user id. Check-ins
 * sit under checking/<checkingId>/user, and guide state sits in one guide entry keyed "app".
 * Writes stamp both a device timestamp from TimeUtils and a Firestore server timestamp. Every
 * method returns void, so results arrive only through the supplied callback.
 */
package app.group.data;

import app.group.core.util.TimeUtils;

import com.google.firebase.firestore.FieldValue;
import com.dalbetec.e.network.firebase.FirebaseCallback;
import com.dalbetec.e.network.firebase.FirebaseCollectionCallback;
import com.dalbetec.e.network.firebase.FirebaseUtils;

import java.util.HashMap;
import java.util.Map;

public class GroupFirebaseRepository implements GroupRepository {

    /* SAVE LOCATION */

    public void saveLocation(String userId,
                             String userName,
                             String groupId,
                             String groupTitle,
                             String travelId,
                             String travelTitle,
                             String latitude,
                             String longitude,
                             String battery,
                             FirebaseCallback firebaseCallback) {
        Map<String, Object> location = new HashMap<>();
        location.put("id", userId);
        location.put("name", userName);
        location.put("group_user_id", groupId);
        location.put("group_user", groupTitle);
        // The caller's own id and name also fill the group_lead fields, since no separate lead is
        // taken as a parameter.
        location.put("group_lead_id", userId);
        location.put("group_lead", userName);
        location.put("travel_id", travelId);
        location.put("travel_name", travelTitle);
        // Coordinates and battery are stored as the strings the caller passes, with no parsing or
        // range check here.
        location.put("latitude", latitude);
        location.put("longitude", longitude);
        location.put("state_battery", battery);
        location.put("fraud", false);
        location.put("timestamp", TimeUtils.getTimestamp());
        // timestamp is device time, while timestamp_server is the Firestore sentinel the server
        // replaces with its own commit time, so the two can differ when the device clock is off.
        location.put("timestamp_server", FieldValue.serverTimestamp());

        // The map goes under the key userId, so each member's repeated calls target the same entry
        // in the group's location collection.
        FirebaseUtils.sendData(
                FirebaseUtils.getBaseUrl() + "app/group/" + groupId + "/location",
                userId,
                location,
                firebaseCallback
        );
    }

    /* READ LOCATION */

    public void readLocations(String groupId, FirebaseCollectionCallback firebaseCallback) {
        // The location collection holds entries from both saveLocation and saveUserStatus, so
        // readers can see either field set.
        FirebaseUtils.readCollection(
                FirebaseUtils.getBaseUrl() + "app/group/" + groupId + "/location",
                firebaseCallback
        );
    }

    /* GUIDE LISTENER */

    public void listenGuide(String groupId, FirebaseCallback firebaseCallback) {
        // "app" is the same guide key that saveGuide writes and readGuide reads.
        FirebaseUtils.realtimeCollection(
                FirebaseUtils.getBaseUrl() + "app/group/" + groupId + "/guide",
                "app",
                firebaseCallback
        );
    }

    /**
     * Records one member's check-in in two writes: first a parent document keyed by checkingId,
     * then the member's own entry beneath it.
     */
    public void saveCheckingEntry(String userId,
                                  String userName,
                                  String groupId,
                                  String groupTitle,
                                  String travelId,
                                  String travelTitle,
                                  String latitude,
                                  String longitude,
                                  String battery,
                                  String checkingId,
                                  FirebaseCallback firebaseCallback) {
        Map<String, Object> user = new HashMap<>();
        user.put("id", userId);
        user.put("name", userName);
        user.put("group_user_id", groupId);
        user.put("group_user", groupTitle);
        user.put("group_lead_id", userId);
        user.put("group_lead", userName);
        user.put("travel_id", travelId);
        user.put("travel_name", travelTitle);
        user.put("latitude", latitude);
        user.put("longitude", longitude);
        user.put("state_battery", battery);
        user.put("fraud", false);
        user.put("timestamp", TimeUtils.getTimestamp());
        user.put("timestamp_server", FieldValue.serverTimestamp());

        Map<String, Object> newDoc = new HashMap<>();
        // The parent's only field is timestamp, and it holds checkingId itself; these parents are
        // what readCheckings lists.
        newDoc.put("timestamp", checkingId);

        String parentPath = FirebaseUtils.getBaseUrl() + "app/group/" + groupId + "/checking/" + checkingId + "/user";

        // Sent with a null callback, so the outcome of the parent write is not reported; only the
        // user write below reaches firebaseCallback.
        FirebaseUtils.sendData(
                FirebaseUtils.getBaseUrl() + "app/group/" + groupId + "/checking",
                checkingId,
                newDoc,
                null
        );

        FirebaseUtils.sendData(
                parentPath,
                userId,
                user,
                firebaseCallback
        );
    }

    /**
     * Writes the group's single guide entry "app", which is the same entry listenGuide watches and
     * readGuide fetches.
     */
    public void saveGuide(String groupId, String guideAnnounce, String guideAudio, String guideData, String guideIndex, String guideIndexX, String guideIndexY, String guideText, String lead, boolean isAudio, boolean isAudioLoop, boolean isForce, boolean isOnline, boolean isPlay, FirebaseCallback firebaseCallback) {
        Map<String, Object> guide = new HashMap<>();
        guide.put("guide_announce", guideAnnounce);
        guide.put("guide_audio", guideAudio);
        guide.put("data", guideData);
        guide.put("guide_index", guideIndex);
        guide.put("guide_index_x", guideIndexX);
        guide.put("guide_index_y", guideIndexY);
        guide.put("guide_text", guideText);
        guide.put("lead", lead);
        guide.put("guide_timestamp", TimeUtils.getTimestamp());
        guide.put("is_guide_audio", isAudio);
        guide.put("is_guide_audio_loop", isAudioLoop);
        guide.put("is_guide_force", isForce);
        guide.put("is_guide_online", isOnline);
        guide.put("is_guide_play", isPlay);
        guide.put("fraud", false);
        guide.put("timestamp", TimeUtils.getTimestamp());
        guide.put("timestamp_server", FieldValue.serverTimestamp());
        FirebaseUtils.sendData(
                FirebaseUtils.getBaseUrl() + "app/group/" + groupId + "/guide",
                "app",
                guide,
                firebaseCallback
        );
    }

    /* READ CHECKING */

    public void readCheckings(String groupId, FirebaseCollectionCallback firebaseCallback) {
        FirebaseUtils.readCollection(
                FirebaseUtils.getBaseUrl() + "app/group/" + groupId + "/checking",
                firebaseCallback
        );
    }

    /**
     * Reads the members recorded for one checkingId, which is the collection that
     * saveCheckingEntry's second write targets.
     */
    public void readCheckingUsers(String groupId, String checkingId, FirebaseCollectionCallback firebaseCallback) {
        FirebaseUtils.readCollection(
                FirebaseUtils.getBaseUrl() + "app/group/" + groupId + "/checking/" + checkingId + "/user",
                firebaseCallback
        );
    }

    /* GUIDE */

    public void readGuide(String groupId, FirebaseCallback firebaseCallback) {
        FirebaseUtils.readData(
                FirebaseUtils.getBaseUrl() + "app/group/" + groupId + "/guide",
                "app",
                firebaseCallback
        );
    }

    /* READ STREAM */

    public void readStream(boolean isStream, String streamName, FirebaseCallback firebaseCallback) {
        // With isStream false and streamName "g1", key "app" is read from app/group/g1/stream, so
        // streamName acts as a group id. With isStream true, key "g1" is read from the shared
        // app/stream collection.
        if (!isStream) {
            FirebaseUtils.readData(
                    FirebaseUtils.getBaseUrl() + "app/group/" + streamName + "/stream",
                    "app",
                    firebaseCallback
            );
        } else {
            FirebaseUtils.readData(
                    FirebaseUtils.getBaseUrl() + "app/stream",
                    streamName,
                    firebaseCallback
            );
        }
    }

    /* CLEAR REALTIME LISTENER */

    public void clearRealtimeListeners() {
        // Takes no group id, so from here the caller cannot pick which group's realtime listener
        // is dropped.
        FirebaseUtils.realtimeCollectionRemove();
    }

    /* SAVE STATUS ACTION */
    public void saveUserStatus(
            String userId,
            String userTitle,
            String groupId,
            String userAction,
            int userBattery,
            boolean userLead,
            boolean userMutawif,
            FirebaseCallback firebaseCallback) {
        Map<String, Object> user = new HashMap<>();
        user.put("id", userId);
        user.put("name", userTitle);
        user.put("user_action", userAction);
        user.put("user_lead", userLead);
        user.put("user_mutawif", userMutawif);
        user.put("user_last", TimeUtils.getTimestamp());
        user.put("fraud", false);
        // Battery is an int here, while saveLocation stores a string under the same state_battery
        // name in the same collection.
        user.put("state_battery", userBattery);
        user.put("timestamp", TimeUtils.getTimestamp());
        user.put("timestamp_server", FieldValue.serverTimestamp());
        // This entry shares the location collection and userId key with saveLocation, but with a
        // different field set.
        FirebaseUtils.sendData(
                FirebaseUtils.getBaseUrl() + "app/group/" + groupId + "/location",
                userId,
                user,
                firebaseCallback
        );
    }
}
