/*
 * Holds one account as a plain bean; the only code is getters and setters. loginRequest fills it
 * from the response's data object through fastjson and hands it to AppConfig.setUser.
 * routeAfterLogin reads registerProgress or authStatus from it to choose the next screen. Each
 * field can be changed after the object is stored.
 */
package com.app.cmrl.login.model;

/**
 * The signed-in user, stored by AppConfig as JSON. Holds both the job seeker's and the company
 * account's fields; ints read 0 and strings null until set.
 */
public class UserInfo {

    private int id;// 用户ID
    private String tokenValue;// 登录令牌
    private String ryToken;// 融云令牌
    private String ryUserId;// 融云用户ID
    private int registerProgress;// 求职者注册进度，100为完成
    private int authStatus;// 企业认证状态，1为已认证
    private String phone;// 手机号
    private String email;// 邮箱
    private String wechat;// 微信号
    private String exchangePhone;// 交换用的电话
    private String name;// 姓名（求职者）
    private String userName;// 姓名（招聘者）
    private int sex;// 性别
    private String birthday;// 出生日期
    private String headUrl;// 头像
    private String exp;// 工作年限
    private String educationBackgroundName;// 学历
    private String personAdvantage;// 个人优势
    private String careerAdvantage;// 职业优势
    private String qualificationCert;// 职业资格证书
    private String position;// 职务
    private int companyId;// 企业ID
    private String companyName;// 企业简称
    private String companyFullName;// 企业全称
    private String logo;// 企业logo
    private String businessLicense;// 营业执照
    private String introduce;// 企业介绍
    private String album;// 企业相册，逗号分隔
    private int provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String address;// 企业地址
    private String industryId;
    private String industryName;// 行业
    private int scaleId;
    private String scaleName;// 规模
    private int financeTypeId;
    private String financeTypeName;// 融资阶段
    private String labelId;
    private String labelName;// 企业标签
    private String workTimeStart;// 上班时间
    private String workTimeEnd;// 下班时间
    private int vipOrderId;// 会员订单ID
    private String vipName;// 会员套餐名
    private int vipExpiredDay;// 会员剩余天数
    private String vipExpiredTime;// 会员到期时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The token from the sign-in response. LoginActivity never reads it directly; it reaches
     * AppConfig with the whole object.
     */
    public String getTokenValue() {
        return tokenValue;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }

    /**
     * The chat token travels with the user object. LoginManager.loginOut logs the chat client out
     * at the same time as it clears the stored user.
     */
    public String getRyToken() {
        return ryToken;
    }

    public void setRyToken(String ryToken) {
        this.ryToken = ryToken;
    }

    public String getRyUserId() {
        return ryUserId;
    }

    public void setRyUserId(String ryUserId) {
        this.ryUserId = ryUserId;
    }

    /**
     * routeAfterLogin compares this with 100 for identity 2. For example, 99 sends the user to
     * PersionalResumeActivity, and so does a missing field, which reads 0.
     */
    public int getRegisterProgress() {
        return registerProgress;
    }

    public void setRegisterProgress(int registerProgress) {
        this.registerProgress = registerProgress;
    }

    /**
     * For any identity other than 2, routeAfterLogin treats every value except 1 as not
     * authorised. For example, 0 from a missing field and 2 both lead to CompanyMesActivity.
     */
    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getExchangePhone() {
        return exchangePhone;
    }

    public void setExchangePhone(String exchangePhone) {
        this.exchangePhone = exchangePhone;
    }

    /**
     * name and userName are separate fields with no fallback between them. A getter returns null
     * when the response filled only the other one.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getEducationBackgroundName() {
        return educationBackgroundName;
    }

    public void setEducationBackgroundName(String educationBackgroundName) {
        this.educationBackgroundName = educationBackgroundName;
    }

    public String getPersonAdvantage() {
        return personAdvantage;
    }

    public void setPersonAdvantage(String personAdvantage) {
        this.personAdvantage = personAdvantage;
    }

    public String getCareerAdvantage() {
        return careerAdvantage;
    }

    public void setCareerAdvantage(String careerAdvantage) {
        this.careerAdvantage = careerAdvantage;
    }

    public String getQualificationCert() {
        return qualificationCert;
    }

    public void setQualificationCert(String qualificationCert) {
        this.qualificationCert = qualificationCert;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyFullName() {
        return companyFullName;
    }

    public void setCompanyFullName(String companyFullName) {
        this.companyFullName = companyFullName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * This is returned as one unsplit string. A caller that needs separate image URLs, such as
     * ImageBrowserUtil.startImageBrowser with its list, has to split it on commas first.
     */
    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * provinceId is an int and reads 0 when absent. The cityId, industryId and labelId fields
     * beside it are Strings and read null, so checks for "not set" differ between them.
     */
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

    /**
     * This is text even though provinceId is numeric, so code that compares or sends the two ids
     * cannot treat them the same way.
     */
    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public int getScaleId() {
        return scaleId;
    }

    public void setScaleId(int scaleId) {
        this.scaleId = scaleId;
    }

    public String getScaleName() {
        return scaleName;
    }

    public void setScaleName(String scaleName) {
        this.scaleName = scaleName;
    }

    public int getFinanceTypeId() {
        return financeTypeId;
    }

    public void setFinanceTypeId(int financeTypeId) {
        this.financeTypeId = financeTypeId;
    }

    public String getFinanceTypeName() {
        return financeTypeName;
    }

    public void setFinanceTypeName(String financeTypeName) {
        this.financeTypeName = financeTypeName;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getWorkTimeStart() {
        return workTimeStart;
    }

    public void setWorkTimeStart(String workTimeStart) {
        this.workTimeStart = workTimeStart;
    }

    public String getWorkTimeEnd() {
        return workTimeEnd;
    }

    public void setWorkTimeEnd(String workTimeEnd) {
        this.workTimeEnd = workTimeEnd;
    }

    public int getVipOrderId() {
        return vipOrderId;
    }

    public void setVipOrderId(int vipOrderId) {
        this.vipOrderId = vipOrderId;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    /**
     * vipExpiredDay and vipExpiredTime are stored as received, and nothing here keeps the day
     * count in step with the expiry time.
     */
    public int getVipExpiredDay() {
        return vipExpiredDay;
    }

    public void setVipExpiredDay(int vipExpiredDay) {
        this.vipExpiredDay = vipExpiredDay;
    }

    public String getVipExpiredTime() {
        return vipExpiredTime;
    }

    public void setVipExpiredTime(String vipExpiredTime) {
        this.vipExpiredTime = vipExpiredTime;
    }
}
