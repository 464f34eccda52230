// Part of the replacement backend server (stubs/server): the recruiter's home. Publishing jobs
// (HomeRoutes.JOBS, JobInfo fields plus the form's lat, lng, countryId and lengthOfStay; the
// seeker feed lists the published ones), the company's entitlements (table "equity", one record
// per company: positionNum = jobs it may have published at once, resumeNum = résumé downloads
// left; a new company has FREE_POSITIONS and no downloads), and the seekers' résumés as a company
// sees them: every seeker whose sign-up is complete (registerProgress 100), built from the seeker
// and SeekerRoutes' and ResumeRoutes' records, with phone and e-mail only once the company has
// downloaded it (table "downloads": {companyId, meUserId, userId, createTime}). Saved résumés are
// DetailRoutes' collections (side "zp", entityType 3, entityId = the seeker); received résumés
// and their screening status are ChatRoutes' HomeRoutes.DELIVERIES (status 0 待初筛, 1 已初筛,
// 2 合适, 3 不合适).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.configure.HttpApi;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class RecruiterRoutes implements Routes {
    static final String EQUITY = "equity";
    static final String DOWNLOADS = "downloads";
    /** Published jobs a company without a VIP package may have. */
    static final int FREE_POSITIONS = 3;

    /** JobInfo's int fields; its other plain fields are strings. */
    private static final List<String> JOB_INT_FIELDS = List.of("salarySettlementType", "leastPracticeMonth",
            "leastWeeklyDay", "workDate", "weekDay", "workTime", "workTimeSlot", "cityId", "companyId",
            "deliverCount", "endSalaryId", "experienceId", "hireType", "id", "interactCount",
            "isAcceptDisabledPerson", "isCollect", "isNew", "isRec", "isTop", "lookCount", "overseasType",
            "positionCategoryId", "provinceId", "publishStatus", "quaId", "salaryType", "sort", "startSalaryId",
            "status", "userId", "verifyStatus");
    private static final List<String> JOB_STRING_FIELDS = List.of("address", "areaName", "cityName",
            "companyFullName", "companyLogo", "companyName", "countryName", "createTime", "disabledPersonType",
            "endSalary", "experienceName", "financeTypeName", "graduateDate", "hireEndDate", "industryName",
            "jobWork", "labelIds", "labelName", "languageIds", "languageName", "lastInteractTime", "logo",
            "meUserName", "name", "officeRequire", "peopleNumber", "positionCategoryName", "provinceName",
            "quaName", "scaleName", "startSalary", "verifyRemark");
    /** The keys the job form sends; an edit replaces all of them. */
    private static final List<String> FORM_INT_FIELDS = List.of("hireType", "positionCategoryId", "overseasType",
            "isAcceptDisabledPerson", "experienceId", "quaId", "salaryType", "leastPracticeMonth", "leastWeeklyDay",
            "salarySettlementType", "weekDay", "workDate", "workTime", "workTimeSlot", "cityId");
    private static final List<String> FORM_STRING_FIELDS = List.of("name", "peopleNumber", "disabledPersonType",
            "jobWork", "officeRequire", "startSalary", "endSalary", "hireEndDate", "graduateDate", "labelIds",
            "cityName", "address", "countryName", "languageIds", "languageName", "lat", "lng", "countryId",
            "lengthOfStay");

    private ReplacementServer server;

    @Override
    public void register(ReplacementServer server) {
        this.server = server;
        server.route(HttpApi.INVITE_GET_JOB_JUDGMENT_URL, this::judgment);
        server.route(HttpApi.INVITE_CREATE_JOB_URL, req -> saveJob(req, true));
        server.route(HttpApi.INVITE_UPDATE_JOB_URL, req -> saveJob(req, false));
        server.route(HttpApi.INVITE_DELETE_JOB_URL, this::deleteJobs);
        server.route(HttpApi.INVITE_PUBLISH_STATUS_JOB_URL, this::publishStatus);
        server.route(HttpApi.INVITE_ALL_JOB_LIST_URL, this::allJobs);
        server.route(HttpApi.INVITE_GET_POSITION_COUNT_URL, req -> jobsOf(req.user(), null).size());
        server.route(HttpApi.INVITE_GET_JOB_COUNT_URL, req -> jobsOf(req.user(), 1).size());
        server.route(HttpApi.INVITE_RESUME_RECOMMEND_LIST_URL, this::recommendList);
        server.route(HttpApi.INVITE_RESUME_LIST_URL, this::resumeList);
        server.route(HttpApi.INVITE_RESUME_DETAIL_URL, this::resumeDetail);
        server.route(HttpApi.RESUME_DETAIL_URL, this::receivedDetail);
        server.route(HttpApi.INVITE_RESUME_STATUS_COUNT_URL, this::statusCount);
        server.route(HttpApi.PASS_FIRST_SCREEN_LIST_URL, req -> screen(req, 1));
        server.route(HttpApi.SUITABLE_RESUME_URL, req -> screen(req, 2));
        server.route(HttpApi.NO_SUITABLE_RESUME_URL, req -> screen(req, 3));
        server.route(HttpApi.INVITE_DOWNLOAD_RESUME_URL, this::download);
        server.route(HttpApi.INVITE_GET_RESUME_NUM_URL, req -> equity(server.store(), req.user().getIntValue("companyId")).getIntValue("resumeNum"));
        server.route(HttpApi.MY_RESUME_LIST_URL, this::receivedList);
        server.route(HttpApi.MY_DOWNLOAD_LIST_RESUME_URL, this::downloadedList);
        server.route(HttpApi.INVITE_COLLECT_RESUME_URL, req -> collect(req, true));
        server.route(HttpApi.INVITE_QX_RESUME_URL, req -> collect(req, false));
        server.route(HttpApi.INVITE_COLLECTION_RESUME_URL, this::collectedList);
    }

    /**
     * The company's entitlements record, made with the free amounts on first use.
     */
    public static JSONObject equity(Store store, int companyId) {
        for (JSONObject record : store.table(EQUITY)) {
            if (record.getIntValue("companyId") == companyId) {
                return record;
            }
        }
        JSONObject record = new JSONObject(true);
        record.put("companyId", companyId);
        record.put("positionNum", FREE_POSITIONS);
        record.put("resumeNum", 0);
        return store.insert(EQUITY, record);
    }

    private static String now() {
        return LocalDateTime.now().format(ChatRoutes.TIME);
    }

    private static String classifyNames(int type, String ids) {
        List<String> names = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                JSONObject entry = id.trim().matches("\\d+") ? CommonRoutes.classifyEntry(type, Integer.parseInt(id.trim())) : null;
                if (entry != null) {
                    names.add(entry.getString("name"));
                }
            }
        }
        return String.join(",", names);
    }

    private static String positionName(JSONArray nodes, int id) {
        for (Object item : nodes) {
            JSONObject node = (JSONObject) item;
            if (node.getIntValue("id") == id) {
                return node.getString("name");
            }
            JSONArray children = node.getJSONArray("children");
            String name = children == null ? null : positionName(children, id);
            if (name != null) {
                return name;
            }
        }
        return null;
    }

    // ---- jobs

    /**
     * The company's jobs (publishStatus given: only those), newest first.
     */
    private List<JSONObject> jobsOf(JSONObject user, Integer publishStatus) {
        List<JSONObject> jobs = new ArrayList<>();
        for (JSONObject job : server.store().table(HomeRoutes.JOBS)) {
            if (job.getIntValue("companyId") == user.getIntValue("companyId")
                    && (publishStatus == null || job.getIntValue("publishStatus") == publishStatus)) {
                jobs.add(0, job);
            }
        }
        return jobs;
    }

    private JSONObject ownJob(JSONObject user, int id) {
        JSONObject job = server.store().find(HomeRoutes.JOBS, id);
        if (job == null || job.getIntValue("companyId") != user.getIntValue("companyId")) {
            throw new Refusal(500, "职位不存在");
        }
        return job;
    }

    /**
     * Refuses a company that is not authorised or already has as many published jobs as its
     * entitlements allow.
     */
    private void checkMayPublish(JSONObject user) {
        if (user.getIntValue("authStatus") != 1) {
            throw new Refusal(500, "请先完成企业认证");
        }
        int allowed = equity(server.store(), user.getIntValue("companyId")).getIntValue("positionNum");
        if (jobsOf(user, 1).size() >= allowed) {
            throw new Refusal(500, "发布职位数量已达上限（" + allowed + "个），请升级会员或关闭其他职位");
        }
    }

    /**
     * No parameters; code 200 when the company may publish another job.
     */
    private Object judgment(Request req) {
        checkMayPublish(req.user());
        return null;
    }

    /**
     * The job form (FORM_*_FIELDS, all strings; update also id). Name, job type, city and the
     * experience/education ids are checked; the names are looked up. An edit replaces every form
     * field. data = the job's id.
     */
    private Object saveJob(Request req, boolean create) {
        JSONObject user = req.user();
        JSONObject job;
        if (create) {
            checkMayPublish(user);
            job = new JSONObject(true);
            for (String field : JOB_INT_FIELDS) {
                job.put(field, 0);
            }
            for (String field : JOB_STRING_FIELDS) {
                job.put(field, "");
            }
            job.put("companyId", user.getIntValue("companyId"));
            job.put("userId", user.getIntValue("id"));
            job.put("publishStatus", 1);
            job.put("createTime", now());
        } else {
            job = ownJob(user, req.integer("id", 0));
        }
        if (!req.has("name")) {
            throw new Refusal(400, "请输入职位名称");
        }
        String category = positionName((JSONArray) ((JSONObject) ReplacementServer.dataFile("data.json")).get("positions"),
                req.integer("positionCategoryId", 0));
        if (category == null) {
            throw new Refusal(400, "请选择职位类型");
        }
        if (req.integer("cityId", 0) <= 0) {
            throw new Refusal(400, "请选择所在城市");
        }
        if (CommonRoutes.classifyEntry(2, req.integer("experienceId", 0)) == null) {
            throw new Refusal(400, "请选择经验");
        }
        if (CommonRoutes.classifyEntry(3, req.integer("quaId", 0)) == null) {
            throw new Refusal(400, "请选择学历");
        }
        String start = req.str("startSalary", "");
        String end = req.str("endSalary", "");
        if (start.matches("\\d+") && end.matches("\\d+") && Long.parseLong(start) > Long.parseLong(end)) {
            throw new Refusal(400, "最高薪资要大于等于最低薪资");
        }
        JSONObject changes = new JSONObject(true);
        for (String field : FORM_INT_FIELDS) {
            changes.put(field, req.integer(field, 0));
        }
        for (String field : FORM_STRING_FIELDS) {
            changes.put(field, req.str(field, ""));
        }
        job.putAll(changes);
        job.put("positionCategoryName", category);
        job.put("experienceName", classifyNames(2, job.getString("experienceId")));
        job.put("quaName", classifyNames(3, job.getString("quaId")));
        job.put("labelName", classifyNames(10, job.getString("labelIds")));
        if (create) {
            server.store().insert(HomeRoutes.JOBS, job);
        }
        return job.getIntValue("id");
    }

    /**
     * ids (comma list) of the company's jobs; all are removed, or none when one is not the
     * company's.
     */
    private Object deleteJobs(Request req) {
        JSONObject user = req.user();
        List<JSONObject> jobs = new ArrayList<>();
        for (String id : req.required("ids").split(",")) {
            jobs.add(ownJob(user, id.trim().matches("\\d+") ? Integer.parseInt(id.trim()) : 0));
        }
        server.store().table(HomeRoutes.JOBS).removeAll(jobs);
        return null;
    }

    /**
     * id, publishStatus 1 (publish, within the entitlements) or -1 (close).
     */
    private Object publishStatus(Request req) {
        JSONObject user = req.user();
        JSONObject job = ownJob(user, req.integer("id", 0));
        int status = req.integer("publishStatus", 0);
        if (status != 1 && status != -1) {
            throw new Refusal(400, "参数错误：publishStatus");
        }
        if (status == 1 && job.getIntValue("publishStatus") != 1) {
            checkMayPublish(user);
        }
        job.put("publishStatus", status);
        return null;
    }

    /**
     * publishStatus? ; data = the token's company's jobs (not paged), newest first.
     */
    private Object allJobs(Request req) {
        JSONObject user = req.user();
        Integer status = req.has("publishStatus") ? req.integer("publishStatus", 0) : null;
        JSONArray result = new JSONArray();
        for (JSONObject job : jobsOf(user, status)) {
            result.add(job.clone());
        }
        return result;
    }

    // ---- résumés

    private List<JSONObject> seekers() {
        List<JSONObject> seekers = new ArrayList<>();
        for (JSONObject user : server.store().users(Side.QZ).values()) {
            if (user.getIntValue("registerProgress") == 100) {
                seekers.add(0, user);
            }
        }
        return seekers;
    }

    private JSONObject seeker(int id) {
        JSONObject user = server.store().user(Side.QZ, id);
        if (user == null || user.getIntValue("registerProgress") != 100) {
            throw new Refusal(500, "简历不存在");
        }
        return user;
    }

    private List<JSONObject> records(String table, int userId) {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : server.store().table(table)) {
            if (record.getIntValue("userId") == userId) {
                records.add(record);
            }
        }
        return records;
    }

    private JSONArray copies(String table, int userId) {
        JSONArray copies = new JSONArray();
        for (JSONObject record : records(table, userId)) {
            copies.add(record.clone());
        }
        return copies;
    }

    private JSONObject intention(int userId) {
        List<JSONObject> records = records(SeekerRoutes.INTENTION, userId);
        return records.isEmpty() ? null : records.get(0);
    }

    private boolean downloaded(int companyId, int userId) {
        for (JSONObject record : server.store().table(DOWNLOADS)) {
            if (record.getIntValue("companyId") == companyId && record.getIntValue("userId") == userId) {
                return true;
            }
        }
        return false;
    }

    private JSONObject collection(JSONObject me, int seekerId) {
        for (JSONObject record : server.store().table(DetailRoutes.COLLECTIONS)) {
            if (Side.ZP.prefix().equals(record.getString("side")) && record.getIntValue("userId") == me.getIntValue("id")
                    && record.getIntValue("entityType") == 3 && record.getIntValue("entityId") == seekerId) {
                return record;
            }
        }
        return null;
    }

    /**
     * The seeker as ResumeInfo for the company user me: phone and e-mail only when the company
     * has downloaded it; isCollect, interactCount, gtjl and tdjl of this company.
     */
    private JSONObject resumeView(JSONObject seeker, JSONObject me) {
        int userId = seeker.getIntValue("id");
        int companyId = me.getIntValue("companyId");
        JSONObject view = new JSONObject(true);
        view.put("id", userId);
        for (String field : List.of("name", "birthday", "exp", "headUrl", "educationBackgroundName", "personAdvantage",
                "careerAdvantage", "qualificationCert", "cityName", "provinceName")) {
            view.put(field, seeker.getString(field));
        }
        view.put("sex", seeker.getIntValue("sex"));
        view.put("careerAdvantageName", classifyNames(11, seeker.getString("careerAdvantage")));
        boolean unlocked = downloaded(companyId, userId);
        view.put("downloadStatus", unlocked ? 1 : 0);
        view.put("phone", unlocked ? seeker.getString("phone") : "");
        view.put("email", unlocked ? seeker.getString("email") : "");
        view.put("isCollect", collection(me, userId) != null ? 1 : 0);
        JSONObject intention = intention(userId);
        JSONObject qzyx = new JSONObject(true);
        qzyx.put("id", 0);
        qzyx.put("status", 0);
        qzyx.put("startSalary", 0);
        qzyx.put("endSalary", 0);
        if (intention != null) {
            qzyx.putAll(intention);
        }
        view.put("qzyx", qzyx);
        view.put("positionName", qzyx.getString("postName"));
        view.put("gzjl", copies(SeekerRoutes.WORK, userId));
        JSONArray jyjl = new JSONArray();
        for (JSONObject education : records(SeekerRoutes.EDUCATION, userId)) {
            JSONObject item = (JSONObject) education.clone();
            item.put("educationBackgroundName", classifyNames(3, education.getString("educationBackgroundId")));
            jyjl.add(item);
        }
        view.put("jyjl", jyjl);
        view.put("xmjl", copies(ResumeRoutes.PROJECT, userId));
        view.put("zyjn", copies(ResumeRoutes.SKILL, userId));
        view.put("grzp", copies(ResumeRoutes.WORKS, userId));
        JSONArray gtjl = new JSONArray();
        String lastInteractTime = "";
        int interactCount = 0;
        for (JSONObject record : records(HomeRoutes.INTERACTIONS, userId)) {
            if (record.getIntValue("companyId") == companyId) {
                gtjl.add(record.clone());
                lastInteractTime = record.getString("updateTime");
                if (record.getIntValue("meUserId") == me.getIntValue("id")) {
                    interactCount++;
                }
            }
        }
        view.put("gtjl", gtjl);
        view.put("interactCount", interactCount);
        view.put("lastInteractTime", lastInteractTime);
        JSONArray tdjl = new JSONArray();
        for (JSONObject delivery : records(HomeRoutes.DELIVERIES, userId)) {
            if (delivery.getIntValue("companyId") == companyId) {
                JSONObject item = new JSONObject(true);
                item.put("meUserName", delivery.getString("meUserName"));
                item.put("status", delivery.getIntValue("status"));
                item.put("updateTime", delivery.getString("updateTime"));
                tdjl.add(item);
            }
        }
        view.put("tdjl", tdjl);
        view.put("createTime", "");
        return view;
    }

    private static boolean contains(String csv, String id) {
        return csv != null && id != null && Arrays.asList(csv.split(",")).contains(id);
    }

    private static int years(String yearMonth) {
        try {
            LocalDate date = LocalDate.parse((yearMonth + "-01").substring(0, 10));
            return Period.between(date, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * The classify type 2 experience a work start "yyyy-MM" falls in (none: 应届生).
     */
    private static int experienceId(String exp) {
        int years = exp == null || exp.isEmpty() ? -1 : years(exp);
        if (years < 0) {
            return 21;
        }
        return years < 1 ? 22 : years < 3 ? 23 : years < 5 ? 24 : years < 10 ? 25 : 26;
    }

    /**
     * Filters of the résumé lists: experienceId, educationBackgroundId, startAge/endAge, cityId
     * (an intended city), keyword (name, intended positions, work and schools).
     */
    private boolean matches(Request req, JSONObject seeker) {
        int userId = seeker.getIntValue("id");
        JSONObject intention = intention(userId);
        if (req.has("experienceId")) {
            int wanted = req.integer("experienceId", 0);
            int actual = experienceId(seeker.getString("exp"));
            if (wanted != actual && !(wanted == 20 && actual == 21)) {
                return false;
            }
        }
        if (req.has("educationBackgroundId")) {
            List<JSONObject> education = records(SeekerRoutes.EDUCATION, userId);
            if (education.isEmpty() || education.get(0).getIntValue("educationBackgroundId") != req.integer("educationBackgroundId", 0)) {
                return false;
            }
        }
        if (req.has("startAge") || req.has("endAge")) {
            int age = years(seeker.getString("birthday"));
            if (age < 0 || age < req.integer("startAge", 0) || age > req.integer("endAge", Integer.MAX_VALUE)) {
                return false;
            }
        }
        if (req.has("cityId") && (intention == null || !contains(intention.getString("cityIds"), req.str("cityId")))) {
            return false;
        }
        if (req.has("keyword")) {
            String keyword = req.str("keyword").trim();
            StringBuilder text = new StringBuilder(seeker.getString("name"));
            text.append(' ').append(intention == null ? "" : intention.getString("postName"));
            for (JSONObject work : records(SeekerRoutes.WORK, userId)) {
                text.append(' ').append(work.getString("name")).append(' ').append(work.getString("post"));
            }
            for (JSONObject education : records(SeekerRoutes.EDUCATION, userId)) {
                text.append(' ').append(education.getString("schoolName")).append(' ').append(education.getString("major"));
            }
            return text.toString().contains(keyword);
        }
        return true;
    }

    /**
     * The seekers who want the job's position type (their intention's postIds hold it) and pass
     * the filters, newest first.
     */
    private List<JSONObject> forJob(Request req, JSONObject me) {
        JSONObject job = ownJob(me, req.integer("positionId", 0));
        String category = job.getString("positionCategoryId");
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject seeker : seekers()) {
            JSONObject intention = intention(seeker.getIntValue("id"));
            if (intention != null && contains(intention.getString("postIds"), category) && matches(req, seeker)) {
                result.add(resumeView(seeker, me));
            }
        }
        return result;
    }

    /**
     * current, size, positionId (one of the company's jobs), sortType (0 recommended: seekers who
     * want the job's city first; 1 newest), cityId?, filters; data = page of ResumeInfo.
     */
    private Object recommendList(Request req) {
        JSONObject me = req.user();
        List<JSONObject> result = forJob(req, me);
        if (req.integer("sortType", 0) == 0) {
            String city = ownJob(me, req.integer("positionId", 0)).getString("cityId");
            result.sort(Comparator.comparingInt((JSONObject r) -> contains(r.getJSONObject("qzyx").getString("cityIds"), city) ? 0 : 1));
        }
        return ReplacementServer.page(req, result);
    }

    /**
     * current, size, positionId, keyword?; data = page of ResumeInfo, newest first.
     */
    private Object resumeList(Request req) {
        return ReplacementServer.page(req, forJob(req, req.user()));
    }

    /**
     * userId (a seeker); data = ResumeInfo.
     */
    private Object resumeDetail(Request req) {
        JSONObject me = req.user();
        return resumeView(seeker(req.integer("userId", 0)), me);
    }

    private JSONObject ownDelivery(JSONObject me, int id) {
        JSONObject delivery = server.store().find(HomeRoutes.DELIVERIES, id);
        if (delivery == null || delivery.getIntValue("companyId") != me.getIntValue("companyId")) {
            throw new Refusal(500, "简历不存在");
        }
        return delivery;
    }

    private JSONObject receivedView(JSONObject delivery, JSONObject me) {
        JSONObject view = resumeView(seeker(delivery.getIntValue("userId")), me);
        view.put("meResumeId", delivery.getIntValue("id"));
        view.put("filterStatus", delivery.getIntValue("status"));
        view.put("createTime", delivery.getString("createTime"));
        JSONObject job = server.store().find(HomeRoutes.JOBS, delivery.getIntValue("positionId"));
        if (job != null) {
            view.put("positionName", job.getString("name"));
        }
        return view;
    }

    /**
     * id = a résumé the company received (a delivery); data = ResumeInfo with meResumeId and
     * filterStatus.
     */
    private Object receivedDetail(Request req) {
        JSONObject me = req.user();
        return receivedView(ownDelivery(me, req.integer("id", 0)), me);
    }

    /**
     * id = a received résumé; sets its screening status.
     */
    private Object screen(Request req, int status) {
        JSONObject delivery = ownDelivery(req.user(), req.integer("id", 0));
        delivery.put("status", status);
        delivery.put("updateTime", now());
        return null;
    }

    /**
     * current, size, status? (0..3), isDownload? (1 downloaded, 0 not, -1 all); data = page of the
     * company's received résumés, newest first.
     */
    private Object receivedList(Request req) {
        JSONObject me = req.user();
        int isDownload = req.integer("isDownload", -1);
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject delivery : server.store().table(HomeRoutes.DELIVERIES)) {
            if (delivery.getIntValue("companyId") != me.getIntValue("companyId")
                    || req.has("status") && delivery.getIntValue("status") != req.integer("status", 0)) {
                continue;
            }
            boolean unlocked = downloaded(me.getIntValue("companyId"), delivery.getIntValue("userId"));
            if (isDownload == 1 && !unlocked || isDownload == 0 && unlocked) {
                continue;
            }
            result.add(0, receivedView(delivery, me));
        }
        return ReplacementServer.page(req, result);
    }

    /**
     * id = a seeker; unlocks the résumé for the company, using one download of its package (and
     * of the share of a sub-account). Once downloaded it stays unlocked without using another.
     */
    private Object download(Request req) {
        JSONObject me = req.user();
        JSONObject seeker = seeker(req.integer("id", 0));
        int companyId = me.getIntValue("companyId");
        if (downloaded(companyId, seeker.getIntValue("id"))) {
            return null;
        }
        JSONObject equity = equity(server.store(), companyId);
        JSONObject share = PurchaseRoutes.subAccount(server.store(), me.getIntValue("id"));
        if (equity.getIntValue("resumeNum") <= 0 || share != null && share.getIntValue("resumeNum") <= 0) {
            throw new Refusal(500, "简历份数不足，请购买简历包");
        }
        equity.put("resumeNum", equity.getIntValue("resumeNum") - 1);
        if (share != null) {
            share.put("resumeNum", share.getIntValue("resumeNum") - 1);
        }
        JSONObject record = new JSONObject(true);
        record.put("companyId", companyId);
        record.put("meUserId", me.getIntValue("id"));
        record.put("userId", seeker.getIntValue("id"));
        record.put("createTime", now());
        server.store().insert(DOWNLOADS, record);
        return null;
    }

    /**
     * current, size; data = page of the company's downloaded résumés, latest download first.
     */
    private Object downloadedList(Request req) {
        JSONObject me = req.user();
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject record : server.store().table(DOWNLOADS)) {
            if (record.getIntValue("companyId") == me.getIntValue("companyId")) {
                result.add(0, resumeView(seeker(record.getIntValue("userId")), me));
            }
        }
        return ReplacementServer.page(req, result);
    }

    /**
     * entityId (a seeker), entityType 3; saves or unsaves the résumé for the token's user.
     */
    private Object collect(Request req, boolean add) {
        JSONObject me = req.user();
        if (req.integer("entityType", 0) != 3) {
            throw new Refusal(400, "收藏类型错误");
        }
        int seekerId = seeker(req.integer("entityId", 0)).getIntValue("id");
        JSONObject record = collection(me, seekerId);
        if (add && record == null) {
            record = new JSONObject(true);
            record.put("side", Side.ZP.prefix());
            record.put("userId", me.getIntValue("id"));
            record.put("entityType", 3);
            record.put("entityId", seekerId);
            record.put("createTime", now());
            server.store().insert(DetailRoutes.COLLECTIONS, record);
        } else if (!add && record != null) {
            server.store().table(DetailRoutes.COLLECTIONS).remove(record);
        }
        return null;
    }

    /**
     * current, size, entityType 3; data = page of the token's user's saved résumés, latest first.
     */
    private Object collectedList(Request req) {
        JSONObject me = req.user();
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject record : server.store().table(DetailRoutes.COLLECTIONS)) {
            if (Side.ZP.prefix().equals(record.getString("side")) && record.getIntValue("userId") == me.getIntValue("id")
                    && record.getIntValue("entityType") == 3) {
                JSONObject seeker = server.store().user(Side.QZ, record.getIntValue("entityId"));
                if (seeker != null) {
                    result.add(0, resumeView(seeker, me));
                }
            }
        }
        return ReplacementServer.page(req, result);
    }

    /**
     * data = CensusCountInfo of the token's user: seekers chatted with, résumés the company
     * received, interviews sent, résumés saved, and the company's jobs.
     */
    private Object statusCount(Request req) {
        JSONObject me = req.user();
        int meUserId = me.getIntValue("id");
        int interactCount = 0;
        for (JSONObject record : server.store().table(HomeRoutes.INTERACTIONS)) {
            if (record.getIntValue("meUserId") == meUserId) {
                interactCount++;
            }
        }
        int deliverCount = 0;
        for (JSONObject record : server.store().table(HomeRoutes.DELIVERIES)) {
            if (record.getIntValue("companyId") == me.getIntValue("companyId")) {
                deliverCount++;
            }
        }
        int interviewCount = 0;
        for (JSONObject record : server.store().table(HomeRoutes.INTERVIEWS)) {
            if (record.getIntValue("meUserId") == meUserId) {
                interviewCount++;
            }
        }
        int collectCount = 0;
        for (JSONObject record : server.store().table(DetailRoutes.COLLECTIONS)) {
            if (Side.ZP.prefix().equals(record.getString("side")) && record.getIntValue("userId") == meUserId
                    && record.getIntValue("entityType") == 3) {
                collectCount++;
            }
        }
        JSONObject counts = new JSONObject(true);
        counts.put("interactCount", interactCount);
        counts.put("deliverCount", deliverCount);
        counts.put("interviewCount", interviewCount);
        counts.put("collectCount", collectCount);
        counts.put("positionCount", jobsOf(me, null).size());
        return counts;
    }
}
