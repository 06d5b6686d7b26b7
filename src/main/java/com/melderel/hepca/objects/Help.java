/*
 * Groups one survey category's questions. The list starts empty rather than null, and
 * setQuestionArrayList keeps the given list object, so later changes to that list show here.
 */
package com.melderel.hepca.objects;

import java.util.ArrayList;

/**
 * One help survey category with its questions.
 */
public class Help {
    private int id;
    private String title;
    private ArrayList<Question> questionArrayList = new ArrayList<>();

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setQuestionArrayList(ArrayList<Question> questionArrayList) {
        this.questionArrayList = questionArrayList;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Question> getQuestionArrayList() {
        return questionArrayList;
    }
}
