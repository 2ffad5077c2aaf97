package com.minelio.lvzhoupurse.diagnose.callback;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.minelio.lvzhoupurse.base.BaseResponse;
import com.minelio.lvzhoupurse.diagnose.json.JsonParser;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * Parses the response body as a BaseResponse whose data is of the class given (a plain JSON
 * object when none is given) and hands it over as an Object.
 */
public abstract class ObjectCallback extends Callback<Object> {

    private final Class<?> dataClass;

    public ObjectCallback() {
        this(Object.class);
    }

    public ObjectCallback(Class<?> dataClass) {
        this.dataClass = dataClass;
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        return JsonParser.parse(new JsonReader(response.body().charStream()),
                TypeToken.getParameterized(BaseResponse.class, dataClass).getType());
    }
}
