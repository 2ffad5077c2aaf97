package com.minelio.lvzhoupurse.baiduface.b;

/**
 * A successful face request's answer, kept as its JSON text:
 * {"error_code":0,"error_msg":"SUCCESS","result":{"face_token":..,"user_list":[{"user_id","user_info","score"}]}}.
 */
public class FaceSearchResponse {

    private final String jsonRes;

    public FaceSearchResponse(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
