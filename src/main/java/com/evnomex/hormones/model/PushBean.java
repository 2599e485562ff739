/*
 * Serializable holder for a portrait id, an artist id and a type string.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

public class PushBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String portraitId;
    private String artistId;
    private String type;

    /**
     * Each field starts as an empty string rather than null, so a newly built instance returns ""
     * from every getter.
     */
    public PushBean() {
        portraitId = "";
        artistId = "";
        type = "";
    }

    public String getArtistId() {
        return artistId;
    }

    public String getPortraitId() {
        return portraitId;
    }

    public String getType() {
        return type;
    }
}
