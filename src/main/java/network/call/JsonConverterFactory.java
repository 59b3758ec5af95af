/*
 * Retrofit converter factory that uses Gson in both directions. Response bodies are converted by
 * JsonResponseBodyConverter for whatever type is requested. Request bodies are serialized by
 * JsonRequestBodyConverter using the Gson adapter for the declared type. String conversion is left
 * to Retrofit's default. A factory can be built with a fresh Gson through create, or with a
 * configured one through createWith.
 */
package network.call;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {

    private Gson gson;

    /**
     * Rejects null so that every converter built later has a Gson to use.
     */
    private JsonConverterFactory(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    public static JsonConverterFactory create() {
        // A default Gson instance has no custom adapters or naming rules.
        return createWith(new Gson());
    }

    public static JsonConverterFactory createWith(Gson gson) {
        return new JsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        // Claims every response type, so no converter factory added after this one is consulted
        // for response bodies.
        return new JsonResponseBodyConverter<>(type, gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        // Gson resolves the adapter for each parameter type, including generic types, once when
        // Retrofit builds the method's converter.
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, String> stringConverter(Type type,
                                                Annotation[] annotations,
                                                Retrofit retrofit) {
        // Defers to Retrofit's base factory, so string conversion of parameters is left to
        // Retrofit's default.
        return super.stringConverter(type, annotations, retrofit);
    }
}
