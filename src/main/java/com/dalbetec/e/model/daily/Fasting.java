/*
 * Holds one stored record: a long id and a single int value. Fasting_ describes the two fields,
 * FastingCursor writes them, and buildEntityFasting declares them as property ids 1 and 2.
 */
package com.dalbetec.e.model.daily;

import io.objectbox.annotation.Entity;

@Entity
public class Fasting {

    private long id;
    private int fasting;
    public Fasting(){

    }

    public int getFasting() {
        return fasting;
    }

    public long getId() {
        return id;
    }

    public void setFasting(int fasting) {
        this.fasting = fasting;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Fasting(long id, int fasting){
        this.id = id;
        this.fasting=fasting;
    }
}
