/*
 * Checked exception that JsonParser throws to wrap any Gson failure, so its callers must handle
 * parse errors. The constructors pass their arguments straight to Exception.
 */
package com.minelio.lvzhoupurse.diagnose.json;

/**
 * 解析json数据错误
 */
public class JsonParseException extends Exception {

    private static final long serialVersionUID = -2765601761974750653L;

    public JsonParseException() {
        super();

    }

    public JsonParseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);

    }

    public JsonParseException(String detailMessage) {
        super(detailMessage);

    }

    public JsonParseException(Throwable throwable) {
        super(throwable);

    }

}
