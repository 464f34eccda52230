/*
 * Mutable record of one education entry: a school, a major, a background given both as an id and
 * as a display name, a start and an end time held as strings, and free text. Every accessor reads
 * or writes its field directly, so nothing keeps the background id and name in step or checks the
 * order of the times.
 */
package com.app.cmrl.qz.model;

public class EducationExpInfo {
    private int id;
    private int type;
    private int educationBackgroundId;
    private String educationBackgroundName;
    private String schoolName;
    private String major;
    /**
     * Times are plain strings and are not parsed here; unset strings stay null and unset ints stay
     * 0.
     */
    private String startTime;
    private String endTime;
    private String experience;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEducationBackgroundId() {
        return educationBackgroundId;
    }

    public void setEducationBackgroundId(int educationBackgroundId) {
        this.educationBackgroundId = educationBackgroundId;
    }

    public String getEducationBackgroundName() {
        return educationBackgroundName;
    }

    public void setEducationBackgroundName(String educationBackgroundName) {
        this.educationBackgroundName = educationBackgroundName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }
}
