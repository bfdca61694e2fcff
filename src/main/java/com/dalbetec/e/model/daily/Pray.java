/*
 * Holds one stored record: a long id and sixteen int values. The values come in four groups: pray1
 * to pray5; prayBefore1 to prayBefore5; prayAfter2, prayAfter4 and prayAfter5; then prayMorning,
 * prayNight and prayEnd. buildEntityPray declares all seventeen fields to the store as property
 * ids 1 to 17 in this field order. The three constructors each fill a longer leading run of these
 * fields and leave the rest at 0, while the getters and setters read and store single fields
 * without checks.
 */
package com.dalbetec.e.model.daily;

import io.objectbox.annotation.Entity;

@Entity
public class Pray {

    /**
     * Property id 1 in buildEntityPray.
     */
    private long id;

    /**
     * Property ids 2 to 6.
     */
    private int pray1;
    private int pray2;
    private int pray3;
    private int pray4;
    private int pray5;
    /**
     * Property ids 7 to 11.
     */
    private int prayBefore1;
    private int prayBefore2;
    private int prayBefore3;
    private int prayBefore4;
    private int prayBefore5;
    /**
     * Only numbers 2, 4 and 5 exist in this group, so they take the consecutive property ids 12,
     * 13 and 14.
     */
    private int prayAfter2;
    private int prayAfter4;
    private int prayAfter5;
    /**
     * Property ids 15 to 17. Only the seventeen-argument constructor or the setters give these a
     * value other than 0.
     */
    private int prayMorning;
    private int prayNight;
    private int prayEnd;

    /**
     * Leaves the id and every int at 0.
     */
    public Pray() {
    }

    /**
     * Sets the id and pray1 to pray5, and the eleven other ints stay 0.
     */
    public Pray(long id, int pray1, int pray2, int pray3, int pray4, int pray5) {
        this.id = id;
        this.pray1 = pray1;
        this.pray2 = pray2;
        this.pray3 = pray3;
        this.pray4 = pray4;
        this.pray5 = pray5;
    }

    /**
     * Each beforeN parameter goes to prayBeforeN and each afterN to prayAfterN; for example,
     * after4 goes to prayAfter4. prayMorning, prayNight and prayEnd stay 0.
     */
    public Pray(long id, int pray1, int pray2, int pray3, int pray4, int pray5, int before1, int before2, int before3, int before4, int before5, int after2, int after4, int after5) {
        this.id = id;
        this.pray1 = pray1;
        this.pray2 = pray2;
        this.pray3 = pray3;
        this.pray4 = pray4;
        this.pray5 = pray5;
        this.prayBefore1 = before1;
        this.prayBefore2 = before2;
        this.prayBefore3 = before3;
        this.prayBefore4 = before4;
        this.prayBefore5 = before5;
        this.prayAfter2 = after2;
        this.prayAfter4 = after4;
        this.prayAfter5 = after5;
    }

    /**
     * The parameters follow the field order, so the last three, morning, night and end, land in
     * prayMorning, prayNight and prayEnd.
     */
    public Pray(long id, int pray1, int pray2, int pray3, int pray4, int pray5, int before1, int before2, int before3, int before4, int before5, int after2, int after4, int after5, int morning, int night, int end) {
        this.id = id;
        this.pray1 = pray1;
        this.pray2 = pray2;
        this.pray3 = pray3;
        this.pray4 = pray4;
        this.pray5 = pray5;
        this.prayBefore1 = before1;
        this.prayBefore2 = before2;
        this.prayBefore3 = before3;
        this.prayBefore4 = before4;
        this.prayBefore5 = before5;
        this.prayAfter2 = after2;
        this.prayAfter4 = after4;
        this.prayAfter5 = after5;
        this.prayMorning = morning;
        this.prayNight = night;
        this.prayEnd = end;
    }

    public long getId() {
        return id;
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

    public int getPrayAfter2() {
        return prayAfter2;
    }

    public int getPrayAfter4() {
        return prayAfter4;
    }

    public int getPrayAfter5() {
        return prayAfter5;
    }

    public int getPrayBefore1() {
        return prayBefore1;
    }

    public int getPrayBefore2() {
        return prayBefore2;
    }

    public int getPrayBefore3() {
        return prayBefore3;
    }

    public int getPrayBefore4() {
        return prayBefore4;
    }

    public int getPrayBefore5() {
        return prayBefore5;
    }

    public int getPrayEnd() {
        return prayEnd;
    }

    public int getPrayMorning() {
        return prayMorning;
    }

    public int getPrayNight() {
        return prayNight;
    }

    /**
     * The setters store any int, including negative values, without checks.
     */
    public void setId(long id) {
        this.id = id;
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

    public void setPrayAfter2(int prayAfter2) {
        this.prayAfter2 = prayAfter2;
    }

    public void setPrayAfter4(int prayAfter4) {
        this.prayAfter4 = prayAfter4;
    }

    public void setPrayAfter5(int prayAfter5) {
        this.prayAfter5 = prayAfter5;
    }

    public void setPrayBefore1(int prayBefore1) {
        this.prayBefore1 = prayBefore1;
    }

    public void setPrayBefore2(int prayBefore2) {
        this.prayBefore2 = prayBefore2;
    }

    public void setPrayBefore3(int prayBefore3) {
        this.prayBefore3 = prayBefore3;
    }

    public void setPrayBefore4(int prayBefore4) {
        this.prayBefore4 = prayBefore4;
    }

    public void setPrayBefore5(int prayBefore5) {
        this.prayBefore5 = prayBefore5;
    }

    public void setPrayEnd(int prayEnd) {
        this.prayEnd = prayEnd;
    }

    public void setPrayMorning(int prayMorning) {
        this.prayMorning = prayMorning;
    }

    public void setPrayNight(int prayNight) {
        this.prayNight = prayNight;
    }
}
