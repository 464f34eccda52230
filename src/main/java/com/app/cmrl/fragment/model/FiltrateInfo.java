package com.app.cmrl.fragment.model;

import com.app.cmrl.qz.model.RSFiltrateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a filter screen or one cell in it. A section's id is matched against the type of
 * the CLASSIFY_URL records (2 经验, 3 学历, 7 规模, 8 融资, 13 行业), and keys is the request
 * parameter its selection is saved under.
 */
public class FiltrateInfo {
    private int id;
    private String name;
    private String keys;//筛选参数名
    private String startSalary;
    private String endSalary;
    private String startAge;
    private String endAge;
    private boolean isSelected;
    private List<FiltrateInfo> dataList = new ArrayList<>();//右侧单元格
    private List<RSFiltrateInfo> eduList = new ArrayList<>();//学历选项

    /**
     * Sections of the job filter (type 0) and the company filter (type 1). For type 0, section 0
     * is filled with the third level of the position tree and section 7 with its second level;
     * section 1 (id 22) and section 3 (id 33) are single choice and filled locally. Any other type
     * gives an empty list.
     */
    public static List<FiltrateInfo> initWithList(int type) {
        List<FiltrateInfo> dataList = new ArrayList<>();
        if (type == 0) {
            dataList.add(newSection(1, "职位类型", "positionCategoryIds"));
            dataList.add(newSection(22, "求职类型", "hireType"));
            dataList.add(newSection(2, "经验要求", "experienceIds"));
            dataList.add(newSection(33, "薪资待遇", "salary"));
            dataList.add(newSection(3, "学历要求", "quaIds"));
            dataList.add(newSection(7, "公司规模", "scaleIds"));
            dataList.add(newSection(8, "融资阶段", "financeTypeIds"));
            dataList.add(newSection(4, "行业", "industryIds"));
        } else if (type == 1) {
            dataList.add(newSection(7, "公司规模", "scaleId"));
            dataList.add(newSection(8, "融资阶段", "financeTypeId"));
            dataList.add(newSection(13, "行业", "industryId"));
        }
        if (!dataList.isEmpty()) {
            dataList.get(0).setSelected(true);
        }
        return dataList;
    }

    /**
     * Sections of the resume filter (type 3): 100 takes the experience records, 101 the education
     * records, and the age section at index 2 keeps its local cells.
     */
    public static List<FiltrateInfo> initWithResumeList() {
        List<FiltrateInfo> dataList = new ArrayList<>();
        dataList.add(newSection(100, "工作经验", "experienceId"));
        dataList.add(newSection(101, "学历要求", "educationBackgroundId"));
        FiltrateInfo ageInfo = newSection(102, "年龄要求", "age");
        String[] ageTitles = {"18-25岁", "26-30岁", "31-35岁", "36-40岁", "41-50岁", "50岁以上"};
        String[][] ages = {{"18", "25"}, {"26", "30"}, {"31", "35"}, {"36", "40"}, {"41", "50"}, {"51", ""}};
        for (int i = 0; i < ageTitles.length; i++) {
            FiltrateInfo cellInfo = new FiltrateInfo();
            cellInfo.setId(i + 1);
            cellInfo.setName(ageTitles[i]);
            cellInfo.setStartAge(ages[i][0]);
            cellInfo.setEndAge(ages[i][1]);
            ageInfo.getDataList().add(cellInfo);
        }
        dataList.add(ageInfo);
        dataList.get(0).setSelected(true);
        return dataList;
    }

    /**
     * Hire types, id = JobInfo.hireType code: 1 全职, 2 应届, 3 实习, 4 兼职.
     */
    public static List<FiltrateInfo> initWithJobIntentionArray() {
        List<FiltrateInfo> dataList = new ArrayList<>();
        String[] titles = {"全职", "应届", "实习", "兼职"};
        for (int i = 0; i < titles.length; i++) {
            FiltrateInfo cellInfo = new FiltrateInfo();
            cellInfo.setId(i + 1);
            cellInfo.setName(titles[i]);
            dataList.add(cellInfo);
        }
        return dataList;
    }

    /**
     * Salary ranges in yuan. An empty endSalary means no upper bound.
     */
    public static List<FiltrateInfo> initWithSalaryArray() {
        List<FiltrateInfo> dataList = new ArrayList<>();
        String[] titles = {"3K以下", "3-5K", "5-10K", "10-20K", "20-50K", "50K以上"};
        String[][] salaries = {{"0", "3000"}, {"3000", "5000"}, {"5000", "10000"}, {"10000", "20000"},
                {"20000", "50000"}, {"50000", ""}};
        for (int i = 0; i < titles.length; i++) {
            FiltrateInfo cellInfo = new FiltrateInfo();
            cellInfo.setId(i + 1);
            cellInfo.setName(titles[i]);
            cellInfo.setStartSalary(salaries[i][0]);
            cellInfo.setEndSalary(salaries[i][1]);
            dataList.add(cellInfo);
        }
        return dataList;
    }

    /**
     * Groups of the registration education step: group 0 holds the education levels loaded from
     * the server, group 1 is addModel().
     */
    public static List<FiltrateInfo> initWithEducationalArray() {
        List<FiltrateInfo> dataList = new ArrayList<>();
        FiltrateInfo eduInfo = new FiltrateInfo();
        eduInfo.setName("最高学历");
        dataList.add(eduInfo);
        dataList.add(addModel());
        return dataList;
    }

    /**
     * The second education group: 1 全日制, 2 非全日制, first one selected.
     */
    public static FiltrateInfo addModel() {
        FiltrateInfo typeInfo = new FiltrateInfo();
        typeInfo.setName("学历类型");
        String[] titles = {"全日制", "非全日制"};
        for (int i = 0; i < titles.length; i++) {
            RSFiltrateInfo info = new RSFiltrateInfo();
            info.setId(i + 1);
            info.setName(titles[i]);
            info.setSelected(i == 0);
            typeInfo.getEduList().add(info);
        }
        return typeInfo;
    }

    private static FiltrateInfo newSection(int id, String name, String keys) {
        FiltrateInfo info = new FiltrateInfo();
        info.setId(id);
        info.setName(name);
        info.setKeys(keys);
        return info;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public String getStartSalary() {
        return startSalary;
    }

    public void setStartSalary(String startSalary) {
        this.startSalary = startSalary;
    }

    public String getEndSalary() {
        return endSalary;
    }

    public void setEndSalary(String endSalary) {
        this.endSalary = endSalary;
    }

    public String getStartAge() {
        return startAge;
    }

    public void setStartAge(String startAge) {
        this.startAge = startAge;
    }

    public String getEndAge() {
        return endAge;
    }

    public void setEndAge(String endAge) {
        this.endAge = endAge;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public List<FiltrateInfo> getDataList() {
        return dataList;
    }

    public void setDataList(List<FiltrateInfo> dataList) {
        this.dataList = dataList;
    }

    public List<RSFiltrateInfo> getEduList() {
        return eduList;
    }

    public void setEduList(List<RSFiltrateInfo> eduList) {
        this.eduList = eduList;
    }
}
