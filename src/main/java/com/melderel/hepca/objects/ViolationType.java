package com.melderel.hepca.objects;

/**
 * One violation type from the server's list, named in both languages. The id is kept as text.
 */
public class ViolationType {
    private String id;
    private String nameEn;
    private String nameAr;

    public void setId(String id) {
        this.id = id;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public String getId() {
        return id;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameAr() {
        return nameAr;
    }
}
