/*
 * Computes an age in whole years from a birth-date string parsed with a pattern the caller
 * supplies, and returns 0 when the text cannot be parsed or the date is later than now.
 */
package com.app.cmrl.utils.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AgeCalculator {

    /**
     * 按出生日期计算周岁，例如 "1995-03" + "yyyy-MM"；无法解析时返回 0
     */
    public static int calculateAgeFromBirthDate(String birthDate, String pattern) {
        Date birthday;
        try {
            // A null pattern or a null birth date raises NullPointerException, which the catch
            // below handles. A pattern with no day field, such as yyyy-MM, parses to the first day
            // of that month.
            birthday = new SimpleDateFormat(pattern, Locale.getDefault()).parse(birthDate);
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return 0;
        }
        if (birthday == null || birthday.after(new Date())) {
            return 0;
        }
        Calendar birthCal = Calendar.getInstance();
        birthCal.setTime(birthday);
        Calendar currentCal = Calendar.getInstance();

        // Example: with birth month 3 and current month 2 in a year 29 later, this gives 29, and
        // the check below lowers it to 28.
        int age = currentCal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR);
        // 今年生日还没到，年龄减 1
        if (currentCal.get(Calendar.MONTH) < birthCal.get(Calendar.MONTH)
                || (currentCal.get(Calendar.MONTH) == birthCal.get(Calendar.MONTH)
                && currentCal.get(Calendar.DAY_OF_MONTH) < birthCal.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
