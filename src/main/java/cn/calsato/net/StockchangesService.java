/*
 * Retrofit interface for the outlet's transfer orders: listing them, confirming receipt and
 * sending one, each a form-encoded POST built from the caller's map. The last two return only
 * BaseModel, so callers can read just code and message.
 */
package cn.calsato.net;

import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetStockChangesModel;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface StockchangesService {

    //获取当前门店的调拨单
    @FormUrlEncoded
    @POST("client/getStockChanges")
    Flowable<GetStockChangesModel> getStockChanges(@FieldMap Map<String, Object> parmeters);

    //确认收货
    @FormUrlEncoded
    @POST("client/checkStockChanges")
    Flowable<BaseModel> checkStockChanges(@FieldMap Map<String, Object> parmeters);

    //发送调拨单
    @FormUrlEncoded
    @POST("client/sendStockChange")
    Flowable<BaseModel> sendStockChange(@FieldMap Map<String, Object> parmeters);

}
