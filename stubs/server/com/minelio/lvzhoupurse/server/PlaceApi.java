package com.minelio.lvzhoupurse.server;

import com.minelio.lvzhoupurse.server.BackendServer.Req;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.minelio.lvzhoupurse.server.BackendServer.ok;

/**
 * The place search that the AMap search stand-in (com.amap.api.services.poisearch.b) asks, over the
 * place list in seed.json ("places"): places whose title or address holds the keyword, in the city
 * asked (when given) and within radius metres of location ("lat,lng", when given), nearest first
 * when sortrule is "distance", one page of offset places (page counted from 1; 0 reads as 1).
 */
class PlaceApi {

    /** A place (seed.json "places"); distance is filled for an answer with a location. */
    static class Place {
        String id, title, snippet, province, city, cityCode, adName, adCode, businessArea;
        double latitude, longitude;
        Integer distance;
    }

    static class Seed {
        List<Place> places;
    }

    private final List<Place> places;

    PlaceApi(BackendServer server) {
        try (Reader r = BackendServer.seedReader()) {
            places = server.gson.fromJson(r, Seed.class).places;
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
        server.route("restapi.amap.example/place/search", false, this::search);
    }

    private Map<String, Object> search(Req r) {
        String keyword = r.get("keywords").trim(), city = r.get("city"), location = r.get("location");
        double[] centre = null;
        if (!location.isEmpty()) {
            String[] latLng = location.split(",");
            centre = new double[]{Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])};
        }
        int radius = r.get("radius").isEmpty() ? 3000 : Integer.parseInt(r.get("radius"));
        List<Place> found = new ArrayList<>();
        for (Place p : places) {
            if (!keyword.isEmpty() && !p.title.contains(keyword) && !p.snippet.contains(keyword)) continue;
            if (!city.isEmpty() && !city.equals(p.city)) continue;
            Place copy = copy(p);
            if (centre != null) {
                copy.distance = (int) Math.round(metres(centre[0], centre[1], p.latitude, p.longitude));
                if (copy.distance > radius) continue;
            }
            found.add(copy);
        }
        if (centre != null && "distance".equals(r.get("sortrule")))
            found.sort(Comparator.comparingInt(p -> p.distance));
        int size = r.get("offset").isEmpty() ? 20 : Math.max(1, Math.min(50, Integer.parseInt(r.get("offset"))));
        int page = r.get("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(r.get("page")));
        int from = Math.min(found.size(), (page - 1) * size);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("count", found.size());
        result.put("pois", found.subList(from, Math.min(found.size(), from + size)));
        return ok("OK", result);
    }

    private Place copy(Place p) {
        Place c = new Place();
        c.id = p.id;
        c.title = p.title;
        c.snippet = p.snippet;
        c.province = p.province;
        c.city = p.city;
        c.cityCode = p.cityCode;
        c.adName = p.adName;
        c.adCode = p.adCode;
        c.businessArea = p.businessArea;
        c.latitude = p.latitude;
        c.longitude = p.longitude;
        return c;
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
