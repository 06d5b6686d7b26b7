/*
 * Holds a user's contact details, a birthdate string and the user's violation and buoy lists, and
 * derives the age and the parts of the birthdate from that string. The date helpers split on "-"
 * and tell yyyy-MM-dd from MM-dd-yyyy by which part has four characters. Each helper catches its
 * own exceptions and prints the stack trace. It then falls back to an empty string, or in the age
 * getter to the raw value.
 */
package com.melderel.hepca.objects;

import java.util.ArrayList;
import java.util.Calendar;

public class User {
    private int id;
    private String email;
    private String name;
    private String city;
    private String mobile;
    private String birthdate;
    /**
     * Both lists start empty, so their getters return non-null lists unless a setter passed null.
     * The setters replace the reference and do not copy the list.
     */
    private ArrayList<Violation> violationArrayList =  new ArrayList<>();
    private ArrayList<Buoy> buoyArrayList =  new ArrayList<>();

    public void setId(int id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Stores the raw birthdate string that getAge and the getBirth methods parse.
     */
    public void setAge(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setViolationArrayList(ArrayList<Violation> violationArrayList) {
        this.violationArrayList = violationArrayList;
    }

    public void setBuoyArrayList(ArrayList<Buoy> buoyArrayList) {
        this.buoyArrayList = buoyArrayList;
    }

    public int getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Subtracts the birth year from the current calendar year and returns the result as text. A
     * null birthdate makes contains throw, which is caught, and the null check below then returns
     * "".
     */
    public String getAge() {
        try {
            if (birthdate.contains("-")) {
                String[] dobArray = birthdate.split("-");
                int year = 0;
                // There is no break, so the last four-character part is the year. If no part has
                // four characters, year stays 0 and the result is the current year itself. A
                // four-character part that is not a number throws NumberFormatException and falls
                // through to the raw-value return.
                for (int i = 0; i < dobArray.length; i++) {
                    if (dobArray[i].length() == 4) {
                        year = Integer.parseInt(dobArray[i]);
                    }
                }

                Calendar cal = Calendar.getInstance();
                int currentYear = cal.get(Calendar.YEAR);
                return String.valueOf(currentYear - year);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached for text without "-" or after a failed parse. The raw birthdate is
        // returned unless it is null or the literal text "null".
        if (birthdate != null && !birthdate.equalsIgnoreCase("null")){
            return birthdate;
        }else {
            return  "";
        }


    }


    public String getBirthYear() {
        try {
            if (birthdate.contains("-")) {
                String[] dobArray = birthdate.split("-");
                for (int i = 0; i < dobArray.length; i++) {
                    if (dobArray[i].length() == 4) {
                        // The first four-character part wins, so both "yyyy-MM-dd" and
                        // "MM-dd-yyyy" give the year.
                        return dobArray[i];
                    }
                }
                // If no part has four characters, the first part is taken as the year.
                return dobArray[0];

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public String getBirthMonth() {
        try {
            if (birthdate.contains("-")) {
                String[] dobArray = birthdate.split("-");
                // The month is the middle part of yyyy-MM-dd and the first of MM-dd-yyyy. Fewer
                // than three parts throws, is caught and yields "".
                return dobArray[2].length() == 4 ? dobArray[0] : dobArray[1];

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getBirthDay() {
        try {
            if (birthdate.contains("-")) {
                String[] dobArray = birthdate.split("-");
                // A four-character third part means MM-dd-yyyy, so the day is the middle part.
                return dobArray[2].length() == 4 ? dobArray[1] : dobArray[2];

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public ArrayList<Violation> getViolationArrayList() {
        return violationArrayList;
    }

    public ArrayList<Buoy> getBuoyArrayList() {
        return buoyArrayList;
    }
}
