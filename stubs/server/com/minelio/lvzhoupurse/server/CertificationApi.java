package com.minelio.lvzhoupurse.server;

import com.minelio.lvzhoupurse.server.BackendServer.Req;
import com.minelio.lvzhoupurse.server.BackendServer.User;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.minelio.lvzhoupurse.server.BackendServer.fail;
import static com.minelio.lvzhoupurse.server.BackendServer.ok;

/**
 * Shop certification: the photo upload (image/ioUpload.vhtml keeps the file in BackendServer.uploads
 * and answers its fileName) and fillShopInfo, which keeps the shop's details on the user and marks
 * it certified, so that its next login is no longer answered 499 (LoginApi.loginAnswer).
 */
class CertificationApi {

    /** Where the app shows an uploaded picture: this prefix, the systemType, "/" and the fileName. */
    static final String PICTURE_PREFIX = "https://picture.photo-upload.example/upload/";
    private static final String[] REQUIRED = {"userName", "idNumber", "idStartDate", "idEndDate", "servicePhone",
            "shopName", "provinceCode", "cityCode", "address", "businessType", "shopOutImg", "shopInImg"};

    private final BackendServer s;
    private int uploadSeq;

    CertificationApi(BackendServer server) {
        s = server;
        s.route("img.photo-upload.example/image/ioUpload.vhtml", true, this::upload);
        s.route("api.shop-service.example/shop/fillShopInfo", true, this::fillShopInfo);
    }

    /** {systemType, name, io = the file's bytes as ISO-8859-1 text}: JPEG or PNG only. */
    private Map<String, Object> upload(Req r) {
        String systemType = r.get("systemType"), name = r.get("name");
        byte[] bytes = r.get("io").getBytes(StandardCharsets.ISO_8859_1);
        if (systemType.isEmpty() || bytes.length == 0) return fail("500", "上传文件为空");
        boolean jpeg = bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        boolean png = bytes.length > 4 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        if (!jpeg && !png) return fail("500", "仅支持JPG、PNG格式的图片");
        String fileName = System.currentTimeMillis() + "" + (++uploadSeq) + (jpeg ? ".jpg" : ".png");
        s.uploads.put(systemType + "/" + fileName, bytes);
        System.out.println("[backend] upload " + name + " (" + bytes.length + " bytes) -> " + fileName);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("fileName", fileName);
        return ok("上传成功", result);
    }

    private Map<String, Object> fillShopInfo(Req r) {
        User u = s.userById(r.get("loginId"));
        if (u == null || !u.loginName.equals(r.get("loginName"))) return fail("500", "用户不存在");
        if (!LoginApi.SHOP.equals(u.roleType)) return fail("500", "该账号不是店铺账号");
        if (u.certified) return fail("500", "该店铺已认证");
        for (String field : REQUIRED)
            if (r.get(field).trim().isEmpty()) return fail("500", "店铺资料不完整：" + field);
        if (!r.get("idNumber").matches("\\d{17}[\\dXx]")) return fail("500", "身份证号格式不正确");
        for (String photo : new String[]{r.get("shopOutImg"), r.get("shopInImg")})
            if (!photo.startsWith(PICTURE_PREFIX) || !s.uploads.containsKey(photo.substring(PICTURE_PREFIX.length())))
                return fail("500", "店铺照片无效，请重新上传");
        u.certification = new LinkedHashMap<>(r.form);
        u.certified = true;
        return ok("资料提交成功，请重新登录", null);
    }
}
