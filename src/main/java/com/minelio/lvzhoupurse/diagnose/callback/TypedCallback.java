package com.minelio.lvzhoupurse.diagnose.callback;

import com.google.gson.stream.JsonReader;
import com.minelio.lvzhoupurse.base.ApiResponse;
import com.minelio.lvzhoupurse.diagnose.json.JsonParser;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Parses the response body as T, the type argument of the anonymous subclass (e.g.
 * {@code new TypedCallback<ApiResponse<CaseBean>>() {...}}); without one, as a plain ApiResponse.
 */
public abstract class TypedCallback<T> extends Callback<T> {

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        Type type = getClass().getGenericSuperclass();
        type = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : ApiResponse.class;
        return JsonParser.parse(new JsonReader(response.body().charStream()), type);
    }
}
