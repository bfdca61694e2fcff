/*
 * ObjectBox entity of a note with a status flag, a type label and created and updated texts. Every
 * field is read through getters, and only the id can change after construction.
 */
package com.dalbetec.e.model.daily;

import io.objectbox.annotation.Entity;

/**
 * Stored free-form note. An id of 0 marks an unsaved note; put assigns a new id and writes it back
 * through setId.
 */
@Entity
public class Note {

    private long id;
    private String note;
    private boolean status;
    private String type;
    private String created;
    private String updated;

    /**
     * Every field keeps its default here: id 0, status false, texts null.
     */
    public Note() {

    }

    /**
     * Arguments follow the property order of Note_, which ObjectBox also uses to build read notes.
     */
    public Note(long id, String note, boolean status, String type, String created, String updated) {
        this.id = id;
        this.note = note;
        this.status = status;
        this.type = type;
        this.created = created;
        this.updated = updated;
    }

    /**
     * Used for new notes; id 0 lets the next put assign one.
     */
    public Note(String note, boolean status, String type, String created, String updated) {
        this(0, note, status, type, created, updated);
    }

    public long getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public boolean isStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getCreated() {
        return created;
    }

    public String getUpdated() {
        return updated;
    }

    /**
     * Receives the id that put assigns; no other field has a setter.
     */
    public void setId(long id) {
        this.id = id;
    }
}
