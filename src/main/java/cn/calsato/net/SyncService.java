/*
 * Retrofit interface with one form POST for the unread notice count; its GetNoticeNumModel is the
 * type that GetNoticeNumEvent carries.
 */
package cn.calsato.net;

import cn.calsato.net.model.GetNoticeNumModel;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SyncService {

    //获取未读通知数
    @FormUrlEncoded
    @POST("client/getNoticeNum")
    Flowable<GetNoticeNumModel> getNoticeNum(@FieldMap Map<String, Object> parmeters);

}
