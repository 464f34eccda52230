/*
 * Builds a fixed, three-level catalogue of certificates: top-level categories, the certificates in
 * each category, and the optional grades or levels of each certificate. initWithLeftArray fills
 * one list per category by calling the two-argument constructor. That constructor turns each label
 * array into child nodes, each with its own random id. The method then pairs the category names
 * with those lists by position. The same CertificateInfo type serves all three levels: name and
 * dataList carry the tree, isSelected marks the initially chosen category, and id tags certificate
 * and level nodes. Every call builds new node objects.
 */
package com.app.cmrl.qz.model;

import com.app.cmrl.tools.SecureRandomGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the node type at every level of the catalogue, and a node's children live in dataList,
 * so a leaf is simply a node whose dataList is empty. The level of a node is not stored anywhere;
 * it is known only from its depth in the tree that initWithLeftArray returns.
 */
public class CertificateInfo {
    /**
     * Defaults to 0 and changes only through setCount; nothing in this class writes it otherwise,
     * so every node returned by initWithLeftArray reports 0 until a caller sets it.
     */
    private int count;
    /**
     * Holds the label for the node: a category name on the top level, a certificate name on the
     * second, and a grade or level label on the third.
     */
    private String name;//分类名称
    /**
     * Initialised here so every node, including leaves made with the no-arg constructor, starts
     * with an empty, non-null list. The two-argument constructor appends to this list, while
     * setDataList replaces it outright for category nodes.
     */
    private List<CertificateInfo> dataList = new ArrayList<>();//子数据
    /**
     * Java defaults this to false. initWithLeftArray sets it true only for the category at index
     * 0, and the two-argument constructor sets it false explicitly, so certificate and level nodes
     * always start unselected.
     */
    private boolean isSelected;
    /**
     * Set on certificate nodes and on their level children. Category nodes built in
     * initWithLeftArray never receive one, so their id stays null.
     */
    private String id; // 随机生成的标识

    /**
     * Builds the whole catalogue from literals in three steps. First it builds one list of
     * certificate nodes per category, then a list of those lists in category order, and last one
     * category node per name that takes the matching list. It takes no input and touches no shared
     * state. Each call returns a new list of 30 category nodes, with freshly drawn random ids on
     * every certificate and level node.
     */
    public static List<CertificateInfo> initWithLeftArray() {
        // Order matters here: the final loop pairs name i in this array with list i added to
        // arrayList. Inserting, removing or moving a name therefore needs the same change to the
        // add calls below, or names attach to the wrong certificates. If this array grew longer
        // than arrayList, arrayList.get would throw IndexOutOfBoundsException.
        String[] leftArray = {"英语类", "外语类", "IT类", "项目管理类", "会计类", "审计类", "统计类", "精算类", "金融类", "法律类",
                "教育类", "幼教类", "汉语类", "心理咨询类", "医疗类", "体育健身类", "房地产建筑类", "生产制造类",
                "人力行政类", "艺术类", "营养师类", "驾驶类", "技工类", "市场类", "旅游类", "传媒类", "农/林/牧/渔类", "环保类", "特殊类",
                "交通运输类"};
        // This group goes to index 0, the first category name. The certificate nodes keep the
        // order of the add calls, so display order follows the source order below.
        List<CertificateInfo> englishArray = new ArrayList<>();
        // An empty label array makes a certificate with no children: the constructor loop runs
        // zero times, so the node is a leaf with an empty dataList but still gets its own id.
        englishArray.add(new CertificateInfo("大学英语四级", new String[]{}));
        englishArray.add(new CertificateInfo("大学英语六级", new String[]{}));
        // Worked example: this eight-label array yields, on the next line, one certificate node
        // whose dataList holds eight child nodes in the same order, from the lowest score label
        // first. Each child has its own random id, an empty dataList, isSelected false and count
        // 0.
        String[] IELTSClassArray = {"雅思5.5分", "雅思6.0分", "雅思6.5分", "雅思7.0分", "雅思7.5分", "雅思8.0分", "雅思8.5分", "雅思9.0分"};
        englishArray.add(new CertificateInfo("雅思IELTS", IELTSClassArray));
        englishArray.add(new CertificateInfo("英语专业四级", new String[]{}));
        englishArray.add(new CertificateInfo("英语专业八级", new String[]{}));
        String[] TOEFLClassArray = {"托福80-90分", "托福91-100分", "托福101-110分", "托福111-120分"};
        englishArray.add(new CertificateInfo("托福TOEFL", TOEFLClassArray));
        String[] TOEICClassArray = {"托业英语220分以下", "托业英语220-465分", "托业英语470-725分", "托业英语730-855分", "托业英语860分以上"};
        englishArray.add(new CertificateInfo("TOEIC托业英语考试", TOEICClassArray));
        String[] GREClassArray = {"GRE 300-310分", "GRE 310-320分", "GRE 320-330分", "GRE 330-340分"};
        englishArray.add(new CertificateInfo("GRE", GREClassArray));
        String[] GMATClassArray = {"GMAT 650-680分", "GMAT 680-720分", "GMAT 720-750分", "GMAT750分以上"};
        englishArray.add(new CertificateInfo("GMAT", GMATClassArray));
        // The trailing comma before the closing brace is legal Java and adds no element, so this
        // array has three labels, not four; the same holds for every other array below that ends
        // with a comma.
        String[] BECClassArray = {"BEC剑桥商务英语初级", "BEC剑桥商务英语中级", "BEC剑桥商务英语高级",};
        englishArray.add(new CertificateInfo("BEC剑桥商务英语", BECClassArray));
        String[] PETSClassArray = {"全国英语等级考试PETS-1", "全国英语等级考试PETS-2", "全国英语等级考试PETS-3", "全国英语等级考试PETS-4","全国英语等级考试PETS-5"};
        englishArray.add(new CertificateInfo("PETS全国英语等级考试", PETSClassArray));
        String[] CATTIEnglishClassArray = {"CATTI英语一级口译","CATTI英语二级口译","CATTI英语三级口译","CATTI英语一级笔译","CATTI英语二级笔译","CATTI英语三级笔译","CATTI英语资深翻译"};
        englishArray.add(new CertificateInfo("CATTI英语翻译资格证书", CATTIEnglishClassArray));
        String[] EnglishInterpreterClassArray = {"上海外语口译英语口译基础能力","上海外语口译英语中级口译","上海外语口译英语高级口译",};
        englishArray.add(new CertificateInfo("上海外语口译证书", EnglishInterpreterClassArray));
        String[] BizTranslationClassArray = {"ETTBL商务英语初级口译","ETTBL商务英语中级口译","ETTBL商务英语高级口译",};
        englishArray.add(new CertificateInfo("ETTBL商务英语口译证书", BizTranslationClassArray));
        String[] BizEnglishClassArray = {"ETTBL商务英语初级笔译","ETTBL商务英语中级笔译","ETTBL商务英语高级笔译",};
        englishArray.add(new CertificateInfo("ETTBL商务英语笔译证书", BizEnglishClassArray));
        englishArray.add(new CertificateInfo("TOEIC Bridge托业桥英语证书",  new String[]{}));
        String[] AppliedEnglishClassArray = {"高等学校英语应用能力A级","高等学校英语应用能力B级",};
        englishArray.add(new CertificateInfo("高等学校英语应用能力考试", AppliedEnglishClassArray));

        // This group goes to index 1 and is paired with the second category name. It mixes leaves
        // built from empty arrays with certificates whose level arrays become children.
        List<CertificateInfo> foreignLanguageArray = new ArrayList<>();
        String[] JapaneseProficiencyInTestClassArray = {"日语N1","日语N2","日语N3","日语N4","日语N5"};
        foreignLanguageArray.add(new CertificateInfo("日语等级考试",JapaneseProficiencyInTestClassArray));
        foreignLanguageArray.add(new CertificateInfo("日语专业八级",new String[]{}));
        foreignLanguageArray.add(new CertificateInfo("日语专业四级",new String[]{}));
        foreignLanguageArray.add(new CertificateInfo("大学日语四级",new String[]{}));
        foreignLanguageArray.add(new CertificateInfo("大学日语六级",new String[]{}));
        foreignLanguageArray.add(new CertificateInfo("德语专业四级",new String[]{}));
        // The variable name contains a non-ASCII letter, which Java accepts in identifiers.
        // Renaming it only needs the use on the next line changed as well.
        String[] DeutschTestPrüfungClassArray = {"德福TestDaF3级（TDN3）","德福TestDaF4级（TDN4）","德福TestDaF5级（TDN5）"};
        foreignLanguageArray.add(new CertificateInfo("德福TestDaF",DeutschTestPrüfungClassArray));
        foreignLanguageArray.add(new CertificateInfo("德语专业八级",new String[]{}));
        foreignLanguageArray.add(new CertificateInfo("西班牙语专业四级",new String[]{}));
        foreignLanguageArray.add(new CertificateInfo("西班牙语专业八级",new String[]{}));
        String[] SpanishClassArray = {"西班牙语DELE A1级","西班牙语DELE A2级","西班牙语DELE B1级","西班牙语DELE B2级","西班牙语DELE C1级","西班牙语DELE C2级"};
        foreignLanguageArray.add(new CertificateInfo("西班牙语DELE考试", SpanishClassArray));
        foreignLanguageArray.add(new CertificateInfo("法语公共四级",new String[]{}));
        String[] TEFClassArray = {"TEF法语A1级","TEF法语A2级","TEF法语B1级","TEF法语B2级","TEF法语C1级","TEF法语C2级"};
        foreignLanguageArray.add(new CertificateInfo("TEF法语水平考试", TEFClassArray));
        foreignLanguageArray.add(new CertificateInfo("法语专业八级",new String[]{}));
        foreignLanguageArray.add(new CertificateInfo("法语专业四级",new String[]{}));
        String[] DALFClassArray = {"DALF法语深入学习C1级文凭","DALF法语深入学习C2级文凭",};
        foreignLanguageArray.add(new CertificateInfo("DALF 法语深入学习文凭", DALFClassArray));
        String[] DELFClassArray = {"DELF法语学习A1级文凭","DELF法语学习A2级文凭","DELF法语学习B1级文凭","DELF法语学习B2级文凭"};
        foreignLanguageArray.add(new CertificateInfo("DELF法语学习文凭", DELFClassArray));
        foreignLanguageArray.add(new CertificateInfo("俄语专业四级",new String[]{}));
        foreignLanguageArray.add(new CertificateInfo("俄语专业八级",new String[]{}));
        // The identifier mixes Cyrillic and Latin letters, which Java accepts as long as every use
        // spells it the same way. The trailing comma adds nothing, so the array holds four labels.
        String[] TРКИClassArray = {"ТРКИ对外俄语一级","ТРКИ对外俄语二级","ТРКИ对外俄语三级","ТРКИ对外俄语四级",};
        foreignLanguageArray.add(new CertificateInfo("ТРКИ对外俄语等级考试", TРКИClassArray));
        String[] TOPIKClassArray = {"韩国语TOPIK3级","韩国语TOPIK4级","韩国语TOPIK5级","韩国语TOPIK6级"};
        foreignLanguageArray.add(new CertificateInfo("TOPIK韩国语能力考试", TOPIKClassArray));
        foreignLanguageArray.add(new CertificateInfo("阿拉伯语专业四级",new String[]{}));
        String[] CATTIJapaneseClassArray = {"CATTI日语一级口译","CATTI日语二级口译","CATTI日语三级口译","CATTI日语一级笔译","CATTI日语二级笔译","CATTI日语三级笔译","CATTI日语资深翻译"};
        foreignLanguageArray.add(new CertificateInfo("CATTI日语翻译资格证书", CATTIJapaneseClassArray));
        String[] CATTIFrenchClassArray = {"CATTI法语一级口译","CATTI法语二级口译","CATTI法语三级口译","CATTI法语一级笔译","CATTI法语二级笔译","CATTI法语三级笔译","CATTI法语资深翻译"};
        foreignLanguageArray.add(new CertificateInfo("CATTI法语翻译资格证书", CATTIFrenchClassArray));
        String[] CATTIArabicClassArray = {"CATTI阿拉伯语一级口译","CATTI阿拉伯语二级口译","CATTI阿拉伯语三级口译","CATTI阿拉伯语一级笔译","CATTI阿拉伯语二级笔译","CATTI阿拉伯语三级笔译","CATTI阿拉伯语资深翻译"};
        foreignLanguageArray.add(new CertificateInfo("CATTI阿拉伯语口译资格证书", CATTIArabicClassArray));
        String[] CATTIRussianClassArray = {"CATTI俄语一级口译","CATTI俄语二级口译","CATTI俄语三级口译","CATTI俄语一级笔译","CATTI俄语二级笔译","CATTI俄语三级笔译","CATTI俄语资深翻译"};
        foreignLanguageArray.add(new CertificateInfo("CATTI俄语口译资格证书", CATTIRussianClassArray));
        String[] CATTIGermanClassArray = {"CATTI德语一级口译","CATTI德语二级口译","CATTI德语三级口译","CATTI德语一级笔译","CATTI德语二级笔译","CATTI德语三级笔译","CATTI德语资深翻译"};
        foreignLanguageArray.add(new CertificateInfo("CATTI德语口译资格证书", CATTIGermanClassArray));
        String[] CATTISpanishClassArray = {"CATTI西班牙语一级口译","CATTI西班牙语二级口译","CATTI西班牙语三级口译","CATTI西班牙语一级笔译","CATTI西班牙语二级笔译","CATTI西班牙语三级笔译","CATTI西班牙语资深翻译"};
        foreignLanguageArray.add(new CertificateInfo("CATTI西班牙语口译资格证书", CATTISpanishClassArray));

        //IT类
        List<CertificateInfo> ItArray = new ArrayList<>();
        // The IT group goes to index 2. Here the four labels become four ordered children of a
        // single certificate node; the array two lines below gives fifteen children in the same
        // way.
        String[] ComputerLevelItemClassArray = {"计算机一级","计算机二级","计算机三级","计算机四级"};
        ItArray.add(new CertificateInfo("计算机等级考试", ComputerLevelItemClassArray));
        String[] ComputerJuniorLevelItemClassArray = {"程序员技术资格","网络管理员","信息系统运行管理员","网页制作员","信息处理技术员","多媒体应用制作技术员","电子商务技术员"};
        ItArray.add(new CertificateInfo("计算机初级专业技术资格", ComputerJuniorLevelItemClassArray));
        String[] ComputerMiddleLevelItemClassArray = {"软件评测师","软件设计师","软件过程能力评估师","网络工程师","多媒体应用设计师","嵌入式系统设计师","计算机辅助设计师","电子商务设计师","系统集成项目管理工程师","信息系统监理师","数据库系统工程师","信息系统管理工程师","信息安全工程师","计算机硬件工程师","信息技术支持工程师"};
        ItArray.add(new CertificateInfo("计算机中级专业技术资格", ComputerMiddleLevelItemClassArray));
        String[] ComputerSeniorLevelItemClassArray = {"信息系统项目管理师","网络规划设计师","系统架构设计师","系统分析师","系统规划与管理师"};
        ItArray.add(new CertificateInfo("计算机高级专业技术资格", ComputerSeniorLevelItemClassArray));
        String[] RHCEClassArray = {"RHCSA红帽认证系统管理员","RHCE红帽认证工程师","RHCA红帽认证架构师"};
        ItArray.add(new CertificateInfo("RHCE红帽认证", RHCEClassArray));
        String[] CiscoClassArray = {"CCNA思科认证网络工程师","CCNP思科认证网络高级工程师","CCIE思科认证互联网专家"};
        ItArray.add(new CertificateInfo("Cisco思科认证", CiscoClassArray));
        String[] HuaweiClassArray = {"HCIA华为认证ICT工程师","HCIP华为认证ICT高级工程师","HCIE华为认证ICT专家"};
        ItArray.add(new CertificateInfo("华为认证", HuaweiClassArray));
        String[] CloudComputingArray = {"ACA阿里云助理工程师认证","ACP阿里云专业工程师认证","ACE阿里云高级工程师认证"};
        ItArray.add(new CertificateInfo("阿里云认证", CloudComputingArray));
        String[] AutodeskClassArray = {"AutoCAD工程师（一级）","AutoCAD工程师（二级）"};
        ItArray.add(new CertificateInfo("Autodesk认证", AutodeskClassArray));
        String[] CADClassArray = {"全国CAD技能一级证书","全国CAD技能二级证书","全国CAD技能三级证书"};
        ItArray.add(new CertificateInfo("全国CAD技能等级证书", CADClassArray));
        String[] ECclassArray = {"电子商务员","助理电子商务师","电子商务师","高级电子商务师"};
        ItArray.add(new CertificateInfo("电子商务师职业资格证", ECclassArray));
        ItArray.add(new CertificateInfo("NIT全国计算机应用水平证书", new String[]{}));
        ItArray.add(new CertificateInfo("CISSP信息系统安全专业认证", new String[]{}));
        ItArray.add(new CertificateInfo("NCIE全国信息化工程师项目证书", new String[]{}));
        // Passing an inline array literal works exactly like passing a named array: the three
        // strings become three children in the order written.
        ItArray.add(new CertificateInfo("腾讯云认证", new String[]{"TCA","TCP","TCE"}));
        String[] KubernetesClassArray = {"CKA管理员认证","CKAD应用程序开发者认证","CKS安全专家认证"};
        ItArray.add(new CertificateInfo("Kubernetes认证", KubernetesClassArray));
        String[] MicrosoftClassArray = {"MCE","MCSA","MCSD","MCSE","MOS","MTA"};
        ItArray.add(new CertificateInfo("微软认证MCP", MicrosoftClassArray));

        //项目管理类
        List<CertificateInfo> managementCertificationArray = new ArrayList<>();
        // The project-management group goes to index 3. Names within a group are not checked for
        // uniqueness: every add call creates a separate node with its own ids, even when the
        // labels repeat.
        managementCertificationArray.add(new CertificateInfo("NPDP产品经理认证", new String[]{}));
        managementCertificationArray.add(new CertificateInfo("PMP项目管理认证", new String[]{}));
        String[] ITILClassArray = {"ITIL IT服务管理基础认证","ITIL IT服务管理中级认证","ITIL IT服务管理专家认证","ITIL IT服务管理大师认证"};
        managementCertificationArray.add(new CertificateInfo("ITIL IT服务管理认证", ITILClassArray));
        String[] ProjectManagementClassArray = {"国家项目管理员资格证书","国家助理项目管理师资格证书","国家项目管理师资格证书","国家高级项目管理师资格证书"};
        managementCertificationArray.add(new CertificateInfo("国家项目管理资格证书", ProjectManagementClassArray));
        managementCertificationArray.add(new CertificateInfo("ACP敏捷管理认证", new String[]{}));
        String[] Prince2ClassArray = {"PRINCE2项目管理基础级","PRINCE2项目管理从业级"};
        managementCertificationArray.add(new CertificateInfo("PRINCE2项目管理认证", Prince2ClassArray));
        managementCertificationArray.add(new CertificateInfo("CSM敏捷项目管理专家", new String[]{}));
        String[] ProjectManagementCertificationArray = {"国家项目管理员资格证书","国家助理项目管理师资格证书","国家项目管理师资格证书","国家高级项目管理师资格证书"};
        managementCertificationArray.add(new CertificateInfo("国家项目管理资格证书", ProjectManagementCertificationArray));
        managementCertificationArray.add(new CertificateInfo("SAFe敏捷认证", new String[]{}));
        String[] IPMPClassArray = {"IPMP国际项目经理A级认证","IPMP国际项目经理B级认证","IPMP国际项目经理C级认证","国家高级项目管理师资格证书"};
        managementCertificationArray.add(new CertificateInfo("IPMP国际项目经理资质认证", IPMPClassArray));

        //会计类
        List<CertificateInfo> accountingArray = new ArrayList<>();
        // The accounting group goes to index 4. Level labels are taken verbatim as child names,
        // with no trimming or validation.
        String[] OccupationTitlesClassArray = {"会计初级职称","I会计中级职称","会计高级职称"};
        accountingArray.add(new CertificateInfo("会计职称", OccupationTitlesClassArray));
        String[] CPAClassArray = {"通过CPA会计","通过CPA审计","通过CPA财管","通过CPA经济法","通过CPA税法","通过CPA战略","非执业CPA会员","执业CPA会员"};
        accountingArray.add(new CertificateInfo("CPA中国注册会计师", CPAClassArray));
        String[] ASICPAClassArray = {"澳洲注会通过部分科目","澳洲注册会计师","澳洲注会资深会员"};
        accountingArray.add(new CertificateInfo("澳洲注册会计师", ASICPAClassArray));
        String[] ACAClassArray = {"CFAB证书","ACA英国皇家特许会计师","FCA资深英国皇家特许会计师",};
        accountingArray.add(new CertificateInfo("ACA英国皇家特许会计师", ACAClassArray));
        String[] AIAClassArray = {"AIA国际会计师公会毕业生会员","AAIA国际会计师公会全权会员","AMIA国际会计师公会联席会员","FAIA国际会计师公会资深全权会员"};
        accountingArray.add(new CertificateInfo("AIA国际会计师", AIAClassArray));
        String[] IPAClassArray = {"AIPA澳大利亚初级公共会计师","MIPA公共会计师","FIPA资深公共会计师"};
        accountingArray.add(new CertificateInfo("IPA澳大利亚公共会计师", IPAClassArray));
        accountingArray.add(new CertificateInfo("加拿大特许专业会计师", new String[]{}));
        accountingArray.add(new CertificateInfo("ACCA特许公认会计师", new String[]{}));
        accountingArray.add(new CertificateInfo("AICPA美国注册会计师", new String[]{}));
        accountingArray.add(new CertificateInfo("CMA美国注册管理会计师", new String[]{}));
        accountingArray.add(new CertificateInfo("会计从业资格证", new String[]{}));

        //审计类
        List<CertificateInfo> auditArray = new ArrayList<>();
        // The audit group goes to index 5 and holds two certificates, both leaves because their
        // label arrays are empty.
        auditArray.add(new CertificateInfo("CISA信息系统审计师", new String[]{}));
        auditArray.add(new CertificateInfo("CIA国际注册内审师", new String[]{}));

        //统计类
        List<CertificateInfo> statisticsArray = new ArrayList<>();
        // The statistics group goes to index 6: one leaf followed by one certificate with two
        // level children.
        statisticsArray.add(new CertificateInfo("统计从业资格证", new String[]{}));
        String[] StatisticiansClassArray = {"初级统计师","中级统计师"};
        statisticsArray.add(new CertificateInfo("统计师职称", StatisticiansClassArray));

        //精算类
        List<CertificateInfo> jingsuanArray = new ArrayList<>();
        // The actuarial group goes to index 7 and holds three certificates, each with its own
        // level array.
        String[] ZCACClassArray = {"中国准精算师","中国精算师"};
        jingsuanArray.add(new CertificateInfo("中国精算师", ZCACClassArray));
        String[] SoaClassArray = {"SOA北美准精算师","SOA北美精算师"};
        jingsuanArray.add(new CertificateInfo("SOA北美精算师", SoaClassArray));
        // This name carries a suffix because a local called AIAClassArray is already declared
        // earlier in this method. Java rejects a second local with the same name in the same
        // scope, so every label array in this long method needs a distinct name.
        String[] AIAClassArray2 = {"精算专业技能证书（DAT）","准精算师 （AIA）","精算师 （FIA）","企业风险管理精算师（CERA）","认证精算分析师资格证书（CAA）"};
        jingsuanArray.add(new CertificateInfo("英国精算师", AIAClassArray2));

        //金融类
        List<CertificateInfo> financeArray = new ArrayList<>();
        // The finance group goes to index 8. Its entries alternate between leaves and certificates
        // with levels, and each keeps its source position.
        financeArray.add(new CertificateInfo("证券从业资格证", new String[]{}));
        financeArray.add(new CertificateInfo("基金从业资格证", new String[]{}));
        String[] CFAClassArray = {"CFA特许金融分析师一级","CFA特许金融分析师二级","CFA特许金融分析师三级"};
        financeArray.add(new CertificateInfo("CFA特许金融分析师", CFAClassArray));
        financeArray.add(new CertificateInfo("CFP国际金融理财师", new String[]{}));
        String[] TaxconsultantsClassArray = {"税务师通过部分科目","税务师非执业会员","税务师执业会员"};
        financeArray.add(new CertificateInfo("税务师", TaxconsultantsClassArray));
        financeArray.add(new CertificateInfo("AFP金融理财师", new String[]{}));
        financeArray.add(new CertificateInfo("银行从业资格证", new String[]{}));
        financeArray.add(new CertificateInfo("期货从业资格证", new String[]{}));
        String[] FRMClassArray = {"FRM金融风险管理师一级","FRM金融风险管理师二级"};
        financeArray.add(new CertificateInfo("FRM金融风险管理师", FRMClassArray));
        String[] EconomistClassArray = {"经济师初级职称","经济师中级职称"};
        financeArray.add(new CertificateInfo("经济师职称", EconomistClassArray));
        financeArray.add(new CertificateInfo("RFP注册财务策划师", new String[]{}));
        financeArray.add(new CertificateInfo("CIIA注册国际投资分析师", new String[]{}));
        financeArray.add(new CertificateInfo("注册资产评估师", new String[]{}));
        String[] ChartKeyClassArray = {"CIMA管理会计","CIMA高级管理会计","ACMA特许管理会计师","CGMA全球注册管理会计师"};
        financeArray.add(new CertificateInfo("CIMA特许管理会计师", ChartKeyClassArray));
        financeArray.add(new CertificateInfo("保荐代表人", new String[]{}));
        financeArray.add(new CertificateInfo("CFC注册财务顾问师", new String[]{}));
        String[] IFMClassArray = {"EIFM初级财务管理师","AIFM助理国际财务管理师","IFM国际财务管理师","SIFM高级国际财务管理师"};
        financeArray.add(new CertificateInfo("IFM国际财务管理师", IFMClassArray));
        String[] CRMClassArray = {"助理信用管理师","信用管理师","高级信用管理师"};
        financeArray.add(new CertificateInfo("信用管理师职业资格证", CRMClassArray));
        financeArray.add(new CertificateInfo("信用评估师证书", new String[]{}));

        //法律类
        List<CertificateInfo> fllawArray = new ArrayList<>();
        // The law group goes to index 9 and holds three certificates, all of them leaves.
        fllawArray.add(new CertificateInfo("律师执业证", new String[]{}));
        fllawArray.add(new CertificateInfo("法律职业资格证",  new String[]{}));
        fllawArray.add(new CertificateInfo("专利代理师执业证", new String[]{}));

        //教育类
        List<CertificateInfo> eduArray = new ArrayList<>();
        // The education group goes to index 10. Only its first certificate has children; the five
        // labels become five ordered level nodes.
        String[] TeacherCertificateClassArray = {"教师资格证（幼儿园）","教师资格证（小学）","教师资格证（初中）","教师资格证（高中）","教师资格证（大学）"};
        eduArray.add(new CertificateInfo("教师资格证", TeacherCertificateClassArray));
        eduArray.add(new CertificateInfo("世界英语教师协会TESOL证书", new String[]{}));
        eduArray.add(new CertificateInfo("TEFL英语教师资格证书", new String[]{}));
        eduArray.add(new CertificateInfo("CELTA剑桥大学教师证书", new String[]{}));
        eduArray.add(new CertificateInfo("TKT英语教学能力证书", new String[]{}));
        eduArray.add(new CertificateInfo("CELT-P英语教学证书（小学方向）", new String[]{}));
        eduArray.add(new CertificateInfo("对外汉语教师资格证", new String[]{}));
        eduArray.add(new CertificateInfo("ICA国际汉语教师职业资格证", new String[]{}));
        eduArray.add(new CertificateInfo("汉办国际汉语教师证书", new String[]{}));
        eduArray.add(new CertificateInfo("CELT-S英语教学证书（中学方向", new String[]{}));
        eduArray.add(new CertificateInfo("企业培训师资格证", new String[]{}));


        //幼教类
        List<CertificateInfo> childEduArray = new ArrayList<>();
        // The early-education group goes to index 11 and holds five certificates, all of them
        // leaves.
        childEduArray.add(new CertificateInfo("保育员资格证", new String[]{}));
        childEduArray.add(new CertificateInfo("育婴师职业师资证书", new String[]{}));
        childEduArray.add(new CertificateInfo("幼儿园园长资格证", new String[]{}));
        childEduArray.add(new CertificateInfo("幼儿园保健医生上岗证", new String[]{}));
        childEduArray.add(new CertificateInfo("蒙台梭利教育证书", new String[]{}));

        //汉语类
        List<CertificateInfo> hanYuArray = new ArrayList<>();
        // The Chinese-language group goes to index 12 and holds a single certificate with six
        // level children.
        String[] MandarinLevelExaminationClassArray = {"普通话一级甲等","普通话一级乙等","普通话二级甲等","普通话二级乙等","普通话三级甲等","普通话三级乙等"};
        hanYuArray.add(new CertificateInfo("普通话水平测试", MandarinLevelExaminationClassArray));

        //心理咨询类
        List<CertificateInfo> consultantArray = new ArrayList<>();
        // The counselling group goes to index 13 and holds two certificates, each with three level
        // children.
        String[] psychConsultantClassArray = {"心理咨询师一级","心理咨询师二级","心理咨询师三级"};
        consultantArray.add(new CertificateInfo("心理咨询师", psychConsultantClassArray));
        String[] MarriageFamilyClassArray = {"婚姻家庭咨询师一级","婚姻家庭咨询师二级","婚姻家庭咨询师三级"};
        consultantArray.add(new CertificateInfo("婚姻家庭咨询师", MarriageFamilyClassArray));

        //医疗类
        List<CertificateInfo> medicalaArray = new ArrayList<>();
        // The medical group goes to index 14. Certificates and their level lists are created in
        // the order added, so the two-level entry built here comes first in the group.
        String[] physicianCertificateClassArray = {"执业助理医师资格证","执业医师资格证"};
        medicalaArray.add(new CertificateInfo("医师资格证", physicianCertificateClassArray));
        medicalaArray.add(new CertificateInfo("护士资格证", new String[]{}));
        medicalaArray.add(new CertificateInfo("执业药师资格证", new String[]{}));
        String[] myProTitleClassArray = {"医生初级职称","医生中级职称","医生副高级职称","医生正高级职称"};
        medicalaArray.add(new CertificateInfo("医生职称", myProTitleClassArray));
        medicalaArray.add(new CertificateInfo("护士执业证书", new String[]{}));
        String[] medicinePharmacistTitleClassArray = {"药师初级职称","药师中级职称","药师副高级职称","药师高级职称"};
        medicalaArray.add(new CertificateInfo("药师职称", medicinePharmacistTitleClassArray));
        String[] physicianClassArray = {"医师执业证书（临床）","医师执业证书（中医）","医师执业证书（口腔）","医师执业证书（公共卫生）"};
        medicalaArray.add(new CertificateInfo("医师执业证书", physicianClassArray));
        String[] examinationDoctorClassArray = {"初级验光员资格证","中级验光员资格证","高级验光员资格证","验光技师资格证","高级验光技师资格证"};
        medicalaArray.add(new CertificateInfo("验光师资格证", examinationDoctorClassArray));
        String[] obstetricianClassArray = {"初级母婴护理师","中级母婴护理师","高级母婴护理师"};
        medicalaArray.add(new CertificateInfo("母婴护理师", obstetricianClassArray));
        String[] nurseVocationalTitleClassArray = {"护士初级职称","护士中级职称","护士副高级职称","护士高级职称"};
        medicalaArray.add(new CertificateInfo("护士职称", nurseVocationalTitleClassArray));
        String[] tcmClassArray = {"中药调剂员初级","中药调剂员中级","中药调剂员高级"};
        medicalaArray.add(new CertificateInfo("中药调剂员资格证", tcmClassArray));
        medicalaArray.add(new CertificateInfo("母婴保健技术考核合格证书", new String[]{}));
        String[] RehabilitationTherapistClassArray = {"助理康复理疗师","康复理疗师","高级康复理疗师"};
        medicalaArray.add(new CertificateInfo("康复理疗师专业技能证书", RehabilitationTherapistClassArray));
        String[] elderlyNursingClassArray = {"养老护理员初级","养老护理员中级","养老护理员高级","养老护理员技师"};
        medicalaArray.add(new CertificateInfo("养老护理员职业资格", elderlyNursingClassArray));
        String[] MedicalexaminationClassArray = {"医学检验技术（士）","医学检验技术师","中级检验师","副高级检验师","高级检验师"};
        medicalaArray.add(new CertificateInfo("医学检验证书", MedicalexaminationClassArray));
        medicalaArray.add(new CertificateInfo("放射人员工作证", new String[]{}));

        //体育健身类
        List<CertificateInfo> sportsArray = new ArrayList<>();
        // The sports group goes to index 15. Level labels here need not be grades of their parent;
        // any string in the array simply becomes a child node.
        String[] PhysicalEducationClassArray = {"初级健身教练","中级健身教练","高级健身教练","指导师级健身教练","健身教练资格证","中国健美协会专业健身教练证","营养师证","二级运动员资格证"};
        sportsArray.add(new CertificateInfo("健身教练国家职业资格证书", PhysicalEducationClassArray));
        String[] NationalExerciseClassArray = {"国际级运动健将","国家级运动健将","国家一级运动员","国家二级运动员","国家三级运动员","国家少年级运动员"};
        sportsArray.add(new CertificateInfo("国家运动员", NationalExerciseClassArray));
        String[] SocialsportsClassArray = {"一级社会体育指导员","二级社会体育指导员","三级社会体育指导员"};
        sportsArray.add(new CertificateInfo("社会体育指导员", SocialsportsClassArray));
        String[] nsca = {"CPT注册私人教练","CSCS注册体能训练专家","CSPS注册特殊人群训练专家","TSAC-F注册战术体能训练师"};
        sportsArray.add(new CertificateInfo("NSCA 美国国家体能协会认证", nsca));
        String[] acsm = {"ACSM-CPT注册私人教练","ACSM-HFS注册健康健身专家","ACSM-CCES注册诊所锻炼专家","ACSM-RCEP注册诊所锻炼生理学家"};
        sportsArray.add(new CertificateInfo("ACSM美国运动医学协会认证", acsm));
        String[] nasm = {"NASM-CPT注册私人教练","CES纠正性训练认证","PES运动表现训练专家认证","CNC 营养教练认证"};
        sportsArray.add(new CertificateInfo("NASM美国国家运动医学会认证", nasm));
        String[] JudgeCertificateClassArray = {"国家级裁判员","国家一级裁判员","国家二级裁判员","国家三级裁判员"};
        sportsArray.add(new CertificateInfo("国家裁判员", JudgeCertificateClassArray));
        sportsArray.add(new CertificateInfo("CBBA中国健美协会专业健身教练证", new String[]{}));
        sportsArray.add(new CertificateInfo("红十字会救护员证", new String[]{}));
        sportsArray.add(new CertificateInfo("IFBB国际私人健身教练证书", new String[]{}));
        // A one-element array gives the certificate exactly one child, so it is not a leaf, unlike
        // certificates given an empty array.
        sportsArray.add(new CertificateInfo("ACE美国运动协会认证", new String[]{"CPT私人教练证书"}));
        sportsArray.add(new CertificateInfo("AFIA注册私人健身教练证书", new String[]{}));
        String[] TransmissionClassArray = {"跆拳道教练资格证","跆拳道二级运动员证"};
        sportsArray.add(new CertificateInfo("跆拳道", TransmissionClassArray));
        String[] BasketballClassArray = {"篮球教练员证","羽毛球教练证","篮球裁判员证","国家篮球二级运动员","国家篮球二级裁判员证"};
        sportsArray.add(new CertificateInfo("篮球/羽毛球", BasketballClassArray));
        sportsArray.add(new CertificateInfo("轮滑", new String[]{"轮滑教练证"}));
        String[] WushuClassArray = {"武术教练员资格证","散打教练资格证","自由搏击教练资格证"};
        sportsArray.add(new CertificateInfo("武术", WushuClassArray));
        String[] PhysiognomyClassArray = {"ACI注册国际营养师证","健身教练私人资格证","健康管理师资格证","美容师资格证","中医健康管理师证"};
        sportsArray.add(new CertificateInfo("瘦身顾问", PhysiognomyClassArray));
        sportsArray.add(new CertificateInfo("美体教练", new String[]{"瑜伽教练资格证"}));
        sportsArray.add(new CertificateInfo("游泳教练", new String[]{"游泳教练资格证","救生员资格证"}));

        //房地产建筑类
        List<CertificateInfo> buildArray = new ArrayList<>();
        // The construction group goes to index 16. The array two lines below yields sixteen
        // children under one certificate, in array order.
        String[] engineerarray = {"助理工程师","中级工程师","高级工程师","特级工程师"};
        buildArray.add(new CertificateInfo("工程师职称", engineerarray));
        String[] registeredArchitectArray = {"一级注册建造师（建筑）","一级注册建造师（公路）","一级注册建造师（铁路）","一级注册建造师（民航机场）","一级注册建造师（港口与航道）","一级注册建造师（水利水电）","一级注册建造师（矿业）","一级注册建造师（市政公用）","一级注册建造师（通信与广电）","一级注册建造师（机电）","二级注册建造师（建筑）","二级注册建造师（公路）","二级注册建造师（水利水电）","二级注册建造师（矿业）","二级注册建造师（市政公用）","二级注册建造师（机电）"};
        buildArray.add(new CertificateInfo("注册建造师", registeredArchitectArray));
        String[] RegisteredPriceEngineerArray = {"一级造价工程师","二级造价工程师"};
        buildArray.add(new CertificateInfo("注册造价工程师", RegisteredPriceEngineerArray));
        buildArray.add(new CertificateInfo("建设工程造价员", new String[]{}));
        String[] SecurityClassArray = {"安全员A本","安全员B本","安全员C本"};
        buildArray.add(new CertificateInfo("安全员证", SecurityClassArray));
        buildArray.add(new CertificateInfo("注册监理工程师", new String[]{}));
        String[] ConfigurationClassArray = {"一级注册消防工程师","二级注册消防工程师"};
        buildArray.add(new CertificateInfo("注册消防工程师", ConfigurationClassArray));
        String[] EngineeringQualificationClassArray = {"初级注册安全工程师","中级注册安全工程师","高级注册安全工程师"};
        buildArray.add(new CertificateInfo("注册安全工程师", EngineeringQualificationClassArray));
        String[] PropertyEconomistClassArray = {"房地产经纪人资格证"};
        buildArray.add(new CertificateInfo("房地产经纪人", PropertyEconomistClassArray));
        String[] ArchitectCertificateClassArray = {"一级注册建筑师","二级注册建筑师"};
        buildArray.add(new CertificateInfo("注册建筑师", ArchitectCertificateClassArray));
        String[] StructuralEngineerClassArray = {"一级注册结构工程师","二级注册结构工程师"};
        buildArray.add(new CertificateInfo("注册结构工程师", StructuralEngineerClassArray));
        buildArray.add(new CertificateInfo("环境影响评价工程师", new String[]{}));
        buildArray.add(new CertificateInfo("注册物业管理师", new String[]{}));
        buildArray.add(new CertificateInfo("注册咨询工程师", new String[]{}));
        String[] WoodworkEngineerClassArray = {"注册土木工程师（岩土）","注册土木工程师（水利水电）","注册土木工程师（道路）","注册土木工程师（港口航道）"};
        buildArray.add(new CertificateInfo("注册土木工程师", WoodworkEngineerClassArray));
        String[] electricalEngineerClassArray = {"注册公用设备工程师（暖通）","注册公用设备工程师（给水排水）","注册公用设备工程师（动力）"};
        buildArray.add(new CertificateInfo("注册公用设备工程师", electricalEngineerClassArray));
        buildArray.add(new CertificateInfo("房地产经纪人协理从业资格证", new String[]{}));
        buildArray.add(new CertificateInfo("房地产估价师", new String[]{}));
        buildArray.add(new CertificateInfo("BIM证书", new String[]{}));
        buildArray.add(new CertificateInfo("物业管理师资格证书", new String[]{}));
        buildArray.add(new CertificateInfo("施工员证", new String[]{}));
        buildArray.add(new CertificateInfo("资料员证", new String[]{}));
        buildArray.add(new CertificateInfo("质检员证", new String[]{}));
        buildArray.add(new CertificateInfo("材料员", new String[]{}));
        buildArray.add(new CertificateInfo("土建质检员证", new String[]{}));

        //生产制造类
        List<CertificateInfo> productionArray = new ArrayList<>();
        // The manufacturing group goes to index 17.
        String[] EnergyClassArray = {"注册电气工程师（发输变电）","注册电气工程师（供配电）"};
        productionArray.add(new CertificateInfo("注册电气工程师", EnergyClassArray));
        productionArray.add(new CertificateInfo("CNC/数控", new String[]{"数控职业技能证"}));
        productionArray.add(new CertificateInfo("质量安全", new String[]{"CCAA注册审核员证"}));
        String[] MechanicalEngineerClassArray = {"助理机电工程师证","中级机电工程师证","高级机电工程师证"};
        productionArray.add(new CertificateInfo("机电工程师", MechanicalEngineerClassArray));
        String[] QuintessenceEngineerClassArray = {"六西格玛绿带证","六西格玛黑带证"};
        productionArray.add(new CertificateInfo("精益工程师", QuintessenceEngineerClassArray));
        String[] PowerSystemEngineerClassArray = {"注册动力工程师资格证"};
        productionArray.add(new CertificateInfo("动力系统工程师", PowerSystemEngineerClassArray));
        // These labels are bare grade words. A child node stores only its own label, so the parent
        // certificate's name is not repeated in it.
        String[] CostumeTypeClassArray = {"初级","中级","高级","技师"};
        productionArray.add(new CertificateInfo("服装打版师", CostumeTypeClassArray));
        String[] CertificateClassArray = {"助理物流师","物流师","高级物流师"};
        productionArray.add(new CertificateInfo("物流师职业资格证书", CertificateClassArray));
        productionArray.add(new CertificateInfo("矿山安全员证", new String[]{}));
        productionArray.add(new CertificateInfo("工贸企业安全员证", new String[]{}));
        String[] SafetyAssessmentClassArray = {"安全评价师证（一级）","安全评价师证（二级）","安全评价师证（三级）"};
        productionArray.add(new CertificateInfo("安全评价师证", SafetyAssessmentClassArray));
        String[] PowerSafetyClassArray = {"初级电力安全员证","中级电力安全员证","高级电力安全员证"};
        productionArray.add(new CertificateInfo("电力安全员证", PowerSafetyClassArray));
        String[] SpecialEquipmentClassArray = {"电梯检验员证","气瓶检验员证","锅炉检验员证","压力容器检验员证","防爆电气检验员证","医用氧气舱检验员证","起重机检验员证"};
        productionArray.add(new CertificateInfo("特种设备检验员证", SpecialEquipmentClassArray));
        String[] NoloseExaminerClassArray = {"民用核安全设备无损检验资格证","国防科技工业军用核安全设备无损检验资格证"};
        productionArray.add(new CertificateInfo("核安全设备无损检验人员资格证", NoloseExaminerClassArray));
        String[] HydraulicSafteyClassArray = {"水利安全员A证","水利安全员B证","水利安全员C证"};
        productionArray.add(new CertificateInfo("水利安全员证", HydraulicSafteyClassArray));
        String[] qcrClassArray = {"初级质检员证","中级质检员证","高级质检员证"};
        productionArray.add(new CertificateInfo("中国计量测试学会质检员证", qcrClassArray));
        String[] ChemicalSafetyClassArray = {"化工安全员（三级/高级工）","化工安全员（二级/技师）","化工安全员（一级/高级技师）"};
        productionArray.add(new CertificateInfo("化工安全员证", ChemicalSafetyClassArray));
        String[] FoodSafetyClassArray = {"初级食品安全员证","中级食品安全员证","高级食品安全员证"};
        productionArray.add(new CertificateInfo("食品安全员证", FoodSafetyClassArray));
        String[] MNClassArray = {"质量管理体系内审员证书","计量认证内审员证书"};
        productionArray.add(new CertificateInfo("内审员证", MNClassArray));
        productionArray.add(new CertificateInfo("注册计量师证", new String[]{}));
        productionArray.add(new CertificateInfo("化妆品检验员证", new String[]{}));
        String[] FoodtestClassArray = {"初级食品检验员证","中级食品检验员证","高级食品检验员证"};
        productionArray.add(new CertificateInfo("食品检验员证", FoodtestClassArray));
        productionArray.add(new CertificateInfo("无损检测资格证", new String[]{}));
        String[] FoodManagerClassArray = {"初级食品安全管理员证","中级食品安全管理员证","高级食品安全管理员证"};
        productionArray.add(new CertificateInfo("食品安全管理员证", FoodManagerClassArray));
        String[] QAClassArray = {"初级质量工程师","中级质量工程师","高级质量工程师"};
        productionArray.add(new CertificateInfo("质量工程师证", QAClassArray));
        String[] ElectricalengineerClassArray = {"助理电气工程师职称","中级电气工程师职称","高级电气工程师职称"};
        productionArray.add(new CertificateInfo("电气工程师", ElectricalengineerClassArray));
        String[] ProfessionClassArray = {"模具制造工职业资格证","机械工程师资格证","助理机械工程师资格证","高级机械工程师资格证"};
        productionArray.add(new CertificateInfo("机械设计/制造", ProfessionClassArray));

        //人力行政类
        List<CertificateInfo> resourceManagementclassArray = new ArrayList<>();
        // The human-resources group goes to index 18.
        String[] HumanClassArray = {"人力资源管理员","人力资源管理师四级","人力资源管理师三级","人力资源管理师二级","人力资源师一级"};
        resourceManagementclassArray.add(new CertificateInfo("人力资源管理师", HumanClassArray));
        resourceManagementclassArray.add(new CertificateInfo("行政管理师", new String[]{}));
        String[] secretaryClassArray = {"秘书五级","秘书四级","秘书三级","秘书二级","秘书（涉外）"};
        resourceManagementclassArray.add(new CertificateInfo("秘书资格证", secretaryClassArray));
        String[] socialwokerClassArray = {"助理社会工作师","社会工作师","高级社会工作师"};
        resourceManagementclassArray.add(new CertificateInfo("社会工作者证书", socialwokerClassArray));
        // Java names are case-sensitive, so this local differs from EconomistClassArray declared
        // in the finance group, and both can exist in the same method.
        String[] economistClassArray = {"初级经济师（人力）","中级经济师（人力）","高级经济师（人力）"};
        resourceManagementclassArray.add(new CertificateInfo("经济师（人力）", economistClassArray));
        String[] ITProjectManagerArray = {"国际准注册人力资源管理师","国际注册人力资源管理师","国际注册高级人力资源管理师"};
        resourceManagementclassArray.add(new CertificateInfo("国际注册人力资源管理师）", ITProjectManagerArray));
        resourceManagementclassArray.add(new CertificateInfo("GCDF全球职业规划师", new String[]{}));
        String[] PEClassArray = {"IPMA-CP国际高级人力资源管理师","IPMA-CS国际高级人力资源管理专家"};
        resourceManagementclassArray.add(new CertificateInfo("IPMA-HR美国人力资源管理协会认证", PEClassArray));

        //艺术类
        List<CertificateInfo> artArray = new ArrayList<>();
        // The art group goes to index 19. Several arrays below end with a trailing comma, which
        // adds no element.
        String[] ABRSMClassArray = {"英皇音乐考级8级","英皇音乐考级演奏级","英皇音乐考级教学级","英皇音乐考级指挥级"};
        artArray.add(new CertificateInfo("ABRSM英皇音乐考级", ABRSMClassArray));
        String[] RadClassArray = {"RAD英皇芭蕾舞专业级","RAD英皇芭蕾舞教师资格"};
        artArray.add(new CertificateInfo("RAD英皇芭蕾舞考级", RadClassArray));
        String[] CocosClassArray = {"舞协中国舞10级","舞协注册舞蹈教师","舞协金牌舞蹈教师","舞协特级舞蹈教师"};
        artArray.add(new CertificateInfo("中国舞蹈家协会考级", CocosClassArray));
        String[] CohSClassArray = {"音协古筝3级","音协声乐9级","音协声乐艺术级","音协钢琴10级","音协钢琴演奏级"};
        artArray.add(new CertificateInfo("上海音乐协会考级", CohSClassArray));
        String[] ConservrClassArray = {"上海音乐学院考级10级"};
        artArray.add(new CertificateInfo("上海音乐学院考级", ConservrClassArray));
        String[] BdrClassArray = {"歌舞剧院古典舞14级","歌舞剧院民间舞14级","歌舞剧院国标舞11级",};
        artArray.add(new CertificateInfo("中国歌舞剧院考级", BdrClassArray));
        String[] BACClassArray = {"北舞中国舞教师资格证","北舞芭蕾舞教师资格证","北舞国标舞教师资格证","北舞中国舞13级","北舞芭蕾舞8级","北舞国标舞10级",};
        artArray.add(new CertificateInfo("北京舞蹈学院考级", BACClassArray));
        String[] CoCClassArray = {"中国音乐学院考级",};
        artArray.add(new CertificateInfo("中国音乐学院考级", CoCClassArray));
        String[] CCOclassArray = {"中央音乐学院考级"};
        artArray.add(new CertificateInfo("中央音乐学院考级", CCOclassArray));

        //营养师类
        List<CertificateInfo> nutritionistArray = new ArrayList<>();
        // The nutrition group goes to index 20 and holds four certificates; only the last of them
        // is a leaf.
        String[] HealthManagerClassArray = {"健康管理师一级","健康管理师二级","健康管理师三级",};
        nutritionistArray.add(new CertificateInfo("卫健委健康管理师", HealthManagerClassArray));
        String[] NutritionistClassArray = {"初级营养师","中级营养师","高级营养师"};
        nutritionistArray.add(new CertificateInfo("营养师职业资格证", NutritionistClassArray));
        String[] NationalclassArray = {"国家注册营养师","国家注册营养技师"};
        nutritionistArray.add(new CertificateInfo("国家注册营养师", NationalclassArray));
        nutritionistArray.add(new CertificateInfo("ACI国际注册营养师", new String[]{}));

        //驾驶类
        List<CertificateInfo> cartArray = new ArrayList<>();
        // The driving group goes to index 21 and holds two certificates.
        String[] UnmannedTitle = {"AOPA无人机驾驶员执照","AOPA无人机机长执照"};
        cartArray.add(new CertificateInfo("AOPA无人机执照", UnmannedTitle));
        // With the trailing comma ignored, this array holds ten labels, so the licence certificate
        // gets ten children, one per class.
        String[] DrivingClassArray = {"驾驶证A1","驾驶证A2","驾驶证A3","驾驶证B1","驾驶证B2","驾驶证C1","驾驶证C2","驾驶证D","驾驶证E","驾驶证F",};
        cartArray.add(new CertificateInfo("机动车驾驶证", DrivingClassArray));

        //技工类
        List<CertificateInfo> technicianArray = new ArrayList<>();
        // The skilled-trades group goes to index 22. It mixes leaves and certificates with level
        // children, and the order of the add calls is the order shown.
        technicianArray.add(new CertificateInfo("健康证", new String[]{}));
        String[] ElectricityClassArray = {"电工五级","电工四级","电工三级","电工二级","电工一级",};
        technicianArray.add(new CertificateInfo("电工职业资格证", ElectricityClassArray));
        String[] ElectricalCertificateClassArray = {"低压电工证","高压电工证"};
        technicianArray.add(new CertificateInfo("电工特种作业操作证", ElectricalCertificateClassArray));
        technicianArray.add(new CertificateInfo("电工进网作业许可证", new String[]{}));
        String[] WeldingClassArray = {"钳工职业资格证","初级钳工职业资格证","钳工中级职业资格证","高级钳工职业资格证","钳工技师职业资格证","钳工高级技师职业资格证"};
        technicianArray.add(new CertificateInfo("钳工", WeldingClassArray));
        technicianArray.add(new CertificateInfo("特种设备作业人员证", new String[]{}));
        technicianArray.add(new CertificateInfo("建筑施工特种操作资格证", new String[]{}));
        String[] WeldClassArray = {"焊工操作证","压力容器焊工证","焊工职业资格证证","初级焊工职业资格证","中级焊工职业资格证","高级焊工职业资格证","焊工技师职业资格证","焊工高级技师职业资格证"};
        technicianArray.add(new CertificateInfo("焊工", WeldClassArray));
        String[] SewingClassArray = {"服装制作工职业资格证","初级服装制作工职业资格证","中级服装制作工职业资格证","高级服装制作工职业资格证","服装制作工技师职业资格证"};
        technicianArray.add(new CertificateInfo("样衣工", SewingClassArray));
        String[] MoldClassArray = {"模具工职业资格证","中级模具工职业资格证","高级模具工职业资格证","模具工技师职业资格证","模具工高级技师职业资格证"};
        technicianArray.add(new CertificateInfo("模具工", MoldClassArray));
        String[] WoodworkClassArray = {"手工木工职业资格证","初级手工木工职业资格证","中级手工木工职业资格证","高级手工木工职业资格证","手工木工技师职业资格证","手工木工高级技师职业资格证"};
        technicianArray.add(new CertificateInfo("木工证", WoodworkClassArray));
        String[] CarClassArray = {"车工职业资格证","初级车工职业资格证","中级车工职业资格证","高级车工职业资格证","车工技师职业资格证","车工高级技师职业资格证"};
        technicianArray.add(new CertificateInfo("车工", CarClassArray));
        String[] MillClassArray = {"铣工职业资格证","初级铣工职业资格证","中级铣工职业资格证","高级铣工职业资格证","铣工技师职业资格证","铣工高级技师职业资格证"};
        technicianArray.add(new CertificateInfo("铣工", MillClassArray));
        String[] PickupClassArray = {"钣金工职业资格证","初级钣金工职业资格证","中级钣金工职业资格证","高级钣金工职业资格证"};
        technicianArray.add(new CertificateInfo("钣金", PickupClassArray));
        String[] AirconditioningClassArray = {"制冷工特种作业操作证","压力容器操作证","初级制冷工职业资格证","中级制冷工职业资格证","高级制冷工职业资格证","制冷工技师职业资格证"};
        technicianArray.add(new CertificateInfo("空调工", AirconditioningClassArray));
        String[] ChemicalAnalysisArray = {"化学分析工程师证","高级化学分析工程师证"};
        technicianArray.add(new CertificateInfo("化学分析", ChemicalAnalysisArray));
        String[] OperationclassArray = {"检验员资格证","试验员证"};
        technicianArray.add(new CertificateInfo("实验室技术员", OperationclassArray));
        technicianArray.add(new CertificateInfo("消防中控员证书", new String[]{}));
        technicianArray.add(new CertificateInfo("针灸按摩师证", new String[]{}));
        technicianArray.add(new CertificateInfo("叉车证N1", new String[]{}));
        technicianArray.add(new CertificateInfo("铲车证", new String[]{}));
        technicianArray.add(new CertificateInfo("特种设备安全管理A证", new String[]{}));
        technicianArray.add(new CertificateInfo("电梯安装维修T证", new String[]{}));
        technicianArray.add(new CertificateInfo("挖掘机证", new String[]{}));
        String[] decorationClassArray = {"消防设施操作员（监控方向）","消防设施操作员（维保方向）"};
        technicianArray.add(new CertificateInfo("消防设施操作员证", decorationClassArray));
        technicianArray.add(new CertificateInfo("高空作业证", new String[]{}));
        String[] FinanceAccountingAssistantCertificateClassArray = {"育婴师职业资格证","母婴护理师职业资格证","育婴员职业资格证","高级育婴师职业资格证","催乳师职业资格证"};
        technicianArray.add(new CertificateInfo("月嫂证", FinanceAccountingAssistantCertificateClassArray));
        String[] hardwareRepairClassArray = {"硬件维修工程师职业资格证"};
        technicianArray.add(new CertificateInfo("硬件维修工程师职业资格证", hardwareRepairClassArray));
        String[] TreatmentClassArray = {"产后康复师职业资格证","理疗师职业资格证","营养师资格证","健康管理师职业资格证"};
        technicianArray.add(new CertificateInfo("产后康复师证", TreatmentClassArray));
        String[] QiClassArray = {"纹绣师职业资格证"};
        technicianArray.add(new CertificateInfo("纹绣师证", QiClassArray));
        String[] CosmetologyClassArray = {"美容师职业资格证"};
        technicianArray.add(new CertificateInfo("美容师证", CosmetologyClassArray));
        String[] MaSSClassArray = {"保健按摩师职业资格证"};
        technicianArray.add(new CertificateInfo("保健按摩", MaSSClassArray));
        String[] Makeup = {"化妆师职业资格证","初级化妆师职业资格证","中级化妆师职业资格证","高级化妆师职业资格证","化妆技师职业资格证","高级化妆技师职业资格证"};
        technicianArray.add(new CertificateInfo("化妆师证", Makeup));
        String[] nursingheadClassArray = {"健康管理师证","康复理疗师证"};
        technicianArray.add(new CertificateInfo("理疗师证", nursingheadClassArray));
        String[] sewageClassArray = {"二级建造师执业资格证","一级建造师执业资格证","工程测量员证"};
        technicianArray.add(new CertificateInfo("给排水", sewageClassArray));

        //市场类
        List<CertificateInfo> marketTarray = new ArrayList<>();
        // The marketing group goes to index 23 and holds a single leaf certificate.
        marketTarray.add(new CertificateInfo("营销师资格证", new String[]{}));

        //旅游类
        List<CertificateInfo> touringTarray = new ArrayList<>();
        String[] TourguideClassArray = {"导游员资格证"};
        // The tourism group goes to index 24. The single level label here equals the certificate's
        // own name, so the node gets one child with the same text instead of being a leaf, unlike
        // the entries passed an empty array two and three lines below.
        touringTarray.add(new CertificateInfo("导游员资格证", TourguideClassArray));
        String[] Tourguide = {"导游证"};
        touringTarray.add(new CertificateInfo("导游证", Tourguide));
        touringTarray.add(new CertificateInfo("外语导游证", new String[]{}));
        touringTarray.add(new CertificateInfo("海外领队证", new String[]{}));
        touringTarray.add(new CertificateInfo("旅游计调师证", new String[]{"旅游计调师证"}));
        touringTarray.add(new CertificateInfo("国际饭店业高级职业经理人资格证书", new String[]{"国际饭店业高级职业经理人资格证书"}));

        //传媒类
        List<CertificateInfo> mediaTarray = new ArrayList<>();
        // The media group goes to index 25. Each certificate gets one child carrying its own name,
        // so none of the three is a leaf.
        mediaTarray.add(new CertificateInfo("演出经纪人资格证", new String[]{"演出经纪人资格证"}));
        mediaTarray.add(new CertificateInfo("新闻从业资格证", new String[]{"新闻从业资格证"}));
        mediaTarray.add(new CertificateInfo("记者资格证书", new String[]{"记者资格证书"}));

        //农/林/牧/渔类
        List<CertificateInfo> professionalTarray = new ArrayList<>();
        // The agriculture group goes to index 26. Only this first certificate has children; all
        // the others in the group are leaves.
        professionalTarray.add(new CertificateInfo("农艺师", new String[]{"农艺师证书","高级农艺师证书"}));
        professionalTarray.add(new CertificateInfo("园艺师证书", new String[]{}));
        professionalTarray.add(new CertificateInfo("农资营销师证书", new String[]{}));
        professionalTarray.add(new CertificateInfo("园林绿化工程师证书", new String[]{}));
        professionalTarray.add(new CertificateInfo("农业职业经理人证书", new String[]{}));
        professionalTarray.add(new CertificateInfo("农业技术指导师证书", new String[]{}));
        professionalTarray.add(new CertificateInfo("食品质量管理师证书", new String[]{}));
        professionalTarray.add(new CertificateInfo("农林规划师证书", new String[]{}));
        professionalTarray.add(new CertificateInfo("执业兽医师资格证", new String[]{}));
        professionalTarray.add(new CertificateInfo("执业助理兽医师资格证", new String[]{}));
        professionalTarray.add(new CertificateInfo("花艺师证书", new String[]{}));
        professionalTarray.add(new CertificateInfo("林业有害生物防治员证书", new String[]{}));
        professionalTarray.add(new CertificateInfo("农作物植保员证书", new String[]{}));
        professionalTarray.add(new CertificateInfo("森林消防员证书", new String[]{}));
        professionalTarray.add(new CertificateInfo("远洋渔业资质证书", new String[]{}));

        //环保类
        List<CertificateInfo> environmentalTarray = new ArrayList<>();
        // The environmental group goes to index 27 and holds two leaf certificates.
        environmentalTarray.add(new CertificateInfo("环评工程师证书", new String[]{}));
        environmentalTarray.add(new CertificateInfo("环保工程师证书", new String[]{}));

        //特殊类
        List<CertificateInfo> specialTarray = new ArrayList<>();
        // The miscellaneous group goes to index 28.
        String[] InterpreterClassArray = {"助理经营师","经营师","高级经营师"};
        specialTarray.add(new CertificateInfo("经营师", InterpreterClassArray));
        String[] FungusClassArray = {"初级厨师证","中级厨师证","高级厨师证","技师厨师证","高级技师厨师证"};
        specialTarray.add(new CertificateInfo("厨师证", FungusClassArray));
        specialTarray.add(new CertificateInfo("退伍证", new String[]{}));
        String[] specialTarray_AgriculturalClassArray = {"保安员职业资格证","高级保安员职业资格证","保安师职业资格证","高级保安师职业资格证"};
        specialTarray.add(new CertificateInfo("保安员证", specialTarray_AgriculturalClassArray));

        //交通运输类
        List<CertificateInfo> transportationTarray = new ArrayList<>();
        // The transport group goes to index 29 and must stay the last group added, because it is
        // paired with the last name in leftArray.
        String[] RoadTransportClassArray = {"经营性道路客货运输","道路危险货物运输","危险货物运输装卸管理和押运","机动车维修技术人员","机动车驾驶培训教练员"};
        transportationTarray.add(new CertificateInfo("道路运输从业资格证", RoadTransportClassArray));
        String[] TechnicianClassArray = {"机动车检测维修士","机动车检测维修工程师"};
        transportationTarray.add(new CertificateInfo("机动车检测维修专业技术人员职业水平证", TechnicianClassArray));
        String[] TrainingClassArray = {"理论教练员证","驾驶操作教练员证","客货运输教练员证","危险货物运输教练员证"};
        transportationTarray.add(new CertificateInfo("机动车驾驶培训教练员证", TrainingClassArray));

        // Collects the groups in the same order as the names in leftArray. Position in this list
        // is the only link between a group and its category name, so the thirty add calls below
        // must keep this order.
        List<List<CertificateInfo>> arrayList = new ArrayList<>();
        arrayList.add(englishArray);
        arrayList.add(foreignLanguageArray);
        arrayList.add(ItArray);
        arrayList.add(managementCertificationArray);
        arrayList.add(accountingArray);
        arrayList.add(auditArray);
        arrayList.add(statisticsArray);
        arrayList.add(jingsuanArray);
        arrayList.add(financeArray);
        arrayList.add(fllawArray);
        arrayList.add(eduArray);
        arrayList.add(childEduArray);
        arrayList.add(hanYuArray);
        arrayList.add(consultantArray);
        arrayList.add(medicalaArray);
        arrayList.add(sportsArray);
        arrayList.add(buildArray);
        arrayList.add(productionArray);
        arrayList.add(resourceManagementclassArray);
        arrayList.add(artArray);
        arrayList.add(nutritionistArray);
        arrayList.add(cartArray);
        arrayList.add(technicianArray);
        arrayList.add(marketTarray);
        arrayList.add(touringTarray);
        arrayList.add(mediaTarray);
        arrayList.add(professionalTarray);
        arrayList.add(environmentalTarray);
        arrayList.add(specialTarray);
        arrayList.add(transportationTarray);

        // Category nodes are built with the no-arg constructor. They therefore get no id, and they
        // start with an empty dataList that setDataList then replaces.
        List<CertificateInfo> mArrayList = new ArrayList<>();
        // Loops over the names rather than the groups; with 30 names and 30 groups, each group is
        // used exactly once. Trace: i = 0 gives a node for the first name, selected, holding
        // englishArray; i = 1 gives the second name, unselected, holding foreignLanguageArray;
        // this continues up to i = 29.
        for (int i = 0; i < leftArray.length; i++) {
            CertificateInfo bigModel = new CertificateInfo();
            // Leaves exactly one category selected in the result, the first one, so a caller
            // listing the categories has an initial choice; every later node gets false.
            bigModel.setSelected(i == 0);
            bigModel.setName(leftArray[i]);
            // Stores the group list itself rather than a copy, so the category node now owns that
            // list; no other reference to it survives once the method returns.
            bigModel.setDataList(arrayList.get(i));
            mArrayList.add(bigModel);
        }

        // Returns a new, mutable ArrayList of category nodes in name order. The caller owns it
        // together with the whole tree beneath it.
        return mArrayList;
    }

    /**
     * Leaves name and id null, count 0 and isSelected false, with dataList as the empty list from
     * its initialiser. It is used for category nodes and for level children, whose fields are then
     * filled in by setters.
     */
    public CertificateInfo() {
    }

    /**
     * Builds a certificate node and its level children in one step: each string in the array
     * becomes a child named with that string, in array order. The array must not be null, because
     * reading its length would throw a NullPointerException; an empty array gives a leaf.
     */
    public CertificateInfo(String name, String[] dataList) {
        this.name = name;
        // Matches the Java default for a boolean field, so certificate nodes start unselected.
        this.isSelected = false;
        // The id is whatever SecureRandomGenerator.getRandomString returns for the argument 3. Ids
        // are drawn separately for the parent and for each child, and a new set is drawn every
        // time initWithLeftArray runs, so an id does not stay the same across calls.
        this.id = SecureRandomGenerator.getRandomString(3);
        // Runs one iteration per label. For an eight-label array it appends eight children, index
        // 0 first, so child order follows the array.
        for (int i = 0; i < dataList.length; i++) {
            // Children use the no-arg constructor, so they have an empty dataList and no further
            // levels. The tree therefore never goes deeper than category, certificate and level.
            CertificateInfo aSmallModel = new CertificateInfo();
            aSmallModel.setId(SecureRandomGenerator.getRandomString(3));
            aSmallModel.setName(dataList[i]);
            // The parameter shadows the field, so this.dataList is needed to reach the list field.
            // Because that field is initialised to an empty ArrayList, appending works without
            // creating a list first.
            this.dataList.add(aSmallModel);
        }
    }

    /**
     * Returns whatever setCount last stored, or 0 for a node where it was never called.
     */
    public int getCount() {
        return count;
    }

    /**
     * Stores any int without a range check, so zero and negative values are kept as given.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns null for a node made with the no-arg constructor until setName has been called.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list, not a copy, so adding to or removing from the result changes the tree
     * directly.
     */
    public List<CertificateInfo> getDataList() {
        return dataList;
    }

    /**
     * Keeps the given reference, so later changes to that list show through this node. Passing
     * null leaves the node without a list, and getDataList then returns null.
     */
    public void setDataList(List<CertificateInfo> dataList) {
        this.dataList = dataList;
    }

    /**
     * Java lets a method share its name with a field, so this getter uses the field's name, in the
     * is-prefix form JavaBeans uses for boolean properties.
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The parameter named selected does not shadow the field isSelected, so the assignment below
     * needs no this prefix.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns null for the category nodes built by initWithLeftArray, since only certificate and
     * level nodes receive an id.
     */
    public String getId() {
        return id;
    }

    /**
     * Accepts any value without a check; the two-argument constructor calls it to give each level
     * child its own id.
     */
    public void setId(String id) {
        this.id = id;
    }
}
