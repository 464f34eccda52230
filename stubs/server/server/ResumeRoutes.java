// Part of the replacement backend server (stubs/server): the job seeker's résumé sections beside
// the ones in SeekerRoutes: project experience, skills, portfolio works and the attached PDF
// résumés. Records belong to the signed-in seeker (owner from the token); lists are read by userId.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.configure.HttpApi;
import com.app.cmrl.tools.Tools;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

public class ResumeRoutes implements Routes {
    static final String PROJECT = "qz.project";
    static final String SKILL = "qz.skill";
    static final String WORKS = "qz.works";
    static final String ATTACHED = "qz.attached";
    /** At most this many attached résumés per seeker. */
    static final int MAX_ATTACHED = 5;

    private static final List<String> PROJECT_FIELDS = List.of("name", "role", "startTime", "endTime", "content");
    private static final List<String> WORKS_FIELDS = List.of("name", "link", "content", "img");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private ReplacementServer server;

    @Override
    public void register(ReplacementServer server) {
        this.server = server;
        server.route(HttpApi.PROJECT_LIST_URL, req -> records(req, PROJECT));
        server.route(HttpApi.ADD_UPDATE_PROJECT_URL, req -> save(req, PROJECT, PROJECT_FIELDS));
        server.route(HttpApi.DELETE_PROJECT_URL, req -> delete(req, PROJECT));
        server.route(HttpApi.SKILL_LIST_URL, req -> records(req, SKILL));
        server.route(HttpApi.ADD_UPDATE_SKILL_URL, this::saveSkill);
        server.route(HttpApi.DELETE_SKILL_URL, req -> delete(req, SKILL));
        server.route(HttpApi.GR_WORKS_LIST_URL, req -> records(req, WORKS));
        server.route(HttpApi.ADD_UPDATE_GR_WORKS_URL, req -> save(req, WORKS, WORKS_FIELDS));
        server.route(HttpApi.DELETE_GR_WORKS_URL, req -> delete(req, WORKS));
        server.route(HttpApi.ATTACHED_RESUME_URL, req -> records(req, ATTACHED));
        server.route(HttpApi.ADD_ATTACHED_RESUME_URL, this::addAttached);
        server.route(HttpApi.DELETE_ATTACHED_RESUME_URL, req -> delete(req, ATTACHED));
    }

    /**
     * userId (default the signed-in user); data = that seeker's records, oldest first.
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

    /**
     * id? (update: only the keys sent change) + any of the fields; data = the record's id.
     */
    private Object save(Request req, String table, List<String> fields) {
        JSONObject record = SeekerRoutes.ownRecord(server, req, table, fields);
        for (String field : fields) {
            if (req.params().containsKey(field)) {
                record.put(field, req.str(field, ""));
            }
        }
        return record.getIntValue("id");
    }

    /**
     * id?, name, type (1-based proficiency, one of Tools.vocationalSkillArray); data = the id.
     */
    private Object saveSkill(Request req) {
        int type = req.integer("type", 0);
        if (req.has("type") && (type < 1 || type > Tools.vocationalSkillArray.length)) {
            throw new Refusal(400, "请选择熟练程度");
        }
        JSONObject record = SeekerRoutes.ownRecord(server, req, SKILL, List.of("name"));
        if (req.params().containsKey("name")) {
            record.put("name", req.str("name", ""));
        }
        if (req.has("type")) {
            record.put("type", type);
        } else if (!record.containsKey("type")) {
            record.put("type", 0);
        }
        return record.getIntValue("id");
    }

    /**
     * link (the upload URL), name, fileSize (bytes); the owner is the token's user (the userId
     * sent along is not trusted). A sixth attachment is refused. data = the record's id.
     */
    private Object addAttached(Request req) {
        int userId = req.userId();
        String link = req.required("link");
        long count = server.store().table(ATTACHED).stream().filter(r -> r.getIntValue("userId") == userId).count();
        if (count >= MAX_ATTACHED) {
            throw new Refusal(500, "最多可以上传" + MAX_ATTACHED + "份简历");
        }
        JSONObject record = new JSONObject(true);
        record.put("userId", userId);
        record.put("name", req.str("name", "unknown"));
        record.put("link", link);
        record.put("fileSize", String.valueOf(Math.max(0, req.integer("fileSize", 0))));
        record.put("updateTime", LocalDateTime.now().format(TIME));
        return server.store().insert(ATTACHED, record).getIntValue("id");
    }

    /**
     * id of one of the signed-in user's records.
     */
    private Object delete(Request req, String table) {
        int userId = req.userId();
        JSONObject record = server.store().find(table, req.integer("id", 0));
        if (record == null || record.getIntValue("userId") != userId) {
            throw new Refusal(500, "记录不存在");
        }
        server.store().table(table).remove(record);
        return null;
    }
}
