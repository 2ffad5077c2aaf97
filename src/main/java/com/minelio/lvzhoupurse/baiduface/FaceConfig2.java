package com.minelio.lvzhoupurse.baiduface;

/**
 * 人脸识别平台配置信息
 */

public class FaceConfig2 {
    /**
     * 百度 API Key
     */
    public static String apiKey = "YOUR_API_KEY";

    /**
     * 百度 Secret Key
     */
    public static String secretKey = "YOUR_SECRET_KEY";

    /**
     * 申请的 license id
     */
    public static String licenseId = "YOUR_LICENSE_ID";

    /**
     * license 授权文件名称
     */
    public static String licenseFileName = "idl-license.face-android";

    /**
     * 百度云控制台，应用列表获取 application id
     */
    public static String appId = "YOUR_APP_ID";
}
