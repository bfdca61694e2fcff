/*
 * Gson model of the full guide catalogue. Each category entry can serialise itself back to JSON,
 * so another screen can parse one category on its own.
 */
package com.dalbetec.e.model.rest.content;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every guide category with its guides.
 */
public class ContentComplete {

    @SerializedName("message")
    @Expose
    private List<Message> message;

    public List<Message> getMessage() {
        return message;
    }

    /**
     * One category; toJson gives the JSON ContentTitle parses.
     */
    public static class Message {

        @SerializedName("category")
        @Expose
        private String category;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("guide")
        @Expose
        private List<ContentTitle.Guide> guide;

        // The list shows the category's name; its number in "category" goes on through toJson.
        public String getCategory() {
            return name;
        }

        public List<ContentTitle.Guide> getGuide() {
            return guide;
        }

        public String toJson() {
            // A new Gson without the @Expose requirement writes every field, name included, and
            // ContentTitle ignores the keys it does not declare. category is written as a JSON
            // string, and ContentTitle's int accepts numeric text: "3" becomes 3.
            return new Gson().toJson(this);
        }

    }

}
