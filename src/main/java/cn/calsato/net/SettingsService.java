/*
 * Retrofit declaration of the settings endpoints: two GET reads and two form POST saves, each
 * taking a parameter map and returning a Flowable of its model.
 */
package cn.calsato.net;

import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetOutletSettingModel;
import cn.calsato.net.model.GetSettingModel;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface SettingsService {

    @GET("client/getSetting")
    Flowable<GetSettingModel> getSetting(@QueryMap Map<String, Object> parmeters);

    @GET("client/getOutletSetting")
    Flowable<GetOutletSettingModel> getOutletSetting(@QueryMap Map<String, Object> parmeters);

    /**
     * Form-encoded, so map entries travel in the request body rather than the URL;
     * saveFacePaySetting below works the same way.
     */
    @FormUrlEncoded
    @POST("client/saveOutletSetting")
    Flowable<BaseModel> saveOutletSetting(@FieldMap Map<String, Object> parmeters);

    @FormUrlEncoded
    @POST("client/saveFacePaySetting")
    Flowable<BaseModel> saveFacePaySetting(@FieldMap Map<String, Object> parmeters);

}
