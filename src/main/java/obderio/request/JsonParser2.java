/*
 * Parses a response line into a given type; the nested factory creates a parser per target type.
 */
package obderio.request;

import cn.norvavio.obderio.exception.YunJsonException;

import java.lang.reflect.Type;

import app.http.HttpResult;

public interface JsonParser2 {
    Object parse(HttpResult ret, String line, Type type) throws YunJsonException;

    interface JsonParserFactory {
        JsonParser2 create(Type type);
    }
}
