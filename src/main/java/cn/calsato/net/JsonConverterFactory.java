/*
 * Retrofit converter factory that handles only replies declared as fastjson JSONObject, as in
 * SyncJSONObjectService. For any other type it returns null, which makes Retrofit try the next
 * registered factory.
 */
package cn.calsato.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把响应体解析成fastjson的JSONObject
 */
public class JsonConverterFactory extends Converter.Factory {

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != JSONObject.class) {
            return null;
        }
        return new Converter<ResponseBody, JSONObject>() {
            @Override
            public JSONObject convert(ResponseBody value) throws IOException {
                // string() reads the whole body into memory and closes it before parsing.
                return JSON.parseObject(value.string());
            }
        };
    }
}
