// Part of the replacement backend server (stubs/server): the home tabs. The job feed and a
// company's job list (JOB_LIST_URL, JOB_LIST_C_URL) over the jobs the company side publishes
// (table "jobs", JobInfo fields plus the "lat"/"lng" the job form sends), the company list over
// the company accounts (company-side users with authStatus 1, one per companyId), news
// (table "information", InfomationInfo fields; nothing publishes news, so it is empty unless
// the store holds items), the seeker's counters and marking a notice read.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.configure.HttpApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class HomeRoutes implements Routes {
    /** Jobs: JobInfo fields; companyId and userId of the publisher; publishStatus 1 = published. */
    public static final String JOBS = "jobs";
    /** News: {id, title, author, updateTime, content, titleUrl}. */
    public static final String INFORMATION = "information";
    /**
     * Chats, résumés sent and interview invitations (ChatRoutes keeps them), each with the
     * seeker's id as userId and the job as positionId.
     */
    public static final String INTERACTIONS = "interactions";
    public static final String DELIVERIES = "deliveries";
    public static final String INTERVIEWS = "interviews";
    /** Notices: {id, title, content, createTime, target "1" seeker / "2" company, userId (0 = all)}. */
    public static final String NOTICES = "notices";
    /** One record per notice a user has read: {noticeId, side "qz"/"zp", userId}. */
    public static final String NOTICE_READS = "notice_reads";

    /** postQueryType of the feed's tabs. */
    private static final int NEWEST = 3;
    private static final int NEARBY = 4;

    private ReplacementServer server;

    @Override
    public void register(ReplacementServer server) {
        this.server = server;
        server.route(HttpApi.JOB_LIST_URL, this::jobList);
        server.route(HttpApi.JOB_LIST_C_URL, this::jobList);
        server.route(HttpApi.COMPANY_LIST_URL, this::companyList);
        server.route(HttpApi.INFORMATION_URL, this::information);
        server.route(HttpApi.CENSUS_COUNT_URL, this::censusCount);
        server.route(HttpApi.CHECK_RED_DOT_URL, this::readNotice);
    }

    // ---- jobs

    /**
     * Company side: the token user's company's jobs, every publish status, newest first.
     * Seeker side: published jobs narrowed by companyId, cityId, positionCategoryId(s), hireType,
     * overseasType, isAcceptDisabledPerson, experienceIds, quaIds, scaleIds, financeTypeIds,
     * industryIds, startSalary/endSalary (yuan range), name (job or company name) and keyword
     * (comma list, any term in the job's texts); ordered by postQueryType: 0 top and recommended
     * first, 3 newest, 4 by distance from lat/lng (within distance metres when given). Paged.
     */
    private Object jobList(Request req) {
        JSONObject user = req.user();
        List<JSONObject> result = new ArrayList<>();
        if (req.side() == Side.ZP) {
            for (JSONObject job : server.store().table(JOBS)) {
                if (job.getIntValue("companyId") == user.getIntValue("companyId")) {
                    result.add(jobView(job));
                }
            }
            result.sort(Comparator.comparingInt((JSONObject job) -> job.getIntValue("id")).reversed());
            return ReplacementServer.page(req, result);
        }
        int postQueryType = req.integer("postQueryType", 0);
        double lat = number(req.str("lat"));
        double lng = number(req.str("lng"));
        boolean located = lat != 0 || lng != 0;
        int within = req.integer("distance", 0);
        for (JSONObject stored : server.store().table(JOBS)) {
            if (stored.getIntValue("publishStatus") != 1) {
                continue;
            }
            JSONObject job = jobView(stored);
            if (!matches(req, job)) {
                continue;
            }
            if (postQueryType == NEARBY && located) {
                if (!hasPlace(stored)) {
                    continue;
                }
                double metres = metres(lat, lng, number(stored.getString("lat")), number(stored.getString("lng")));
                if (within > 0 && metres > within) {
                    continue;
                }
                job.put("distance", Math.round(metres));
            }
            result.add(job);
        }
        Comparator<JSONObject> newest = Comparator.comparingInt((JSONObject job) -> job.getIntValue("id")).reversed();
        if (postQueryType == NEARBY && located) {
            result.sort(Comparator.comparingLong((JSONObject job) -> job.getLongValue("distance")).thenComparing(newest));
        } else if (postQueryType == NEWEST) {
            result.sort(newest);
        } else {
            result.sort(Comparator.comparingInt((JSONObject job) -> -job.getIntValue("isTop"))
                    .thenComparingInt(job -> -job.getIntValue("isRec"))
                    .thenComparing(newest));
        }
        return ReplacementServer.page(req, result);
    }

    private static boolean matches(Request req, JSONObject job) {
        if (req.has("companyId") && job.getIntValue("companyId") != req.integer("companyId", 0)) {
            return false;
        }
        if (req.has("cityId") && !ids(job.getString("cityId")).contains(req.str("cityId"))) {
            return false;
        }
        if (!oneOf(req, "positionCategoryId", job) || !oneOf(req, "positionCategoryIds", job, "positionCategoryId")
                || !oneOf(req, "hireType", job) || !oneOf(req, "overseasType", job)
                || !oneOf(req, "isAcceptDisabledPerson", job) || !oneOf(req, "experienceIds", job, "experienceId")
                || !oneOf(req, "quaIds", job, "quaId") || !oneOf(req, "scaleIds", job, "scaleId")
                || !oneOf(req, "financeTypeIds", job, "financeTypeId")) {
            return false;
        }
        if (req.has("industryIds") && !industryMatches(job.getString("industryId"), ids(req.str("industryIds")))) {
            return false;
        }
        if (req.has("name") && !contains(job.getString("name"), req.str("name"))
                && !contains(job.getString("companyName"), req.str("name"))) {
            return false;
        }
        if (req.has("keyword")) {
            boolean found = false;
            for (String term : ids(req.str("keyword"))) {
                for (String field : List.of("name", "jobWork", "officeRequire", "labelName", "languageName", "countryName")) {
                    found |= contains(job.getString(field), term);
                }
            }
            if (!found) {
                return false;
            }
        }
        if (req.has("startSalary") || req.has("endSalary")) {
            double start = number(job.getString("startSalary"));
            double end = number(job.getString("endSalary"));
            if (start < 0 || end < 0 || end < number(req.str("startSalary"))
                    || (req.has("endSalary") && start > number(req.str("endSalary")))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The request's comma list under key (absent = no condition) holds the job's value of key.
     */
    private static boolean oneOf(Request req, String key, JSONObject job) {
        return oneOf(req, key, job, key);
    }

    private static boolean oneOf(Request req, String key, JSONObject job, String field) {
        return !req.has(key) || ids(req.str(key)).contains(String.valueOf(job.getIntValue(field)));
    }

    private static List<String> ids(String list) {
        List<String> result = new ArrayList<>();
        if (list != null) {
            for (String item : list.split(",")) {
                if (!item.trim().isEmpty()) {
                    result.add(item.trim());
                }
            }
        }
        return result;
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    private static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean hasPlace(JSONObject job) {
        return number(job.getString("lat")) != 0 || number(job.getString("lng")) != 0;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * An industry filter entry (a type 13 id) matches the company's industryId list when the list
     * holds it or one of its children.
     */
    private static boolean industryMatches(String industryIds, List<String> wanted) {
        List<String> own = ids(industryIds);
        for (String id : wanted) {
            if (own.contains(id)) {
                return true;
            }
            JSONObject entry = CommonRoutes.classifyEntry(13, (int) number(id));
            JSONArray children = entry == null ? null : entry.getJSONArray("children");
            if (children != null) {
                for (Object child : children) {
                    if (own.contains(((JSONObject) child).getString("id"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The company account of a companyId: its first company-side user.
     */
    private JSONObject company(int companyId) {
        for (JSONObject user : server.store().users(Side.ZP).values()) {
            if (companyId != 0 && user.getIntValue("companyId") == companyId) {
                return user;
            }
        }
        return null;
    }

    private static String classifyName(int type, int id) {
        JSONObject entry = CommonRoutes.classifyEntry(type, id);
        return entry == null ? "" : entry.getString("name");
    }

    /**
     * A copy of the job with the names of its codes and its company's current data (name, logo,
     * scale, finance, industry) filled in where the record has none.
     */
    private JSONObject jobView(JSONObject job) {
        JSONObject view = new JSONObject(true);
        view.putAll(job);
        fill(view, "experienceName", classifyName(2, job.getIntValue("experienceId")));
        fill(view, "quaName", classifyName(3, job.getIntValue("quaId")));
        JSONObject company = company(job.getIntValue("companyId"));
        if (company != null) {
            fill(view, "companyName", company.getString("companyName"));
            fill(view, "companyFullName", company.getString("companyFullName"));
            fill(view, "logo", company.getString("logo"));
            fill(view, "companyLogo", company.getString("logo"));
            fill(view, "industryName", company.getString("industryName"));
            fill(view, "scaleName", classifyName(7, company.getIntValue("scaleId")));
            fill(view, "financeTypeName", classifyName(8, company.getIntValue("financeTypeId")));
            fill(view, "meUserName", company.getString("userName"));
            view.put("scaleId", company.getIntValue("scaleId"));
            view.put("financeTypeId", company.getIntValue("financeTypeId"));
            view.put("industryId", company.getString("industryId"));
        }
        return view;
    }

    private static void fill(JSONObject view, String key, String value) {
        String current = view.getString(key);
        if ((current == null || current.isEmpty()) && value != null) {
            view.put(key, value);
        }
    }

    // ---- companies

    /**
     * companyName? (part of the short or full name), cityId?, scaleId?, financeTypeId?,
     * industryId? (a type 13 id); data = page of {companyId, logo, companyName, financeTypeName,
     * scaleName, industryName, introduce, address, album, workTimeStart, workTimeEnd,
     * recList:[published jobs, newest first]}, newest company first.
     */
    private Object companyList(Request req) {
        req.user();
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject user : server.store().users(Side.ZP).values()) {
            if (company(user.getIntValue("companyId")) != user || user.getIntValue("authStatus") != 1) {
                continue;
            }
            String name = req.str("companyName");
            if (name != null && !contains(user.getString("companyName"), name) && !contains(user.getString("companyFullName"), name)) {
                continue;
            }
            if (req.has("cityId") && !ids(user.getString("cityId")).contains(req.str("cityId"))) {
                continue;
            }
            if ((req.has("scaleId") && user.getIntValue("scaleId") != req.integer("scaleId", 0))
                    || (req.has("financeTypeId") && user.getIntValue("financeTypeId") != req.integer("financeTypeId", 0))
                    || (req.has("industryId") && !industryMatches(user.getString("industryId"), List.of(req.str("industryId"))))) {
                continue;
            }
            result.add(companyView(user));
        }
        result.sort(Comparator.comparingInt((JSONObject company) -> company.getIntValue("companyId")).reversed());
        return ReplacementServer.page(req, result);
    }

    private JSONObject companyView(JSONObject user) {
        JSONObject view = new JSONObject(true);
        view.put("companyId", user.getIntValue("companyId"));
        for (String field : Arrays.asList("logo", "companyName", "industryName", "introduce", "address", "album",
                "workTimeStart", "workTimeEnd")) {
            view.put(field, user.getString(field));
        }
        view.put("scaleName", classifyName(7, user.getIntValue("scaleId")));
        view.put("financeTypeName", classifyName(8, user.getIntValue("financeTypeId")));
        List<JSONObject> jobs = new ArrayList<>();
        for (JSONObject job : server.store().table(JOBS)) {
            if (job.getIntValue("companyId") == user.getIntValue("companyId") && job.getIntValue("publishStatus") == 1) {
                jobs.add(0, jobView(job));
            }
        }
        view.put("recList", jobs);
        return view;
    }

    // ---- news, counters, notices

    /**
     * data = page of the news items, newest first.
     */
    private Object information(Request req) {
        req.user();
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject item : server.store().table(INFORMATION)) {
            result.add(0, item.clone());
        }
        return ReplacementServer.page(req, result);
    }

    /**
     * data = {interactCount, deliverCount, interviewCount, collectCount} of the token's seeker:
     * the jobs chatted about and applied to (as their lists show them, one per job), the
     * interview invitations and the saved jobs and companies.
     */
    private Object censusCount(Request req) {
        int userId = req.userId();
        JSONObject counts = new JSONObject(true);
        counts.put("interactCount", jobsIn(INTERACTIONS, userId));
        counts.put("deliverCount", jobsIn(DELIVERIES, userId));
        int interviews = 0;
        for (JSONObject interview : server.store().table(INTERVIEWS)) {
            if (interview.getIntValue("userId") == userId) {
                interviews++;
            }
        }
        counts.put("interviewCount", interviews);
        int saved = 0;
        for (JSONObject record : server.store().table(DetailRoutes.COLLECTIONS)) {
            if (Side.QZ.prefix().equals(record.getString("side")) && record.getIntValue("userId") == userId) {
                saved++;
            }
        }
        counts.put("collectCount", saved);
        return counts;
    }

    private int jobsIn(String table, int userId) {
        List<Integer> jobs = new ArrayList<>();
        for (JSONObject record : server.store().table(table)) {
            if (record.getIntValue("userId") == userId && !jobs.contains(record.getIntValue("positionId"))) {
                jobs.add(record.getIntValue("positionId"));
            }
        }
        return jobs.size();
    }

    /**
     * id of a notice for the token's user (of its side, for it or for everyone: userId 0);
     * marks it read for that user.
     */
    private Object readNotice(Request req) {
        int userId = req.userId();
        JSONObject notice = server.store().find(NOTICES, req.integer("id", 0));
        String target = req.side() == Side.QZ ? "1" : "2";
        if (notice == null || !target.equals(notice.getString("target"))
                || (notice.getIntValue("userId") != 0 && notice.getIntValue("userId") != userId)) {
            throw new Refusal(500, "通知不存在");
        }
        for (JSONObject read : server.store().table(NOTICE_READS)) {
            if (read.getIntValue("noticeId") == notice.getIntValue("id") && read.getIntValue("userId") == userId
                    && req.side().prefix().equals(read.getString("side"))) {
                return null;
            }
        }
        JSONObject read = new JSONObject(true);
        read.put("noticeId", notice.getIntValue("id"));
        read.put("side", req.side().prefix());
        read.put("userId", userId);
        server.store().insert(NOTICE_READS, read);
        return null;
    }
}
