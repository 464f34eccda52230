/*
 * Static helpers with no shared state except one precompiled email pattern. They cover digit and
 * email checks, salary and phone-number text, age and file-size calculation, keyboard and
 * clipboard actions, cache-size measurement, rounded drawables and dp conversion, Base64 image
 * encoding and a manufacturer check. loadSalary depends on isNumericRegex, displayBase64Image on
 * base64ToBitmap, and getCacheSizeInMB recurses through getFolderSize.
 */
package com.app.cmrl.fragment.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.cmrl.zp.model.JobInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class ToolUtils {
    // 预编译正则表达式（只编译一次）
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$",
            Pattern.CASE_INSENSITIVE
    );

    // 使用正则表达式进行判断
    public static boolean isNumericRegex(String str) {
        if (str == null || str.isEmpty()) return false;
        // \d matches ASCII digits only, with an optional minus so "-1" (面议) counts. isNumericLoop
        // uses Character.isDigit, which also accepts other Unicode digits such as full-width "１２",
        // so the two can disagree.
        return str.matches("-?\\d+");
    }

    // 逐个字符判断
    public static boolean isNumericLoop(String str) {
        if (str == null || str.isEmpty()) return false;

        // No sign is accepted here, so "-1" is false, unlike isNumericRegex.
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) return false;
        }
        return true;
    }

    /**
     * 加载薪资信息
     *
     * @param jobInfo 工作信息对象
     * @return 格式化后的薪资信息
     */
    public static String loadSalary(JobInfo jobInfo) {
        // The raw "start-end" text is built first because it is the fallback for non-numeric
        // values and for salary types other than 4 and 5.
        String sSalary = jobInfo.getStartSalary() + "-" + jobInfo.getEndSalary();

        // 如果起始和结束薪资都为-1，则显示"面议"
        if ("-1".equals(jobInfo.getStartSalary()) && "-1".equals(jobInfo.getEndSalary())) {
            return "面议";
        }
        // 检查起始和结束薪资是否为纯数字
        if (!isNumericRegex(jobInfo.getStartSalary()) || !isNumericRegex(jobInfo.getEndSalary())) {
            return sSalary;
        }
        // 按薪资类型换算显示单位
        switch (jobInfo.getSalaryType()) {
            case 4:
                sSalary = (Integer.parseInt(jobInfo.getStartSalary()) / 1000) + "K-" + (Integer.parseInt(jobInfo.getEndSalary()) / 1000) + "K";
                break;
            case 5:
                sSalary = (Integer.parseInt(jobInfo.getStartSalary()) / 10000) + "W-" + (Integer.parseInt(jobInfo.getEndSalary()) / 10000) + "W";
                break;
            default:
                break;
        }
        return sSalary;
    }


    /**
     * 将手机号中间部分替换为星号
     *
     * @param phoneNumber 原始手机号
     * @return 处理后的手机号
     */
    public static String maskPhoneNumber(String phoneNumber) {
        // Null, or fewer than 7 characters, is returned unchanged.
        if (phoneNumber == null || phoneNumber.length() < 7) {
            return phoneNumber;
        }
        // 使用正则表达式替换中间四位为星号
        return phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 根据出生年份字符串计算年龄
     *
     * @param birthYearStr 出生年份字符串 (格式: yyyy-MM)
     * @return 计算得出的年龄
     */
    public static int calculateAgeFromString(String birthYearStr) {
        // Null or empty input gives 0 without parsing.
        if (TextUtils.isEmpty(birthYearStr)) return 0;
        // 使用try-catch包裹解析逻辑，避免格式不符合时出错
        try {
            // 解析为Date对象
            Date birthDate = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse(birthYearStr);
            // Only year and month are parsed, so the date falls on the first of that month. parse
            // reads from the start of the string, so a longer value beginning with yyyy-MM is also
            // accepted.
            return calculateAge(birthDate);// 调用重载方法
        } catch (ParseException e) {
            e.printStackTrace();
            return 0; // 解析失败返回0
        }
    }

    /**
     * 根据Date类型计算年龄（内部逻辑）
     *
     * @param birthDate 出生日期
     * @return 计算得出的年龄
     */
    public static int calculateAge(Date birthDate) {
        if (birthDate == null) {
            return 0; // 空值检查
        }

        // 获取当前时间
        Calendar today = Calendar.getInstance();

        // 获取出生时间
        Calendar birthDay = Calendar.getInstance();
        birthDay.setTime(birthDate);

        // 计算年龄
        int age = today.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR);

        // 比较月份和日期
        int currentMonth = today.get(Calendar.MONTH);
        int birthMonth = birthDay.get(Calendar.MONTH);
        int currentDay = today.get(Calendar.DAY_OF_MONTH);
        int birthDayInMonth = birthDay.get(Calendar.DAY_OF_MONTH);

        // 如果当前月份小于出生月份，或者月份相同但当前日期小于出生日期，说明还没过生日，年龄减1
        if (currentMonth < birthMonth || (currentMonth == birthMonth && currentDay < birthDayInMonth)) {
            age--;
        }

        return age;
    }

    /**
     * 格式化文件大小
     *
     * @param size 文件大小字符串（字节数）
     * @return 格式化后的文件大小字符串（带单位）
     */
    public static String calculateFileSize(String size) {
        if (size == null || size.isEmpty()) return "";
        try {
            // Float.parseFloat also accepts decimals and exponent forms such as "1e6".
            float fileSize = Float.parseFloat(size);
            float divisor;
            // The thresholds are checked from largest to smallest. 5242880 becomes "5.00MB" and
            // 2147483648 becomes "2.00G". String.format uses the default locale, so the decimal
            // separator can be a comma.
            if (fileSize >= 1024 * 1024 * 1024) {
                divisor = 1024 * 1024 * 1024f; // 字节转换为GB
                return String.format("%.2fG", fileSize / divisor);
            } else if (fileSize >= 1024 * 1024) {
                divisor = 1024 * 1024f; // 字节转换为MB
                return String.format("%.2fMB", fileSize / divisor);
            } else if (fileSize > 0) {
                divisor = 1024f; // 字节转换为KB
                return String.format("%.0fKB", fileSize / divisor);
            }
        } catch (NumberFormatException e) {
            // 非数字返回空字符串
        }
        // Zero, negative and unparseable sizes all end here as "".
        return ""; // 非正数返回空字符串
    }

    /**
     * 验证邮箱格式是否正确
     *
     * @param email 待验证的邮箱地址
     * @return 是否为有效邮箱格式
     */
    public static boolean isValidEmail(String email) {
        if (email == null || email.isEmpty()) {
            return false;
        }
        return EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * 隐藏键盘
     *
     * @param activity Activity
     */
    public static void hideKeyboard(Activity activity) {
        // 隐藏软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //获取焦点
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new View created on the activity supplies the window token
        // instead.
        if (view == null) view = new View(activity);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static double getCacheSizeInMB(Context context) {
        long size = 0;

        // 获取 cacheDir
        File cache = context.getCacheDir();
        // Both the internal and the external cache folders are summed. getExternalCacheDir can
        // return null, for example when external storage is unavailable, and is then skipped.
        if (cache != null && cache.exists()) size += getFolderSize(cache);

        // 获取 externalCacheDir
        File extCache = context.getExternalCacheDir();
        if (extCache != null && extCache.exists()) size += getFolderSize(extCache);

        // Bytes are divided by 1048576, so 3145728 bytes gives 3.0.
        return (double) size / (1024 * 1024); // 转换为 MB
    }

    private static long getFolderSize(File dir) {
        long size = 0;
        if (dir == null || !dir.exists()) return 0;

        // listFiles returns null for a folder that cannot be listed, which then counts as 0.
        // Subfolders are summed recursively.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) size += file.length();
                else if (file.isDirectory()) size += getFolderSize(file);
            }
        }
        return size;
    }

    public static Drawable createRoundedBackground(Context context, float radiusDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // The radius is converted from dp to pixels: 8dp at density 2.0 gives 16px.
        float radiusPx = radiusDp * density;

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radiusPx);


        // The fill is fully transparent, so the caller must set a colour or stroke for it to show.
        drawable.setColor(0x00000000); // 默认透明背景
        return drawable;
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // The result is rounded to the nearest pixel: 7dp at density 1.5 is 10.5, which rounds to
        // 11.
        return Math.round(dp * density);
    }

    /**
     * 复制任意内容
     *
     * @param activity 上下文
     * @param content  复制的内容
     */
    public static void copyText(Activity activity, String content) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建ClipData用来添加内容
        ClipData clipData = ClipData.newPlainText("label", content);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 将Base64编码的字符串转换为Bitmap
     *
     * @param base64Str Base64编码的字符串
     * @return 转换后的Bitmap对象
     */
    public static Bitmap base64ToBitmap(String base64Str) {
        try {
            // 去除Base64前缀 (如 data:image/jpeg;base64,)
            String pureBase64 = base64Str.substring(base64Str.indexOf(',') + 1);

            // 解码Base64字符串
            byte[] decodedBytes = Base64.decode(pureBase64, Base64.DEFAULT);

            // 将字节数组转换为Bitmap
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

        } catch (Exception e) {
            // Any failure, such as null input or invalid Base64, gives null. decodeByteArray also
            // returns null on its own when the bytes are not an image.
            e.printStackTrace();
            return null; // 转换失败返回null
        }
    }

    /**
     * 在ImageView中显示Base64编码的图片
     *
     * @param imageView  目标ImageView
     * @param base64Image 图片的Base64字符串
     */
    public static void displayBase64Image(ImageView imageView, String base64Image) {
        Bitmap bitmap = base64ToBitmap(base64Image);

        // On null the ImageView keeps whatever image it already had.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 将Bitmap图片转换为Base64编码字符串
     *
     * @param bitmap 待转换的Bitmap对象
     * @return Base64编码字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 使用PNG格式压缩（无损压缩）
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        // 获取压缩后的字节数组
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // 将字节数组转换为Base64字符串
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * 判断是否为华为/荣耀设备
     */
    public static boolean isHuawei() {
        String manufacturer = Build.MANUFACTURER;
        // Build.MANUFACTURER is compared without regard to case.
        return "huawei".equalsIgnoreCase(manufacturer) || "honor".equalsIgnoreCase(manufacturer);
    }

    /**
     * 整数值去掉小数部分，否则原样返回
     */
    public static double customRound(double number) {
        return (number % 1 == 0) ? Math.floor(number) : number;
    }


}
