/*
 * Builds option lists for pickers: each static factory returns a new ArrayList of new StatusModel
 * items, each with an int status, a title and a selected flag. Most factories take their titles
 * from a matching Tools string array and number items from 1 by index; three preselect the first
 * item, one starts numbering at 2, and some leave status at 0. The salary and year lists generate
 * their titles by arithmetic instead. Because every call makes fresh objects, toggling isSelected
 * on one returned list never affects a list returned by a later call.
 */
package com.app.cmrl.fragment.model;

import com.app.cmrl.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class StatusModel {

    /**
     * status is the code a chosen item stands for; items built without setStatus keep the int
     * default 0.
     */
    private int status;
    private String title;
    /**
     * false unless a factory or caller sets it.
     */
    private boolean  isSelected;

    public static List<StatusModel> initWithJobIntentionArray(){

        List<StatusModel> jobIntentionTypeList = new ArrayList<>();
        // An empty Tools array skips the loop and yields an empty list; the same holds for every
        // array-driven factory here.
        for (int i = 0; i < Tools.jobIntentionArray.length; i++) {
            StatusModel jobIntentionTypeInfo = new StatusModel();
            // Status is the 1-based position, so the first title in Tools.jobIntentionArray gets
            // status 1; no item is preselected here.
            jobIntentionTypeInfo.setStatus(i+1);
            jobIntentionTypeInfo.setTitle(Tools.jobIntentionArray[i]);
            jobIntentionTypeList.add(jobIntentionTypeInfo);
        }
        return jobIntentionTypeList;
    }

    public static List<StatusModel> initWithRecruitmentTypeArray(){

        List<StatusModel> recruitmentTypeList = new ArrayList<>();
        for (int i = 0; i < Tools.recruitmentTypeArray.length; i++) {
            StatusModel recruitmentTypeInfo = new StatusModel();
            // Only index 0 starts selected; every other item starts false.
            recruitmentTypeInfo.setSelected(i==0);
            recruitmentTypeInfo.setStatus(i+1);
            recruitmentTypeInfo.setTitle(Tools.recruitmentTypeArray[i]);
            recruitmentTypeList.add(recruitmentTypeInfo);
        }
        return recruitmentTypeList;
    }

    public static List<StatusModel> initWithStationedAbroadArray(){

        List<StatusModel> stationedAbroadList = new ArrayList<>();
        for (int i = 0; i < Tools.stationedAbroadArray.length; i++) {
            StatusModel stationedAbroadInfo = new StatusModel();
            // Same first-item preselection as initWithRecruitmentTypeArray.
            stationedAbroadInfo.setSelected(i==0);
            stationedAbroadInfo.setStatus(i+1);
            stationedAbroadInfo.setTitle(Tools.stationedAbroadArray[i]);
            stationedAbroadList.add(stationedAbroadInfo);
        }
        return stationedAbroadList;
    }

    public static List<StatusModel> initWithHandicappedArray(){

        List<StatusModel> handicappedList = new ArrayList<>();
        for (int i = 0; i < Tools.handicappedArray.length; i++) {
            StatusModel handicappedInfo = new StatusModel();
            // Same first-item preselection as initWithRecruitmentTypeArray.
            handicappedInfo.setSelected(i==0);
            handicappedInfo.setStatus(i+1);
            handicappedInfo.setTitle(Tools.handicappedArray[i]);
            handicappedList.add(handicappedInfo);
        }
        return handicappedList;
    }

    public static List<StatusModel> initWithDisabledPersonArray(){

        List<StatusModel> disabledPersonList = new ArrayList<>();
        // Unlike initWithHandicappedArray, nothing is preselected here.
        for (int i = 0; i < Tools.disabledPersonArray.length; i++) {
            StatusModel disabledPersonInfo = new StatusModel();
            disabledPersonInfo.setStatus(i+1);
            disabledPersonInfo.setTitle(Tools.disabledPersonArray[i]);
            disabledPersonList.add(disabledPersonInfo);
        }
        return disabledPersonList;
    }

    public static List<StatusModel> initWithVocationalSkillArray(){

        List<StatusModel> vocationalSkillList = new ArrayList<>();
        for (int i = 0; i < Tools.vocationalSkillArray.length; i++) {
            StatusModel vocationalSkillInfo = new StatusModel();
            vocationalSkillInfo.setStatus(i+1);
            vocationalSkillInfo.setTitle(Tools.vocationalSkillArray[i]);
            vocationalSkillList.add(vocationalSkillInfo);
        }
        return vocationalSkillList;
    }

    public static List<StatusModel> initWithSalaryTypeArray(){
        List<StatusModel> salaryList = new ArrayList<>();
        for (int i = 0; i < Tools.salaryTypeArray.length; i++) {
            StatusModel salaryInfo = new StatusModel();
            salaryInfo.setStatus(i+1);
            salaryInfo.setTitle(Tools.salaryTypeArray[i]);
            salaryList.add(salaryInfo);
        }
        return salaryList;
    }

    public static List<StatusModel> initWithPriceArray(){
        List<StatusModel> priceList = new ArrayList<>();
        for (int i = 0; i < Tools.priceArray.length; i++) {
            // Status is again index plus one, unlike the generated salary number lists, whose
            // status stays 0.
            StatusModel salaryInfo = new StatusModel();
            salaryInfo.setStatus(i+1);
            salaryInfo.setTitle(Tools.priceArray[i]);
            priceList.add(salaryInfo);
        }
        return priceList;
    }

    /**
     * Titles run from 1990 to 3000: i starts at 1989 and the title is i + 1, so the last pass, i =
     * 2999, gives 3000; that is 1011 items, each with status 0 and none selected.
     */
    public static List<StatusModel> initWithYearArray(){
        List<StatusModel> priceList = new ArrayList<>();
        for (int i = 1989; i<3000; i++){
            StatusModel priceInfo = new StatusModel();
            priceInfo.setTitle(String.valueOf(i+1));
            priceList.add(priceInfo);
        }
        return priceList;
    }

    /**
     * 按 type 生成金额选项列表
     */
    public static List<StatusModel> getSalaryNumArray(int type){
        List<StatusModel> priceList = new ArrayList<>();
        // type 1 steps by 10 up to 1000, then by 100 up to 10000, so titles read 10, 20, up to
        // 1000, then 1100 up to 10000 (100 + 90 = 190 items); the break ends the loop long before
        // i reaches 10000.
        if (type == 1) {
            int num0 = 0;
            for (int i = 0; i < 10000; i++) {
                // The step is chosen from the value before adding: at 990 it adds 10 to reach
                // 1000, and at 1000 it switches to 100.
                if (num0 < 1000) {
                    num0 += 10;
                } else if (num0 < 10000) {
                    num0 += 100;
                } else {
                    break;
                }
                StatusModel priceInfo = new StatusModel();
                priceInfo.setTitle(String.valueOf(num0));
                priceList.add(priceInfo);
            }
        }else if (type == 2 || type == 3) {
            // Types 2 and 3 share one list: steps of 100 up to 10000, then steps of 1000 up to
            // 100000, giving 100 up to 10000 and then 11000 up to 100000 (190 items).
            int num0 = 0;
            for (int i = 0; i < 100000; i++) {
                if (num0 < 10000) {
                    num0 += 100;
                } else if (num0 < 100000) {
                    num0 += 1000;
                } else {
                    break;
                }
                StatusModel priceInfo = new StatusModel();
                priceInfo.setTitle(String.valueOf(num0));
                priceList.add(priceInfo);
            }
        } else if (type == 4) {
            // type 4: the first 30 passes give 1K to 30K; after that m = num1 + 30 with num1
            // rising by 5, so 35K, 40K, up to 250K (44 items), and m = 255 hits the break, for 74
            // items in all.
            int num1 = 5;
            for (int i = 0; i < 300; i++) {
                StatusModel priceInfo = new StatusModel();
                if (i < 30){
                    priceInfo.setTitle(i + 1 + "K");
                }else {
                    int m = num1 + 30;
                    if (m > 250){
                        break;
                    }
                    priceInfo.setTitle(m + "K");
                    num1 += 5;
                }
                priceList.add(priceInfo);
            }
        } else {
            // Any other type, including 0 and negatives: 5W, 10W, up to 500W, 100 items; the check
            // runs before adding, so 500 is included and the next pass stops. Every salary number
            // item keeps status 0.
            int num0 = 0;
            for (int i = 0; i < 500; i++) {
                if (num0 >= 500){
                    break;
                }
                num0 += 5;
                StatusModel priceInfo = new StatusModel();
                priceInfo.setTitle(num0 + "W");
                priceList.add(priceInfo);
            }
        }
        return priceList;
    }

    /**
     * Same numbers as type 4 of getSalaryNumArray but without the K suffix, and here status equals
     * the shown number; one extra entry with status -1 comes first, so the list has 1 + 30 + 44 =
     * 75 items.
     */
    public static List<StatusModel> initSalaryArray(){
        List<StatusModel> priceList = new ArrayList<>();
        StatusModel priceInfoMiss = new StatusModel();
        priceInfoMiss.setTitle("面议");
        // -1 sets this entry apart from every numeric entry, whose status is at least 1.
        priceInfoMiss.setStatus(-1);
        priceList.add(priceInfoMiss);

        int num1 = 5;
        for (int i = 0; i < 300; i++) {
            StatusModel priceInfo = new StatusModel();
            if (i < 30){
                priceInfo.setTitle(String.valueOf(i + 1));
                priceInfo.setStatus(i+1);
            }else {
             // num1 = 5 gives m = 35; each pass adds 5, and the loop stops once m would pass 250.
             int m = num1 + 30;
                if (m > 250){
                    break;
                }
                priceInfo.setTitle(String.valueOf(m));
                priceInfo.setStatus(m);
                num1 += 5;
            }
            priceList.add(priceInfo);
        }
        return priceList;
    }

    public static List<StatusModel> initWithInvoiceArray(){

        List<StatusModel> invoiceTypeList = new ArrayList<>();
        for (int i = 0; i < Tools.invoiceTypeArray.length; i++) {
            StatusModel invoiceTypeInfo = new StatusModel();
            invoiceTypeInfo.setStatus(i+1);
            invoiceTypeInfo.setTitle(Tools.invoiceTypeArray[i]);
            invoiceTypeList.add(invoiceTypeInfo);
        }
        return invoiceTypeList;
    }

    public static List<StatusModel> initWithPracticeMonthArray(){

        List<StatusModel> monthShipList = new ArrayList<>();
        for (int i = 0; i < Tools.monthShipArray.length; i++) {
            StatusModel monthShipInfo = new StatusModel();
            monthShipInfo.setStatus(i+1);
            monthShipInfo.setTitle(Tools.monthShipArray[i]);
            monthShipList.add(monthShipInfo);
        }
        return monthShipList;
    }

    public static List<StatusModel> initWithLeastWeeklyDayArray(){

        List<StatusModel> monthShipList = new ArrayList<>();
        for (int i = 0; i < Tools.weeklyDayArray.length; i++) {
            StatusModel monthShipInfo = new StatusModel();
            monthShipInfo.setStatus(i+1);
            monthShipInfo.setTitle(Tools.weeklyDayArray[i]);
            monthShipList.add(monthShipInfo);
        }
        return monthShipList;
    }

    public static List<StatusModel> initWithSalarySettlementTypeArray(){

        List<StatusModel> monthShipList = new ArrayList<>();
        for (int i = 0; i < Tools.salarySettlementArray.length; i++) {
            StatusModel monthShipInfo = new StatusModel();
            monthShipInfo.setStatus(i+1);
            monthShipInfo.setTitle(Tools.salarySettlementArray[i]);
            monthShipList.add(monthShipInfo);
        }
        return monthShipList;
    }

    public static List<StatusModel> initWithWeekDayArray(){

        List<StatusModel> weekDayList = new ArrayList<>();
        for (int i = 0; i < Tools.wdArray.length; i++) {
            StatusModel weekDayInfo = new StatusModel();
            weekDayInfo.setStatus(i+1);
            weekDayInfo.setTitle(Tools.wdArray[i]);
            weekDayList.add(weekDayInfo);
        }
        return weekDayList;

    }

    public static List<StatusModel> initWithWodArray(){

        List<StatusModel> wodList = new ArrayList<>();
        for (int i = 0; i < Tools.wodArray.length; i++) {
            StatusModel wodInfo = new StatusModel();
            wodInfo.setStatus(i+1);
            wodInfo.setTitle(Tools.wodArray[i]);
            wodList.add(wodInfo);
        }
        return wodList;

    }

    public static List<StatusModel> initWithWotTimeArray(){

        List<StatusModel> wotTimeList = new ArrayList<>();
        for (int i = 0; i < Tools.wotTimeArray.length; i++) {
            StatusModel wotTimeInfo = new StatusModel();
            // Numbering here starts at 2, not 1, so the first title of Tools.wotTimeArray gets
            // status 2.
            wotTimeInfo.setStatus(i+2);
            wotTimeInfo.setTitle(Tools.wotTimeArray[i]);
            wotTimeList.add(wotTimeInfo);
        }
        return wotTimeList;
    }

    public static List<StatusModel> initWithWotHoursArray(){

        List<StatusModel> wotHoursList = new ArrayList<>();
        for (int i = 0; i < Tools.wotHoursArray.length; i++) {
            StatusModel wotHoursInfo = new StatusModel();
            wotHoursInfo.setStatus(i+1);
            wotHoursInfo.setTitle(Tools.wotHoursArray[i]);
            wotHoursList.add(wotHoursInfo);
        }
        return wotHoursList;
    }

    public static List<StatusModel> initWithLengthOfStayArray(){

        List<StatusModel> wotHoursList = new ArrayList<>();
        for (int i = 0; i < Tools.lengthOfArray.length; i++) {
            StatusModel lengthOfStayInfo = new StatusModel();
            lengthOfStayInfo.setStatus(i+1);
            lengthOfStayInfo.setTitle(Tools.lengthOfArray[i]);
            wotHoursList.add(lengthOfStayInfo);
        }
        return wotHoursList;
    }

    public static List<StatusModel> initWithRecruitArray(){
        List<StatusModel> recruitList = new ArrayList<>();
        // Recruit items keep status 0, so they can be told apart only by title or position in the
        // list.
        for (int i = 0; i < Tools.recruitArray.length; i++) {
            StatusModel recruitInfo = new StatusModel();
            recruitInfo.setTitle(Tools.recruitArray[i]);
            recruitList.add(recruitInfo);
        }
        return recruitList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
