// Part of the replacement backend server (stubs/server): everything it keeps, in memory. Users
// per side (JSON objects with the UserInfo fields plus "password"), sign-in tokens, SMS and
// e-mail codes, uploaded files, and named tables of records for the other endpoint groups.
// ReplacementServer runs every handler while holding this object's lock.
package server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    /** UserInfo's int fields; every other field of UserInfo is a string. */
    public static final List<String> USER_INT_FIELDS = List.of("id", "registerProgress", "authStatus", "sex",
            "companyId", "provinceId", "scaleId", "financeTypeId", "vipOrderId", "vipExpiredDay");
    public static final List<String> USER_STRING_FIELDS = List.of("tokenValue", "ryToken", "ryUserId", "phone",
            "email", "wechat", "exchangePhone", "name", "userName", "birthday", "headUrl", "exp",
            "educationBackgroundName", "personAdvantage", "careerAdvantage", "qualificationCert", "position",
            "companyName", "companyFullName", "logo", "businessLicense", "introduce", "album", "provinceName",
            "cityId", "cityName", "address", "industryId", "industryName", "scaleName", "financeTypeName",
            "labelId", "labelName",
            "workTimeStart", "workTimeEnd", "vipName", "vipExpiredTime");
    /** How long an SMS or e-mail code stays valid. */
    public static final long CODE_VALID_MILLIS = 5 * 60 * 1000;

    private final Map<Side, Map<Integer, JSONObject>> users = new EnumMap<>(Side.class);
    private final Map<Side, Map<String, Integer>> tokens = new EnumMap<>(Side.class);
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Integer> sequences = new HashMap<>();
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private static class Code {
        final String code;
        final String sedType;
        final long time;

        Code(String code, String sedType, long time) {
            this.code = code;
            this.sedType = sedType;
            this.time = time;
        }
    }

    public Store() {
        for (Side side : Side.values()) {
            users.put(side, new LinkedHashMap<>());
            tokens.put(side, new HashMap<>());
        }
    }

    /**
     * The next id of a sequence (1, 2, 3...), e.g. nextId("qz.user"), nextId("job").
     */
    public synchronized int nextId(String sequence) {
        int id = sequences.getOrDefault(sequence, 0) + 1;
        sequences.put(sequence, id);
        return id;
    }

    /**
     * A named list of records, created empty on first use (e.g. "qz.work"). Records are JSON
     * objects with an int "id" from nextId(name).
     */
    public synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /**
     * The record with this id in the table, or null.
     */
    public synchronized JSONObject find(String table, int id) {
        for (JSONObject record : table(table)) {
            if (record.getIntValue("id") == id) {
                return record;
            }
        }
        return null;
    }

    /**
     * A new record in the table with the next id of the sequence of the same name.
     */
    public synchronized JSONObject insert(String table, JSONObject record) {
        record.put("id", nextId(table));
        table(table).add(record);
        return record;
    }

    // ---- users

    /**
     * The users of one side by id, in creation order.
     */
    public synchronized Map<Integer, JSONObject> users(Side side) {
        return users.get(side);
    }

    public synchronized JSONObject user(Side side, int id) {
        return users.get(side).get(id);
    }

    public synchronized JSONObject userByPhone(Side side, String phone) {
        for (JSONObject user : users.get(side).values()) {
            if (phone.equals(user.getString("phone"))) {
                return user;
            }
        }
        return null;
    }

    public synchronized JSONObject userByToken(Side side, String token) {
        if (token == null) {
            return null;
        }
        Integer id = tokens.get(side).get(token);
        return id == null ? null : users.get(side).get(id);
    }

    /**
     * A new user with every UserInfo field at its empty value ("" or 0). Company users get a
     * company id of their own.
     */
    public synchronized JSONObject createUser(Side side, String phone, String password) {
        JSONObject user = new JSONObject(true);
        for (String field : USER_INT_FIELDS) {
            user.put(field, 0);
        }
        for (String field : USER_STRING_FIELDS) {
            user.put(field, "");
        }
        int id = nextId(side.prefix() + ".user");
        user.put("id", id);
        user.put("phone", phone);
        user.put("password", password);
        if (side == Side.ZP) {
            user.put("companyId", nextId("company"));
        }
        users.get(side).put(id, user);
        return user;
    }

    /**
     * Removes the user and every token of it.
     */
    public synchronized void deleteUser(Side side, int id) {
        users.get(side).remove(id);
        signOutAll(side, id);
    }

    /**
     * A new sign-in token for the user.
     */
    public synchronized String signIn(Side side, int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.get(side).put(token, userId);
        return token;
    }

    public synchronized void signOut(Side side, String token) {
        tokens.get(side).remove(token);
    }

    /**
     * Forgets every token of the user.
     */
    public synchronized void signOutAll(Side side, int id) {
        tokens.get(side).values().removeIf(userId -> userId == id);
    }

    /**
     * The user as the app reads it (UserInfo): no password, with the given token and the chat id
     * as ryToken and ryUserId.
     */
    public synchronized JSONObject userView(Side side, JSONObject user, String token) {
        JSONObject view = new JSONObject(true);
        view.putAll(user);
        view.remove("password");
        String chatId = side.chatId(user.getIntValue("id"));
        view.put("ryToken", chatId);
        view.put("ryUserId", chatId);
        view.put("tokenValue", token == null ? "" : token);
        return view;
    }

    // ---- SMS and e-mail codes

    /**
     * Makes a new random 6-digit code for a phone (or e-mail address), replacing the earlier one,
     * and prints it to the log.
     */
    public synchronized String sendCode(String phone, String sedType) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new Code(code, sedType, System.currentTimeMillis()));
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /**
     * The last code sent to this phone (or e-mail address), or null.
     */
    public synchronized String smsCode(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.code;
    }

    /**
     * The sedType the last code for this phone was sent with (null when none was given).
     */
    public synchronized String smsSedType(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.sedType;
    }

    /**
     * Refuses a code that was not sent to this phone, is wrong or has expired; a right code is
     * used up.
     */
    public synchronized void useCode(String phone, String code) {
        Code sent = codes.get(phone);
        if (sent == null || code == null || !sent.code.equals(code)) {
            throw new Refusal(500, "验证码错误");
        }
        if (System.currentTimeMillis() - sent.time > CODE_VALID_MILLIS) {
            codes.remove(phone);
            throw new Refusal(500, "验证码已过期，请重新获取");
        }
        codes.remove(phone);
    }

    /**
     * Makes the code of this phone expire at once (for tests of the expired path).
     */
    public synchronized void expireCode(String phone) {
        Code sent = codes.get(phone);
        if (sent != null) {
            codes.put(phone, new Code(sent.code, sent.sedType, 0));
        }
    }

    // ---- uploads

    public synchronized void putFile(String name, byte[] bytes, String contentType) {
        files.put(name, bytes);
        fileTypes.put(name, contentType);
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    public synchronized String fileType(String name) {
        return fileTypes.get(name);
    }
}
