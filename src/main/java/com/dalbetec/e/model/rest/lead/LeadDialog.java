/*
 * Plain holder of an id and a label; the constructor stores the int id as its decimal text, so 3
 * becomes "3".
 */
package com.dalbetec.e.model.rest.lead;

/**
 * One entry of the search chooser: id is the entry's list position as text, name the shown label.
 */
public class LeadDialog {

    private String id;
    private String name;

    public LeadDialog(int id, String name) {
        this.id = String.valueOf(id);
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
