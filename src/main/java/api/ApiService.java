/*
 * Declares the backend endpoints as Retrofit calls; ApiClient.getInstance supplies the
 * implementation. Each method returns an unstarted Call that the caller runs, usually with enqueue
 * and an ApiCallback. Paths are relative, so they resolve against api_base_url, and replies are
 * converted by Gson into the bean types named.
 */
package api;

import com.zenletec.wd.common.bean.AliBeanP;
import com.zenletec.wd.common.bean.BaseBean;
import com.zenletec.wd.common.bean.NewlywedsOnlyBean;
import com.zenletec.wd.common.bean.Payments;
import com.zenletec.wd.common.bean.PaymentsP;
import com.zenletec.wd.common.bean.RechargeP;
import com.zenletec.wd.common.bean.RechargetResultP;
import com.zenletec.wd.common.bean.RecordListP;
import com.zenletec.wd.common.bean.RefundListP;
import com.zenletec.wd.common.bean.RemainFreeTranslationTimesBean;
import com.zenletec.wd.common.bean.TranslateRecordBean;
import com.zenletec.wd.common.bean.UserConfig;
import com.zenletec.wd.common.bean.UserData;
import com.youdao.sdk.ydtranslate.Translate;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's backend. Every request names its user in the header user-id (ApiClient adds it).
 * type of the free times and packs: 1 text, 2 voice, 3 photo, 4 simultaneous translation.
 */
public interface ApiService {
    @GET("register")
    Call<UserData> register();

    @GET("fetchUserData")
    Call<UserData> fetchUserData();

    @GET("fetchUserConfig")
    Call<UserConfig> fetchUserConfig();

    @GET("sendSmsCode")
    Call<BaseBean> sendSmsCode(@Query("phone") String phone);

    @GET("loginWithSms")
    Call<UserData> loginWithSms(@Query("phone") String phone, @Query("code") String code);

    /** type 1 WeChat (token and openid), 2 Alipay (auth code as token) */
    @GET("loginByType")
    Call<UserData> loginByType(@Query("type") int type, @Query("token") String token, @Query("openid") String openid);

    @GET("loginWithToken")
    Call<UserData> loginWithToken(@Query("token") String token);

    @GET("fetchAliAuthInfo")
    Call<AliBeanP> fetchAliAuthInfo();

    @POST("submitTranslation")
    Call<TranslateRecordBean> submitTranslation(@Body Translate translate);

    /** pageNumber is zero-based */
    @GET("getRecordList")
    Call<RecordListP> getRecordList(@Query("pageNumber") int pageNumber);

    /** action 1 clears the records, 2 removes the record recordIds names */
    @GET("requestCollect")
    Call<BaseBean> requestCollect(@Query("action") int action, @Query("recordIds") String recordIds);

    @GET("deleteRecord")
    Call<BaseBean> deleteRecord(@Query("id") String id);

    /** type 2 collects the record, 1 takes it out of the collection */
    @GET("collectRecord")
    Call<BaseBean> collectRecord(@Query("type") int type, @Query("id") String id);

    @GET("fetchRemainTimes")
    Call<RemainFreeTranslationTimesBean> fetchRemainTimes(@Query("type") int type);

    /** seconds of simultaneous translation used from the free allowance */
    @GET("setConcurrency")
    Call<BaseBean> setConcurrency(@Query("seconds") int seconds);

    @GET("buyPack")
    Call<BaseBean> buyPack(@Query("type") int type);

    @GET("getRechargeInfo")
    Call<RechargeP> getRechargeInfo(@Query("from") String from);

    /** payScene may be null */
    @GET("createAliOrder")
    Call<AliBeanP> createAliOrder(@Query("id") long id, @Query("payScene") String payScene);

    @GET("createWxOrder")
    Call<PaymentsP> createWxOrder(@Query("id") long id, @Query("payScene") String payScene);

    @POST("postPayResult")
    Call<Payments> postPayResult(@Body RechargetResultP payResult, @Query("status") String status, @Query("memo") String memo);

    @GET("getPrivilege")
    Call<BaseBean> getPrivilege();

    /** the payment settings */
    @GET("request")
    Call<BaseBean> request();

    @GET("getNewlywedsOnly")
    Call<NewlywedsOnlyBean> getNewlywedsOnly();

    @GET("uploadOaid")
    Call<BaseBean> uploadOaid(@Query("oaid") String oaid);

    /** body: the refund form as JSON (outTradeNo, nickName, phoneNum, RefundReason, appCode, otoher) */
    @POST("submitRefund")
    Call<BaseBean> submitRefund(@Body RequestBody refund);

    @GET("getRefundList")
    Call<RefundListP> getRefundList();
}
