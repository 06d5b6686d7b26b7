package com.melderel.hepca.objects;

/**
 * One code of conduct article in both languages. An empty type name means the group header was
 * already shown for an earlier article.
 */
public class CodeOfConduct {
    private String id;
    private String typeNameEn;
    private String typeNameAr;
    private String titleEn;
    private String titleAr;
    private String descriptionEn;
    private String descriptionAr;
    private String icon;
    private String date;

    public void setId(String id) {
        this.id = id;
    }

    public void setTypeNameEn(String typeNameEn) {
        this.typeNameEn = typeNameEn;
    }

    public void setTypeNameAr(String typeNameAr) {
        this.typeNameAr = typeNameAr;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setTitleAr(String titleAr) {
        this.titleAr = titleAr;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public void setDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTypeNameEn() {
        return typeNameEn;
    }

    public String getTypeNameAr() {
        return typeNameAr;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public String getTitleAr() {
        return titleAr;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public String getDescriptionAr() {
        return descriptionAr;
    }

    public String getIcon() {
        return icon;
    }

    public String getDate() {
        // "yyyy-MM-ddTHH:mm:ss" comes back as "yyyy-MM-dd"; a date without "T" comes back whole.
        return date.split("T")[0];
    }
}
