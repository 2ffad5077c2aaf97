/*
 * Sends two appointment form posts to the booking backend through OkHttpUtils and forwards each
 * outcome to a ResponseListener supplied by the caller. Both methods are static and hold no state,
 * and each returns as soon as the request is queued. The typed callback receives the parsed
 * ApiResponse and hands it on with the cached flag set to false. Any transport or parsing error
 * goes to the listener's onError instead.
 */
package com.minelio.lvzhoupurse.diagnose.appoint;

import com.minelio.lvzhoupurse.base.ApiResponse;
import com.minelio.lvzhoupurse.diagnose.callback.ResponseListener;
import com.minelio.lvzhoupurse.diagnose.callback.TypedCallback;
import com.minelio.lvzhoupurse.diagnose.lookupdoctor.bean.ApplyDoctorResult;
import com.minelio.lvzhoupurse.diagnose.lookupdoctor.bean.ConfirmInformationResult;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class AppointmentService {

    /**
     * 确认预约接口（saveConfirmReservationManage）的调用
     *
     * @param doctorId
     * @param reservationId
     * @param userId
     * @param date
     * @param time
     * @param model
     * @param serviceSpaceId
     * @param listener
     */
    public static void confirmReservation(final String doctorId, final String reservationId, final String userId, final String date, final String time, final String model, final String serviceSpaceId, final ResponseListener<ApiResponse<ConfirmInformationResult>> listener) {
        // The endpoint is fixed here, and each of the seven string arguments is sent as a form
        // field of the same name, so passing the values in the wrong order sends them under the
        // wrong keys.
        final String url = "https://api.booking-service.example/hospitals/booking/saveConfirmReservationManage.vhtml";
        // No timeouts are set on this request, so the OkHttpUtils defaults apply, unlike
        // applyReservationDoctor, which sets 10 seconds for both.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("doctorId", doctorId)
                .addParams("reservationId", reservationId)
                .addParams("userId", userId)
                .addParams("date", date)
                .addParams("time", time)
                .addParams("model", model)
                .addParams("serviceSpaceId", serviceSpaceId)
                .build()
                .execute(new TypedCallback<ApiResponse<ConfirmInformationResult>>() {
                    @Override
                    public void onResponse(ApiResponse<ConfirmInformationResult> response, int id) {
                        // Every response is reported as not cached, and no status check is made
                        // here, so error statuses in the body reach onSuccess and the listener
                        // must inspect them.
                        listener.onSuccess(response, false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the exception is forwarded; the Call and the request id are
                        // dropped.
                        listener.onError(e);
                    }
                });

    }

    /**
     * 申请预约医生接口（applyReservationDoctor）的调用
     *
     * @param goods
     * @param salerId
     * @param recordId
     * @param userId
     * @param userPhone
     * @param profession
     * @param remark
     * @param resType
     * @param listener
     */
    public static void applyReservationDoctor(final String goods, final String salerId, final String recordId, final String userId, final String userPhone, final String profession, final String remark, final String resType, final ResponseListener<ApiResponse<ApplyDoctorResult>> listener) {
        // Besides the eight caller-supplied fields, this request always adds a cartfrom field with
        // the constant value "11".
        final String url = "https://api.booking-service.example/hospitals/appcart/applyReservationDoctor.vhtml";
        // Connection and read timeouts are each capped at 10000 milliseconds for this call, and if
        // either elapses the failure arrives through onError below.
        OkHttpUtils
                .post()
                .url(url)
                .addParams("salerId", salerId)
                .addParams("goods", goods)
                .addParams("recordId", recordId)
                .addParams("userId", userId)
                .addParams("cartfrom", "11")
                .addParams("userPhone", userPhone)
                .addParams("profession", profession)
                .addParams("remark", remark)
                .addParams("resType", resType)
                .build()
                .connTimeOut(10000)
                .readTimeOut(10000)
                .execute(new TypedCallback<ApiResponse<ApplyDoctorResult>>() {
                    @Override
                    public void onResponse(ApiResponse<ApplyDoctorResult> response, int id) {
                        listener.onSuccess(response, false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.onError(e);
                    }
                });
    }


}
