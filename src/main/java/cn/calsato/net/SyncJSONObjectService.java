/*
 * Unlike the other services, this returns a plain Call, which the caller executes or enqueues; its
 * body is parsed by JsonConverterFactory.
 */
package cn.calsato.net;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface SyncJSONObjectService {

    //增量同步，参数放在url?后面，与App.sync的请求相同
    @GET("client/syncData")
    Call<JSONObject> syncData(@QueryMap Map<String, Object> parmeters);

}
