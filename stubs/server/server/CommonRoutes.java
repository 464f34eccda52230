// Part of the replacement backend server (stubs/server): dictionary data of both sides, from the
// data file data.json next to this class: agreement texts (DICT_URL), classify entries by type,
// the three-level position tree and the school names.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.configure.HttpApi;

import java.util.Arrays;
import java.util.List;

public class CommonRoutes implements Routes {

    @Override
    public void register(ReplacementServer server) {
        server.route(HttpApi.DICT_URL, req -> copy("dict"));
        server.route(HttpApi.CLASSIFY_URL, CommonRoutes::classify);
        server.route(HttpApi.INVITE_CLASSIFY_URL, CommonRoutes::classify);
        server.route(HttpApi.INTENTION_RECURSION_URL, req -> copy("positions"));
        server.route(HttpApi.SCHOOL_LIST_URL, CommonRoutes::schools);
    }

    private static JSONArray copy(String key) {
        JSONObject data = (JSONObject) ReplacementServer.dataFile("data.json");
        return JSON.parseArray(data.getJSONArray(key).toJSONString());
    }

    /**
     * The classify entry with this type and id; null when there is none.
     */
    public static JSONObject classifyEntry(int type, int id) {
        for (Object item : copy("classify")) {
            JSONObject entry = (JSONObject) item;
            if (entry.getIntValue("type") == type && entry.getIntValue("id") == id) {
                return entry;
            }
        }
        return null;
    }

    /**
     * type = one type or a comma list ("2,3,7,8"); data = [{id, name, type, children?}] of those
     * types (every entry without type).
     */
    private static Object classify(Request req) {
        String type = req.str("type");
        List<String> types = type == null ? null : Arrays.asList(type.split(","));
        JSONArray result = new JSONArray();
        for (Object item : copy("classify")) {
            JSONObject entry = (JSONObject) item;
            if (types == null || types.contains(entry.getString("type"))) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * name = typed text; data = [{name}] of the schools whose name contains it (at most 20).
     */
    private static Object schools(Request req) {
        String name = req.str("name", "").trim();
        JSONArray result = new JSONArray();
        for (Object school : copy("schools")) {
            if (result.size() < 20 && school.toString().contains(name)) {
                JSONObject info = new JSONObject();
                info.put("name", school.toString());
                result.add(info);
            }
        }
        return result;
    }
}
