package com.minelio.lvzhoupurse.baiduface;

import com.minelio.lvzhoupurse.baiduface.a.FaceSdkException;
import com.minelio.lvzhoupurse.baiduface.b.FaceSearchResponse;
import com.minelio.lvzhoupurse.baiduface.utils.ApiCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import okhttp3.Call;

/**
 * Client of the online face service. register adds a face image to a user's group; search
 * compares a face image with those registered in a group. Both post the image as a multipart
 * form and answer on the main thread: onResult with the JSON when error_code is 0, otherwise
 * onError with the service's error_msg.
 */
public class FaceRegisterClient {

    private static final String REGISTER_URL = "https://api.example/face/register";
    private static final String SEARCH_URL = "https://api.example/face/search";

    private static FaceRegisterClient instance;

    private FaceRegisterClient() {
    }

    public static synchronized FaceRegisterClient getInstance() {
        if (instance == null) {
            instance = new FaceRegisterClient();
        }
        return instance;
    }

    /**
     * Registers the face in image for userId, in the group named by userId (the group that a face
     * login searches), with userInfo (the login name) stored beside it.
     */
    public void register(ApiCallback<FaceSearchResponse> callback, File image, String userId, String userInfo) {
        OkHttpUtils.post()
                .url(REGISTER_URL)
                .addParams("group_id", userId)
                .addParams("user_id", userId)
                .addParams("user_info", userInfo)
                .addFile("image", image.getName(), image)
                .build()
                .execute(answer(callback));
    }

    /** Looks for the face in image among the faces registered in groupId. */
    public void search(ApiCallback<FaceSearchResponse> callback, File image, String groupId) {
        OkHttpUtils.post()
                .url(SEARCH_URL)
                .addParams("group_id", groupId)
                .addFile("image", image.getName(), image)
                .build()
                .execute(answer(callback));
    }

    private static StringCallback answer(final ApiCallback<FaceSearchResponse> callback) {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onError(new FaceSdkException(e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("error_code", -1) == 0) {
                        callback.onResult(new FaceSearchResponse(response));
                    } else {
                        callback.onError(new FaceSdkException(json.optString("error_msg")));
                    }
                } catch (JSONException e) {
                    callback.onError(new FaceSdkException("bad answer: " + e.getMessage()));
                }
            }
        };
    }
}
