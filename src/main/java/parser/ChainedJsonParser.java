package parser;

import app.http.HttpResult;

import cn.norvavio.obderio.exception.YunJsonException;

import java.lang.reflect.Type;
import java.util.List;

import obderio.request.JsonParser2;

/** Asks each factory in list order for a parser of the target type; the first one given parses. */
public class ChainedJsonParser implements JsonParser2 {
    private final List<JsonParser2.JsonParserFactory> factories;

    public ChainedJsonParser(List<JsonParser2.JsonParserFactory> factories) {
        this.factories = factories;
    }

    @Override
    public Object parse(HttpResult ret, String line, Type type) throws YunJsonException {
        for (JsonParser2.JsonParserFactory factory : factories) {
            JsonParser2 parser = factory.create(type);
            if (parser != null) {
                return parser.parse(ret, line, type);
            }
        }
        throw new YunJsonException("no parser for " + type, null);
    }
}
