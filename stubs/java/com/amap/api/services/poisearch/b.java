/*
 * Stand-in for the AMap search SDK's PoiSearch, which no Maven registry serves; the app uses it
 * under the obfuscated names, which are kept: b = PoiSearch (a(listener) sets the listener,
 * a(bound) the search area, a() searches), b.b_2 = Query (keyword, type, city; b(int) page size,
 * a(int) page number), b.c = SearchBound (centre, radius in metres, sort by distance),
 * b.a_2 = OnPoiSearchListener.
 * AMap's place search is a server that cannot be had here: a() asks the backend stand-in's place
 * list instead (https://restapi.amap.example/place/search, sent to ${api.server} like the app's
 * requests) and answers on the main thread with code 1000 and the page found, or with code 1802
 * and no result when the request fails.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class b {

    private static final int CODE_OK = 1000, CODE_FAILED = 1802;

    public interface a_2 {
        void a(com.amap.api.services.poisearch.a_2 result, int code);

        void a(PoiItem item, int code);
    }

    public static class b_2 {
        private final String keyword, type, city;
        private int pageSize = 20, pageNum;

        public b_2(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void b(int pageSize) {
            this.pageSize = pageSize;
        }

        public void a(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class c {
        private final LatLonPoint centre;
        private final int radius;
        private final boolean distanceSort;

        public c(LatLonPoint centre, int radius, boolean distanceSort) {
            this.centre = centre;
            this.radius = radius;
            this.distanceSort = distanceSort;
        }
    }

    /** The backend stand-in's answer. */
    private static class Answer {
        String status;
        Result result;

        static class Result {
            List<Place> pois;
        }

        static class Place {
            String id, title, snippet, province, city, cityCode, adName, adCode, businessArea;
            double latitude, longitude;
        }
    }

    private final b_2 query;
    private a_2 listener;
    private c bound;

    public b(Context context, b_2 query) {
        this.query = query;
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c bound) {
        this.bound = bound;
    }

    public void a() {
        PostFormBuilder request = OkHttpUtils.post().url("https://restapi.amap.example/place/search")
                .addParams("keywords", query.keyword)
                .addParams("types", query.type == null ? "" : query.type)
                .addParams("city", query.city == null ? "" : query.city)
                .addParams("offset", String.valueOf(query.pageSize))
                .addParams("page", String.valueOf(query.pageNum));
        if (bound != null) {
            request.addParams("location", bound.centre.getLatitude() + "," + bound.centre.getLongitude())
                    .addParams("radius", String.valueOf(bound.radius))
                    .addParams("sortrule", bound.distanceSort ? "distance" : "weight");
        }
        request.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null) {
                    listener.a((com.amap.api.services.poisearch.a_2) null, CODE_FAILED);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Answer answer = new Gson().fromJson(response, Answer.class);
                if (answer == null || !"200".equals(answer.status) || answer.result == null) {
                    onError(null, null, id);
                    return;
                }
                ArrayList<PoiItem> pois = new ArrayList<>();
                for (Answer.Place p : answer.result.pois) {
                    PoiItem item = new PoiItem(p.id, new LatLonPoint(p.latitude, p.longitude), p.title, p.snippet);
                    item.g(p.adCode);
                    item.b(p.adName);
                    item.a(p.businessArea);
                    item.h(p.cityCode);
                    item.c(p.city);
                    item.d(p.province);
                    pois.add(item);
                }
                if (listener != null) {
                    listener.a(new com.amap.api.services.poisearch.a_2(query, pois), CODE_OK);
                }
            }
        });
    }
}
