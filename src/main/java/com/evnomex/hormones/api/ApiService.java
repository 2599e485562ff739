/*
 * Maps each endpoint to a POST that Retrofit wraps in an Observable. BaseApiClient creates the
 * implementation and runs the calls through toSubscribe. Calls typed HttpResult are meant to go
 * through ResponseTransformer, so a code other than 200 becomes an error. ResponseBean calls reach
 * onSuccess whatever their code, and the screen checks success() itself.
 */
package com.evnomex.hormones.api;

import com.evnomex.hormones.model.ArtistBean;
import com.evnomex.hormones.model.CommentListBean;
import com.evnomex.hormones.model.CoverBean;
import com.evnomex.hormones.model.DailyTaskBean;
import com.evnomex.hormones.model.FollowListBean;
import com.evnomex.hormones.model.MainBean;
import com.evnomex.hormones.model.MineBean;
import com.evnomex.hormones.model.MyInformationBean;
import com.evnomex.hormones.model.MyVipBean;
import com.evnomex.hormones.model.PayResultStatus;
import com.evnomex.hormones.model.PortraitListBean;
import com.evnomex.hormones.model.PortraitPhotos;
import com.evnomex.hormones.model.PurchaseListBean;
import com.evnomex.hormones.model.Recharge;
import com.evnomex.hormones.model.ResponseBean;
import com.evnomex.hormones.model.Reward;
import com.evnomex.hormones.model.VoteReward;
import com.evnomex.hormones.model.WalletBean;
import com.evnomex.hormones.model.YzmBean;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import rx.Observable;

/**
 * The server's endpoints. Every call posts the encrypted request JSON as the form field "data";
 * typed calls answer an HttpResult whose data is the bean, the others a ResponseBean.
 */
public interface ApiService {

    /**
     * Paths are relative to the base URL and have no leading slash; a leading slash would resolve
     * from the host root instead.
     */
    @FormUrlEncoded
    @POST("vip/mine")
    Observable<HttpResult<MyVipBean>> getMyVip(@Field("data") String data);

    @FormUrlEncoded
    @POST("cover/vote")
    Observable<HttpResult<VoteReward>> getVoteReward(@Field("data") String data);

    /**
     * Any order details come back as JSON text from ResponseBean.getData for the screen to parse.
     */
    @FormUrlEncoded
    @POST("order/recharge")
    Observable<ResponseBean> postRechargeOrder(@Field("data") String data);

    @FormUrlEncoded
    @POST("user/wallet")
    Observable<HttpResult<WalletBean>> getWallet(@Field("data") String data);

    @FormUrlEncoded
    @POST("artist/follow")
    Observable<ResponseBean> postFollow(@Field("data") String data);

    @FormUrlEncoded
    @POST("user/register")
    Observable<ResponseBean> postRegister(@Field("data") String data);

    @Multipart
    @POST("user/avatar")
    Observable<ResponseBean> uploadAvatar(@PartMap Map<String, RequestBody> parts);

    @FormUrlEncoded
    @POST("user/login")
    Observable<ResponseBean> postLogin(@Field("data") String data);

    @FormUrlEncoded
    @POST("user/find_password")
    Observable<ResponseBean> postFindPassword(@Field("data") String data);

    /**
     * Answers a YzmBean in data when the server code is 200.
     */
    @FormUrlEncoded
    @POST("sms/code")
    Observable<HttpResult<YzmBean>> getVerifyCode(@Field("data") String data);

    @FormUrlEncoded
    @POST("order/vip")
    Observable<ResponseBean> postVipOrder(@Field("data") String data);

    @FormUrlEncoded
    @POST("home/main")
    Observable<HttpResult<MainBean>> getMain(@Field("data") String data);

    /**
     * Answers the same bean type as getCollectedList.
     */
    @FormUrlEncoded
    @POST("portrait/list")
    Observable<HttpResult<PortraitListBean>> getPortraitList(@Field("data") String data);

    @FormUrlEncoded
    @POST("user/mine")
    Observable<HttpResult<MineBean>> getMine(@Field("data") String data);

    @FormUrlEncoded
    @POST("user/info")
    Observable<HttpResult<MyInformationBean>> getMyInformation(@Field("data") String data);

    @FormUrlEncoded
    @POST("portrait/collected")
    Observable<HttpResult<PortraitListBean>> getCollectedList(@Field("data") String data);

    @FormUrlEncoded
    @POST("user/update")
    Observable<ResponseBean> postUpdate(@Field("data") String data);

    @FormUrlEncoded
    @POST("artist/followed")
    Observable<HttpResult<FollowListBean>> getFollowList(@Field("data") String data);

    /**
     * Answers only a ResponseBean; the list of bought items comes from getPurchaseList.
     */
    @FormUrlEncoded
    @POST("portrait/purchase")
    Observable<ResponseBean> postPurchase(@Field("data") String data);

    @FormUrlEncoded
    @POST("feedback")
    Observable<ResponseBean> postReport(@Field("data") String data);

    @FormUrlEncoded
    @POST("task/daily")
    Observable<HttpResult<DailyTaskBean>> getDailyTask(@Field("data") String data);

    /**
     * getReward, postComment and postCommentLike all answer a Reward in data.
     */
    @FormUrlEncoded
    @POST("task/reward")
    Observable<HttpResult<Reward>> getReward(@Field("data") String data);

    @FormUrlEncoded
    @POST("portrait/purchased")
    Observable<HttpResult<PurchaseListBean>> getPurchaseList(@Field("data") String data);

    @FormUrlEncoded
    @POST("cover/detail")
    Observable<HttpResult<CoverBean>> getCover(@Field("data") String data);

    @FormUrlEncoded
    @POST("user/password")
    Observable<ResponseBean> postModifyPassword(@Field("data") String data);

    @FormUrlEncoded
    @POST("cover/collect")
    Observable<ResponseBean> postCollect(@Field("data") String data);

    @FormUrlEncoded
    @POST("wallet/offers")
    Observable<HttpResult<Recharge>> getRecharge(@Field("data") String data);

    @FormUrlEncoded
    @POST("artist/detail")
    Observable<HttpResult<ArtistBean>> getArtist(@Field("data") String data);

    /**
     * Answers a PayResultStatus in data.
     */
    @FormUrlEncoded
    @POST("order/status")
    Observable<HttpResult<PayResultStatus>> getPayResult(@Field("data") String data);

    @FormUrlEncoded
    @POST("portrait/photos")
    Observable<HttpResult<PortraitPhotos>> getPortraitPhotos(@Field("data") String data);

    /**
     * The comment list arrives as a CommentListBean, while posting and liking answer a Reward.
     */
    @FormUrlEncoded
    @POST("comment/list")
    Observable<HttpResult<CommentListBean>> getCommentList(@Field("data") String data);

    @FormUrlEncoded
    @POST("comment/post")
    Observable<HttpResult<Reward>> postComment(@Field("data") String data);

    @FormUrlEncoded
    @POST("comment/like")
    Observable<HttpResult<Reward>> postCommentLike(@Field("data") String data);
}
