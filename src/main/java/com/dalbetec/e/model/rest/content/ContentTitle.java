/*
 * Gson model of one category with nested guides, each a titled list of image, text or sound
 * children. It is filled from the JSON that ContentComplete.Message writes, so its keys must keep
 * matching that class's.
 */
package com.dalbetec.e.model.rest.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One guide category as passed between screens (ContentComplete.Message.toJson); category is read as a number.
 */
public class ContentTitle {

    @SerializedName("category")
    @Expose
    private int category;
    @SerializedName("guide")
    @Expose
    private List<Guide> guide;

    public int getCategory() {
        return category;
    }

    public List<Guide> getGuide() {
        return guide;
    }

    /**
     * Shared with ContentComplete.Message, whose guide list uses this same type, so guides pass
     * between the two unchanged.
     */
    public static class Guide {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("child")
        @Expose
        private List<Child> child;

        public String getTitle() {
            return title;
        }

        public List<Child> getChild() {
            return child;
        }

    }

    /**
     * type is "image", "text" or "sound"; content is the text or the file URL.
     */
    public static class Child {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("type")
        @Expose
        private String type;
        /**
         * Plain text either way; how it is shown depends on type.
         */
        @SerializedName("content")
        @Expose
        private String content;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

    }

}
