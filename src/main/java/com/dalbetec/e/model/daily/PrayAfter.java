/*
 * Holds one stored record: a long id and five int values, pray1 to pray5. PrayAfterCursor writes
 * the five values together with the id, and buildEntityPrayAfter declares them as property ids 2
 * to 6 after id 1.
 */
package com.dalbetec.e.model.daily;

import io.objectbox.annotation.Entity;

@Entity
public class PrayAfter {

    private long id;
    private int pray1;
    private int pray2;
    private int pray3;
    private int pray4;
    private int pray5;

    /**
     * Leaves the id and all five values at 0.
     */
    public PrayAfter() {

    }

    /**
     * Sets all six fields in declaration order.
     */
    public PrayAfter(long id, int pray1, int pray2, int pray3, int pray4, int pray5){
        this.id = id;
        this.pray1 = pray1;
        this.pray2 = pray2;
        this.pray3 = pray3;
        this.pray4 = pray4;
        this.pray5 = pray5;
    }

    public int getPray1() {
        return pray1;
    }

    public int getPray2() {
        return pray2;
    }

    public int getPray3() {
        return pray3;
    }

    public int getPray4() {
        return pray4;
    }

    public int getPray5() {
        return pray5;
    }

    public long getId() {
        return id;
    }

    public void setPray1(int pray1) {
        this.pray1 = pray1;
    }

    public void setPray2(int pray2) {
        this.pray2 = pray2;
    }

    public void setPray3(int pray3) {
        this.pray3 = pray3;
    }

    public void setPray4(int pray4) {
        this.pray4 = pray4;
    }

    public void setPray5(int pray5) {
        this.pray5 = pray5;
    }

    public void setId(long id) {
        this.id = id;
    }
}
