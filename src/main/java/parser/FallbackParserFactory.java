package parser;

import java.lang.reflect.Type;

import obderio.request.GsonJsonParser;
import obderio.request.JsonParser2;

/** Last in the chain: any type goes through plain Gson. */
public class FallbackParserFactory implements JsonParser2.JsonParserFactory {
    @Override
    public JsonParser2 create(Type type) {
        return new GsonJsonParser();
    }
}
