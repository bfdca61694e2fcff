/*
 * Declares the group operations, all asynchronous. Single-document results arrive through
 * FirebaseCallback and collection results through FirebaseCollectionCallback.
 */
package app.group.data;

import com.dalbetec.e.network.firebase.FirebaseCallback;
import com.dalbetec.e.network.firebase.FirebaseCollectionCallback;

/**
 * Group data shared through Firestore: member locations and status, check-ins, the live guide and
 * stream state.
 */
public interface GroupRepository {

    void saveLocation(String userId, String userName, String groupId, String groupTitle, String travelId, String travelTitle, String latitude, String longitude, String battery, FirebaseCallback firebaseCallback);

    void readLocations(String groupId, FirebaseCollectionCallback firebaseCallback);

    void listenGuide(String groupId, FirebaseCallback firebaseCallback);

    /**
     * Takes the same member fields as saveLocation plus checkingId. readCheckingUsers reads
     * entries back by groupId and checkingId.
     */
    void saveCheckingEntry(String userId, String userName, String groupId, String groupTitle, String travelId, String travelTitle, String latitude, String longitude, String battery, String checkingId, FirebaseCallback firebaseCallback);

    void saveGuide(String groupId, String guideAnnounce, String guideAudio, String guideData, String guideIndex, String guideIndexX, String guideIndexY, String guideText, String lead, boolean isAudio, boolean isAudioLoop, boolean isForce, boolean isOnline, boolean isPlay, FirebaseCallback firebaseCallback);

    void readCheckings(String groupId, FirebaseCollectionCallback firebaseCallback);

    /**
     * Narrows readCheckings to one check-in, using a checkingId such as the one passed to
     * saveCheckingEntry.
     */
    void readCheckingUsers(String groupId, String checkingId, FirebaseCollectionCallback firebaseCallback);

    void readGuide(String groupId, FirebaseCallback firebaseCallback);

    void readStream(boolean isStream, String streamName, FirebaseCallback firebaseCallback);

    void clearRealtimeListeners();

    /**
     * userBattery is an int here, while saveLocation and saveCheckingEntry pass battery as text.
     */
    void saveUserStatus(String userId, String userTitle, String groupId, String userAction, int userBattery, boolean userLead, boolean userMutawif, FirebaseCallback firebaseCallback);
}
