/*
 * Holds the Gson-parsed reply of a request that returns a list of items, each with an id, an
 * id_guide and a title, next to a success flag.
 */
package com.dalbetec.e.model.rest.quesion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuesionFetch {

    /**
     * Keys missing from the JSON leave fields at their Java defaults, so this list stays null
     * rather than empty; check it before iterating.
     */
    @SerializedName("message")
    @Expose
    private List<Item> message;
    @SerializedName("success")
    @Expose
    private boolean success;

    public List<Item> getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setMessage(List<Item> message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class Item {

        /**
         * id and id_guide are read as ints, so a JSON number with a fraction or outside int range
         * makes parsing fail.
         */
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("id_guide")
        @Expose
        private int idGuide;
        @SerializedName("title")
        @Expose
        private String title;

        public int getId() {
            return id;
        }

        public int getIdGuide() {
            return idGuide;
        }

        public String getTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIdGuide(int idGuide) {
            this.idGuide = idGuide;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }
}
