/*
 * Holds one survey question with its title, description and answers, filled by setters. The answer
 * list starts empty, not null. The setter and getter share one list object, so marking an Answer
 * selected through the returned list changes this question's answers.
 */
package com.melderel.hepca.objects;

import java.util.ArrayList;

/**
 * One help survey question with its answers.
 */
public class Question {
    private int id;
    private String title;
    private String description;
    private ArrayList<Answer> answersArrayList = new ArrayList<>();

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAnswersArrayList(ArrayList<Answer> answersArrayList) {
        this.answersArrayList = answersArrayList;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Answer> getAnswersArrayList() {
        return answersArrayList;
    }
}
