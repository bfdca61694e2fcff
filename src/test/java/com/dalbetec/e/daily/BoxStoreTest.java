/*
 * Checks that entities written through the ObjectBox store from BoxStoreProvider read back with
 * their fields intact. A Pray is put and fetched again by the value passed as its first
 * constructor argument, while a Note is put without an id and gets one from put.
 */
package com.dalbetec.e.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dalbetec.e.model.daily.Note;
import com.dalbetec.e.model.daily.Pray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import core.data.local.box.BoxStoreProvider;
import io.objectbox.Box;

/** Issue 2: the ObjectBox store opened by BoxStoreProvider keeps a Pray (own id) and a Note (new id). */
@RunWith(RobolectricTestRunner.class)
public class BoxStoreTest {
    @Test
    public void prayAndNoteAreReadBack() {
        Box<Pray> prays = BoxStoreProvider.get().boxFor(Pray.class);
        // The first constructor argument serves as the id, as the get with the same value below
        // shows.
        prays.put(new Pray(20240315L, 1, 2, 3, 0, 1, 1, 0, 0, 0, 1, 1, 0, 1, 1, 0, 1));
        Pray pray = prays.get(20240315L);
        assertEquals(2, pray.getPray2());
        assertEquals(3, pray.getPray3());
        assertEquals(1, pray.getPrayEnd());

        Box<Note> notes = BoxStoreProvider.get().boxFor(Note.class);
        long id = notes.put(new Note("Baca surat Yasin", false, "", "2024-03-15 05:00", "2024-03-15 05:00"));
        // A non-zero result shows that put assigned an id to the new note.
        assertNotEquals(0, id);
        assertEquals("Baca surat Yasin", notes.get(id).getNote());
        assertEquals("2024-03-15 05:00", notes.get(id).getCreated());
    }
}
