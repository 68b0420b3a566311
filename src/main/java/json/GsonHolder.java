/*
 * Hands every caller the same default-configured Gson, created once when the class loads.
 */
package json;

import com.google.gson.Gson;

/**
 * The one Gson instance that parses the weather services' JSON.
 */
public final class GsonHolder {

    private static final Gson GSON = new Gson();

    private GsonHolder() {
    }

    public static Gson get() {
        return GSON;
    }
}
