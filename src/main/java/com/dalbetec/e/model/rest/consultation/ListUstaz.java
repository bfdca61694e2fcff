/*
 * Holds two values fixed at construction. There are no setters, so a changed entry needs a new
 * instance.
 */
package com.dalbetec.e.model.rest.consultation;

/**
 * An ustaz the user can consult: the shown name and the id the chat is opened with.
 */
public class ListUstaz {

    private String nameUstaz;
    private String idUstaz;

    public ListUstaz(String nameUstaz, String idUstaz) {
        this.nameUstaz = nameUstaz;
        this.idUstaz = idUstaz;
    }

    public String getNameUstaz() {
        return nameUstaz;
    }

    public String getIdUstaz() {
        return idUstaz;
    }

}
