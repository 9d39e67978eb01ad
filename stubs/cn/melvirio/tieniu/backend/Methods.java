/*
 * Backend stand-in: the method table. Each server method of net/API.java is one entry: a generic
 * operation of Engine on a collection of seed.json, or one of the few rules below that need more
 * (SMS codes and login, sign-in, orders and freight, paying with coins or points behind the pay
 * password, VIP, votes, withdrawals, partner figures).
 */
package cn.melvirio.tieniu.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static cn.melvirio.tieniu.backend.Engine.*;

final class Methods {

    private Methods() {
    }

    static final Map<String, Op> TABLE = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String USER = "userId=id,name,photo,sex,vipFlag";
    private static final String[] STATUS = {"待付款", "待发货", "已发货", "待评价", "已评价", "退款中", "已退款",
            "已取消", "已完成", "已关闭"};

    private static void on(String method, Op op) {
        TABLE.put(method, op);
    }

    static {
        // kind -> {table, count field, the signed-in user's flag field, field holding the mark id}
        KINDS.put("focus", new String[]{"users", null, "focusFlag", null});
        KINDS.put("join", new String[]{"circles", "quanziUserCount", "joinFlag", null});
        KINDS.put("circleMsg", new String[]{"circles", null, "openMsgFlag", null});
        KINDS.put("thumbCourse", new String[]{"courses", "courseThumbCount", "thumbFlag", "thumbId"});
        KINDS.put("collectCourse", new String[]{"courses", "courseShoucangCount", "collectFlag", "collectId"});
        KINDS.put("shareCourse", new String[]{"courses", "courseShareCount", "shareFlag", null});
        KINDS.put("thumbArticle", new String[]{"articles", "articleThumbCount", "thumbFlag", null});
        KINDS.put("collectArticle", new String[]{"articles", "articleShoucangCount", "shoucangFlag", null});
        KINDS.put("shareArticle", new String[]{"articles", "articleShareCount", "shareFlag", null});
        KINDS.put("thumbCourseMsg", new String[]{"courseMsgs", "userMsgThumbCount", "thumbFlag", "thumbId"});
        KINDS.put("thumbArticleMsg", new String[]{"articleMsgs", "userMsgThumbCount", "thumbFlag", null});
        KINDS.put("collectTopic", new String[]{"topics", "topicShoucangCount", "shoucangFlag", "shoucangId"});
        KINDS.put("shareTopic", new String[]{"topics", "topicShareCount", null, null});
        KINDS.put("thumbTopicPost", new String[]{"topicPosts", "thumbCount", "thumbFlag", null});
        KINDS.put("thumbTopicMsg", new String[]{"topicPostMsgs", "thumbCount", "thumbFlag", null});
        KINDS.put("thumbPost", new String[]{"posts", "postThumbCount", "thumbFlag", null});
        KINDS.put("collectPost", new String[]{"posts", "postShoucangCount", "shoucangFlag", null});
        KINDS.put("sharePost", new String[]{"posts", "postShareCount", null, null});
        KINDS.put("thumbPostMsg", new String[]{"postMsgs", "msgThumbCount", "thumbFlag", null});
        KINDS.put("collectGoods", new String[]{"goods", null, "collectFlag", "collectId"});
        KINDS.put("vote", new String[]{"voteItems", "topicVoteNum", "voteFlag", null});

        // what an added row takes from the signed-in user
        STAMPS.put("articleMsgs", USER + ",msgDate=$now");
        STAMPS.put("courseMsgs", USER + ",userName=name");
        STAMPS.put("topicPosts", USER + ",postDate=$now");
        STAMPS.put("topicPostMsgs", USER + ",postDate=$now");
        STAMPS.put("posts", "postUserId=id,postUserName=name,postUserPhoto=photo,postUserSex=sex,vipFlag,postDate=$now");
        STAMPS.put("postMsgs", USER + ",msgDate=$now");
        STAMPS.put("reviews", "name,photo,sex,vipFlag");
        STAMPS.put("tips", "userId=id");
        STAMPS.put("addresses", "userId=id");
        STAMPS.put("articleLogs", "userId=id");
        STAMPS.put("courseLogs", "userId=id");

        decorations();
        users();
        contents();
        community();
        shop();
        account();
    }

    // ---------------------------------------------------------------- computed fields

    private static void decorations() {
        DECOS.put("users", (c, r) -> {
            String id = r.getString("id");
            r.put("userFocus", marks(c.s, "focus", "userId", id));
            r.put("userFans", marks(c.s, "focus", "targetId", id));
            r.put("userQuanzi", marks(c.s, "join", "userId", id));
            List<JSONObject> posts = select(c, "posts", "postUserId:" + id);
            int thumbs = 0, album = 0;
            for (JSONObject p : posts) {
                thumbs += (int) num(p.getString("postThumbCount"));
                album += p.getJSONArray("postImgList") == null ? 0 : p.getJSONArray("postImgList").size();
            }
            r.put("userPost", posts.size());
            r.put("userThumb", thumbs);
            r.put("userAlbum", album);
            r.put("userDongtai", posts.size() + select(c, "postMsgs", "userId:" + id).size());
            r.put("userComment", select(c, "articleMsgs", "userId:" + id).size());
            // The names of the education, industry and profession values among getUserXhz's
            // options; a value the user typed in (我自己填) is its own name.
            String[][] named = {{"userEducation", "xueli"}, {"userIndustry", "hangye"}, {"userProfession", "zhiye"}};
            for (String[] f : named) {
                String value = r.getString(f[0]);
                String label = value;
                JSONArray options = c.s.table("xhz").get(0).getJSONArray(f[1]);
                for (int i = 0; i < options.size(); i++) {
                    if (options.getJSONObject(i).getString("value").equals(value)) {
                        label = options.getJSONObject(i).getString("label");
                    }
                }
                r.put(f[0] + "Label", label);
            }
        });
        DECOS.put("articles", (c, r) -> {
            List<JSONObject> msgs = select(c, "articleMsgs", "articleId:" + r.getString("id"), "parentId:");
            r.put("msgList", views(c, "articleMsgs", firsts(msgs, 3)));
            r.put("totalCount", msgs.size());
            JSONObject log = first(c, "articleLogs", "articleId:" + r.getString("id"), "userId:" + c.meId());
            r.put("playLength", log == null ? "0" : log.getString("playLength"));
        });
        DECOS.put("articleMsgs", (c, r) -> replies(c, "articleMsgs", r, "msgReplyList", "userMsgReplyCount"));
        DECOS.put("courseMsgs", (c, r) -> replies(c, "courseMsgs", r, "leaveMsgReplyList", "userMsgReplyCount"));
        DECOS.put("topicPostMsgs", (c, r) -> replies(c, "topicPostMsgs", r, "msgList", "msgCount"));
        DECOS.put("postMsgs", (c, r) -> replies(c, "postMsgs", r, "msgReplyList", "msgReplyCount"));
        DECOS.put("courses", (c, r) -> {
            r.put("buyFlag", owns(c, r) ? "2" : "0");  // the app reads "2" as bought
            r.put("courseId", r.getString("id"));
            r.put("courseChapterCount", select(c, "chapters", "courseId:" + r.getString("id")).size());
            r.put("courseChapterNow", r.get("courseChapterCount"));
            JSONObject log = first(c, "courseLogs", "courseId:" + r.getString("id"), "userId:" + c.meId());
            r.put("playLength", log == null ? "0" : log.getString("playLength"));
        });
        DECOS.put("chapters", (c, r) -> {
            JSONObject course = c.s.find("courses", r.getString("courseId"));
            if (course != null) {
                JSONObject v = view(c, "courses", course);
                for (String k : v.keySet()) {
                    if (!r.containsKey(k)) {
                        r.put(k, v.get(k));
                    }
                }
                r.put("courseName", course.getString("courseTitle"));
                r.put("buyFlag", v.getString("buyFlag"));
                r.put("viewFlag", "2".equals(v.getString("buyFlag")) || "1".equals(r.getString("freeFlag")) ? "1" : "0");
                r.put("canGoDetails", "1".equals(r.getString("viewFlag")));
            }
        });
        DECOS.put("modules", (c, r) -> r.put("tienCourseList", views(c, "courses",
                firsts(select(c, "courses", "courseClassId:" + r.getString("courseClassId")), 4))));
        DECOS.put("topics", (c, r) -> {
            String id = r.getString("id");
            JSONArray votes = new JSONArray();
            int voted = 0, total = 0;
            for (JSONObject vote : select(c, "votes", "topicId:" + id)) {
                JSONObject v = (JSONObject) vote.clone();
                List<JSONObject> items = views(c, "voteItems", select(c, "voteItems", "voteId:" + vote.getString("id")));
                int sum = 0;
                for (JSONObject it : items) {
                    sum += (int) num(it.getString("topicVoteNum"));
                    voted |= (int) num(it.getString("voteFlag"));
                }
                for (JSONObject it : items) {
                    it.put("topicVoteCount", sum);
                    it.put("topicVotePercent", money(sum == 0 ? 0 : num(it.getString("topicVoteNum")) * 100 / sum));
                }
                v.put("topicVoteCount", sum);
                v.put("tienTopicVoteItemsList", items);
                v.put("tienTopicVoteItemsList4", firsts(items, 4));
                votes.add(v);
                total += sum;
            }
            r.put("topicVoteList", votes);
            r.put("topicVoteCount", total);
            r.put("voteFlag", voted);
            List<JSONObject> posts = select(c, "topicPosts", "topicId:" + id);
            r.put("topicUserCount", posts.size());
            JSONArray imgs = new JSONArray();
            for (JSONObject p : firsts(posts, 5)) {
                imgs.add(p.getString("photo"));
            }
            r.put("userImgList", imgs);
        });
        DECOS.put("posts", (c, r) -> {
            JSONObject circle = c.s.find("circles", r.getString("quanziId"));
            if (circle != null) {
                r.put("quanziTitle", circle.getString("quanziTitle"));
                r.put("quanziImg1", circle.getString("quanziImg1"));
                r.put("quanzhuFlag", masters(circle).contains(c.meId()) ? "1" : "0");
            }
            r.put("quanziPostId", r.getString("id"));
            r.put("editFlag", c.meId().equals(r.getString("postUserId")) ? "1" : "0");
            r.put("focusFlag", mark(c, "focus", r.getString("postUserId")) == null ? "0" : "1");
            r.put("postReplyCount", select(c, "postMsgs", "quanziPostId:" + r.getString("id")).size());
        });
        DECOS.put("circles", (c, r) -> {
            String id = r.getString("id");
            List<JSONObject> posts = select(c, "posts", "quanziId:" + id);
            r.put("quanziTopicCount", posts.size());
            r.put("yuLanList", views(c, "posts", firsts(posts, 3)));
            r.put("quanzhuFlag", masters(r).contains(c.meId()) ? "1" : "0");
            r.put("quitFlag", r.getString("joinFlag"));
            JSONArray imgs = new JSONArray();
            for (JSONObject m : c.s.table("marks")) {
                JSONObject u = "join".equals(m.getString("kind")) && id.equals(m.getString("targetId"))
                        ? c.s.find("users", m.getString("userId")) : null;
                if (u != null && imgs.size() < 5) {
                    imgs.add(u.getString("photo"));
                }
            }
            r.put("userImgList", imgs);
        });
        DECOS.put("goods", (c, r) -> {
            List<JSONObject> specs = select(c, "specs", "youpinGoodsId:" + r.getString("id"));
            r.put("specList", specs);
            r.put("goodsSpecsList", specs);
            List<JSONObject> match = new ArrayList<>();
            for (JSONObject g : c.s.table("goods")) {
                if (match.size() < 2 && !g.getString("id").equals(r.getString("id"))) {
                    match.add(g);
                }
            }
            r.put("matchGoodsList", match);
        });
        // each review carries the goods' review count (the app reads the first one's)
        DECOS.put("reviews", (c, r) -> r.put("evaCount", select(c, "reviews", "youpinGoodsId:" + r.getString("youpinGoodsId")).size()));
        DECOS.put("pointGoods", (c, r) -> r.put("specList", select(c, "specs", "youpinGoodsId:" + r.getString("id"))));
        DECOS.put("orders", (c, r) -> {
            int st = (int) num(r.getString("goodsOrderStatus"));
            r.put("goodsOrderStatusLabel", st >= 0 && st < STATUS.length ? STATUS[st] : "");
            JSONArray items = r.getJSONArray("youpinGoodsOrderItemsList");
            r.put("itemsCount", items == null ? 0 : items.size());
            copy(c, r, "users", r.getString("userId"), "name", "photo", "sex", "vipFlag");
        });
        DECOS.put("courseOrders", (c, r) -> {
            copy(c, r, "users", r.getString("userId"), "name", "photo", "sex", "vipFlag");
            r.put("courseChapterCount", select(c, "chapters", "courseId:" + r.getString("courseId")).size());
        });
        DECOS.put("helpClasses", (c, r) -> r.put("tienHelps", select(c, "helps", "helpClassId:" + r.getString("id"))));
        DECOS.put("articleLogs", (c, r) -> copy(c, r, "articles", r.getString("articleId"), "articleTitle", "articleImg",
                "articleVideo", "articleVideoLen", "articleAudio", "articleAudioLen"));
        DECOS.put("courseLogs", (c, r) -> {
            copy(c, r, "courses", r.getString("courseId"), "courseTitle", "courseImg2", "courseFlag", "courseType",
                    "courseChapterLen", "courseStream", "courseStreamImg", "courseStreamLen");
            JSONObject ch = c.s.find("chapters", r.getString("courseSpecialId"));
            if (ch != null) {
                r.put("courseSpecialTitle", ch.getString("courseTitle"));
                r.put("courseSpecialStream", ch.getString("courseStream"));
                r.put("courseSpecialStreamImg", ch.getString("courseStreamImg"));
                r.put("courseSpecialStreamLen", ch.getString("courseStreamLen"));
                r.put("courseChapterNo", ch.getString("courseChapterNo"));
            }
            r.put("courseChapterCount", select(c, "chapters", "courseId:" + r.getString("courseId")).size());
        });
    }

    private static List<JSONObject> firsts(List<JSONObject> rows, int n) {
        return rows.size() > n ? rows.subList(0, n) : rows;
    }

    private static void copy(Ctx c, JSONObject r, String table, String id, String... fields) {
        JSONObject from = c.s.find(table, id);
        if (from != null) {
            for (String f : fields) {
                r.put(f, from.get(f));
            }
        }
    }

    private static void replies(Ctx c, String table, JSONObject r, String listField, String countField) {
        if (r.getString("parentId") == null || r.getString("parentId").isEmpty()) {
            List<JSONObject> rows = select(c, table, "parentId:" + r.getString("id"));
            List<JSONObject> out = new ArrayList<>();
            for (int i = rows.size() - 1; i >= 0; i--) {
                out.add(view(c, table, rows.get(i)));
            }
            r.put(listField, out);
            r.put(countField, rows.size());
        }
    }

    private static List<String> masters(JSONObject circle) {
        List<String> ids = new ArrayList<>();
        JSONArray list = circle.getJSONArray("tienQuanziMasterList");
        for (int i = 0; list != null && i < list.size(); i++) {
            ids.add(list.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    private static boolean owns(Ctx c, JSONObject course) {
        if (num(course.getString("coursePrice")) <= 0 && num(course.getString("coursePoint")) <= 0) {
            return true;
        }
        if (c.me == null) {
            return false;
        }
        if ("1".equals(course.getString("courseVipFree")) && "1".equals(c.me.getString("vipFlag"))) {
            return true;
        }
        return first(c, "courseOrders", "userId:" + c.meId(), "courseId:" + course.getString("id")) != null;
    }

    /**
     * Adds a reply to a comment, or to a reply of one (then under the same comment, answering the
     * reply's author), into the comment's own table with parentId set. extra: "col=$to" (the
     * answered author's name), "col=$toText", "col=$text", "col=$me" (my name).
     */
    private static Op reply(final String table, final String idParam, final String textCol, final String textParam,
                            final String... extra) {
        return c -> {
            JSONObject target = need(c, table, c.p(idParam));
            String pid = target.getString("parentId");
            JSONObject parent = pid == null || pid.isEmpty() ? target : need(c, table, pid);
            JSONObject row = new JSONObject(true);
            row.put("parentId", parent.getString("id"));
            for (String fk : new String[]{"articleId", "courseId", "topicPostId", "quanziPostId"}) {
                if (parent.containsKey(fk)) {
                    row.put(fk, parent.get(fk));
                }
            }
            row.put(textCol, c.p(textParam));
            String to = target.getString("name") != null ? target.getString("name") : target.getString("userName");
            for (String e : extra) {
                String[] kv = e.split("=");
                row.put(kv[0], "$to".equals(kv[1]) ? to : "$toText".equals(kv[1]) ? target.get(textCol)
                        : "$me".equals(kv[1]) ? c.me().getString("name") : c.p(textParam));
            }
            insert(c, table, row);
            JSONObject v = view(c, table, row);
            v.put("userMsgReplyId", row.getString("id"));
            return Collections.singletonList(v);
        };
    }

    // ---------------------------------------------------------------- users, sign-in, messages

    private static void users() {
        on("getUserPhoneCode", c -> {
            String phone = c.p("phone");
            if (!phone.matches("1[0-9]{10}")) {
                throw fail("请输入正确的手机号");
            }
            c.s.codes.put(phone, String.format(Locale.US, "%06d", RANDOM.nextInt(1000000)));
            return new ArrayList<>();
        });
        on("checkSysSmsCode", c -> {
            checkCode(c, c.p("phone"), c.p("code"));
            return new ArrayList<>();
        });
        on("login", Methods::login);
        on("bindUserPhone", Methods::bindPhone);
        on("updateUserPhone", c -> {
            JSONObject me = c.me();
            if (!c.p("oldPhone").equals(me.getString("loginName"))) {
                throw fail("原手机号不正确");
            }
            if (first(c, "users", "loginName:" + c.p("newPhone")) != null) {
                throw fail("该手机号已被使用");
            }
            if (!c.p("oldPhoneCode").equals(c.s.codes.get(c.p("oldPhone")))) {
                throw fail("验证码错误");
            }
            checkCode(c, c.p("newPhone"), c.p("newPhoneCode"));
            c.s.codes.remove(c.p("oldPhone"));
            me.put("loginName", c.p("newPhone"));
            return new ArrayList<>();
        });
        on("getUserById", info("users", "id"));
        on("getUserInfo", info("users", "id=lookId"));
        on("updateUserInfo", Methods::updateUser);
        on("modifyPayPwd", c -> {
            JSONObject me = c.me();
            if (!md5(c.p("oldPassword")).equals(me.getString("payPassword"))) {
                throw fail("原支付密码错误");
            }
            me.put("payPassword", md5(c.p("newPassword")));
            return new ArrayList<>();
        });
        on("focusUser", toggle("focus", "friendId"));
        on("listUserFriend", Methods::friends);
        on("getInvitePoint", c -> one("point", config(c).getString("invitePoint")));
        on("userInviteLogList", list("users", "inviteUserId=@", "createDate>beginCreateDate", "createDate<endCreateDate").as("userId=id"));
        on("inviteImgList", list("inviteData"));
        on("getUserXhz", list("xhz"));
        on("getCitys", list("citys"));
        on("userPointFlagInfo", c -> {
            JSONObject me = c.me(), cfg = config(c);
            String id = me.getString("id");
            List<JSONObject> out = one("signFlag", signedToday(c) ? "1" : "0",
                    "userFlag1", me.getString("loginName") != null && !me.getString("loginName").isEmpty()
                            && me.getString("birthday") != null && !me.getString("birthday").isEmpty() ? "1" : "0",
                    "userFlag2", marks(c.s, "join", "userId", id) > 0 ? "1" : "0",
                    "userFlag3", select(c, "posts", "postUserId:" + id).isEmpty() ? "0" : "1",
                    "userFlag4", marks(c.s, "shareCourse", "userId", id) + marks(c.s, "shareArticle", "userId", id) > 0 ? "1" : "0",
                    "userFlag5", select(c, "topicPosts", "userId:" + id).isEmpty() ? "0" : "1",
                    "userFlag6", marks(c.s, "collectArticle", "userId", id) + marks(c.s, "collectPost", "userId", id)
                            + marks(c.s, "collectCourse", "userId", id) > 0 ? "1" : "0");
            for (String k : new String[]{"userComment", "userQuanziPost", "userShoucang", "userBindPhone", "userShare",
                    "userAddQuanzi", "userInviteReg1"}) {
                out.get(0).put(k, cfg.getString(k));
            }
            return out;
        });

        // sign-in
        on("addUserSign", Methods::signIn);
        on("getUserSignList", Methods::signDays);
        on("getUserSignImg", list("signImg"));

        // messages
        on("listSysMsgAndUser", list("sysMsgs", "userId=@"));
        on("getSysMsgNotReadCount", count("sysMsgs", "userId=@", "readFlag:0"));
        on("updateReadFlag", update("sysMsgs", "id", "readFlag:1"));
        on("listUserPushMsg", list("pushMsgs", "userId=@", "type"));
        on("getUserPushMsgCount", count("pushMsgs", "userId=@", "type", "readFlag:0"));
        on("updateUserPushMsg", update("pushMsgs", "id", "readFlag:1"));
        on("updateMsgRead", c -> {
            for (String t : new String[]{"sysMsgs", "pushMsgs"}) {
                for (JSONObject m : select(c, t, "userId=@")) {
                    m.put("readFlag", "1");
                }
            }
            return new ArrayList<>();
        });
        on("activityList", list("activities", "id"));

        // history
        on("listUserTrace", c -> group(c, select(c, "traces", "userId=@"), "traceCreateDate", "traceChildList", null));
        on("removeUserTrace", deleteWhere("traces", "userId=@"));
        on("listUserArticlePlayLogAndTienArticle", list("articleLogs", "userId=@"));
        on("listUserCoursePlayLogAndCourse", list("courseLogs", "userId=@"));
        on("addUserArticlePlayLog", playLog("articleLogs", "articleId=id"));
        on("addUserCoursePlayLog", playLog("courseLogs", "courseSpecialId", "courseId"));
        on("delArticlePlayLog", delete("articleLogs", "ids"));
        on("delCoursePlayLog", delete("courseLogs", "ids"));
    }

    private static void checkCode(Ctx c, String phone, String code) {
        String want = c.s.codes.get(phone);
        if (want == null || !want.equals(code)) {
            throw fail("验证码错误");
        }
        c.s.codes.remove(phone);
    }

    private static JSONObject config(Ctx c) {
        return c.s.table("config").get(0);
    }

    private static JSONObject newUser(Ctx c, String phone) {
        JSONObject u = new JSONObject(true);
        String tail = phone.length() >= 4 ? phone.substring(phone.length() - 4) : c.s.newId();
        u.put("loginName", phone);
        u.put("name", "牛友" + tail);
        u.put("photo", "");
        u.put("sex", "");
        u.put("vipFlag", "0");
        u.put("userCoin", "0.00");
        u.put("userPoint", "0");
        u.put("tixMoney", "0.00");
        u.put("payPassword", "");
        u.put("inviteCode", Long.toString(RANDOM.nextInt(Integer.MAX_VALUE), 36).toUpperCase(Locale.US));
        for (String k : new String[]{"openReplyPostMsg", "openSysMsg", "openThumbMsg", "openHotPostMsg", "openSignMsg",
                "openPostMsg", "openPinglunMsg"}) {
            u.put(k, "1");
        }
        u.put("openUserGestures", "0");
        return insert(c, "users", u);
    }

    private static List<JSONObject> signedIn(Ctx c, JSONObject u) {
        JSONObject v = view(c, "users", u);
        v.put("token", c.s.token(u.getString("id")));
        return Collections.singletonList(v);
    }

    private static List<?> login(Ctx c) {
        String type = c.p("loginType");
        JSONObject u;
        if ("0".equals(type) || "1".equals(type)) {
            String phone = c.p("phone");
            if (phone.isEmpty()) {
                throw fail("请输入手机号");
            }
            if ("1".equals(type)) {
                checkCode(c, phone, c.p("code"));
            }
            u = first(c, "users", "loginName:" + phone);
            if (u == null) {
                u = newUser(c, phone);
            }
        } else if ("2".equals(type) || "3".equals(type)) {
            String field = "2".equals(type) ? "wxBindId" : "qqBindId";
            if (c.p("openId").isEmpty()) {
                throw fail("登录失败");
            }
            u = first(c, "users", field + ":" + c.p("openId"));
            if (u == null) {
                u = newUser(c, "");
                u.put(field, c.p("openId"));
            }
        } else {
            throw fail("登录方式错误");
        }
        u.put("loginType", type);
        return signedIn(c, u);
    }

    private static List<?> bindPhone(Ctx c) {
        String phone = c.p("phone");
        checkCode(c, phone, c.p("code"));
        String field = "2".equals(c.p("loginType")) ? "wxBindId" : "qqBindId";
        JSONObject u = need(c, "users", c.p("id"));
        JSONObject owner = first(c, "users", "loginName:" + phone);
        if (owner != null && owner != u) {
            owner.put(field, c.p("openId"));
            c.s.table("users").remove(u);
            u = owner;
        } else {
            u.put("loginName", phone);
            u.put(field, c.p("openId"));
            if (!c.p("name").isEmpty()) {
                u.put("name", c.p("name"));
            }
            if (!c.p("photo").isEmpty()) {
                u.put("photo", c.p("photo"));
            }
        }
        return signedIn(c, u);
    }

    private static List<?> updateUser(Ctx c) {
        JSONObject me = c.me();
        if (!c.p("id").isEmpty() && !c.p("id").equals(me.getString("id"))) {
            throw fail("无权修改");
        }
        setAll(c, me);
        if (c.p.containsKey("payPassword")) {
            me.put("payPassword", c.p("payPassword").isEmpty() ? "" : md5(c.p("payPassword")));
        }
        if (c.p.containsKey("img2")) {
            me.put("photo", c.p("img2"));
        }
        if (c.p.containsKey("img1")) {
            me.put("userImg", c.p("img1"));
        }
        if ("1".equals(c.p("type"))) {
            me.put("wxBindId", "");
        } else if ("2".equals(c.p("type"))) {
            me.put("qqBindId", "");
        }
        me.remove("img1");
        me.remove("img2");
        return Collections.singletonList(view(c, "users", me));
    }

    private static List<?> friends(Ctx c) {
        String look = c.p("lookId").isEmpty() ? c.meId() : c.p("lookId");
        boolean follows = "2".equals(c.p("type"));// 1 fans, 2 follows
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : c.s.table("marks")) {
            if ("focus".equals(m.getString("kind")) && look.equals(m.getString(follows ? "userId" : "targetId"))) {
                JSONObject u = c.s.find("users", m.getString(follows ? "targetId" : "userId"));
                if (u != null) {
                    out.add(one("friendId", u.getString("id"), "friendPhoto", u.getString("photo"),
                            "friendSex", u.getString("sex"), "friendName", u.getString("name"),
                            "friendUserSign", u.getString("userSign"), "vipFlag", u.getString("vipFlag"),
                            "focusFlag", mark(c, "focus", u.getString("id")) == null ? "0" : "1").get(0));
                }
            }
        }
        return page(c, out);
    }

    private static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime());
    }

    private static boolean signedToday(Ctx c) {
        return first(c, "signs", "userId:" + c.meId(), "date:" + day(0)) != null;
    }

    /** Days signed in a row up to today (or up to yesterday when not yet today). */
    private static int streak(Ctx c) {
        int n = 0;
        for (int d = signedToday(c) ? 0 : -1; first(c, "signs", "userId:" + c.meId(), "date:" + day(d)) != null; d--) {
            n++;
        }
        return n;
    }

    private static List<?> signIn(Ctx c) {
        JSONObject me = c.me();
        if (signedToday(c)) {
            throw fail("今天已经签过到了");
        }
        int streak = streak(c) + 1;
        JSONObject cfg = config(c);
        int point = (int) num(cfg.getString(streak % 7 == 0 ? "sign7DayPoint" : "signPoint"));
        JSONObject row = new JSONObject(true);
        row.put("userId", me.getString("id"));
        row.put("date", day(0));
        row.put("point", String.valueOf(point));
        insert(c, "signs", row);
        me.put("signContinueDay", streak);
        me.put("signDate", day(0));
        points(c, point, "签到");
        return one("point", point, "signContinueDay", streak);
    }

    private static List<?> signDays(Ctx c) {
        JSONObject me = c.me(), cfg = config(c);
        int streak = streak(c);
        boolean today = signedToday(c);
        // Today first (the app shows its point as today's), then the days ahead with what signing in
        // on each would give as the run goes on (signIn's rule: each 7th day of a run pays more).
        int before = today ? streak - 1 : streak;
        JSONArray days = new JSONArray();
        for (int i = 0; i < 7; i++) {
            String date = day(i);
            JSONObject sign = first(c, "signs", "userId:" + c.meId(), "date:" + date);
            days.add(one("date", date.substring(5).replace('-', '.'), "point", sign != null ? sign.getString("point")
                    : cfg.getString((before + i + 1) % 7 == 0 ? "sign7DayPoint" : "signPoint")).get(0));
        }
        return one("userPoint", me.getString("userPoint"), "openSignMsg", me.getString("openSignMsg"),
                "signInfo", cfg.getString("signInfo"), "signContinueDay", streak, "signFlag", today ? "1" : "0",
                "sign7DayPoint", (int) num(cfg.getString("sign7DayPoint")), "dateList", days);
    }

    /** Keeps one play log per user and article (or chapter), updated with the latest playLength. */
    private static Op playLog(final String table, final String... key) {
        return c -> {
            String[] filters = new String[key.length + 1];
            filters[0] = "userId=@";
            System.arraycopy(key, 0, filters, 1, key.length);
            JSONObject row = first(c, table, filters);
            if (row == null) {
                row = new JSONObject(true);
                set(c, row, key);
                insert(c, table, row);
            } else {
                c.s.table(table).remove(row);
                c.s.table(table).add(0, row);
            }
            row.put("playLength", c.p("playLength"));
            row.put("createDate", Store.now());
            return new ArrayList<>();
        };
    }

    /** A user's dynamics, newest first: their posts (dataType 1) and their comments on posts (dataType 2, on the post's fields). */
    private static List<?> dongtai(Ctx c) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : select(c, "posts", "postUserId:" + c.p("lookId"))) {
            JSONObject v = view(c, "posts", p);
            v.put("dataType", 1);
            out.add(v);
        }
        for (JSONObject m : select(c, "postMsgs", "userId:" + c.p("lookId"))) {
            JSONObject post = c.s.find("posts", m.getString("quanziPostId"));
            if (post != null) {
                JSONObject v = view(c, "posts", post);
                for (String k : new String[]{"id", "name", "photo", "sex", "vipFlag", "msgDate", "msgInfo", "createDate"}) {
                    v.put(k, m.get(k));
                }
                v.put("msgUserId", m.getString("userId"));
                v.put("dataType", 2);
                out.add(v);
            }
        }
        sort(out, "createDate", false);
        return page(c, out);
    }

    /** Rows grouped by the day of their createDate: [{dateField, listField: [...]}]. */
    private static List<?> group(Ctx c, List<JSONObject> rows, String dateField, String listField, String itemField) {
        Map<String, JSONArray> days = new LinkedHashMap<>();
        for (JSONObject r : rows) {
            String d = r.getString("createDate").substring(0, 10);
            JSONArray list = days.get(d);
            if (list == null) {
                list = new JSONArray();
                days.put(d, list);
            }
            if (itemField == null) {
                list.add(r);
            } else {
                JSONArray imgs = r.getJSONArray("postImgList");
                for (int i = 0; imgs != null && i < imgs.size(); i++) {
                    list.add(one(itemField, imgs.getString(i)).get(0));
                }
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, JSONArray> e : days.entrySet()) {
            if (!e.getValue().isEmpty()) {
                out.add(one(dateField, e.getKey(), listField, e.getValue()).get(0));
            }
        }
        return page(c, out);
    }

    // ---------------------------------------------------------------- courses, articles, topics, home

    private static void contents() {
        on("getGlobalConfig", list("config"));
        on("listAppVersion", list("appVersion"));
        on("listAboutUs", list("aboutUs"));
        on("getTienKeFu", list("kefu"));
        on("getHotSearch", list("hotSearch"));
        on("getIndexTitle", list("indexTitles"));
        on("tienAdList", list("ads"));
        on("listBanner", list("banners", "pos", "bannerPos"));
        on("listAppIndexClass", list("menus"));
        on("listAppIndexModule", list("modules"));
        on("otherImgList", list("otherImgs"));

        // courses
        on("listCourseClass", list("courseClasses"));
        on("getCourseList", list("courses", "courseClassId", "courseType", "courseTitle~", "courseVipFree=getCourseList"));
        on("getIndexCourseList", list("courses", "courseClassId", "courseIndexFlag:1"));
        on("getBoysOrGirlsCourseList", list("courses", "courseClassId", "courseType:0"));
        on("getCourseMoreList", list("courses", "id!id"));
        on("getCourseDetailById", trace("3", info("courses", "id")));
        on("getCourseSpecialById", list("chapters", "courseId").sort("courseChapterNo", true));
        on("getCourseSpecialDetailById", info("chapters", "id"));
        on("thumbCourse", markAdd("thumbCourse", "courseId"));
        on("deleteThumbCourse", markDel("id"));
        on("collectCourse", markAdd("collectCourse", "courseId"));
        on("deleteCourseUserShoucang", markDel("id"));
        on("shareCourse", markAdd("shareCourse", "courseId"));
        on("leaveMsgList", list("courseMsgs", "courseId", "parentId:").wrap("leaveMsgList", "leaveMsgCount"));
        on("leaveMsgToCourse", add("courseMsgs", "courseId", "userMsg", "parentId:"));
        on("replyLeaveMsg", reply("courseMsgs", "courseUserMsgId", "userMsg", "userMsg", "fromContent=$text",
                "fromName=$me", "toName=$to", "toContent=$toText"));
        on("thumbCourseMsg", markAdd("thumbCourseMsg", "courseUserMsgId"));
        on("deleteThumbCourseMsg", markDel("id"));
        on("exchangeCourseNow", c -> {
            JSONObject me = c.me(), course = need(c, "courses", c.p("courseId"));
            if (owns(c, course)) {
                throw fail("您已拥有该课程");
            }
            if ("0".equals(c.p("type")) && num(me.getString("userPoint")) < num(course.getString("coursePoint"))) {
                throw fail("积分不足");
            }
            return one("userPoint", me.getString("userPoint"), "userCoin", me.getString("userCoin"));
        });
        on("buyCourse", c -> courseOrder(c, "1"));
        on("exchangeCourse", c -> courseOrder(c, "2"));
        on("getCourseUserList", list("courseOrders", "userId=@"));
        on("getCourseUserDetail", info("courseOrders", "id"));
        // an exchange record shows what was paid: the points
        on("exchangeCourseOrderList", list("courseOrders", "userId=@", "orderType:2").as("coursePrice=goodsPrice"));
        on("getStudyCourseList", list("courseOrders", "userId=@", "courseStudyStatus").sort("courseFlag", false));
        // pins one course (courseFlag 1) at the top of the user's study list
        on("setTopStudyCourse", c -> {
            JSONObject o = need(c, "courseOrders", c.p("id"));
            for (JSONObject mine : select(c, "courseOrders", "userId=@")) {
                mine.put("courseFlag", mine == o ? "1" : "0");
            }
            return Collections.singletonList(view(c, "courseOrders", o));
        });
        on("getPointCourseList", list("courses", "coursePointFlag:1", "courseScope", "courseTitle~"));
        on("getGeneralizeCourseList", list("courses", "inviteFlag:1"));

        // articles
        on("listArticleClass", list("articleClasses"));
        on("tuijArticleList", list("articles", "articleClassId", "articleIndexFlag", "articleTags~",
                "articleTitle|articleSubTitle~articleTitle", "id!articleId"));
        on("indexArticle", list("articles", "articleIndexFlag:1"));
        on("getArticleInfo", trace("2", info("articles", "id")));
        on("thumbArticle", toggle("type:1=thumbArticle,2=collectArticle,3=shareArticle", "id"));
        on("getArticleMsgList", list("articleMsgs", "articleId=id", "parentId:"));
        on("addUserMsg", add("articleMsgs", "articleId=id", "userMsg", "parentId:").bump("articles", "articleId", "articleMsgCount"));
        on("replyUserMsg", reply("articleMsgs", "id", "userMsg", "userMsg"));
        on("thumbUserMsg", toggle("thumbArticleMsg", "id"));

        // topics
        // searcheType 0 all topics, 1 and 2 the topics of that type (投票, 讨论), 4 the user's own
        on("listTopic", sel("searcheType", "4", (Op) Methods::myTopics, "0", list("topics", "topicTitle~", "topicType"),
                list("topics", "topicTitle~", "topicType=searcheType")));
        on("getIndexTopic", list("topics", "topicIndexFlag:1"));
        on("topicInfo", trace("5", info("topics", "id")));
        on("shoucangTopic", toggle("type:0=collectTopic,1=shareTopic", "id"));
        on("voteTopicItem", Methods::vote);
        on("listColor", list("colors"));
        // type 0 hot (most liked first), 1 new (newest first)
        on("topicPostList", sel("type", "0", list("topicPosts", "topicId").sort("thumbCount", false),
                list("topicPosts", "topicId").sort("createDate", false)));
        on("topicPostInfo", info("topicPosts", "id"));
        on("topicPostAdd", add("topicPosts", "topicId=id", "postInfo", "topicColorValue", "postImgList[]=postImg"));
        on("topicPostThumb", toggle("thumbTopicPost", "id"));
        on("topicPostMsgList", list("topicPostMsgs", "topicPostId=id", "parentId:"));
        on("topicPostMsgAdd", add("topicPostMsgs", "topicPostId=id", "msgInfo", "parentId:").bump("topicPosts", "topicPostId", "msgCount"));
        on("topicPostMsgReply", reply("topicPostMsgs", "id", "msgInfo", "msgInfo", "msgToUserName=$to", "msgToInfo=$toText"));
        on("topicPostMsgThumb", toggle("thumbTopicMsg", "id"));
        on("listTipItem", list("tipItems"));
        on("topicPostTip", add("tips", "targetId=id", "tipItem", "tipInfo", "tipType:topicPost", "tipImg[]=tipFile"));
        on("topicPostMsgTip", add("tips", "targetId=id", "tipItem", "tipInfo", "tipType:topicPostMsg", "tipImg[]=tipFile"));
        on("quanziPostTip", add("tips", "targetId=id", "tipItem", "tipInfo", "tipType:quanziPost", "tipImg[]=postFile"));
        on("quanziPostMsgTip", add("tips", "targetId=id", "tipItem", "tipInfo", "tipType:quanziPostMsg", "tipImg[]=postFile"));

        // collections and likes of the signed-in user
        on("getMyShoucangCourseList", marked("collectCourse", "courseId", "1"));
        on("userShouCangArticleList", marked("collectArticle", "articleId", "2"));
        on("userShouCangTopicList", marked("collectTopic", "topicId", "3"));
        on("listYoupinGoodsShoucang", marked("collectGoods", "goodsId", "4"));
        on("userShouCangPostList", marked("collectPost", "postId", "5"));
        on("userThumbArticleList", marked("thumbArticle", "articleId", "1"));
        on("userThumbPostList", marked("thumbPost", "postId", "2"));
        for (String m : new String[]{"deleteShoucangCourse", "deleteShouCangArticle", "shoucangTopicDel",
                "deleteYoupinGoodsShoucang", "deleteShouCangPost"}) {
            on(m, markDel("ids"));
        }
    }

    /** Records what the signed-in user opened, for the history list (tag type 1 goods, 2 article, 3 course, 4 post, 5 topic). */
    private static Op trace(final String tagType, final Op info) {
        return c -> {
            List<?> rows = info.run(c);
            if (c.me != null && !rows.isEmpty()) {
                JSONObject r = (JSONObject) rows.get(0);
                String[] f = {"goodsName", "goodsClassId", "goodsDesc", "articleTitle", "articleClassId", "articleClassName",
                        "courseTitle", "courseClassId", "courseSubTitle", "postTitle", "quanziId", "quanziTitle",
                        "topicTitle", "id", "topicTypeLabel"};
                int i = (Integer.parseInt(tagType) - 1) * 3;
                JSONObject t = new JSONObject(true);
                t.put("userId", c.meId());
                t.put("traceRemarkId", r.getString("id"));
                t.put("traceRemark", r.getString(f[i]));
                t.put("traceRemarkType", "3".equals(tagType) ? r.getString("courseType") : tagType);
                t.put("traceTagId", r.getString(f[i + 1]));
                t.put("traceTag", r.getString(f[i + 2]));
                t.put("traceTagType", tagType);
                t.put("childCreateDate", Store.now().substring(11, 16));
                insert(c, "traces", t);
            }
            return rows;
        };
    }

    private static List<?> courseOrder(Ctx c, String orderType) {
        JSONObject course = need(c, "courses", c.p("courseId"));
        if (owns(c, course)) {
            throw fail("您已拥有该课程");
        }
        boolean points = "2".equals(orderType);
        double price = num(course.getString(points ? "coursePoint" : "coursePrice"));
        pay(c, points, price, c.p("payPassword"), (points ? "兑换课程：" : "购买课程：") + course.getString("courseTitle"));
        JSONObject row = new JSONObject(true);
        for (String k : new String[]{"courseTitle", "courseSubTitle", "courseTagList", "courseImg1", "courseImg2",
                "courseType", "courseVipFree", "coursePrice", "shareUrl"}) {
            row.put(k, course.get(k));
        }
        row.put("courseFlag", "0");
        row.put("userId", c.meId());
        row.put("inviteUserId", c.p("inviteUserId"));
        row.put("courseId", course.getString("id"));
        row.put("orderType", orderType);
        row.put("orderNo", orderNo());
        row.put("orderCoin", points ? "0" : money(price));
        row.put("goodsPrice", points ? (int) price : 0);
        row.put("payType", points ? "积分兑换" : "牛币支付");
        row.put("payDate", Store.now());
        row.put("finnishDate", Store.now());
        row.put("courseStudyStatus", "0");
        row.put("courseStudyLen", "0");
        insert(c, "courseOrders", row);
        bump(course, "studyCount", 1);
        return Collections.singletonList(row);
    }

    /** listTopic with searcheType 4: the topics the signed-in user took part in (posted in, voted in or collected). */
    private static List<?> myTopics(Ctx c) {
        String me = c.me().getString("id");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject t : select(c, "topics", "topicTitle~")) {
            String id = t.getString("id");
            boolean took = mark(c, "collectTopic", id) != null || !select(c, "topicPosts", "topicId:" + id, "userId:" + me).isEmpty();
            for (JSONObject item : select(c, "voteItems", "topicId:" + id)) {
                took |= mark(c, "vote", item.getString("id")) != null;
            }
            if (took) {
                mine.add(t);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : page(c, mine)) {
            JSONObject v = view(c, "topics", t);
            v.put("totalCount", mine.size());
            out.add(v);
        }
        return out;
    }

    private static List<?> vote(Ctx c) {
        c.me();
        for (JSONObject item : select(c, "voteItems", "topicId")) {
            if (mark(c, "vote", item.getString("id")) != null) {
                throw fail("您已经投过票了");
            }
        }
        for (String id : c.p("topicVoteItemsIds").split(",")) {
            JSONObject item = need(c, "voteItems", id);
            if (!item.getString("topicId").equals(c.p("topicId"))) {
                throw fail("投票项不存在");
            }
            addMark(c, "vote", id);
        }
        return info("topics", "id=topicId").run(c);
    }

    // ---------------------------------------------------------------- circles

    private static void community() {
        on("listQuanZiClasss", list("circleClasses"));
        on("listQuanZiKeywords", list("circleKeywords"));
        on("listBestQuanzi", list("circles", "quanziBestFlag:1"));
        on("listHotQuanzi", list("circles", "classId"));
        on("getQuznziInfo", info("circles", "id"));
        on("myQuanziList", c -> {
            String who = c.p("userId").isEmpty() ? c.meId() : c.p("userId");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : c.s.table("marks")) {
                JSONObject circle = "join".equals(m.getString("kind")) && who.equals(m.getString("userId"))
                        ? c.s.find("circles", m.getString("targetId")) : null;
                if (circle != null) {
                    out.add(view(c, "circles", circle));
                }
            }
            return page(c, out);
        });
        on("joinQuanzi", c -> {
            JSONObject circle = need(c, "circles", c.p("id"));
            if (mark(c, "join", circle.getString("id")) != null) {
                throw fail("您已加入该圈子");
            }
            double price = num(circle.getString("quanziPrice"));
            // a VIP joins free (the app then sends no pay password)
            if (price > 0 && !"1".equals(c.me().getString("vipFlag"))) {
                pay(c, false, price, c.p("payPassword"), "加入圈子：" + circle.getString("quanziTitle"));
            }
            addMark(c, "join", circle.getString("id"));
            return new ArrayList<>();
        });
        on("quitQuanzi", unmark("join", "id"));
        on("updateQuanziMsg", toggle("circleMsg", "id"));
        on("listBestQuanziPost", list("posts", "postBestFlag:1"));
        on("getQuanziPostList", sel("type", "2", list("posts", "quanziId=id", "postBestFlag:1"),
                "5", list("posts", "quanziId=id", "postTag~tagName"),
                list("posts", "quanziId=id")));
        on("getOneTopOrBestPost", sel("type", "1", list("posts", "quanziId=id", "postTopFlag:1"),
                list("posts", "quanziId=id", "postBestFlag:1")));
        // with a userId (the circle tab's 我的 page) only the posts of the circles that user joined
        on("searchPostList", c -> {
            if (!c.p("userId").isEmpty()) {
                StringBuilder joined = new StringBuilder("-");
                for (JSONObject m : select(c, "marks", "kind:join", "userId")) {
                    joined.append(',').append(m.getString("targetId"));
                }
                c.p.put("joined", joined.toString());
            }
            return list("posts", "quanziId", "quanziId=joined", "postTitle|postInfo~keywords").run(c);
        });
        on("quanziDongTaiList", c -> {
            boolean circles = !"2".equals(c.p("type"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : c.s.table("posts")) {
                if (circles ? mark(c, "join", p.getString("quanziId")) != null : mark(c, "focus", p.getString("postUserId")) != null) {
                    out.add(view(c, "posts", p));
                }
            }
            return page(c, out);
        });
        on("getMyQuanziPostList", list("posts", "postUserId=@"));
        on("getUserPostList", sel("type", "1", (Op) Methods::dongtai, list("posts", "postUserId=lookId")));
        on("listUserPhotoAlbum", c -> group(c, select(c, "posts", "postUserId=userId"), "albumCreateDate", "albumChildList", "userImg"));
        on("listUserAllComment", list("postMsgs", "userId").as("commentId=id", "commentInfo=msgInfo",
                "commentDate=msgDate", "commentToId=quanziPostId"));
        on("getQuanziPostInfo", trace("4", info("posts", "id")));
        on("saveUserQuanZiPost", c -> {
            String[] fields = {"quanziId", "postTitle", "postInfo", "postHideFlag", "postLocation", "postLong",
                    "postLat", "postTag"};
            JSONObject post = c.p("id").isEmpty() ? null : need(c, "posts", c.p("id"));
            if (post == null) {
                need(c, "circles", c.p("quanziId"));
                post = new JSONObject(true);
                set(c, post, fields);
                set(c, post, "postImgList[]=postFile", "postBestFlag:0", "postTopFlag:0");
                insert(c, "posts", post);
            } else {
                JSONObject circle = c.s.find("circles", post.getString("quanziId"));
                if (!c.meId().equals(post.getString("postUserId")) && (circle == null || !masters(circle).contains(c.meId()))) {
                    throw fail("无权修改");
                }
                set(c, post, fields);
                if (c.p.containsKey("postFile")) {
                    set(c, post, "postImgList[]=postFile");
                }
            }
            return Collections.singletonList(view(c, "posts", post));
        });
        on("updateQuanZiPost", c -> {
            JSONObject post = need(c, "posts", c.p("id"));
            JSONObject circle = c.s.find("circles", post.getString("quanziId"));
            boolean master = circle != null && masters(circle).contains(c.me().getString("id"));
            if (!master && !c.meId().equals(post.getString("postUserId"))) {
                throw fail("无权操作");
            }
            if ("1".equals(c.p("type"))) {
                c.s.table("posts").remove(post);
            } else {
                String f = "2".equals(c.p("type")) ? "postTopFlag" : "postBestFlag";
                post.put(f, "1".equals(post.getString(f)) ? "0" : "1");
                post.put("postFlagLabel", "1".equals(post.getString("postTopFlag")) ? "置顶"
                        : "1".equals(post.getString("postBestFlag")) ? "精华" : "");
            }
            return new ArrayList<>();
        });
        on("thumbQuanziPost", toggle("type:1=thumbPost,2=collectPost,3=sharePost", "id"));
        on("getPostMsgList", list("postMsgs", "quanziPostId=id", "parentId:"));
        on("addUserPostMsg", add("postMsgs", "quanziPostId=id", "msgInfo", "parentId:", "msgTopFlag:0"));
        on("replyUserPostMsg", reply("postMsgs", "id", "replyInfo", "replyInfo", "msgInfo=$text", "userName=$me"));
        on("replyToPostMsg", reply("postMsgs", "id", "replyInfo", "replyInfo", "msgInfo=$text", "userName=$me", "replyToName=$to"));
        on("thumbUserPostMsg", toggle("thumbPostMsg", "id"));
        on("deleteUserPostMsg", c -> {
            JSONObject msg = need(c, "postMsgs", c.p("id"));
            if (!c.me().getString("id").equals(msg.getString("userId"))) {
                JSONObject post = c.s.find("posts", msg.getString("quanziPostId"));
                if (post == null || !c.meId().equals(post.getString("postUserId"))) {
                    throw fail("无权删除");
                }
            }
            c.s.table("postMsgs").removeAll(select(c, "postMsgs", "parentId:" + msg.getString("id")));
            c.s.table("postMsgs").remove(msg);
            return new ArrayList<>();
        });
    }

    // ---------------------------------------------------------------- shop, points shop, orders

    private static void shop() {
        on("listYoupinGoodsClass", list("goodsClasses", "classTitle~keywords"));
        on("listIndexYoupinGoodsClass", list("goodsClasses", "indexFlag:1"));
        on("getYoupinIndexList", list("goods", "goodsClassId", "goodsIndexFlag", "goodsName~"));
        on("indexGoods", list("goods"));
        on("getRecommendList", list("goods", "goodsRecommendFlag:1"));
        on("getGeneralizeGoodsList", list("goods", "inviteFlag:1"));
        on("getGoodsDetailById", trace("1", info("goods", "id=youpinGoodsId")));
        on("getSpecsByGoodsId", info("goods", "id=youpinGoodsId"));
        on("listYoupinGoodsEvaluate", list("reviews", "youpinGoodsId"));
        on("saveYoupinGoodsShoucang", markAdd("collectGoods", "goodsId"));
        on("getPointGoodsList", list("pointGoods", "goodsScope", "goodsName~"));
        on("getPointGoodsDetailById", info("pointGoods", "id=youpinGoodsId"));
        on("getPointSpecsByGoodsId", list("specs", "youpinGoodsId"));
        on("exchangeGoodsNow", c -> {
            JSONObject me = c.me(), spec = need(c, "specs", c.p("id"));
            if (num(me.getString("userPoint")) < num(spec.getString("goodsPoint"))) {
                throw fail("积分不足");
            }
            return one("userPoint", me.getString("userPoint"));
        });

        // cart
        on("getMyGoodsCartList", list("carts", "userId=@"));
        on("getMyGoodsCartCount", count("carts", "userId=@"));
        on("addGoodsCart", c -> {
            JSONObject spec = need(c, "specs", c.p("youpinGoodsSpecsId"));
            int n = Math.max(1, (int) num(c.p("youpinGoodsCount")));
            JSONObject cart = first(c, "carts", "userId=@", "youpinGoodsSpecsId");
            if (cart == null) {
                cart = item(c, spec, n);
                cart.put("userId", c.meId());
                insert(c, "carts", cart);
            } else {
                bump(cart, "youpinGoodsCount", n);
            }
            return Collections.singletonList(cart);
        });
        on("updateGoodsCart", update("carts", "id", "youpinGoodsCount"));
        on("deleteGoodsCart", delete("carts", "ids"));

        // orders
        on("calOrderTransFee", c -> {
            need(c, "addresses", c.p("addrId"));
            return one("shiftFee", money(freight(c, carts(c))));
        });
        on("calGoodsTransFee", c -> {
            need(c, "addresses", c.p("addrId"));
            List<JSONObject> items = new ArrayList<>();
            items.add(item(c, need(c, "specs", c.p("youpinGoodsSpecsId")), (int) num(c.p("goodsCount"))));
            return one("shiftFee", money(freight(c, items)));
        });
        on("addYoupinGoodsOrder", c -> {
            List<JSONObject> items = carts(c);
            c.s.table("carts").removeAll(items);
            return order(c, "1", items);
        });
        on("addYoupinGoodsOrderBuyNow", c -> order(c, "1", new ArrayList<>(Collections.singletonList(
                item(c, need(c, "specs", c.p("youpinGoodsSpecsId")), Math.max(1, (int) num(c.p("youpinGoodsCount"))))))));
        on("addPointGoodsOrder", c -> order(c, "2", new ArrayList<>(Collections.singletonList(
                item(c, need(c, "specs", c.p("youpinGoodsSpecsId")), 1, "pointGoods")))));
        on("payYoupinGoodsOrder", c -> {
            JSONObject o = myOrder(c);
            if (!"0".equals(o.getString("goodsOrderStatus"))) {
                throw fail("订单状态已变更");
            }
            boolean points = "2".equals(o.getString("orderType"));
            pay(c, points, num(o.getString("realPrice")), c.p("payPassword"), "订单支付：" + o.getString("orderNo"));
            o.put("goodsOrderStatus", "1");
            o.put("payType", points ? "积分兑换" : "余额支付");
            o.put("payDate", Store.now());
            JSONArray items = o.getJSONArray("youpinGoodsOrderItemsList");
            for (int i = 0; i < items.size(); i++) {
                bump(c.s.find(points ? "pointGoods" : "goods", items.getJSONObject(i).getString("youpinGoodsId")),
                        "goodsSaleCount", items.getJSONObject(i).getIntValue("youpinGoodsCount"));
            }
            return new ArrayList<>();
        });
        on("payYoupinGoodsOrderOnLine", c -> {
            JSONObject o = myOrder(c);
            if (!"0".equals(o.getString("goodsOrderStatus"))) {
                throw fail("订单状态已变更");
            }
            o.put("payType", c.p("payType"));
            return Collections.singletonList(payInfo(c, o.getString("orderNo"), o.getString("realPrice")));
        });
        on("listYoupinGoodsOrder", list("orders", "userId=@", "goodsOrderStatus"));
        on("exchangeGoodsOrderList", list("orders", "userId=@", "orderType:2"));
        on("getYoupinGoodsOrderInfo", info("orders", "id"));
        on("updateYoupinGoodsOrder", c -> {
            JSONObject o = myOrder(c);
            String st = c.p("goodsOrderStatus");
            o.put("goodsOrderStatus", st);
            if (!c.p("refundReason").isEmpty()) {
                o.put("cancelReason", c.p("refundReason"));
            }
            o.put("7".equals(st) || "9".equals(st) ? "finishDate" : "3".equals(st) ? "shouhuoDate" : "updateDate", Store.now());
            return Collections.singletonList(view(c, "orders", o));
        });
        on("deleteYoupinGoodsOrder", c -> {
            c.s.table("orders").remove(myOrder(c));
            return new ArrayList<>();
        });
        on("listYoupinRefundReason", list("refundReasons", "type"));
        on("applyRefund", c -> {
            JSONObject o = need(c, "orders", c.p("goodsOrderId"));
            if (!c.me().getString("id").equals(o.getString("userId"))) {
                throw fail("订单不存在");
            }
            o.put("goodsOrderStatus", "5");
            o.put("refundOrderType", c.p("orderType"));
            o.put("refundReason", c.p("refundReason") + (c.p("refundReasonExplain").isEmpty() ? "" : "：" + c.p("refundReasonExplain")));
            o.put("refundDate", Store.now());
            List<String> ids = Arrays.asList(c.p("itemIds").split(","));
            JSONArray items = o.getJSONArray("youpinGoodsOrderItemsList");
            for (int i = 0; i < items.size(); i++) {
                if (ids.contains(items.getJSONObject(i).getString("id"))) {
                    items.getJSONObject(i).put("goodsItemStatus", "5");
                }
            }
            return new ArrayList<>();
        });
        on("saveGoodsEvaluate", c -> {
            JSONObject o = need(c, "orders", c.p("goodsOrderId"));
            if (!c.me().getString("id").equals(o.getString("userId"))) {
                throw fail("订单不存在");
            }
            JSONArray items = o.getJSONArray("youpinGoodsOrderItemsList");
            for (int i = 0; i < items.size(); i++) {
                JSONObject it = items.getJSONObject(i);
                JSONObject r = new JSONObject(true);
                set(c, r, "evaluateInfo", "evaluateValue", "evaluateImg");
                r.put("youpinGoodsId", it.getString("youpinGoodsId"));
                r.put("youpinGoodsSpecsName", it.getString("youpinGoodsSpecsName"));
                r.put("evaCount", 1);
                insert(c, "reviews", r);
            }
            o.put("goodsOrderStatus", "8");
            o.put("finishDate", Store.now());
            return new ArrayList<>();
        });
        // type 1: course orders, else goods orders, of the users the signed-in user brought
        on("getMyUserOrderList", sel("type", "1", list("courseOrders", "inviteUserId=@", "orderNo|courseTitle~searchWords",
                "createDate>beginDate", "createDate<endDate"), list("orders", "inviteUserId=@", "orderNo~searchWords",
                "createDate>beginDate", "createDate<endDate")));

        // addresses
        on("listUserAddr", list("addresses", "userId=@").sort("defaultFlag", false)); // the default first
        on("deleteUserAddr", delete("addresses", "ids"));
        on("addAndUpdateUserAddr", c -> {
            JSONObject a = c.p("id").isEmpty() ? insert(c, "addresses", new JSONObject(true)) : need(c, "addresses", c.p("id"));
            set(c, a, "shouhr", "country", "province", "city", "shdz", "shdh", "defaultFlag");
            List<JSONObject> mine = select(c, "addresses", "userId=@");
            if (mine.size() == 1) {
                a.put("defaultFlag", "1");
            } else if ("1".equals(a.getString("defaultFlag"))) {
                for (JSONObject other : mine) {
                    if (other != a) {
                        other.put("defaultFlag", "0");
                    }
                }
            }
            return Collections.singletonList(a);
        });
    }

    /** An order line (also a cart row) for a spec of goods or points goods. */
    private static JSONObject item(Ctx c, JSONObject spec, int count) {
        return item(c, spec, count, "goods");
    }

    private static JSONObject item(Ctx c, JSONObject spec, int count, String goodsTable) {
        JSONObject goods = need(c, goodsTable, spec.getString("youpinGoodsId"));
        JSONObject it = new JSONObject(true);
        it.put("youpinGoodsId", goods.getString("id"));
        it.put("goodsName", goods.getString("goodsName"));
        it.put("goodsImg1", spec.getString("specsImg") != null ? spec.getString("specsImg") : goods.getString("goodsImg1"));
        it.put("youpinGoodsSpecsId", spec.getString("id"));
        it.put("specsName", spec.getString("specsName"));
        it.put("youpinGoodsSpecsName", spec.getString("specsName"));
        for (String k : new String[]{"goodsPrice", "goodsMarketPrice", "goodsPriceVip", "goodsShiftFee", "goodsPoint"}) {
            it.put(k, spec.getString(k));
        }
        it.put("youpinGoodsCount", count);
        return it;
    }

    private static List<JSONObject> carts(Ctx c) {
        List<JSONObject> items = new ArrayList<>();
        for (String id : c.p("cartIds").split(",")) {
            JSONObject cart = need(c, "carts", id);
            if (!c.me().getString("id").equals(cart.getString("userId"))) {
                throw fail("购物车商品不存在");
            }
            items.add(cart);
        }
        return items;
    }

    /** The price a line costs the signed-in user: the VIP price for VIP members. */
    private static double price(Ctx c, JSONObject it) {
        String vip = it.getString("goodsPriceVip");
        return "1".equals(c.me().getString("vipFlag")) && vip != null && !vip.isEmpty() ? num(vip) : num(it.getString("goodsPrice"));
    }

    /** The largest shipping fee of the lines; free from the configured amount on. */
    private static double freight(Ctx c, List<JSONObject> items) {
        double fee = 0, sum = 0;
        for (JSONObject it : items) {
            fee = Math.max(fee, num(it.getString("goodsShiftFee")));
            sum += price(c, it) * num(it.getString("youpinGoodsCount"));
        }
        double free = num(config(c).getString("freeShiftMoney"));
        return free > 0 && sum >= free ? 0 : fee;
    }

    private static List<?> order(Ctx c, String orderType, List<JSONObject> lines) {
        JSONObject me = c.me(), addr = need(c, "addresses", c.p("addressId"));
        if (lines.isEmpty()) {
            throw fail("请选择商品");
        }
        boolean points = "2".equals(orderType);
        JSONObject o = new JSONObject(true);
        o.put("id", c.s.newId());
        JSONArray items = new JSONArray();
        double total = 0;
        for (JSONObject line : lines) {
            JSONObject it = (JSONObject) line.clone();
            it.remove("userId");
            int n = (int) num(it.getString("youpinGoodsCount"));
            double price = points ? num(it.getString("goodsPoint")) : price(c, it);
            it.put("id", c.s.newId());
            it.put("goodsOrderId", o.getString("id"));
            it.put("youpinGoodsCount", n);
            it.put("goodsPrice", points ? String.valueOf((long) price) : money(price));
            it.put("totalPrice", points ? String.valueOf((long) (price * n)) : money(price * n));
            it.put("shiftFee", points ? "0" : it.getString("goodsShiftFee"));
            it.put("goodsItemStatus", "0");
            items.add(it);
            total += price * n;
        }
        double fee = points ? 0 : freight(c, lines);
        o.put("userId", me.getString("id"));
        o.put("orderNo", orderNo());
        o.put("orderType", orderType);
        o.put("goodsOrderStatus", "0");
        o.put("youpinGoodsOrderItemsList", items);
        o.put("totalPrice", points ? String.valueOf((long) total) : money(total));
        o.put("shiftFee", money(fee));
        o.put("realPrice", points ? String.valueOf((long) total) : money(total + fee));
        o.put("shouhr", addr.getString("shouhr"));
        o.put("shdh", addr.getString("shdh"));
        o.put("shdz", addr.getString("province") + addr.getString("city") + addr.getString("country") + addr.getString("shdz"));
        o.put("remarks", c.p("remarks"));
        o.put("inviteUserId", c.p("inviteUserId"));
        o.put("logisticsName", "");
        o.put("logisticsCode", "");
        o.put("logisticsNo", "");
        insert(c, "orders", o);
        Calendar due = Calendar.getInstance();
        due.add(Calendar.MINUTE, (int) num(config(c).getString("goodsOrderCancel")));
        return one("orderId", o.getString("id"), "lastPayDate", due.getTimeInMillis(), "realPrice", o.getString("realPrice"),
                "userCoin", me.getString("userCoin"), "userPoint", me.getString("userPoint"),
                "goodsPoint", points ? o.getString("realPrice") : "0", "coin", points ? "0" : o.getString("realPrice"));
    }

    private static JSONObject myOrder(Ctx c) {
        JSONObject o = need(c, "orders", c.p("id"));
        if (!c.me().getString("id").equals(o.getString("userId"))) {
            throw fail("订单不存在");
        }
        return o;
    }

    private static String orderNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + (1000 + RANDOM.nextInt(9000));
    }

    /** What the online payment SDK stand-ins take: WeChat's request fields as JSON, Alipay's order string. */
    private static String payInfo(Ctx c, String orderNo, String amount) {
        if (c.p("payType").contains("微信")) {
            JSONObject w = new JSONObject(true);
            // The appid and partnerid are fixed strings and the prepayid is only the order number
            // with a prefix, whereas a real WeChat Pay app request carries the merchant's
            // registered app and merchant ids and a prepay id returned by WeChat's unified order
            // call.
            w.put("appid", "wx_standin");
            w.put("partnerid", "standin");
            w.put("prepayid", "prepay_" + orderNo);
            w.put("package", "Sign=WXPay");
            w.put("packageValue", "Sign=WXPay");
            w.put("noncestr", Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36));
            w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign here is an MD5 of just the order number and amount, whereas WeChat Pay
            // signs the sorted request fields together with the merchant's API key.
            w.put("sign", md5(orderNo + amount));
            w.put("orderNo", orderNo);
            w.put("totalFee", amount);
            return w.toJSONString();
        }
        // This Alipay order string holds only the trade number, amount and subject, without the
        // app id, method, charset, timestamp and signature that an Alipay app payment string
        // carries.
        return "out_trade_no=" + orderNo + "&total_amount=" + amount + "&subject=tieniu";
    }

    // ---------------------------------------------------------------- money, points, VIP, partner

    private static void account() {
        on("listRechargeCoins", list("rechargeCoins"));
        on("addUserRechargeLog", c -> {
            JSONObject rc = need(c, "rechargeCoins", c.p("id"));
            JSONObject row = new JSONObject(true);
            row.put("userId", c.me().getString("id"));
            row.put("orderNo", orderNo());
            row.put("rechargeMoney", c.p("rechargeMoney"));
            row.put("rechargeCoin", rc.getString("rechargeCoin"));
            row.put("payType", c.p("payType"));
            row.put("payFlag", "0");
            insert(c, "recharges", row);
            // the coins come only once paid: the balance stays as it is
            return Collections.singletonList(payInfo(c, row.getString("orderNo"), c.p("rechargeMoney")));
        });
        on("listUserCoinLog", c -> ledger(c, "coinLogs", "coin", "coinList"));
        on("listUserIncomeLog", c -> ledger(c, "incomeLogs", "income", "incomeList"));
        on("listUserTixLog", c -> ledger(c, "tixLogs", "tixMoney", "TixMoneyList"));
        on("listUserPointLog", list("pointLogs", "userId=@"));
        on("getUserCanTxMoney", c -> one("totalTxUserMoney", num(c.me().getString("tixMoney"))));
        on("saveUserTixLog", c -> {
            JSONObject me = c.me();
            double money = num(c.p("tixMoney"));
            if (money <= 0 || money > num(me.getString("tixMoney"))) {
                throw fail("可提现金额不足");
            }
            me.put("tixMoney", money(num(me.getString("tixMoney")) - money));
            JSONObject row = new JSONObject(true);
            row.put("userId", me.getString("id"));
            row.put("tixMoney", money(money));
            row.put("tixType", c.p("tixType"));
            row.put("tixStatus", "0");
            row.put("tixRemark", "提现申请");
            insert(c, "tixLogs", row);
            return new ArrayList<>();
        });

        // VIP
        on("listVip", list("vipPrivileges"));
        on("listVipPrices", list("vipPrices"));
        on("listVipCard", list("vipCards"));
        on("getVipCard", list("vipCards"));
        on("listPrivateService", list("privateServices", "id"));
        on("userOpenVip", c -> {
            JSONObject price = need(c, "vipPrices", c.p("id"));
            pay(c, false, num(price.getString("vipPrice")), c.p("payPassword"), "开通会员：" + price.getString("vipPriceTitle"));
            vip(c, (int) num(price.getString("vipPriceDayCount")));
            return new ArrayList<>();
        });
        on("estimateUserPoint", c -> {
            JSONObject me = c.me();
            if (num(me.getString("userPoint")) < num(c.p("point"))) {
                throw fail("积分不足");
            }
            return one("userPoint", me.getString("userPoint"));
        });
        on("buyVipCard", c -> {
            JSONObject card = need(c, "vipCards", c.p("id"));
            pay(c, true, num(card.getString("cardPoint")), null, "兑换" + card.getString("cardName"));
            vip(c, (int) num(card.getString("cardYxts")));
            return new ArrayList<>();
        });

        // partner
        on("listPartnerLevel", list("partnerLevels"));
        on("getMyUserList", c -> {
            // type 1 all customers, 2 registered today, 3 this week (from Monday), 4 this month
            String type = c.p("type");
            int sinceMonday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
            c.p.put("since", "2".equals(type) ? day(0) : "3".equals(type) ? day(-sinceMonday)
                    : "4".equals(type) ? day(0).substring(0, 8) + "01" : "");
            return list("users", "inviteUserId=@", "name|loginName~searchWords", "createDate>beginDate", "createDate<endDate",
                    "createDate>since").as("userId=id").run(c);
        });
        on("getUserPartnerLevel", c -> {
            JSONObject me = c.me();
            double now = num(me.getString("totalIncomeMoney"));
            List<JSONObject> levels = select(c, "partnerLevels");
            JSONObject cur = levels.get(0), next = null;
            for (JSONObject l : levels) {
                if (now >= num(l.getString("levelMoney"))) {
                    cur = l;
                } else if (next == null) {
                    next = l;
                }
            }
            double nextMoney = next == null ? now : num(next.getString("levelMoney"));
            return one("levelName", cur.getString("levelName"), "nextLevelName", next == null ? "" : next.getString("levelName"),
                    "nowMoney", now, "nextLevelMoney", nextMoney, "syLevelMoney", Math.max(0, nextMoney - now),
                    "levelInviteMoney", cur.getString("levelInviteMoney"), "levelGoodsRatio", cur.getString("levelGoodsRatio"),
                    "name", me.getString("name"), "photo", me.getString("photo"), "sex", me.getString("sex"),
                    "vipFlag", me.getString("vipFlag"), "levelList", levels);
        });
        on("getUserPartnerCenter", c -> {
            JSONObject me = c.me();
            List<JSONObject> orders = select(c, "orders", "inviteUserId=@");
            int today = 0;
            for (JSONObject o : orders) {
                today += o.getString("createDate").startsWith(day(0)) ? 1 : 0;
            }
            double income = 0, todayIncome = 0;
            for (JSONObject l : select(c, "incomeLogs", "userId=@")) {
                income += num(l.getString("income"));
                todayIncome += l.getString("createDate").startsWith(day(0)) ? num(l.getString("income")) : 0;
            }
            JSONObject level = first(c, "partnerLevels", "id:" + me.getString("partnerLevelId"));
            return one("todayIncomeMoney", todayIncome, "todayOrderCount", today, "todayOrderUserCount", today,
                    "totalIncomeMoney", income, "totalTxUserMoney", num(me.getString("tixMoney")), "totalDaijsMoney", 0,
                    "totalOrderCount", orders.size(), "totalOrderUserCount", orders.size(),
                    "totalInviteUserCount", select(c, "users", "inviteUserId=@").size(),
                    "name", me.getString("name"), "photo", me.getString("photo"), "sex", me.getString("sex"),
                    "vipFlag", me.getString("vipFlag"), "partnerLevelName", level == null ? "" : level.getString("levelName"));
        });
        on("getUserTongJi", c -> {
            String from = c.p("beginDate"), to = c.p("endDate").isEmpty() ? "9999" : c.p("endDate") + "~";
            double income = 0;
            for (JSONObject l : select(c, "incomeLogs", "userId=@")) {
                String d = l.getString("createDate");
                income += d.compareTo(from) >= 0 && d.compareTo(to) <= 0 ? num(l.getString("income")) : 0;
            }
            int orders = 0;
            for (JSONObject o : select(c, "orders", "inviteUserId=@")) {
                String d = o.getString("createDate");
                orders += d.compareTo(from) >= 0 && d.compareTo(to) <= 0 ? 1 : 0;
            }
            return one("totalIncomeMoney", income, "totalOrderCount", orders, "totalOrderUserCount", orders,
                    "totalInviteUserCount", select(c, "users", "inviteUserId=@").size(), "totalInviteMoney", 0,
                    "totalOrderIncomeMoney", income, "totalDaijsMoney", 0);
        });

        // help
        on("listTienHelpClass", list("helpClasses"));
        on("listTienHelp", list("helps", "helpClassId=id"));
    }

    /** [{listField: the month's rows, shouru: incoming sum, zhichu: outgoing sum}] for the searchDate month (yyyy-MM). */
    private static List<?> ledger(Ctx c, String table, String amountField, String listField) {
        String month = c.p("searchDate");
        List<JSONObject> rows = new ArrayList<>();
        double in = 0, out = 0;
        for (JSONObject r : select(c, table, "userId=@")) {
            if (r.getString("createDate").startsWith(month)) {
                rows.add(r);
                double v = num(r.getString(amountField));
                if ("tixLogs".equals(table) || v < 0) {
                    out += Math.abs(v);
                } else {
                    in += v;
                }
            }
        }
        return one("shouru", in, "zhichu", out, listField, rows);
    }

    /** Takes coins (or points) from the signed-in user behind the pay password (none given: no check) and logs it. */
    private static void pay(Ctx c, boolean points, double amount, String payPassword, String remark) {
        JSONObject me = c.me();
        if (payPassword != null) {
            if (me.getString("payPassword") == null || me.getString("payPassword").isEmpty()) {
                throw fail("请先设置支付密码");
            }
            if (!md5(payPassword).equals(me.getString("payPassword"))) {
                throw fail("支付密码错误");
            }
        }
        String field = points ? "userPoint" : "userCoin";
        if (num(me.getString(field)) < amount) {
            throw fail(points ? "积分不足" : "牛币余额不足");
        }
        if (points) {
            points(c, -(int) amount, remark);
        } else if (amount > 0) {
            me.put("userCoin", money(num(me.getString("userCoin")) - amount));
            JSONObject log = new JSONObject(true);
            log.put("userId", me.getString("id"));
            log.put("coin", money(-amount));
            log.put("coinRemark", remark);
            log.put("payType", "牛币支付");
            insert(c, "coinLogs", log);
        }
    }

    private static void points(Ctx c, int delta, String remark) {
        JSONObject me = c.me();
        me.put("userPoint", String.valueOf((long) num(me.getString("userPoint")) + delta));
        if (delta != 0) {
            JSONObject log = new JSONObject(true);
            log.put("userId", me.getString("id"));
            log.put("point", (delta > 0 ? "+" : "") + delta);
            log.put("pointRemark", remark);
            insert(c, "pointLogs", log);
        }
    }

    private static void vip(Ctx c, int days) {
        JSONObject me = c.me();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar end = Calendar.getInstance();
        try {
            String old = me.getString("vipEndDate");
            if ("1".equals(me.getString("vipFlag")) && old != null && f.parse(old).after(end.getTime())) {
                end.setTime(f.parse(old));
            } else {
                me.put("vipBeginDate", Store.now());
            }
        } catch (ParseException ignored) {
            me.put("vipBeginDate", Store.now());
        }
        end.add(Calendar.DAY_OF_MONTH, days);
        me.put("vipFlag", "1");
        me.put("vipEndDate", f.format(end.getTime()));
        me.put("vipDayCount", (int) ((end.getTimeInMillis() - System.currentTimeMillis()) / 86400000L));
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
