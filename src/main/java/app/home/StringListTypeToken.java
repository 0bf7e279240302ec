/*
 * Gives Gson the full ArrayList<String> type for deserializing saved string lists.
 */
package app.home;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class StringListTypeToken extends TypeToken<ArrayList<String>> {
    public StringListTypeToken(SearchHistoryFragment searchHistoryFragment) {
    }
}
