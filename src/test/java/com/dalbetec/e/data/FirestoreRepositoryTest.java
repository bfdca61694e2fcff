/*
 * Checks that the group repository writes documents and reads them back. Results arrive
 * asynchronously through FirebaseCallback, so each call appends to a list and the test polls with
 * TestSupport.waitFor until the list reaches the expected size. Both tests work on group code G7.
 */
package com.dalbetec.e.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dalbetec.e.TestSupport;
import com.dalbetec.e.model.firestore.GroupGuide;
import com.dalbetec.e.network.firebase.FirebaseCallback;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.group.data.GroupFirebaseRepository;

/** GroupFirebaseRepository on the in-memory Firestore. */
@RunWith(RobolectricTestRunner.class)
public class FirestoreRepositoryTest {
    private final GroupFirebaseRepository repository = new GroupFirebaseRepository();

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    /**
     * Adapts a FirebaseCallback to a list: every successful snapshot is appended, so a test can
     * wait on the list's size. Any failure is rethrown as an AssertionError rather than quietly
     * dropped.
     */
    private static FirebaseCallback into(List<DocumentSnapshot> seen) {
        return new FirebaseCallback() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                seen.add(documentSnapshot);
            }

            @Override
            public void onFailure(Exception exception) {
                throw new AssertionError(exception);
            }
        };
    }

    /**
     * Saves a guide for G7 in which only the index changes between calls, so a later read can tell
     * which write it saw. Each finished write adds one entry to done.
     */
    private void saveGuide(String index, List<DocumentSnapshot> done) {
        repository.saveGuide("G7", "", "", "{}", index, "0", "0", "Doa", "lead-1", false, false, false, true, true, into(done));
    }

    @Test
    public void locationIsWrittenAndReadBackAndTheWriterHearsBack() {
        List<DocumentSnapshot> written = new ArrayList<>();
        repository.saveLocation("u1", "Siti", "G7", "Rombongan", "T1", "Travel", "21.42", "39.82", "55", into(written));
        // The read below must wait for the write's callback, or it could find no document.
        TestSupport.waitFor(() -> written.size() == 1);

        QuerySnapshot[] read = new QuerySnapshot[1];
        // readLocations hands back a Task, and the one-element array lets the lambda publish its
        // result for the wait below.
        repository.readLocations("G7", task -> read[0] = task.getResult());
        TestSupport.waitFor(() -> read[0] != null);
        assertEquals(1, read[0].getDocuments().size());
        assertEquals("21.42", read[0].getDocuments().get(0).getString("latitude"));
    }

    @Test
    public void guideIsReadBackAndListenersSeeLaterWrites() {
        List<DocumentSnapshot> done = new ArrayList<>();
        saveGuide("1", done);
        TestSupport.waitFor(() -> done.size() == 1);
        List<DocumentSnapshot> read = new ArrayList<>();
        repository.readGuide("G7", into(read));
        TestSupport.waitFor(() -> read.size() == 1);
        assertEquals("1", read.get(0).toObject(GroupGuide.class).getGuide_index());

        List<DocumentSnapshot> heard = new ArrayList<>();
        repository.listenGuide("G7", into(heard));
        // A snapshot listener's first callback carries the current document (index 1), so the
        // count reaches 1 before any new write. The second save must then cause a second callback
        // carrying index 2.
        TestSupport.waitFor(() -> heard.size() == 1);
        saveGuide("2", done);
        TestSupport.waitFor(() -> heard.size() == 2);
        GroupGuide guide = heard.get(1).toObject(GroupGuide.class);
        assertNotNull(guide);
        assertEquals("2", guide.getGuide_index());
    }
}
