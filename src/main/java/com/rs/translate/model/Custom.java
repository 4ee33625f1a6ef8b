package com.rs.translate.model;

/**
 * One language of the bundled language database: its row id, flag drawable, code and display name.
 */
public class Custom {

    /**
     * Compared with the stored positions in DialogTranslateView.
     */
    private int id;

    /**
     * A drawable resource id, passed to setImageResource.
     */
    private int imageId;

    /**
     * The code sent as sl or tl in the translate request.
     */
    private String lang;

    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
