/*
 * Retrofit interface for the member endpoints. Each method POSTs to a path under the API base and
 * returns a Flowable that emits the parsed reply model. Form-encoded calls send every map entry as
 * a form field, so callers build the whole request in the map; getCustomer and depositAtSell take
 * Object values, the others String values. uploadCustomerPicture instead sends a multipart body:
 * token and id are RequestBody parts that the caller builds, followed by the file part.
 */
package cn.calsato.net;

import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.CheckMemberPasswordModel;
import cn.calsato.net.model.DepositAtSellModel;
import cn.calsato.net.model.DepositTimecardProductsModel;
import cn.calsato.net.model.GetCustomerModel;
import cn.calsato.net.model.GetSaleOrdersModel;
import cn.calsato.net.model.GetTimecardProductSettingModel;
import cn.calsato.net.model.GetTimecardProductsModel;
import cn.calsato.net.model.RemoveTimecardProductsModel;
import cn.calsato.net.model.SaveTimecardProductsModel;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Implemented by Retrofit at runtime. The Flowable return types need an RxJava 2 call adapter, and
 * the model types need a body converter other than JsonConverterFactory, which declines every type
 * except JSONObject.
 */
public interface CustomerService {

    //获取会员信息
    @FormUrlEncoded
    @POST("client/getCustomer")
    Flowable<GetCustomerModel> getCustomer(@FieldMap Map<String, Object> parmeters);

    //会员充值
    @FormUrlEncoded
    @POST("client/depositAtSell")
    Flowable<DepositAtSellModel> depositAtSell(@FieldMap Map<String, Object> parmeters);

    //可购买的计次卡
    @FormUrlEncoded
    @POST("client/getTimecardProductSetting")
    Flowable<GetTimecardProductSettingModel> getTimecardProductSetting(@FieldMap Map<String, String> parmeters);

    //会员已有的计次卡
    @FormUrlEncoded
    @POST("client/getTimecardProducts")
    Flowable<GetTimecardProductsModel> getTimecardProducts(@FieldMap Map<String, String> parmeters);

    //会员线上消费记录
    @FormUrlEncoded
    @POST("client/getSaleOrders")
    Flowable<GetSaleOrdersModel> getSaleOrders(@FieldMap Map<String, String> parmeters);

    //计次卡充次
    @FormUrlEncoded
    @POST("client/depositTimecardProducts")
    Flowable<DepositTimecardProductsModel> depositTimecardProducts(@FieldMap Map<String, String> parmeters);

    //计次卡消费
    @FormUrlEncoded
    @POST("client/saveTimecardProducts")
    Flowable<SaveTimecardProductsModel> saveTimecardProducts(@FieldMap Map<String, String> parmeters);

    //计次卡退卡
    @FormUrlEncoded
    @POST("client/removeTimecardProducts")
    Flowable<RemoveTimecardProductsModel> removeTimecardProducts(@FieldMap Map<String, String> parmeters);

    //校验会员密码
    @FormUrlEncoded
    @POST("client/checkMemberPassword")
    Flowable<CheckMemberPasswordModel> checkMemberPassword(@FieldMap Map<String, String> parmeters);

    //上传会员头像
    @Multipart
    @POST("client/uploadCustomerPicture")
    Flowable<BaseModel> uploadCustomerPicture(@Part("token") RequestBody token, @Part("id") RequestBody id, @Part MultipartBody.Part file);

}
