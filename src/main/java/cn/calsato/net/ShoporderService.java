/*
 * Retrofit interface with a single form-encoded POST; each map entry becomes a form field, and the
 * reply is parsed into GetMicroSaleOrdersModel.
 */
package cn.calsato.net;

import cn.calsato.net.model.GetMicroSaleOrdersModel;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ShoporderService {

    //获取微店订单
    @FormUrlEncoded
    @POST("client/getMicroSaleOrders")
    Flowable<GetMicroSaleOrdersModel> getMicroSaleOrders(@FieldMap Map<String, Object> parmeters);

}
