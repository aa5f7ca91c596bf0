/*
 * Gson adapter that writes Long timestamps as date-time strings and reads them back into Long
 * values. Both the formatting and the parsing are handed to TimeUtility.
 */
package am730.legato.com.am730.api;

import am730.legato.com.am730.utility.TimeUtility;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class LongSerializer implements JsonSerializer<Long>, JsonDeserializer<Long> {

    @Override
    public JsonElement serialize(final Long src, final Type typeOfSrc, final JsonSerializationContext context) {
        return new JsonPrimitive(TimeUtility.longToY_M_D_T_H_M_S(src));
    }

    @Override
    public Long deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        // The parser is chosen by whether the raw JSON text contains a T, so date strings with a T
        // separator and strings without one both come back as a Long.
        if (json.toString().contains("T")) {
            return TimeUtility.getLongFromDateStringY_M_D_T_H_M_S(json.getAsString());
        }
        return TimeUtility.getLongFromDateStringY_M_D___H_M_S(json.getAsString());
    }
}
