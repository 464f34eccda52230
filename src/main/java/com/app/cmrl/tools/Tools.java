package com.app.cmrl.tools;

/**
 * Option labels. Codes sent to the server are the 1-based position in each array (wotTimeArray
 * starts at 2, see StatusModel), so the order of the entries is fixed.
 */
public class Tools {

    // 求职状态
    public static final String[] jobIntentionArray = {"离职-随时到岗", "在职-月内到岗", "在职-考虑机会", "在职-暂不考虑"};

    // 招聘类型 hireType：1 全职 2 应届 3 实习 4 兼职
    public static final String[] recruitmentTypeArray = {"全职", "应届", "实习", "兼职"};

    // 是否外派 overseasType：1 不外派 2 外派
    public static final String[] stationedAbroadArray = {"不外派", "外派"};

    // 适用残障类型
    public static final String[] handicappedArray = {"视力残疾", "听力残疾", "言语残疾", "肢体残疾", "智力残疾", "精神残疾", "多重残疾"};

    // 是否接受残疾人 isAcceptDisabledPerson：1 接受 2 不接受
    public static final String[] disabledPersonArray = {"接受", "不接受"};

    // 职业技能熟练程度
    public static final String[] vocationalSkillArray = {"了解", "熟悉", "熟练", "精通"};

    // 技能列表显示的熟练程度，与 vocationalSkillArray 同一取值
    public static final String[] proficiencyArray = vocationalSkillArray;

    // 薪资类型 salaryType：4 按K显示，5 按W显示
    public static final String[] salaryTypeArray = {"时薪", "日薪", "周薪", "月薪", "年薪"};

    // 兼职薪资计价类型，与 salaryType 同一编码
    public static final String[] priceArray = {"时薪", "日薪", "周薪", "月薪"};

    // 发票类型
    public static final String[] invoiceTypeArray = {"电子普通发票", "电子专用发票"};

    // 最少实习月数
    public static final String[] monthShipArray = {"1个月", "2个月", "3个月", "4个月", "5个月", "6个月及以上"};

    // 每周最少到岗天数
    public static final String[] weeklyDayArray = {"1天", "2天", "3天", "4天", "5天", "6天", "7天"};

    // 薪资结算方式
    public static final String[] salarySettlementArray = {"日结", "周结", "月结", "完工结"};

    // 每周工作天数
    public static final String[] wdArray = {"1天", "2天", "3天", "4天", "5天", "6天", "7天"};

    // 工作日期
    public static final String[] wodArray = {"不限", "工作日", "周末", "节假日"};

    // 工作时间（每天），编码从2开始
    public static final String[] wotTimeArray = {"2小时以内", "2-4小时", "4-6小时", "6-8小时", "8小时以上"};

    // 工作时间段
    public static final String[] wotHoursArray = {"上午", "下午", "晚上", "全天", "时间灵活"};

    // 驻外时长
    public static final String[] lengthOfArray = {"3个月以内", "3-6个月", "6-12个月", "1-2年", "2年以上"};

    // 首页职位筛选，顺序对应 ApplyJobFragment 的请求参数：应届 hireType=2、海归关键词、外派 overseasType=2、接受残疾人、兼职 hireType=4
    public static final String[] recruitArray = {"应届生", "海归", "驻外", "残疾人", "兼职"};

    // 语言标签
    public static final String[] languageArray = {"英语", "日语", "韩语", "法语", "德语", "俄语", "西班牙语", "葡萄牙语", "阿拉伯语", "意大利语"};
}
