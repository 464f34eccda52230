/*
 * Carries one resume as flat fields plus seven lists of nested records, each reached through a
 * matching getter and setter with no logic in between. Strings, lists and qzyx stay null and ints
 * stay 0 until set, so readers must allow for a field that was never filled. Getters hand back the
 * stored object itself and setters keep the reference they receive, so a list changed elsewhere
 * after being set or fetched changes this resume too. The nested GtjlBean holds the ids and times
 * of one entry of the gtjl list.
 */
package com.app.cmrl.fragment.model;

import com.app.cmrl.qz.model.DeliveryRecordInfo;
import com.app.cmrl.qz.model.EducationExpInfo;
import com.app.cmrl.qz.model.IndividualWorksInfo;
import com.app.cmrl.qz.model.JobIntentionInfo;
import com.app.cmrl.qz.model.ProjectExpInfo;
import com.app.cmrl.qz.model.SkillInfo;
import com.app.cmrl.qz.model.WorkExpInfo;

import java.util.List;

public class ResumeInfo {
    /**
     * Dates and times such as birthday, createTime, lastInteractTime and loseEfficacyTime are held
     * as plain strings, so no parsing or format check happens here.
     */
    private String birthday;//  出生日期
    private String careerAdvantage;//： 职业优势
    private String careerAdvantageName;//：职业优势名称
    private String cityName;//：居住地（城市）
    private String createTime;
    private String educationBackgroundName;//	学历
    private String email;//: 邮箱
    /**
     * exp and experienceName are separate strings, and nothing here derives one from the other, so
     * setting one leaves the other unchanged.
     */
    private String exp;//: 工作年限
    private String experienceName;//: 工作经验
    private String headUrl;//: 头像图片
    /**
     * id is a separate field from meResumeId below; the class keeps no link between the two, so
     * each must be set on its own.
     */
    private int id;
    private int interactCount;//: 互动次数
    /**
     * Stored as an int, so any value is accepted; nothing here enforces the 0-or-1 range the field
     * expects, and callers must compare it as a number rather than a boolean.
     */
    private int isCollect;//  是否收藏过 0或1
    private String lastInteractTime;//: 最近互动时间
    private String loseEfficacyTime;//: 封存时间
    private String name;//: 姓名
    private String personAdvantage;//: 个人/人格优势
    private String phone;//  手机号码
    private String positionName;//  求职意向职位名称
    private String provinceName;//: 居住地(省)
    private String qualificationCert;//: 职业资格证书
    /**
     * qzyx holds a single JobIntentionInfo object rather than a list, unlike the other nested
     * records.
     */
    private JobIntentionInfo qzyx;//: 求职意向信息
    private String selfEvaluate;//: 自我评价
    /**
     * sex is an int code with no range check; it reads 0 until set.
     */
    private int sex;//: 性别
    /**
     * virtualPhone and phone are independent strings; neither getter falls back to the other when
     * one is null.
     */
    private String virtualPhone;
    /**
     * Each list field stays null, not empty, until its setter is called, so code that iterates one
     * needs a null check first.
     */
    private List<IndividualWorksInfo> grzp;//: 个人作品列表
    /**
     * gtjl uses the nested GtjlBean type, while the other lists use record types imported from the
     * qz model package.
     */
    private List<GtjlBean> gtjl;//: 沟通记录
    private List<WorkExpInfo> gzjl;//: 工作经历列表
    private List<EducationExpInfo> jyjl;//: 教育经历列表
    private List<DeliveryRecordInfo> tdjl;//: 投递记录列表
    private List<ProjectExpInfo> xmjl;//: 项目经历列表
    private List<SkillInfo> zyjn;//: 专业技能列表
    private int meResumeId;//    简历id
    /**
     * filterStatus and downloadStatus are int codes with no checks on their range; both read 0
     * until set.
     */
    private int  filterStatus;//简历状态
    private int downloadStatus;//下载状态

    public int getMeResumeId() {
        return meResumeId;
    }

    public void setMeResumeId(int meResumeId) {
        this.meResumeId = meResumeId;
    }

    public int getFilterStatus() {
        return filterStatus;
    }

    public void setFilterStatus(int filterStatus) {
        this.filterStatus = filterStatus;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCareerAdvantage() {
        return careerAdvantage;
    }

    public void setCareerAdvantage(String careerAdvantage) {
        this.careerAdvantage = careerAdvantage;
    }

    public String getCareerAdvantageName() {
        return careerAdvantageName;
    }

    public void setCareerAdvantageName(String careerAdvantageName) {
        this.careerAdvantageName = careerAdvantageName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEducationBackgroundName() {
        return educationBackgroundName;
    }

    public void setEducationBackgroundName(String educationBackgroundName) {
        this.educationBackgroundName = educationBackgroundName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getExperienceName() {
        return experienceName;
    }

    public void setExperienceName(String experienceName) {
        this.experienceName = experienceName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getInteractCount() {
        return interactCount;
    }

    public void setInteractCount(int interactCount) {
        this.interactCount = interactCount;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getLastInteractTime() {
        return lastInteractTime;
    }

    public void setLastInteractTime(String lastInteractTime) {
        this.lastInteractTime = lastInteractTime;
    }

    public String getLoseEfficacyTime() {
        return loseEfficacyTime;
    }

    public void setLoseEfficacyTime(String loseEfficacyTime) {
        this.loseEfficacyTime = loseEfficacyTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPersonAdvantage() {
        return personAdvantage;
    }

    public void setPersonAdvantage(String personAdvantage) {
        this.personAdvantage = personAdvantage;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getQualificationCert() {
        return qualificationCert;
    }

    public void setQualificationCert(String qualificationCert) {
        this.qualificationCert = qualificationCert;
    }

    /**
     * Returns the single intention object, or null when setQzyx was never called.
     */
    public JobIntentionInfo getQzyx() {
        return qzyx;
    }

    public void setQzyx(JobIntentionInfo qzyx) {
        this.qzyx = qzyx;
    }

    public String getSelfEvaluate() {
        return selfEvaluate;
    }

    public void setSelfEvaluate(String selfEvaluate) {
        this.selfEvaluate = selfEvaluate;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getVirtualPhone() {
        return virtualPhone;
    }

    public void setVirtualPhone(String virtualPhone) {
        this.virtualPhone = virtualPhone;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * resume.
     */
    public List<IndividualWorksInfo> getGrzp() {
        return grzp;
    }

    /**
     * Keeps the passed list by reference, so a later change to the caller's list shows through
     * getGrzp.
     */
    public void setGrzp(List<IndividualWorksInfo> grzp) {
        this.grzp = grzp;
    }

    public List<GtjlBean> getGtjl() {
        return gtjl;
    }

    public void setGtjl(List<GtjlBean> gtjl) {
        this.gtjl = gtjl;
    }

    public List<WorkExpInfo> getGzjl() {
        return gzjl;
    }

    public void setGzjl(List<WorkExpInfo> gzjl) {
        this.gzjl = gzjl;
    }

    public List<EducationExpInfo> getJyjl() {
        return jyjl;
    }

    public void setJyjl(List<EducationExpInfo> jyjl) {
        this.jyjl = jyjl;
    }

    public List<DeliveryRecordInfo> getTdjl() {
        return tdjl;
    }

    public void setTdjl(List<DeliveryRecordInfo> tdjl) {
        this.tdjl = tdjl;
    }

    public List<ProjectExpInfo> getXmjl() {
        return xmjl;
    }

    public void setXmjl(List<ProjectExpInfo> xmjl) {
        this.xmjl = xmjl;
    }

    public List<SkillInfo> getZyjn() {
        return zyjn;
    }

    public void setZyjn(List<SkillInfo> zyjn) {
        this.zyjn = zyjn;
    }

    /**
     * One entry of the gtjl list: the ids of a company, a position and two users (meUserId and
     * userId) plus the record's own id and times, all stored as given.
     */
    public static class GtjlBean {
        private int companyId;
        private String createTime;
        private int id;
        private int meUserId;
        private int positionId;
        /**
         * updateTime is typed as Object, unlike the String createTime, so callers must check for
         * null and its runtime type before treating it as text.
         */
        private Object updateTime;
        private int userId;

        public int getCompanyId() {
            return companyId;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMeUserId() {
            return meUserId;
        }

        public void setMeUserId(int meUserId) {
            this.meUserId = meUserId;
        }

        public int getPositionId() {
            return positionId;
        }

        public void setPositionId(int positionId) {
            this.positionId = positionId;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
