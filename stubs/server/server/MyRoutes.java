// Part of the replacement backend server (stubs/server): the "my" pages of both sides. Notices
// (HomeRoutes.NOTICES: NoticeInfo fields plus target "1" seeker / "2" company and userId, 0 = every
// user of that side; read marks in HomeRoutes.NOTICE_READS), interviews (HomeRoutes.INTERVIEWS,
// filled by the chat endpoints), the jobs a seeker applied to (HomeRoutes.DELIVERIES) or chatted
// about (HomeRoutes.INTERACTIONS), saved jobs and companies (DetailRoutes' collect records),
// feedback with an image captcha ("feedback", "captchas") and canned replies ("useful": UseFulInfo
// fields plus side and userId). Records belong to the token's user.
package server;

import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.configure.HttpApi;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class MyRoutes implements Routes {
    static final String NOTICES = HomeRoutes.NOTICES;
    static final String NOTICE_READS = HomeRoutes.NOTICE_READS;
    static final String USEFUL = "useful";
    static final String FEEDBACK = "feedback";
    static final String CAPTCHAS = "captchas";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** How long a captcha can be answered. */
    static final long CAPTCHA_VALID_MILLIS = 5 * 60 * 1000;
    /** The longest canned reply the app lets one type. */
    static final int USEFUL_MAX = 500;

    private final SecureRandom random = new SecureRandom();
    private ReplacementServer server;

    @Override
    public void register(ReplacementServer server) {
        this.server = server;
        server.route(HttpApi.NOTICE_LIST_URL, this::notices);
        server.route(HttpApi.INTERVIEW_LIST_URL, this::interviews);
        server.route(HttpApi.ACCEPT_INTERVIEW_URL, this::acceptInterview);
        server.route(HttpApi.QX_INTERVIEW_URL, this::cancelInterview);
        server.route(HttpApi.DELIVER_RESUME_URL, this::delivered);
        server.route(HttpApi.INTERACT_RESUME_URL, this::interacted);
        server.route(HttpApi.JOB_COLLECTION_URL, this::savedJobs);
        server.route(HttpApi.COMPANY_COLLECTION_URL, this::savedCompanies);
        server.route(HttpApi.GET_CODE_IMG_URL, this::captcha);
        server.route(HttpApi.FEED_BACK_URL, this::feedback);
        server.route(HttpApi.USE_FUL_LIST_URL, req -> ReplacementServer.page(req, usefulOf(req)));
        server.route(HttpApi.ALL_USEFUL_LIST_URL, this::usefulOf);
        server.route(HttpApi.ADD_UP_USEFUL_URL, this::saveUseful);
        server.route(HttpApi.DELETE_USEFUL_URL, this::deleteUseful);
        server.route(HttpApi.SORT_USEFUL_URL, this::sortUseful);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /**
     * A new notice for one user of a side (userId 0: for all of them).
     */
    static JSONObject addNotice(Store store, Side side, int userId, String title, String content) {
        JSONObject notice = new JSONObject(true);
        notice.put("title", title);
        notice.put("content", content);
        notice.put("createTime", now());
        notice.put("target", side == Side.QZ ? "1" : "2");
        notice.put("userId", userId);
        return store.insert(NOTICES, notice);
    }

    // ---- notices

    private boolean noticeFor(JSONObject notice, String target, int userId) {
        return target.equals(notice.getString("target"))
                && (notice.getIntValue("userId") == 0 || notice.getIntValue("userId") == userId);
    }

    private boolean isRead(Side side, int userId, int noticeId) {
        for (JSONObject read : server.store().table(NOTICE_READS)) {
            if (read.getIntValue("noticeId") == noticeId && read.getIntValue("userId") == userId
                    && side.prefix().equals(read.getString("side"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * current, size, target ("1" seeker, "2" company: always the request's side, whose notices are
     * listed); data = a page of NoticeInfo, newest first.
     */
    private Object notices(Request req) {
        int userId = req.userId();
        String target = req.side() == Side.QZ ? "1" : "2";
        List<JSONObject> list = new ArrayList<>();
        List<JSONObject> all = server.store().table(NOTICES);
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject notice = all.get(i);
            if (noticeFor(notice, target, userId)) {
                JSONObject view = new JSONObject(true);
                for (String field : List.of("id", "title", "content", "createTime")) {
                    view.put(field, notice.get(field));
                }
                view.put("isRead", isRead(req.side(), userId, notice.getIntValue("id")) ? 1 : 0);
                list.add(view);
            }
        }
        return ReplacementServer.page(req, list);
    }

    // ---- interviews

    /**
     * The interview with the request's id that belongs to the token's user (the seeker on the
     * seeker side, the inviting company user on the company side).
     */
    private JSONObject ownInterview(Request req) {
        int userId = req.userId();
        JSONObject interview = server.store().find(HomeRoutes.INTERVIEWS, req.integer("id", 0));
        String owner = req.side() == Side.QZ ? "userId" : "meUserId";
        if (interview == null || interview.getIntValue(owner) != userId) {
            throw new Refusal(500, "面试不存在");
        }
        return interview;
    }

    /**
     * current, size; company side also month (a "yyyy-MM-dd" day or a "yyyy-MM" month) and status
     * (comma list). data = a page of InterviewInfo of the token's user, latest interview time first;
     * on the company side (the calendar) userName, userHeadUrl and phone are the seeker's and phoneM
     * the inviting user's phone.
     */
    private Object interviews(Request req) {
        JSONObject me = req.user();
        int userId = me.getIntValue("id");
        String owner = req.side() == Side.QZ ? "userId" : "meUserId";
        String month = req.str("month");
        String status = req.str("status");
        List<String> statuses = status == null ? null : Arrays.asList(status.split(","));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject interview : server.store().table(HomeRoutes.INTERVIEWS)) {
            if (interview.getIntValue(owner) == userId
                    && (month == null || interview.getString("interviewTime").startsWith(month))
                    && (statuses == null || statuses.contains(interview.getString("status")))) {
                JSONObject view = (JSONObject) interview.clone();
                JSONObject seeker = server.store().user(Side.QZ, interview.getIntValue("userId"));
                if (req.side() == Side.ZP && seeker != null) {
                    view.put("userName", seeker.getString("name"));
                    view.put("userHeadUrl", seeker.getString("headUrl"));
                    view.put("phone", seeker.getString("phone"));
                    view.put("phoneM", me.getString("phone"));
                }
                list.add(view);
            }
        }
        list.sort(Comparator.comparing((JSONObject i) -> i.getString("interviewTime")).reversed());
        return ReplacementServer.page(req, list);
    }

    /**
     * Seeker side, id: a waiting invitation (0) becomes accepted (1, 待面试); the company user is
     * told.
     */
    private Object acceptInterview(Request req) {
        JSONObject interview = ownInterview(req);
        if (interview.getIntValue("status") != 0) {
            throw new Refusal(500, "该面试邀请已处理");
        }
        interview.put("status", 1);
        tellOtherSide(req, interview, "面试邀请已接受", "已接受");
        return null;
    }

    /**
     * id: a waiting invitation (0) is refused (-1), an accepted one (1) cancelled (-2); the other
     * party is told.
     */
    private Object cancelInterview(Request req) {
        JSONObject interview = ownInterview(req);
        int status = interview.getIntValue("status");
        if (status != 0 && status != 1) {
            throw new Refusal(500, "该面试不可取消");
        }
        interview.put("status", status == 0 ? -1 : -2);
        tellOtherSide(req, interview, status == 0 ? "面试邀请已拒绝" : "面试已取消", status == 0 ? "已拒绝" : "已取消");
        return null;
    }

    private void tellOtherSide(Request req, JSONObject interview, String title, String done) {
        JSONObject me = req.user();
        String who = req.side() == Side.QZ ? me.getString("name") : interview.getString("companyName");
        String content = (who == null || who.isEmpty() ? "对方" : who) + done + "“" + interview.getString("positionName")
                + "”的面试，面试时间 " + interview.getString("interviewTime");
        int other = interview.getIntValue(req.side() == Side.QZ ? "meUserId" : "userId");
        addNotice(server.store(), req.side().other(), other, title, content);
    }

    // ---- applied, chatted and saved

    /**
     * The job with this id as JobInfo for the token's user, or null when it is gone.
     */
    private JSONObject job(Request req, int id) {
        JSONObject job = server.store().find(HomeRoutes.JOBS, id);
        return job == null ? null : DetailRoutes.jobView(server.store(), job, req.side(), req.user());
    }

    /**
     * Jobs by id with the time of the seeker's last act on each, latest first.
     */
    private List<JSONObject> jobsByTime(Request req, Map<Integer, String> lastTimes) {
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : lastTimes.entrySet()) {
            JSONObject job = job(req, entry.getKey());
            if (job != null) {
                job.put("lastInteractTime", entry.getValue());
                list.add(job);
            }
        }
        list.sort(Comparator.comparing((JSONObject j) -> j.getString("lastInteractTime")).reversed());
        return list;
    }

    private static void keepLatest(Map<Integer, String> lastTimes, int jobId, String time) {
        if (jobId > 0 && time != null && lastTimes.getOrDefault(jobId, "").compareTo(time) < 0) {
            lastTimes.put(jobId, time);
        }
    }

    /**
     * Seeker side, current, size; data = a page of the jobs the seeker sent a résumé to (JobInfo
     * with lastInteractTime), latest first.
     */
    private Object delivered(Request req) {
        int userId = req.userId();
        Map<Integer, String> lastTimes = new LinkedHashMap<>();
        for (JSONObject delivery : server.store().table(HomeRoutes.DELIVERIES)) {
            if (delivery.getIntValue("userId") == userId) {
                String time = delivery.getString("updateTime");
                keepLatest(lastTimes, delivery.getIntValue("positionId"), time == null ? delivery.getString("createTime") : time);
            }
        }
        return ReplacementServer.page(req, jobsByTime(req, lastTimes));
    }

    /**
     * Seeker side, current, size; data = a page of the jobs the seeker chatted about (JobInfo with
     * lastInteractTime = the last message), latest first.
     */
    private Object interacted(Request req) {
        int userId = req.userId();
        Map<Integer, String> lastTimes = new LinkedHashMap<>();
        for (JSONObject chat : server.store().table(HomeRoutes.INTERACTIONS)) {
            if (chat.getIntValue("userId") == userId) {
                String time = chat.getString("updateTime");
                keepLatest(lastTimes, chat.getIntValue("positionId"), time == null ? chat.getString("createTime") : time);
            }
        }
        return ReplacementServer.page(req, jobsByTime(req, lastTimes));
    }

    /**
     * The ids the user saved with this entityType (1 job, 2 company), latest first.
     */
    private List<Integer> saved(Request req, int entityType) {
        int userId = req.userId();
        List<Integer> ids = new ArrayList<>();
        List<JSONObject> all = server.store().table(DetailRoutes.COLLECTIONS);
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject saved = all.get(i);
            if (saved.getIntValue("userId") == userId && saved.getIntValue("entityType") == entityType
                    && req.side().prefix().equals(saved.getString("side"))) {
                ids.add(saved.getIntValue("entityId"));
            }
        }
        return ids;
    }

    /**
     * current, size, entityType=1; data = a page of the saved jobs (JobInfo, isCollect 1).
     */
    private Object savedJobs(Request req) {
        List<JSONObject> list = new ArrayList<>();
        for (int id : saved(req, 1)) {
            JSONObject job = job(req, id);
            if (job != null) {
                list.add(job);
            }
        }
        return ReplacementServer.page(req, list);
    }

    /**
     * current, size, entityType=2; data = a page of the saved companies (CompanyInfo with recList,
     * the company's published jobs).
     */
    private Object savedCompanies(Request req) {
        List<JSONObject> list = new ArrayList<>();
        for (int companyId : saved(req, 2)) {
            if (DetailRoutes.companyUser(server.store(), companyId) != null) {
                list.add(DetailRoutes.companyView(server.store(), companyId, req.side(), req.user()));
            }
        }
        return ReplacementServer.page(req, list);
    }

    // ---- feedback

    /**
     * No parameters; data = {key, image: a PNG data URI of a 4-digit code}. The key is sent back
     * in the verificationCodeKey header with the typed code.
     */
    private Object captcha(Request req) {
        String code = String.format("%04d", random.nextInt(10000));
        JSONObject captcha = new JSONObject(true);
        captcha.put("key", UUID.randomUUID().toString().replace("-", ""));
        captcha.put("code", code);
        captcha.put("time", System.currentTimeMillis());
        server.store().insert(CAPTCHAS, captcha);
        JSONObject data = new JSONObject(true);
        data.put("key", captcha.getString("key"));
        data.put("image", "data:image/png;base64," + Base64.getEncoder().encodeToString(png(code)));
        return data;
    }

    private byte[] png(String code) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F4F7));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)));
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(0x80), random.nextInt(0x80), random.nextInt(0x80)));
            g.drawString(code.substring(i, i + 1), 12 + i * 26, 32 + random.nextInt(6) - 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * Header verificationCodeKey, code, content. The captcha is used up by this check, right or
     * wrong.
     */
    private Object feedback(Request req) {
        JSONObject user = req.user();
        String content = req.str("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Refusal(400, "请输入反馈内容");
        }
        String key = req.header("verificationCodeKey");
        JSONObject captcha = null;
        for (JSONObject c : server.store().table(CAPTCHAS)) {
            if (c.getString("key").equals(key)) {
                captcha = c;
            }
        }
        if (captcha == null || System.currentTimeMillis() - captcha.getLongValue("time") > CAPTCHA_VALID_MILLIS) {
            server.store().table(CAPTCHAS).remove(captcha);
            throw new Refusal(500, "验证码已失效，请重新获取");
        }
        server.store().table(CAPTCHAS).remove(captcha);
        if (!captcha.getString("code").equals(req.str("code", "").trim())) {
            throw new Refusal(500, "验证码错误");
        }
        JSONObject feedback = new JSONObject(true);
        feedback.put("side", req.side().prefix());
        feedback.put("userId", user.getIntValue("id"));
        feedback.put("content", content);
        feedback.put("createTime", now());
        server.store().insert(FEEDBACK, feedback);
        return null;
    }

    // ---- canned replies

    private List<JSONObject> ownUseful(Request req) {
        int userId = req.userId();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject useful : server.store().table(USEFUL)) {
            if (useful.getIntValue("userId") == userId && req.side().prefix().equals(useful.getString("side"))) {
                list.add(useful);
            }
        }
        list.sort(Comparator.comparingInt(u -> u.getIntValue("sort")));
        return list;
    }

    /**
     * The user's canned replies as UseFulInfo {id, title, sort}, in their order.
     */
    private List<JSONObject> usefulOf(Request req) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject useful : ownUseful(req)) {
            JSONObject view = new JSONObject(true);
            view.put("id", useful.getIntValue("id"));
            view.put("title", useful.getString("title"));
            view.put("sort", useful.getIntValue("sort"));
            list.add(view);
        }
        return list;
    }

    private JSONObject ownUseful(Request req, int id) {
        for (JSONObject useful : ownUseful(req)) {
            if (useful.getIntValue("id") == id) {
                return useful;
            }
        }
        throw new Refusal(500, "常用语不存在");
    }

    /**
     * title, id? (userId is the token's user): a new reply goes last; with id the reply's text
     * changes.
     */
    private Object saveUseful(Request req) {
        String title = req.str("title");
        if (title == null || title.trim().isEmpty()) {
            throw new Refusal(400, "请输入常用语");
        }
        if (title.length() > USEFUL_MAX) {
            throw new Refusal(400, "常用语不能超过" + USEFUL_MAX + "字");
        }
        if (req.has("id")) {
            ownUseful(req, req.integer("id", 0)).put("title", title);
            return null;
        }
        int sort = 0;
        for (JSONObject useful : ownUseful(req)) {
            sort = Math.max(sort, useful.getIntValue("sort"));
        }
        JSONObject useful = new JSONObject(true);
        useful.put("title", title);
        useful.put("sort", sort + 1);
        useful.put("side", req.side().prefix());
        useful.put("userId", req.userId());
        server.store().insert(USEFUL, useful);
        return null;
    }

    /**
     * ids: comma list of the user's replies to remove.
     */
    private Object deleteUseful(Request req) {
        List<JSONObject> removed = new ArrayList<>();
        for (String id : req.required("ids").split(",")) {
            try {
                removed.add(ownUseful(req, Integer.parseInt(id.trim())));
            } catch (NumberFormatException e) {
                throw new Refusal(400, "参数格式错误：ids");
            }
        }
        server.store().table(USEFUL).removeAll(removed);
        return null;
    }

    /**
     * id (the moved reply), sort (the sort of the reply it was dropped on), type (2 moved down, 1
     * moved up): the reply takes that place and the ones between shift by one.
     */
    private Object sortUseful(Request req) {
        JSONObject moved = ownUseful(req, req.integer("id", 0));
        int from = moved.getIntValue("sort");
        int to = req.integer("sort", from);
        int type = req.integer("type", 0);
        if (type != 1 && type != 2 || (type == 2) != (to > from) || to == from) {
            throw new Refusal(400, "排序参数错误");
        }
        for (JSONObject useful : ownUseful(req)) {
            int sort = useful.getIntValue("sort");
            if (type == 2 && sort > from && sort <= to) {
                useful.put("sort", sort - 1);
            } else if (type == 1 && sort >= to && sort < from) {
                useful.put("sort", sort + 1);
            }
        }
        moved.put("sort", to);
        return null;
    }
}
