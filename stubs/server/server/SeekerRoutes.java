// Part of the replacement backend server (stubs/server): the job seeker's records written by the
// sign-up wizard and the résumé editors: work experience, education and the one job intention per
// user. Records belong to the signed-in seeker; lists are read by userId.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.configure.HttpApi;

import java.util.List;

public class SeekerRoutes implements Routes {
    static final String WORK = "qz.work";
    static final String EDUCATION = "qz.education";
    static final String INTENTION = "qz.intention";

    private static final List<String> WORK_FIELDS = List.of("name", "post", "startTime", "endTime", "content");
    private static final List<String> EDUCATION_FIELDS = List.of("schoolName", "major", "startTime", "endTime", "experience");
    private static final List<String> INTENTION_FIELDS = List.of("cityIds", "cityName", "postIds", "postName", "entryTime", "work");

    private ReplacementServer server;

    @Override
    public void register(ReplacementServer server) {
        this.server = server;
        server.route(HttpApi.WORK_LIST_URL, req -> list(req, WORK));
        server.route(HttpApi.ADD_UPDATE_WORK_URL, this::saveWork);
        server.route(HttpApi.DELETE_WORK_URL, req -> delete(req, WORK));
        server.route(HttpApi.EDUCATION_LIST_URL, this::educationList);
        server.route(HttpApi.ADD_UPDATE_EDUCATION_URL, this::saveEducation);
        server.route(HttpApi.DELETE_EDUCATION_URL, req -> delete(req, EDUCATION));
        server.route(HttpApi.JOB_INTENTION_URL, this::intention);
        server.route(HttpApi.ADD_UPDATE_JOB_INTENTION_URL, this::saveIntention);
    }

    /**
     * The records of one seeker (userId, default the signed-in user), oldest first.
     */
    private JSONArray records(Request req, String table) {
        int userId = req.integer("userId", req.userId());
        JSONArray result = new JSONArray();
        for (JSONObject record : server.store().table(table)) {
            if (record.getIntValue("userId") == userId) {
                result.add(record.clone());
            }
        }
        return result;
    }

    private Object list(Request req, String table) {
        req.user();
        return records(req, table);
    }

    /**
     * The signed-in user's record with the request's id; a new one (owned by the user) without id.
     */
    static JSONObject ownRecord(ReplacementServer server, Request req, String table, List<String> stringFields) {
        int userId = req.userId();
        int id = req.integer("id", 0);
        if (id > 0) {
            JSONObject record = server.store().find(table, id);
            if (record == null || record.getIntValue("userId") != userId) {
                throw new Refusal(500, "记录不存在");
            }
            return record;
        }
        JSONObject record = new JSONObject(true);
        record.put("userId", userId);
        for (String field : stringFields) {
            record.put(field, "");
        }
        return server.store().insert(table, record);
    }

    private static void copyStrings(Request req, JSONObject record, List<String> fields) {
        for (String field : fields) {
            if (req.params().containsKey(field)) {
                record.put(field, req.str(field, ""));
            }
        }
    }

    /**
     * id? (update) + any of name, post, startTime, endTime, content; data = the record's id.
     */
    private Object saveWork(Request req) {
        JSONObject record = ownRecord(server, req, WORK, WORK_FIELDS);
        copyStrings(req, record, WORK_FIELDS);
        return record.getIntValue("id");
    }

    /**
     * data = [{id, schoolName, major, educationBackgroundId, educationBackgroundName, type,
     * startTime, endTime, experience}].
     */
    private Object educationList(Request req) {
        req.user();
        JSONArray records = records(req, EDUCATION);
        for (Object item : records) {
            JSONObject record = (JSONObject) item;
            record.put("educationBackgroundName", backgroundName(record.getIntValue("educationBackgroundId")));
        }
        return records;
    }

    private static String backgroundName(int id) {
        JSONObject entry = CommonRoutes.classifyEntry(3, id);
        return entry == null ? "" : entry.getString("name");
    }

    /**
     * id? (update) + any of schoolName, major, educationBackgroundId, type, startTime, endTime,
     * experience; data = the record's id. The user's educationBackgroundName follows the first
     * record.
     */
    private Object saveEducation(Request req) {
        JSONObject record = ownRecord(server, req, EDUCATION, EDUCATION_FIELDS);
        if (!record.containsKey("educationBackgroundId")) {
            record.put("educationBackgroundId", 0);
            record.put("type", 0);
        }
        copyStrings(req, record, EDUCATION_FIELDS);
        if (req.has("educationBackgroundId")) {
            int background = req.integer("educationBackgroundId", 0);
            if (CommonRoutes.classifyEntry(3, background) == null) {
                throw new Refusal(400, "学历不存在");
            }
            record.put("educationBackgroundId", background);
        }
        if (req.has("type")) {
            record.put("type", req.integer("type", 0));
        }
        JSONObject user = req.user();
        for (JSONObject first : server.store().table(EDUCATION)) {
            if (first.getIntValue("userId") == user.getIntValue("id")) {
                user.put("educationBackgroundName", backgroundName(first.getIntValue("educationBackgroundId")));
                break;
            }
        }
        return record.getIntValue("id");
    }

    /**
     * id of one of the signed-in user's records.
     */
    private Object delete(Request req, String table) {
        int userId = req.userId();
        int id = req.integer("id", 0);
        JSONObject record = server.store().find(table, id);
        if (record == null || record.getIntValue("userId") != userId) {
            throw new Refusal(500, "记录不存在");
        }
        server.store().table(table).remove(record);
        return null;
    }

    private JSONObject intentionOf(int userId) {
        for (JSONObject record : server.store().table(INTENTION)) {
            if (record.getIntValue("userId") == userId) {
                return record;
            }
        }
        return null;
    }

    /**
     * userId (default the signed-in user); data = {id, status, cityIds, cityName, postIds,
     * postName, startSalary, endSalary, entryTime, work}; before the first save id, status and
     * salaries are 0 and the texts are absent.
     */
    private Object intention(Request req) {
        req.user();
        JSONObject record = intentionOf(req.integer("userId", req.userId()));
        if (record == null) {
            record = new JSONObject(true);
            record.put("id", 0);
            record.put("status", 0);
            record.put("startSalary", 0);
            record.put("endSalary", 0);
            return record;
        }
        return record.clone();
    }

    /**
     * id? + any of status, cityIds, cityName, postIds, postName, startSalary, endSalary (yuan, -1
     * 面议), entryTime, work; one record per user, so it is created or updated by the token's
     * user. The literal "null" clears a value. data = the record's id.
     */
    private Object saveIntention(Request req) {
        int userId = req.userId();
        JSONObject record = intentionOf(userId);
        if (record == null) {
            record = new JSONObject(true);
            record.put("userId", userId);
            record.put("status", 0);
            record.put("startSalary", 0);
            record.put("endSalary", 0);
            server.store().insert(INTENTION, record);
        }
        for (String field : INTENTION_FIELDS) {
            if (req.params().containsKey(field)) {
                record.put(field, req.str(field));
            }
        }
        for (String field : List.of("status", "startSalary", "endSalary")) {
            if (req.has(field)) {
                record.put(field, req.integer(field, 0));
            }
        }
        return record.getIntValue("id");
    }
}
