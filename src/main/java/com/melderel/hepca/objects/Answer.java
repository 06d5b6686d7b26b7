package com.melderel.hepca.objects;

/**
 * One answer of a help survey question; selected is the user's choice, false until picked.
 */
public class Answer {
    private int id;
    private String title;
    private String imgUrl;
    private boolean selected;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean getSelected() {
        return selected;
    }
}
