/*
 * Holds the server root and the endpoint paths as public static String constants, with no methods.
 * SERVER_URL comes from the cmrl.server system property, with a local default, and QZ_BASE_URL and
 * ZP_BASE_URL extend it. The path constants are relative and are appended to one of those bases.
 * Each path is a literal compile-time constant, so Java inlines it into the classes that use it:
 * after changing one, recompile those classes, or they keep the old text.
 */
package com.app.cmrl.configure;

/**
 * Backend addresses. Paths are relative to QZ_BASE_URL (identity 2, job seeker) or ZP_BASE_URL
 * (any other identity, company); OkNetworkClient picks the base. The INVITE_ paths are the
 * company side's own endpoints.
 */
public class HttpApi {
    /**
     * Read once, when the class is first initialized, so setting cmrl.server later in the same run
     * changes nothing. The value must end with "/", because the bases are joined without one: a
     * value ending in "8686" would give "...8686qz/" instead of "...8686/qz/".
     */
    public static final String SERVER_URL = System.getProperty("cmrl.server", "http://127.0.0.1:8686/");
    /**
     * Unlike the paths, the two bases are computed at class initialization and are not inlined.
     * The paths carry no leading slash, so base plus path has exactly one slash: QZ_BASE_URL +
     * LOGIN_URL is SERVER_URL followed by qz/user/login.
     */
    public static final String QZ_BASE_URL = SERVER_URL + "qz/";
    public static final String ZP_BASE_URL = SERVER_URL + "zp/";

    // 公共
    public static final String DICT_URL = "common/dict";// 字典（协议、说明等）
    /**
     * The company side has its own copy, INVITE_CLASSIFY_URL (invite/common/classify). The two
     * paths differ only by the invite/ prefix, so the constant a caller picks decides which
     * endpoint is hit.
     */
    public static final String CLASSIFY_URL = "common/classify";// 分类数据
    public static final String INTENTION_RECURSION_URL = "common/positionTree";// 职位类型树
    public static final String SCHOOL_LIST_URL = "common/schoolList";// 学校列表
    public static final String INFORMATION_URL = "information/list";// 资讯列表
    public static final String GET_CODE_IMG_URL = "common/captcha";// 图形验证码
    public static final String FEED_BACK_URL = "feedback/add";// 意见反馈

    // 求职者账号
    public static final String SEND_CODE_URL = "user/sendCode";
    public static final String VERIFY_CODE_URL = "user/verifyCode";
    /**
     * Password login and code login are separate endpoints. The company side repeats each account
     * path under invite/user/; for example, user/login becomes invite/user/login in
     * INVITE_LOGIN_URL.
     */
    public static final String LOGIN_URL = "user/login";// 密码登录
    public static final String SMS_LOGIN_URL = "user/smsLogin";// 验证码登录
    public static final String LOGIN_REGISTER_URL = "user/register";
    public static final String RETRIEVE_PWD_URL = "user/retrievePwd";
    public static final String LOGIN_OUT_URL = "user/logout";
    public static final String LOG_OFF_ACCOUNT_URL = "user/logoff";
    public static final String GET_USERINFO_URL = "user/info";
    public static final String UPDATE_USER_URL = "user/update";
    public static final String CENSUS_COUNT_URL = "user/censusCount";
    public static final String GET_RY_ID_URL = "user/ryId";

    // 求职意向
    public static final String JOB_INTENTION_URL = "intention/detail";
    public static final String ADD_UPDATE_JOB_INTENTION_URL = "intention/save";

    // 职位、企业
    public static final String JOB_LIST_URL = "job/list";
    /**
     * Despite its name, JOB_LIST_C_URL is not a variant of job/list: it points to the separate
     * job/keywordList endpoint.
     */
    public static final String JOB_LIST_C_URL = "job/keywordList";
    public static final String JOB_DETAIL_URL = "job/detail";
    public static final String COMPANY_LIST_URL = "company/list";
    public static final String COMPANY_DETAIL_URL = "company/detail";

    // 收藏
    public static final String COLLECT_JOB_URL = "collect/add";
    /**
     * The counterpart of COLLECT_JOB_URL (collect/add), under the same collect/ prefix as the two
     * list paths below.
     */
    public static final String COLLECT_QX_JOB_URL = "collect/cancel";
    public static final String JOB_COLLECTION_URL = "collect/jobList";
    public static final String COMPANY_COLLECTION_URL = "collect/companyList";

    // 投递、面试、通知
    public static final String INTERACT_RESUME_URL = "delivery/interactList";// 已沟通
    public static final String DELIVER_RESUME_URL = "delivery/deliverList";// 已投递
    public static final String INTERVIEW_LIST_URL = "interview/list";
    public static final String SEND_INTER_VIEW_URL = "interview/send";
    public static final String ACCEPT_INTERVIEW_URL = "interview/accept";
    public static final String QX_INTERVIEW_URL = "interview/cancel";
    public static final String NOTICE_LIST_URL = "notice/list";
    /**
     * Go by the path, not the name: CHECK_RED_DOT_URL points to notice/read.
     */
    public static final String CHECK_RED_DOT_URL = "notice/read";

    // 聊天、常用语
    public static final String SEND_CHAT_MESSAGE_URL = "chat/sendMessage";
    public static final String USE_FUL_LIST_URL = "useful/list";
    public static final String ALL_USEFUL_LIST_URL = "useful/all";
    public static final String ADD_UP_USEFUL_URL = "useful/save";
    public static final String DELETE_USEFUL_URL = "useful/delete";
    public static final String SORT_USEFUL_URL = "useful/sort";

    // 在线简历
    public static final String RESUME_DETAIL_URL = "resume/detail";
    /**
     * Each résumé section follows one pattern: resume/<section>/list, save and delete. The
     * attached section uses add instead of save. One save path is named for both adding and
     * updating; for example, education uses resume/education/save for both.
     */
    public static final String ATTACHED_RESUME_URL = "resume/attached/list";
    public static final String ADD_ATTACHED_RESUME_URL = "resume/attached/add";
    public static final String DELETE_ATTACHED_RESUME_URL = "resume/attached/delete";
    public static final String EDUCATION_LIST_URL = "resume/education/list";
    public static final String ADD_UPDATE_EDUCATION_URL = "resume/education/save";
    public static final String DELETE_EDUCATION_URL = "resume/education/delete";
    public static final String WORK_LIST_URL = "resume/work/list";
    public static final String ADD_UPDATE_WORK_URL = "resume/work/save";
    public static final String DELETE_WORK_URL = "resume/work/delete";
    public static final String PROJECT_LIST_URL = "resume/project/list";
    public static final String ADD_UPDATE_PROJECT_URL = "resume/project/save";
    public static final String DELETE_PROJECT_URL = "resume/project/delete";
    public static final String SKILL_LIST_URL = "resume/skill/list";
    public static final String ADD_UPDATE_SKILL_URL = "resume/skill/save";
    public static final String DELETE_SKILL_URL = "resume/skill/delete";
    public static final String GR_WORKS_LIST_URL = "resume/works/list";
    public static final String ADD_UPDATE_GR_WORKS_URL = "resume/works/save";
    public static final String DELETE_GR_WORKS_URL = "resume/works/delete";

    // 企业收到的简历
    public static final String MY_RESUME_LIST_URL = "resume/receivedList";
    public static final String MY_DOWNLOAD_LIST_RESUME_URL = "resume/downloadedList";
    public static final String PASS_FIRST_SCREEN_LIST_URL = "resume/passFirstScreen";
    public static final String SUITABLE_RESUME_URL = "resume/suitable";
    public static final String NO_SUITABLE_RESUME_URL = "resume/unsuitable";

    // 企业账号
    public static final String INVITE_SEND_CODE_URL = "invite/user/sendCode";
    public static final String INVITE_VERIFY_CODE_URL = "invite/user/verifyCode";
    public static final String INVITE_SEND_EMAIL_CODE_URL = "invite/user/sendEmailCode";
    public static final String INVITE_VERIFY_EMAIL_CODE_URL = "invite/user/verifyEmailCode";
    public static final String INVITE_LOGIN_URL = "invite/user/login";// 密码登录
    public static final String INVITE_SMS_LOGIN_URL = "invite/user/smsLogin";// 验证码登录
    public static final String INVITE_REGISTER_URL = "invite/user/register";
    public static final String INVITE_RETRIEVE_PWD_URL = "invite/user/retrievePwd";
    public static final String INVITE_LOGIN_OUT_URL = "invite/user/logout";
    public static final String INVITE_LOGOFF_ACCOUNT_URL = "invite/user/logoff";
    public static final String INVITE_GET_USERINFO_URL = "invite/user/info";
    public static final String INVITE_PERFECT_USER_MES_URL = "invite/user/perfect";
    public static final String INVITE_GET_RY_ID_URL = "invite/user/ryId";
    public static final String INVITE_CLASSIFY_URL = "invite/common/classify";

    // 企业职位
    public static final String INVITE_CREATE_JOB_URL = "invite/job/create";
    public static final String INVITE_UPDATE_JOB_URL = "invite/job/update";
    public static final String INVITE_DELETE_JOB_URL = "invite/job/delete";
    public static final String INVITE_PUBLISH_STATUS_JOB_URL = "invite/job/publishStatus";
    public static final String INVITE_ALL_JOB_LIST_URL = "invite/job/allList";
    public static final String INVITE_GET_JOB_JUDGMENT_URL = "invite/job/judgment";
    public static final String INVITE_GET_POSITION_COUNT_URL = "invite/job/count";

    // 企业简历
    public static final String INVITE_RESUME_LIST_URL = "invite/resume/list";
    public static final String INVITE_RESUME_RECOMMEND_LIST_URL = "invite/resume/recommendList";
    public static final String INVITE_RESUME_DETAIL_URL = "invite/resume/detail";
    public static final String INVITE_RESUME_STATUS_COUNT_URL = "invite/resume/statusCount";
    public static final String INVITE_DOWNLOAD_RESUME_URL = "invite/resume/download";
    /**
     * These have the same tails as COLLECT_JOB_URL and COLLECT_QX_JOB_URL with invite/ in front.
     * Dropping the prefix would reach the job-seeker collect endpoints instead.
     */
    public static final String INVITE_COLLECT_RESUME_URL = "invite/collect/add";
    public static final String INVITE_QX_RESUME_URL = "invite/collect/cancel";
    public static final String INVITE_COLLECTION_RESUME_URL = "invite/collect/resumeList";

    // 企业权益、会员、订单
    public static final String INVITE_GET_CHAT_COUNT_URL = "invite/equity/chatCount";
    public static final String INVITE_GET_JOB_COUNT_URL = "invite/equity/jobCount";
    public static final String INVITE_GET_RESUME_NUM_URL = "invite/equity/resumeNum";
    public static final String INVITE_GET_EQUITY_DETAIL_LIST_URL = "invite/equity/detailList";
    public static final String INVITE_VIP_CZ_LIST_URL = "invite/equity/vipRecordList";
    public static final String INVITE_RESUME_PACKAGE_CZ_LIST_URL = "invite/equity/resumePackageRecordList";
    public static final String INVITE_MEMBER_VIP_URL = "invite/vip/list";
    public static final String INVITE_RESUME_PACKAGE_LIST_URL = "invite/resumePackage/list";
    public static final String INVITE_SAVE_ORDER_URL = "invite/order/save";
    public static final String INVITE_ORDER_PAY_URL = "invite/order/pay";
    public static final String INVITE_PAY_STATUS_URL = "invite/order/payStatus";
    public static final String INVITE_ORDER_LIST_URL = "invite/order/list";
    public static final String INVITE_QX_ORDER_URL = "invite/order/cancel";
    public static final String INVITE_INVOICING_URL = "invite/order/invoice";
    public static final String INVITE_SIGN_CONTRACT_URL = "invite/contract/sign";
    public static final String INVITE_CONTRACT_LIST_URL = "invite/contract/list";
    public static final String INVITE_EQB_URL = "invite/contract/eqbSign";

    // 企业子账号
    public static final String INVITE_SUB_ACCOUNT_LIST_URL = "invite/subAccount/list";
    public static final String INVITE_ADD_SUB_ACCOUNT_URL = "invite/subAccount/add";
    public static final String INVITE_DELETE_ACCOUNT_URL = "invite/subAccount/delete";
    public static final String INVITE_SUB_ACCOUNT_SWITCH_URL = "invite/subAccount/switch";
    /**
     * INVITE_DIS_RESUME_NUM_URL sits under invite/subAccount/, apart from
     * INVITE_GET_RESUME_NUM_URL, which is under invite/equity/.
     */
    public static final String INVITE_DIS_RESUME_NUM_URL = "invite/subAccount/distributeResumeNum";
}
