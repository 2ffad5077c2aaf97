package com.minelio.lvzhoupurse.server;

import com.minelio.lvzhoupurse.server.BackendServer.Req;
import com.minelio.lvzhoupurse.server.BackendServer.User;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.minelio.lvzhoupurse.server.BackendServer.bodySignOk;
import static com.minelio.lvzhoupurse.server.BackendServer.fail;
import static com.minelio.lvzhoupurse.server.BackendServer.md5Upper;
import static com.minelio.lvzhoupurse.server.BackendServer.ok;

/**
 * Face login endpoints: a small working stand-in of Baidu's online face service (register a face
 * in a group, search a group for the face in an image; Baidu's JSON shape and error texts), and the
 * app backend's face token upload, face token check and face login.
 * <p>
 * Two faces are compared as 32x32 grey images: the score (0-100) is the correlation of their
 * pixels, so the same face, re-encoded or lit differently, scores near 100 and another face low.
 */
class FaceApi {

    /** The body-sign secrets the screens append (face token upload and MysetFragment; LoginActivity and face login). */
    static final String APP_SECRET = "YOUR_APP_SECRET", SIGN_SECRET = "YOUR_SIGN_SECRET";
    private static final int SIDE = 32, PASS_SCORE = 80;

    /** A registered face. */
    private static class Face {
        String userInfo, token;
        double[] pixels;
    }

    private final BackendServer s;
    /** group id -> user id -> face. */
    private final Map<String, Map<String, Face>> groups = new HashMap<>();
    /** face token of a searched image -> the user it matched (score >= 80). */
    private final Map<String, String> matches = new HashMap<>();
    /** user id -> the face token uploaded for face login. */
    private final Map<String, String> faceTokens = new HashMap<>();

    FaceApi(BackendServer server) {
        s = server;
        s.route("api.example/face/register", false, this::register);
        s.route("api.example/face/search", false, this::search);
        s.route("api.example/members/open/request/user/certificate/faceToken", true, this::uploadToken);
        s.route("api.wallet.example/members/open/request/user/certificate/check/faceToken", true, r -> check(r, SIGN_SECRET));
        s.route("api.purse-service.example/members/open/request/user/certificate/check/faceToken", true, r -> check(r, APP_SECRET));
        s.route("api.wallet.example/login/faceLogin", true, this::faceLogin);
    }

    private Map<String, Object> register(Req r) {
        if (r.get("group_id").isEmpty() || r.get("user_id").isEmpty()) return baiduError(222001, "param error");
        byte[] image = image(r);
        double[] pixels = pixels(image);
        if (pixels == null) return baiduError(222202, "pic not has face");
        Face face = new Face();
        face.userInfo = r.get("user_info");
        face.token = token(image);
        face.pixels = pixels;
        groups.computeIfAbsent(r.get("group_id"), g -> new LinkedHashMap<>()).put(r.get("user_id"), face);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("face_token", face.token);
        return baiduOk(result);
    }

    /** user_list: every user of the group, the best score first. */
    private Map<String, Object> search(Req r) {
        byte[] image = image(r);
        double[] pixels = pixels(image);
        if (pixels == null) return baiduError(222202, "pic not has face");
        Map<String, Face> group = groups.get(r.get("group_id"));
        if (group == null || group.isEmpty()) return baiduError(222207, "match user is not found");
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map.Entry<String, Face> e : group.entrySet()) {
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("group_id", r.get("group_id"));
            u.put("user_id", e.getKey());
            u.put("user_info", e.getValue().userInfo);
            u.put("score", score(pixels, e.getValue().pixels));
            users.add(u);
        }
        users.sort((a, b) -> Double.compare((Double) b.get("score"), (Double) a.get("score")));
        String token = token(image);
        if ((Double) users.get(0).get("score") >= PASS_SCORE) matches.put(token, (String) users.get(0).get("user_id"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("face_token", token);
        result.put("user_list", users);
        return baiduOk(result);
    }

    /** The face token of the user's registered face, kept for face login. */
    private Map<String, Object> uploadToken(Req r) {
        if (!bodySignOk(r.form, APP_SECRET)) return fail("500", "签名错误");
        User u = s.userById(r.get("id"));
        if (u == null || !u.loginName.equals(r.get("loginName"))) return fail("500", "用户不存在");
        Face face = groups.getOrDefault(u.userId, new HashMap<>()).get(u.userId);
        if (face == null || !face.token.equals(r.get("faceToken"))) return fail("500", "人脸信息不存在，请重新录入");
        faceTokens.put(u.userId, face.token);
        return ok("人脸注册成功", null);
    }

    /** result: the user's face token, or null when none is registered. */
    private Map<String, Object> check(Req r, String secret) {
        if (!bodySignOk(r.form, secret)) return fail("500", "签名错误");
        User u = s.user(r.get("loginName"));
        if (u == null) return fail("500", "用户不存在");
        return ok("查询成功", faceTokens.get(u.userId));
    }

    /** Logs in the user that a face search matched with this face token (once). */
    private Map<String, Object> faceLogin(Req r) {
        String text = "faceToken=" + r.get("faceToken") + "&appKey=" + r.get("appKey") + "&id=" + r.get("id")
                + "&loginName=" + r.get("loginName") + "&sys_type=" + r.get("sys_type") + "&" + SIGN_SECRET;
        if (!md5Upper(text).equals(r.get("sign"))) return fail("500", "签名错误");
        User u = s.userById(r.get("id"));
        if (u == null || !u.loginName.equals(r.get("loginName"))) return fail("500", "用户不存在");
        if (!faceTokens.containsKey(u.userId)) return fail("500", "请先设置注册刷脸登录");
        if (!u.userId.equals(matches.remove(r.get("faceToken")))) return fail("500", "人脸验证失败");
        return LoginApi.loginAnswer(s, u);
    }

    private static byte[] image(Req r) {
        String file = r.files.get("image");
        return file == null ? new byte[0] : file.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** Baidu's face token: an id of the image (32 hex digits). */
    private static String token(byte[] image) {
        return md5Upper(new String(image, StandardCharsets.ISO_8859_1)).toLowerCase();
    }

    /** The image as SIDE x SIDE grey levels, or null when it is not an image. */
    private static double[] pixels(byte[] image) {
        BufferedImage src;
        try {
            src = ImageIO.read(new ByteArrayInputStream(image));
        } catch (IOException e) {
            return null;
        }
        if (src == null) return null;
        BufferedImage grey = new BufferedImage(SIDE, SIDE, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = grey.createGraphics();
        g.drawImage(src, 0, 0, SIDE, SIDE, null);
        g.dispose();
        double[] pixels = new double[SIDE * SIDE];
        grey.getRaster().getPixels(0, 0, SIDE, SIDE, pixels);
        return pixels;
    }

    /** 100 x the correlation of two pixel sets (0 if negative or flat), rounded to 2 places. */
    private static double score(double[] a, double[] b) {
        double meanA = 0, meanB = 0;
        for (int i = 0; i < a.length; i++) {
            meanA += a[i] / a.length;
            meanB += b[i] / b.length;
        }
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += (a[i] - meanA) * (b[i] - meanB);
            aa += (a[i] - meanA) * (a[i] - meanA);
            bb += (b[i] - meanB) * (b[i] - meanB);
        }
        double r = aa == 0 || bb == 0 ? 0 : ab / Math.sqrt(aa * bb);
        return Math.round(Math.max(0, r) * 10000) / 100.0;
    }

    private static Map<String, Object> baiduOk(Map<String, Object> result) {
        Map<String, Object> m = baiduError(0, "SUCCESS");
        m.put("result", result);
        return m;
    }

    private static Map<String, Object> baiduError(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error_code", code);
        m.put("error_msg", message);
        return m;
    }
}
