// Part of the replacement backend server (stubs/server): the job and company detail screens: the
// job (HomeRoutes.JOBS, JobInfo fields) with its publisher and company, the company (the company
// fields of its first company-side user), and saving or unsaving a job or company ("collections",
// which MyRoutes lists: {side, userId, entityType 1 job / 2 company, entityId, createTime}). What
// the viewer did about a job comes from ChatRoutes' records: HomeRoutes.DELIVERIES (résumés sent)
// and HomeRoutes.INTERACTIONS (chats).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.configure.HttpApi;

import java.time.LocalDateTime;
import java.util.List;

public class DetailRoutes implements Routes {
    static final String COLLECTIONS = "collections";

    private ReplacementServer server;

    @Override
    public void register(ReplacementServer server) {
        this.server = server;
        server.route(HttpApi.JOB_DETAIL_URL, this::jobDetail);
        server.route(HttpApi.COMPANY_DETAIL_URL, this::companyDetail);
        server.route(HttpApi.COLLECT_JOB_URL, req -> collect(req, true));
        server.route(HttpApi.COLLECT_QX_JOB_URL, req -> collect(req, false));
    }

    /**
     * The first company-side user of the company (its owner), or null.
     */
    public static JSONObject companyUser(Store store, int companyId) {
        if (companyId <= 0) {
            return null;
        }
        for (JSONObject user : store.users(Side.ZP).values()) {
            if (user.getIntValue("companyId") == companyId) {
                return user;
            }
        }
        return null;
    }

    private static String classifyName(int type, int id) {
        JSONObject entry = CommonRoutes.classifyEntry(type, id);
        return entry == null ? "" : entry.getString("name");
    }

    private static boolean collected(Store store, Side side, JSONObject viewer, int entityType, int entityId) {
        return viewer != null && findCollect(store, side, viewer.getIntValue("id"), entityType, entityId) != null;
    }

    private static JSONObject findCollect(Store store, Side side, int userId, int entityType, int entityId) {
        for (JSONObject record : store.table(COLLECTIONS)) {
            if (side.prefix().equals(record.getString("side")) && record.getIntValue("userId") == userId
                    && record.getIntValue("entityType") == entityType && record.getIntValue("entityId") == entityId) {
                return record;
            }
        }
        return null;
    }

    /**
     * The company as CompanyInfo: companyId, companyName, logo, financeTypeName, scaleName,
     * industryName, introduce, address, album, workTimeStart, workTimeEnd, totalCount (published
     * jobs), isCollect (for the viewer, may be null) and recList (its first published jobs).
     */
    public static JSONObject companyView(Store store, int companyId, Side side, JSONObject viewer) {
        JSONObject owner = companyUser(store, companyId);
        JSONObject company = new JSONObject(true);
        company.put("companyId", companyId);
        for (String field : List.of("companyName", "logo", "industryName", "introduce", "address", "album",
                "workTimeStart", "workTimeEnd")) {
            company.put(field, owner == null ? "" : owner.getString(field));
        }
        company.put("financeTypeName", owner == null ? "" : classifyName(8, owner.getIntValue("financeTypeId")));
        company.put("scaleName", owner == null ? "" : classifyName(7, owner.getIntValue("scaleId")));
        JSONArray recList = new JSONArray();
        int total = 0;
        for (JSONObject job : store.table(HomeRoutes.JOBS)) {
            if (job.getIntValue("companyId") == companyId && job.getIntValue("publishStatus") == 1) {
                total++;
                if (recList.size() < 3) {
                    recList.add(job.clone());
                }
            }
        }
        company.put("totalCount", String.valueOf(total));
        company.put("isCollect", collected(store, side, viewer, 2, companyId) ? 1 : 0);
        company.put("recList", recList);
        return company;
    }

    /**
     * The job as JobInfo: its record (names it lacks filled from its codes and its company) plus
     * user (the publisher: id, userName, name, headUrl, position), company (always sent), and for
     * the viewer isCollect, deliverCount (résumés sent to it) and interactCount (chats about it).
     */
    public static JSONObject jobView(Store store, JSONObject job, Side side, JSONObject viewer) {
        JSONObject view = (JSONObject) job.clone();
        JSONObject company = companyView(store, job.getIntValue("companyId"), side, viewer);
        company.remove("recList");
        view.put("company", company);
        for (String field : List.of("companyName", "logo", "financeTypeName", "scaleName", "industryName")) {
            fill(view, field, company.getString(field));
        }
        fill(view, "companyLogo", company.getString("logo"));
        fill(view, "experienceName", classifyName(2, job.getIntValue("experienceId")));
        fill(view, "quaName", classifyName(3, job.getIntValue("quaId")));
        JSONObject publisher = store.user(Side.ZP, job.getIntValue("userId"));
        JSONObject user = new JSONObject(true);
        user.put("id", job.getIntValue("userId"));
        for (String field : List.of("userName", "name", "headUrl", "position")) {
            user.put(field, publisher == null ? "" : publisher.getString(field));
        }
        view.put("user", user);
        int jobId = job.getIntValue("id");
        view.put("isCollect", collected(store, side, viewer, 1, jobId) ? 1 : 0);
        int deliverCount = 0;
        int interactCount = 0;
        if (viewer != null && side == Side.QZ) {
            int userId = viewer.getIntValue("id");
            for (JSONObject delivery : store.table(HomeRoutes.DELIVERIES)) {
                if (delivery.getIntValue("userId") == userId && delivery.getIntValue("positionId") == jobId) {
                    deliverCount++;
                }
            }
            for (JSONObject interaction : store.table(HomeRoutes.INTERACTIONS)) {
                if (interaction.getIntValue("userId") == userId && interaction.getIntValue("positionId") == jobId) {
                    interactCount++;
                }
            }
        }
        view.put("deliverCount", deliverCount);
        view.put("interactCount", interactCount);
        return view;
    }

    private static void fill(JSONObject view, String key, String value) {
        String current = view.getString(key);
        if ((current == null || current.isEmpty()) && value != null) {
            view.put(key, value);
        }
    }

    private JSONObject job(int id) {
        JSONObject job = server.store().find(HomeRoutes.JOBS, id);
        if (job == null) {
            throw new Refusal(500, "职位不存在");
        }
        return job;
    }

    /**
     * id = job id; data = the job (jobView).
     */
    private Object jobDetail(Request req) {
        JSONObject viewer = req.user();
        return jobView(server.store(), job(req.integer("id", 0)), req.side(), viewer);
    }

    /**
     * companyId; data = the company (companyView).
     */
    private Object companyDetail(Request req) {
        JSONObject viewer = req.user();
        int companyId = req.integer("companyId", 0);
        if (companyUser(server.store(), companyId) == null) {
            throw new Refusal(500, "企业不存在");
        }
        return companyView(server.store(), companyId, req.side(), viewer);
    }

    /**
     * entityId, entityType (1 job, 2 company); saves (add) or unsaves (cancel) it for the token's
     * user. Saving twice keeps one record.
     */
    private Object collect(Request req, boolean add) {
        JSONObject user = req.user();
        int entityType = req.integer("entityType", 0);
        int entityId = req.integer("entityId", 0);
        if (entityType == 1) {
            job(entityId);
        } else if (entityType == 2) {
            if (companyUser(server.store(), entityId) == null) {
                throw new Refusal(500, "企业不存在");
            }
        } else {
            throw new Refusal(400, "收藏类型错误");
        }
        int userId = user.getIntValue("id");
        JSONObject record = findCollect(server.store(), req.side(), userId, entityType, entityId);
        if (add && record == null) {
            record = new JSONObject(true);
            record.put("side", req.side().prefix());
            record.put("userId", userId);
            record.put("entityType", entityType);
            record.put("entityId", entityId);
            record.put("createTime", LocalDateTime.now().format(ChatRoutes.TIME));
            server.store().insert(COLLECTIONS, record);
        } else if (!add && record != null) {
            server.store().table(COLLECTIONS).remove(record);
        }
        return null;
    }
}
