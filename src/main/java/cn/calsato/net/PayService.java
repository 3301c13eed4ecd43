/*
 * Retrofit declaration of the face-pay and micropay endpoints. Each call is a GET whose map
 * entries become query parameters, and each returns a Flowable of its response model.
 */
package cn.calsato.net;

import cn.calsato.net.model.GetWxFacePayAutoInfoModel;
import cn.calsato.net.model.GetZfbFacePayModel;
import cn.calsato.net.model.GetZfbFacePayZimModel;
import cn.calsato.net.model.MicropayModel;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PayService {

    @GET("client/initAliSmilePay")
    Flowable<GetZfbFacePayZimModel> initAliSmilePay(@QueryMap Map<String, Object> parmeters);

    @GET("client/aliSmilePay")
    Flowable<GetZfbFacePayModel> aliSmilePay(@QueryMap Map<String, Object> parmeters);

    @GET("client/getWxpayfaceAuthinfo")
    Flowable<GetWxFacePayAutoInfoModel> getWxpayfaceAuthinfo(@QueryMap Map<String, Object> parmeters);

    /**
     * Takes String values, whereas the face-pay calls accept Object values that Retrofit turns
     * into strings.
     */
    @GET("client/micropay")
    Flowable<MicropayModel> micropay(@QueryMap Map<String, String> parmeters);

}
