/*
 * Sends form POST requests to the remote clinic endpoints and passes each typed reply to the
 * caller's ResponseListener. Each method builds its parameters and runs the request asynchronously
 * through OkHttpUtils. A TypedCallback whose type parameter names the expected ApiResponse payload
 * handles the reply, so the caller receives parsed objects rather than raw text. Success goes to
 * listener.onSuccess and failure goes to listener.onError. The methods share no state and can be
 * called in any order.
 */
package com.minelio.lvzhoupurse.diagnose.api;

import android.text.TextUtils;

import com.minelio.lvzhoupurse.base.ApiResponse;
import com.minelio.lvzhoupurse.diagnose.callback.ResponseListener;
import com.minelio.lvzhoupurse.diagnose.callback.TypedCallback;
import com.minelio.lvzhoupurse.diagnose.history.bean.CaseBean;
import com.minelio.lvzhoupurse.diagnose.history.bean.FeedProblemBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class DiagnoseApi {

    /**
     * Feedback submission.
     */
    public static void submitFeedback(Map<String, String> params, final ResponseListener<ApiResponse<String>> listener) {
        // The caller builds the whole parameter map, and it is posted as given with no signing
        // headers added.
        OkHttpUtils.post()
                .url("https://api.clinic.example/oasisdoctor/api/glare/addGlareFeedbackInfo")
                .params(params).build()
                .execute(new TypedCallback<ApiResponse<String>>() {
                    @Override
                    public void onResponse(ApiResponse<String> response, int id) {
                        // Every method in this class passes false as the listener's second
                        // argument.
                        listener.onSuccess(response, false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the exception reaches the listener; the Call and the request id are
                        // dropped here.
                        listener.onError(e);
                    }
                });
    }

    /**
     * Get a list of feed problems.
     */
    public static void fetchFeedProblems(String userId,
                                         final ResponseListener<ApiResponse<FeedProblemBean>> listener) {
        // Posts a single userId form field, and the reply's result is typed as FeedProblemBean.
        OkHttpUtils.post()
                .url("https://api.clinic.example/oasisdoctor/api/glare/getAppGlareQuestionVos")
                .addParams("userId", userId)
                .build()
                .execute(new TypedCallback<ApiResponse<FeedProblemBean>>() {
                    @Override
                    public void onResponse(ApiResponse<FeedProblemBean> response, int id) {
                        listener.onSuccess(response, false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e);
                    }
                });
    }

    /**
     * Get case records.
     */
    public static void fetchCaseRecord(String userId, String caseId,
                                       final ResponseListener<ApiResponse<CaseBean>> listener) {
        // A fresh map is used so that a missing caseId leaves the request with no parameters at
        // all.
        HashMap<String, String> params = new HashMap<>();
        // When caseId is null or empty, no blank recordId is posted; the request goes out with an
        // empty form.
        if (!TextUtils.isEmpty(caseId))
            params.put("recordId", caseId);
        OkHttpUtils.post()
                .url("https://api.clinic.example/oasishospitals/reservation/selectProgrammeRecordId")
                .params(params)
                .build()
                .execute(new TypedCallback<ApiResponse<CaseBean>>() {
                    @Override
                    public void onResponse(ApiResponse<CaseBean> response, int id) {
                        listener.onSuccess(response, false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e);
                    }
                });
    }

    /**
     * Get medical records.
     */
    public static void fetchMedicalRecord(String recordId,
                                          final ResponseListener<ApiResponse<CaseBean>> listener) {
        // Unlike fetchCaseRecord, recordId is added unconditionally, and the reply is parsed into
        // the same CaseBean payload type.
        OkHttpUtils.post()
                .url("https://api.clinic.example/oasisdoctor/api/medicalrecord/selectProgrammeRecordId")
                .addParams("recordId", recordId)
                .build()
                .execute(new TypedCallback<ApiResponse<CaseBean>>() {
                    @Override
                    public void onResponse(ApiResponse<CaseBean> response, int id) {
                        listener.onSuccess(response, false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e);
                    }
                });
    }
}
