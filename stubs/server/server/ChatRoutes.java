// Part of the replacement backend server (stubs/server): the record of chats and interview
// invitations. The chat itself runs over the IM stand-in; every message the app sends is also
// reported here (SEND_CHAT_MESSAGE_URL) and kept in the "chat" table, one record per message:
// userId (the job seeker), meUserId (the company user), companyId, positionId, sendUserId and
// receiveUserId (chat ids), sendType, dataType, content, img, isAgree, userResumeAnnexId,
// createTime. From it the server keeps what the other lists are built from: one
// HomeRoutes.INTERACTIONS record per seeker, company user and job (the fields of
// ResumeInfo.GtjlBean: userId, meUserId, companyId, positionId, createTime, updateTime = the last
// message), and one HomeRoutes.DELIVERIES record per seeker and job once the seeker sends a résumé
// ("[简历]"): the same fields plus DeliveryRecordInfo's meUserName and status (0 待筛选) and the
// userResumeAnnexId sent. Interview invitations go in HomeRoutes.INTERVIEWS with the fields of
// qz.model.InterviewInfo plus userId (the seeker), meUserId, companyId, positionId, createTime.
package server;

import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.configure.HttpApi;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashSet;
import java.util.Set;

public class ChatRoutes implements Routes {
    static final String CHAT = "chat";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private ReplacementServer server;

    @Override
    public void register(ReplacementServer server) {
        this.server = server;
        server.route(HttpApi.SEND_CHAT_MESSAGE_URL, this::sendMessage);
        server.route(HttpApi.SEND_INTER_VIEW_URL, this::sendInterview);
        server.route(HttpApi.INVITE_GET_CHAT_COUNT_URL, this::chatCount);
    }

    /**
     * The user of the other side a chat id ("qz_3", "zp_7") names; refused when there is none.
     */
    private JSONObject peer(Side side, String chatId) {
        Side other = side.other();
        String prefix = other.prefix() + "_";
        if (chatId != null && chatId.startsWith(prefix)) {
            try {
                JSONObject user = server.store().user(other, Integer.parseInt(chatId.substring(prefix.length())));
                if (user != null) {
                    return user;
                }
            } catch (NumberFormatException e) {
                // falls through to the refusal
            }
        }
        throw new Refusal(500, "用户不存在");
    }

    /**
     * dataType (1 text, 2 image), positionId, receiveUserId (the other party's chat id), sendType
     * (0 text / online résumé, 1 attached résumé, 2 phone, 3 WeChat, 4 interview), content (text)
     * or img (image URL), isAgree?, userResumeAnnexId?; sendUserId is the token's user.
     */
    private Object sendMessage(Request req) {
        JSONObject me = req.user();
        JSONObject peer = peer(req.side(), req.required("receiveUserId"));
        int dataType = req.integer("dataType", 1);
        String content = req.str("content");
        String img = req.str("img");
        if (dataType == 2 ? img == null : content == null) {
            throw new Refusal(400, dataType == 2 ? "请选择图片" : "请输入消息内容");
        }
        boolean seeker = req.side() == Side.QZ;
        JSONObject company = seeker ? peer : me;
        String now = LocalDateTime.now().format(TIME);
        JSONObject record = new JSONObject(true);
        record.put("userId", (seeker ? me : peer).getIntValue("id"));
        record.put("meUserId", company.getIntValue("id"));
        record.put("companyId", company.getIntValue("companyId"));
        record.put("positionId", req.integer("positionId", 0));
        record.put("sendUserId", req.side().chatId(me.getIntValue("id")));
        record.put("receiveUserId", req.str("receiveUserId"));
        record.put("sendType", req.integer("sendType", 0));
        record.put("dataType", dataType);
        record.put("content", content == null ? "" : content);
        record.put("img", img == null ? "" : img);
        record.put("isAgree", req.integer("isAgree", 0));
        record.put("userResumeAnnexId", req.integer("userResumeAnnexId", 0));
        record.put("createTime", now);
        server.store().insert(CHAT, record);
        JSONObject interaction = keep(HomeRoutes.INTERACTIONS, record, false);
        interaction.put("updateTime", now);
        if (seeker && "[简历]".equals(content)) {
            JSONObject delivery = keep(HomeRoutes.DELIVERIES, record, true);
            delivery.put("meUserName", company.getString("userName"));
            delivery.put("status", 0);
            delivery.put("userResumeAnnexId", record.getIntValue("userResumeAnnexId"));
            delivery.put("updateTime", now);
        }
        return record.getIntValue("id");
    }

    /**
     * The record of the table for the message's seeker and job (and company user unless
     * anyCompany), created from the message when there is none.
     */
    private JSONObject keep(String table, JSONObject message, boolean anyCompany) {
        for (JSONObject record : server.store().table(table)) {
            if (record.getIntValue("userId") == message.getIntValue("userId")
                    && record.getIntValue("positionId") == message.getIntValue("positionId")
                    && (anyCompany || record.getIntValue("meUserId") == message.getIntValue("meUserId"))) {
                return record;
            }
        }
        JSONObject record = new JSONObject(true);
        for (String field : new String[]{"userId", "meUserId", "companyId", "positionId", "createTime"}) {
            record.put(field, message.get(field));
        }
        return server.store().insert(table, record);
    }

    /**
     * Company side: address, interviewTime ("yyyy-MM-dd HH:mm"), positionId, userId (the seeker);
     * data = the new interview's id (status 0, waiting for the seeker).
     */
    private Object sendInterview(Request req) {
        JSONObject me = req.user();
        String address = req.required("address");
        String time = req.required("interviewTime");
        try {
            LocalDateTime.parse(time, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        } catch (DateTimeParseException e) {
            throw new Refusal(400, "面试时间格式错误");
        }
        int userId = req.integer("userId", 0);
        if (server.store().user(Side.QZ, userId) == null) {
            throw new Refusal(500, "用户不存在");
        }
        int positionId = req.integer("positionId", 0);
        JSONObject interview = new JSONObject(true);
        interview.put("status", 0);
        interview.put("companyLogo", me.getString("logo"));
        interview.put("companyName", me.getString("companyName"));
        interview.put("positionName", positionName(positionId));
        interview.put("interviewTime", time);
        interview.put("address", address);
        interview.put("phone", me.getString("phone"));
        interview.put("phoneM", mask(me.getString("phone")));
        interview.put("userHeadUrl", me.getString("headUrl"));
        interview.put("userName", me.getString("userName"));
        interview.put("userId", userId);
        interview.put("meUserId", me.getIntValue("id"));
        interview.put("companyId", me.getIntValue("companyId"));
        interview.put("positionId", positionId);
        interview.put("createTime", LocalDateTime.now().format(TIME));
        return server.store().insert(HomeRoutes.INTERVIEWS, interview).getIntValue("id");
    }

    /**
     * The name of the job with this id in the jobs table, "" when unknown.
     */
    private String positionName(int positionId) {
        JSONObject job = server.store().find(HomeRoutes.JOBS, positionId);
        return job == null ? "" : job.getString("name");
    }

    private static String mask(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * Company side, no parameters; data = how many job seekers the signed-in company user has
     * chatted with today (the day's "每日沟通" use).
     */
    private Object chatCount(Request req) {
        int meUserId = req.userId();
        String today = LocalDate.now().toString();
        Set<Integer> seekers = new HashSet<>();
        for (JSONObject record : server.store().table(CHAT)) {
            if (record.getIntValue("meUserId") == meUserId && record.getString("createTime").startsWith(today)) {
                seekers.add(record.getIntValue("userId"));
            }
        }
        return seekers.size();
    }
}
