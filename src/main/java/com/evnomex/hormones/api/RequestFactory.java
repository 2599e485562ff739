/*
 * Builds every API call the app makes. Each request method turns the caller's parameter map into
 * one encrypted string through encodeParams and hands it to the matching apiService call. It then
 * passes the resulting Observable, with the caller's Subscriber, to toSubscribe. Typed responses
 * are first composed with ResponseTransformer. uploadAvatar is the one multipart call, sending the
 * encrypted string and an image file as separate parts. getInstance hands out one shared instance,
 * so its apiService is shared by every caller that uses it.
 */
package com.evnomex.hormones.api;

import com.evnomex.hormones.EvnomexApplication;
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
import com.evnomex.hormones.support.AppUtils;
import com.evnomex.hormones.support.Encryptor;
import com.evnomex.hormones.support.UserSession;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class RequestFactory extends BaseApiClient {

    /**
     * Holder is loaded, and its instance created, only when getInstance first reads it; JVM class
     * initialisation runs that once even when several threads call getInstance together.
     */
    private static class Holder {
        static RequestFactory instance = new RequestFactory();
    }

    public static RequestFactory getInstance() {
        return Holder.instance;
    }

    // Adds the common fields to the given params, logs the JSON and returns it encrypted
    private String encodeParams(Map<String, String> params) {
        // The common fields are written first and the caller's entries after, so a caller key with
        // the same name replaces a common value. For example, params {"userId": "42"} sends 42
        // instead of the session's user id. A null or empty map sends only the four common fields.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", AppUtils.getVersionName(EvnomexApplication.getInstance()));
            // The user id is read from UserSession each time a request is built, so it reflects
            // the session at call time.
            jsonObject.put("userId", UserSession.getInstance().getUserId());
            // The deviceId key carries EvnomexApplication.channel, not a value read from the
            // device.
            jsonObject.put("deviceId", EvnomexApplication.channel);
            // channelId is the fixed string "7" on every request unless the caller's map supplies
            // its own channelId.
            jsonObject.put("channelId", "7");
            // Without braces, the if guards the whole for loop, which is its only statement.
            if (params != null && params.size() > 0)
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
        } catch (JSONException e) {
            // A JSONException is only printed. The object built so far is still logged and
            // encrypted, so the request goes out with whichever fields were put before the
            // failure.
            e.printStackTrace();
        }

        // The log line holds the plain JSON before encryption, including the user id and every
        // caller value.
        AppUtils.log("RequestFactory", jsonObject.toString());
        // getBytes() with no argument uses the platform default charset, which is UTF-8 on
        // Android, so non-ASCII values reach the encryptor as UTF-8 bytes.
        return Encryptor.encrypt(jsonObject.toString().getBytes());
    }

    public void getMyVip(Map<String, String> hashMap, Subscriber<MyVipBean> subscriber) {
        // Calls that return a typed bean pass through ResponseTransformer. Calls typed as
        // ResponseBean, such as postRechargeOrder, go to toSubscribe without it.
        Observable<MyVipBean> observable = apiService.getMyVip(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    public void getVoteReward(Map<String, String> hashMap, Subscriber<VoteReward> subscriber) {
        Observable<VoteReward> observable = apiService.getVoteReward(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    /**
     * Like postVipOrder, this order call returns a ResponseBean as the service gives it, while
     * getRecharge and getMyVip go through ResponseTransformer.
     */
    public void postRechargeOrder(Map<String, String> hashMap, Subscriber<ResponseBean> subscriber) {
        Observable<ResponseBean> observable = apiService.postRechargeOrder(encodeParams(hashMap));
        toSubscribe(observable, subscriber);
    }

    public void getWallet(Map<String, String> hashMap, Subscriber<WalletBean> subscriber) {
        Observable<WalletBean> observable = apiService.getWallet(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    public void postFollow(Map<String, String> hashMap, Subscriber<ResponseBean> subscriber) {
        Observable<ResponseBean> observable = apiService.postFollow(encodeParams(hashMap));
        toSubscribe(observable, subscriber);
    }

    /**
     * postRegister alone takes a HashMap, so a caller holding only the Map interface type must
     * pass a HashMap.
     */
    public void postRegister(HashMap<String, String> hashMap, Subscriber<ResponseBean> subscriber) {
        Observable<ResponseBean> observable = apiService.postRegister(encodeParams(hashMap));
        toSubscribe(observable, subscriber);
    }

    public void uploadAvatar(Map<String, String> hashMap, File avatar, Subscriber<ResponseBean> subscriber) {
        // The map keys become multipart part names. The data part carries, as text/plain, the same
        // encrypted string the other calls send as a plain argument.
        Map<String, RequestBody> map = new HashMap<>();
        map.put("data", RequestBody.create(MediaType.parse("text/plain"), encodeParams(hashMap)));
        // When the key is written into a quoted part name, its embedded quotes end the name at
        // file and add filename="avatar.png". The bytes come from the avatar file and are labelled
        // image/png whatever the file holds.
        map.put("file\"; filename=\"avatar.png\"", RequestBody.create(MediaType.parse("image/png"), avatar));
        Observable<ResponseBean> observable = apiService.uploadAvatar(map);
        toSubscribe(observable, subscriber);
    }

    public void postLogin(Map<String, String> hashMap, Subscriber<ResponseBean> subscriber) {
        // postLogin also goes through encodeParams, so it carries whatever user id UserSession
        // holds before the login response arrives.
        Observable<ResponseBean> observable = apiService.postLogin(encodeParams(hashMap));
        toSubscribe(observable, subscriber);
    }

    public void postFindPassword(Map<String, String> hashMap, Subscriber<ResponseBean> subscriber) {
        Observable<ResponseBean> observable = apiService.postFindPassword(encodeParams(hashMap));
        toSubscribe(observable, subscriber);
    }

    public void getVerifyCode(Map<String, String> hashMap, Subscriber<YzmBean> subscriber) {
        Observable<YzmBean> observable = apiService.getVerifyCode(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    public void postVipOrder(Map<String, String> hashMap, Subscriber<ResponseBean> subscriber) {
        Observable<ResponseBean> observable = apiService.postVipOrder(encodeParams(hashMap));
        toSubscribe(observable, subscriber);
    }

    public void getMain(Map<String, String> hashMap, Subscriber<MainBean> subscriber) {
        Observable<MainBean> observable = apiService.getMain(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    public void getPortraitList(Map<String, String> hashMap, Subscriber<PortraitListBean> subscriber) {
        Observable<PortraitListBean> observable = apiService.getPortraitList(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    public void getMine(Map<String, String> hashMap, Subscriber<MineBean> subscriber) {
        Observable<MineBean> observable = apiService.getMine(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    public void getMyInformation(Map<String, String> hashMap, Subscriber<MyInformationBean> subscriber) {
        Observable<MyInformationBean> observable = apiService.getMyInformation(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    /**
     * getCollectedList yields the same PortraitListBean type as getPortraitList, so one subscriber
     * class can serve both lists.
     */
    public void getCollectedList(Map<String, String> hashMap, Subscriber<PortraitListBean> subscriber) {
        Observable<PortraitListBean> observable = apiService.getCollectedList(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    public void postUpdate(Map<String, String> hashMap, Subscriber<ResponseBean> subscriber) {
        Observable<ResponseBean> observable = apiService.postUpdate(encodeParams(hashMap));
        toSubscribe(observable, subscriber);
    }

    public void getFollowList(Map<String, String> hashMap, Subscriber<FollowListBean> subscriber) {
        Observable<FollowListBean> observable = apiService.getFollowList(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    public void postPurchase(Map<String, String> hashMap, Subscriber<ResponseBean> subscriber) {
        Observable<ResponseBean> observable = apiService.postPurchase(encodeParams(hashMap));
        toSubscribe(observable, subscriber);
    }

    public void postReport(Map<String, String> hashMap, Subscriber<ResponseBean> subscriber) {
        Observable<ResponseBean> observable = apiService.postReport(encodeParams(hashMap));
        toSubscribe(observable, subscriber);
    }

    public void getDailyTask(Map<String, String> hashMap, Subscriber<DailyTaskBean> subscriber) {
        Observable<DailyTaskBean> observable = apiService.getDailyTask(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    public void getReward(Map<String, String> hashMap, Subscriber<Reward> subscriber) {
        Observable<Reward> observable = apiService.getReward(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    public void getPurchaseList(Map<String, String> hashMap, Subscriber<PurchaseListBean> subscriber) {
        Observable<PurchaseListBean> observable = apiService.getPurchaseList(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    public void getCover(Map<String, String> hashMap, Subscriber<CoverBean> subscriber) {
        Observable<CoverBean> observable = apiService.getCover(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    public void postModifyPassword(Map<String, String> hashMap, Subscriber<ResponseBean> subscriber) {
        Observable<ResponseBean> observable = apiService.postModifyPassword(encodeParams(hashMap));
        toSubscribe(observable, subscriber);
    }

    public void postCollect(Map<String, String> hashMap, Subscriber<ResponseBean> subscriber) {
        Observable<ResponseBean> observable = apiService.postCollect(encodeParams(hashMap));
        toSubscribe(observable, subscriber);
    }

    public void getRecharge(Map<String, String> hashMap, Subscriber<Recharge> subscriber) {
        Observable<Recharge> observable = apiService.getRecharge(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    public void getArtist(Map<String, String> hashMap, Subscriber<ArtistBean> subscriber) {
        Observable<ArtistBean> observable = apiService.getArtist(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    public void getPayResult(Map<String, String> hashMap, Subscriber<PayResultStatus> subscriber) {
        Observable<PayResultStatus> observable = apiService.getPayResult(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    public void getPortraitPhotos(Map<String, String> hashMap, Subscriber<PortraitPhotos> subscriber) {
        Observable<PortraitPhotos> observable = apiService.getPortraitPhotos(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    public void getCommentList(Map<String, String> hashMap, Subscriber<CommentListBean> subscriber) {
        Observable<CommentListBean> observable = apiService.getCommentList(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    /**
     * getReward, postComment and postCommentLike all parse into Reward.
     */
    public void postComment(Map<String, String> hashMap, Subscriber<Reward> subscriber) {
        // Unlike every other post method here, postComment and postCommentLike compose
        // ResponseTransformer, as the get methods do.
        Observable<Reward> observable = apiService.postComment(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }

    public void postCommentLike(Map<String, String> hashMap, Subscriber<Reward> subscriber) {
        Observable<Reward> observable = apiService.postCommentLike(encodeParams(hashMap)).compose(new ResponseTransformer());
        toSubscribe(observable, subscriber);
    }
}
