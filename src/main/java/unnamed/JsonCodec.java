package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/** JSON through Gson. Whole numbers read into plain objects stay whole, so a port written back stays 443, not 443.0. */
public final class JsonCodec {
    /**
     * One shared Gson serves all callers; Gson instances are thread-safe.
     */
    public static final JsonCodec instance = new JsonCodec();

    /**
     * The policy applies to Object or Map targets: 443 reads as Long, 1.5 as Double.
     */
    private final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
