/*
 * Holds a flat settings record mapped by Gson, one field per JSON key, with plain getters and
 * setters and no logic; the two version numbers are ints, while latest and changelog are text.
 */
package com.dalbetec.e.model.firestore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Config {

    @SerializedName("changelog")
    @Expose
    private String changelog;
    @SerializedName("latest")
    @Expose
    private String latest;
    /**
     * Primitive int, so a missing "support" key leaves 0 here, never null.
     */
    @SerializedName("support")
    @Expose
    private int support;
    @SerializedName("version")
    @Expose
    private int version;

    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    public String getLatest() {
        return latest;
    }

    public void setLatest(String latest) {
        this.latest = latest;
    }

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
