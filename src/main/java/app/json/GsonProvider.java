/*
 * Builds one shared Gson whose factory wraps every adapter except the JsonElement ones. Each
 * wrapped read first pulls the whole value into a JsonElement and only then converts it, so a
 * failed conversion still leaves the reader past that value and parsing goes on with the next one.
 * Field adapters come from the same Gson, so nested values are wrapped too. A bad field therefore
 * fails alone instead of failing its enclosing object.
 */
package app.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 容错的 Gson：某个字段的类型与后台返回的不符时，该字段取默认值，并通过回调上报，而不是整体解析失败
 */
public final class GsonProvider {

    public interface JsonCallback {
        void onTypeException(Class<?> clazz, String path, JsonToken token);
    }

    private static volatile JsonCallback sCallback;
    private static volatile Gson sGson;

    private GsonProvider() {
    }

    public static void setJsonCallback(JsonCallback callback) {
        sCallback = callback;
    }

    public static Gson getGson() {
        if (sGson == null) {
            sGson = new GsonBuilder().registerTypeAdapterFactory(new TolerantFactory()).create();
        }
        return sGson;
    }

    private static final class TolerantFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            // JsonElement targets accept any JSON, so wrapping them would add nothing.
            if (type.getRawType() == JsonElement.class || JsonElement.class.isAssignableFrom(type.getRawType())) {
                return delegate;
            }
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // The token and path are taken before the tree read moves past the value.
                    JsonToken token = in.peek();
                    String path = in.getPath();
                    // Malformed JSON throws here, outside the try, so syntax errors still fail the
                    // parse and only conversion errors are tolerated. Example: an object field
                    // given a string fails with IllegalStateException, the callback gets that
                    // field's class and STRING, and null is returned.
                    JsonElement element = TypeAdapters.JSON_ELEMENT.read(in);
                    try {
                        return delegate.fromJsonTree(element);
                    } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                        JsonCallback callback = sCallback;
                        if (callback != null) {
                            callback.onTypeException(type.getRawType(), path, token);
                        }
                        return null;
                    }
                }
            };
        }
    }
}
