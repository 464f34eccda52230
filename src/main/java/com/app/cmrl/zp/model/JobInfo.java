/*
 * Data holder for one job posting: private fields, each with a getter and setter and no logic, so
 * each setter stores what it gets unchanged and nothing checks the fields against each other. int
 * fields read 0 and object fields read null until set. SelectJobDialog.getPosition reads name,
 * startSalary, endSalary, hireType and salaryType from it to build its summary text.
 */
package com.app.cmrl.zp.model;

import com.app.cmrl.fragment.model.CompanyInfo;
import com.app.cmrl.login.model.UserInfo;

public class JobInfo {

    private int salarySettlementType;
    private int leastPracticeMonth;
    private int leastWeeklyDay;
    private int workDate;
    private int weekDay;
    private int workTime;
    private int workTimeSlot;
    /**
     * Holds the reference passed to setUser as-is; setUser makes no copy, so later changes to that
     * UserInfo show through here.
     */
    private UserInfo user;
    private String address;
    private String areaName;
    private int cityId;
    private String cityName;

    private String companyFullName;
    private int companyId;
    private String companyLogo;
    private String companyName;
    private String countryName;
    private String createTime;
    private int deliverCount;
    private String disabledPersonType;
    /**
     * Kept as a string, not a number. SelectJobDialog parses it only after a numeric check and
     * treats -1 in both bounds as a special case.
     */
    private String endSalary;
    /**
     * Stored apart from endSalary; nothing here keeps the id and the text in step.
     */
    private int endSalaryId;
    private int experienceId;
    private String experienceName;
    private String financeTypeName;
    private String graduateDate;
    private String hireEndDate;
    /**
     * Value 3 makes getPosition show both salaries unscaled, whatever salaryType holds.
     */
    private int hireType;
    private int id;
    private String industryName;
    private int interactCount;
    /**
     * This and the other is-prefixed fields are ints, not booleans; this class gives no meaning to
     * any particular value.
     */
    private int isAcceptDisabledPerson;
    private int isCollect;
    private int isNew;
    private int isRec;
    private int isTop;
    private String jobWork;
    private String labelIds;
    private String labelName;
    private String languageIds;
    private String languageName;
    private String lastInteractTime;
    private String logo;
    private int lookCount;
    private String meUserName;
    /**
     * Used as the prefix of every getPosition summary.
     */
    private String name;
    private String officeRequire;
    private int overseasType;
    private String peopleNumber;
    private int positionCategoryId;
    private String positionCategoryName;
    private int provinceId;
    private String provinceName;
    private int publishStatus;
    private int quaId;
    private String quaName;
    /**
     * Read by getPosition only when hireType is not 3: 4 divides both salaries by 1000 with a K
     * suffix, 5 divides by 10000 with a W suffix, and other values leave them raw.
     */
    private int salaryType;
    private String scaleName;
    private int sort;
    /**
     * Same string rules as endSalary; getPosition reads it first when checking for the -1 case.
     */
    private String startSalary;
    /**
     * Like endSalaryId, set independently of the salary text.
     */
    private int startSalaryId;
    private int status;
    /**
     * Holds the reference passed to setCompany without copying, so edits to that CompanyInfo
     * object are visible through getCompany.
     */
    private CompanyInfo company;
    private int userId;
    private String verifyRemark;
    private int verifyStatus;

    public int getSalarySettlementType() {
        return salarySettlementType;
    }

    public void setSalarySettlementType(int salarySettlementType) {
        this.salarySettlementType = salarySettlementType;
    }

    public int getLeastPracticeMonth() {
        return leastPracticeMonth;
    }

    public void setLeastPracticeMonth(int leastPracticeMonth) {
        this.leastPracticeMonth = leastPracticeMonth;
    }

    public int getLeastWeeklyDay() {
        return leastWeeklyDay;
    }

    public void setLeastWeeklyDay(int leastWeeklyDay) {
        this.leastWeeklyDay = leastWeeklyDay;
    }

    public int getWorkDate() {
        return workDate;
    }

    public void setWorkDate(int workDate) {
        this.workDate = workDate;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public int getWorkTime() {
        return workTime;
    }

    public void setWorkTime(int workTime) {
        this.workTime = workTime;
    }

    public int getWorkTimeSlot() {
        return workTimeSlot;
    }

    public void setWorkTimeSlot(int workTimeSlot) {
        this.workTimeSlot = workTimeSlot;
    }

    public CompanyInfo getCompany() {
        return company;
    }

    public void setCompany(CompanyInfo company) {
        this.company = company;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCompanyFullName() {
        return companyFullName;
    }

    public void setCompanyFullName(String companyFullName) {
        this.companyFullName = companyFullName;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDeliverCount() {
        return deliverCount;
    }

    public void setDeliverCount(int deliverCount) {
        this.deliverCount = deliverCount;
    }

    public String getDisabledPersonType() {
        return disabledPersonType;
    }

    public void setDisabledPersonType(String disabledPersonType) {
        this.disabledPersonType = disabledPersonType;
    }

    /**
     * Returns the raw string or null; callers must check and parse it themselves.
     */
    public String getEndSalary() {
        return endSalary;
    }

    public void setEndSalary(String endSalary) {
        this.endSalary = endSalary;
    }

    public int getEndSalaryId() {
        return endSalaryId;
    }

    public void setEndSalaryId(int endSalaryId) {
        this.endSalaryId = endSalaryId;
    }

    public int getExperienceId() {
        return experienceId;
    }

    public void setExperienceId(int experienceId) {
        this.experienceId = experienceId;
    }

    public String getExperienceName() {
        return experienceName;
    }

    public void setExperienceName(String experienceName) {
        this.experienceName = experienceName;
    }

    public String getFinanceTypeName() {
        return financeTypeName;
    }

    public void setFinanceTypeName(String financeTypeName) {
        this.financeTypeName = financeTypeName;
    }

    public String getGraduateDate() {
        return graduateDate;
    }

    public void setGraduateDate(String graduateDate) {
        this.graduateDate = graduateDate;
    }

    public String getHireEndDate() {
        return hireEndDate;
    }

    public void setHireEndDate(String hireEndDate) {
        this.hireEndDate = hireEndDate;
    }

    public int getHireType() {
        return hireType;
    }

    public void setHireType(int hireType) {
        this.hireType = hireType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public int getInteractCount() {
        return interactCount;
    }

    public void setInteractCount(int interactCount) {
        this.interactCount = interactCount;
    }

    public int getIsAcceptDisabledPerson() {
        return isAcceptDisabledPerson;
    }

    public void setIsAcceptDisabledPerson(int isAcceptDisabledPerson) {
        this.isAcceptDisabledPerson = isAcceptDisabledPerson;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsRec() {
        return isRec;
    }

    public void setIsRec(int isRec) {
        this.isRec = isRec;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getJobWork() {
        return jobWork;
    }

    public void setJobWork(String jobWork) {
        this.jobWork = jobWork;
    }

    public String getLabelIds() {
        return labelIds;
    }

    public void setLabelIds(String labelIds) {
        this.labelIds = labelIds;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLanguageIds() {
        return languageIds;
    }

    public void setLanguageIds(String languageIds) {
        this.languageIds = languageIds;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getLastInteractTime() {
        return lastInteractTime;
    }

    public void setLastInteractTime(String lastInteractTime) {
        this.lastInteractTime = lastInteractTime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getLookCount() {
        return lookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }

    public String getMeUserName() {
        return meUserName;
    }

    public void setMeUserName(String meUserName) {
        this.meUserName = meUserName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOfficeRequire() {
        return officeRequire;
    }

    public void setOfficeRequire(String officeRequire) {
        this.officeRequire = officeRequire;
    }

    public int getOverseasType() {
        return overseasType;
    }

    public void setOverseasType(int overseasType) {
        this.overseasType = overseasType;
    }

    public String getPeopleNumber() {
        return peopleNumber;
    }

    public void setPeopleNumber(String peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    public int getPositionCategoryId() {
        return positionCategoryId;
    }

    public void setPositionCategoryId(int positionCategoryId) {
        this.positionCategoryId = positionCategoryId;
    }

    public String getPositionCategoryName() {
        return positionCategoryName;
    }

    public void setPositionCategoryName(String positionCategoryName) {
        this.positionCategoryName = positionCategoryName;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public int getQuaId() {
        return quaId;
    }

    public void setQuaId(int quaId) {
        this.quaId = quaId;
    }

    public String getQuaName() {
        return quaName;
    }

    public void setQuaName(String quaName) {
        this.quaName = quaName;
    }

    public int getSalaryType() {
        return salaryType;
    }

    public void setSalaryType(int salaryType) {
        this.salaryType = salaryType;
    }

    public String getScaleName() {
        return scaleName;
    }

    public void setScaleName(String scaleName) {
        this.scaleName = scaleName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Returns the raw string or null; no parsing or trimming is done here.
     */
    public String getStartSalary() {
        return startSalary;
    }

    public void setStartSalary(String startSalary) {
        this.startSalary = startSalary;
    }

    public int getStartSalaryId() {
        return startSalaryId;
    }

    public void setStartSalaryId(int startSalaryId) {
        this.startSalaryId = startSalaryId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVerifyRemark() {
        return verifyRemark;
    }

    public void setVerifyRemark(String verifyRemark) {
        this.verifyRemark = verifyRemark;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }
}
