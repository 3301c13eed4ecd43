/*
 * Retrofit interface for the account endpoints, each a form-encoded POST of the caller's map
 * returning a Flowable. Two of them parse into the bare BaseModel, so only code and message are
 * available; the passport and login calls use their own models. checkNetwork and getPassport take
 * Object values, while login and changePassword take String values.
 */
package cn.calsato.net;

import cn.calsato.net.model.BaseModel;
import cn.calsato.net.model.GetPassportModel;
import cn.calsato.net.model.LoginModel;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserService {

    //检测网络连接
    @FormUrlEncoded
    @POST("client/checkNetwork")
    Flowable<BaseModel> checkNetwork(@FieldMap Map<String, Object> parmeters);

    //整体登录，获取公司和门店信息
    @FormUrlEncoded
    @POST("client/getPassport")
    Flowable<GetPassportModel> getPassport(@FieldMap Map<String, Object> parmeters);

    //用户登录
    @FormUrlEncoded
    @POST("client/login")
    Flowable<LoginModel> login(@FieldMap Map<String, String> parmeters);

    //修改收银员密码
    @FormUrlEncoded
    @POST("client/changePassword")
    Flowable<BaseModel> changePassword(@FieldMap Map<String, String> parmeters);

}
