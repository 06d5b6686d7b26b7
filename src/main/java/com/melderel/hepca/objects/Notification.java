package com.melderel.hepca.objects;

/**
 * One notification sent to the user; the date is already trimmed to yyyy-MM-dd by the callers.
 */
public class Notification {
    private String title;
    private String content;
    private String date;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }
}
