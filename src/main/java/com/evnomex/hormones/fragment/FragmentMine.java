/*
 * Shows the signed-in user's profile page: the avatar, the nickname with a membership badge, the
 * balance and the remaining membership days. It also has rows that open other screens, a share
 * popup and a log-out confirmation. onCreateView binds the views, onResume refreshes them from a
 * getMine request each time the fragment comes back, and onDestroyView releases the bindings.
 * Every click target goes through the single onClick switch, which either starts an activity or
 * opens a dialog.
 */
package com.evnomex.hormones.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evnomex.hormones.R;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.activity.mine.CollectionAndAttentionActivity;
import com.evnomex.hormones.activity.mine.FeedbackActivity;
import com.evnomex.hormones.activity.mine.ModifyPasswordActivity;
import com.evnomex.hormones.activity.mine.MyInformationActivity;
import com.evnomex.hormones.activity.mine.MyMbActivity;
import com.evnomex.hormones.activity.mine.MyVipActivity;
import com.evnomex.hormones.activity.mine.PurChasedListActivity;
import com.evnomex.hormones.activity.mine.TaskActivity;
import com.evnomex.hormones.activity.other.NavigationActivity;
import com.evnomex.hormones.support.AppUtils;
import com.evnomex.hormones.support.SharePopup;
import com.evnomex.hormones.support.UserSession;
import com.evnomex.hormones.model.MineBean;
import com.evnomex.hormones.widget.dialog.CommonDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FragmentMine extends BaseFragment {

    @Bind(R.id.profile_image)
    CircleImageView profileImage;
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.tv_evnomex_currency)
    TextView tvEvnomexCurrency;
    @Bind(R.id.tv_task)
    TextView tvTask;
    @Bind(R.id.tv_vip)
    TextView tvVip;
    @Bind(R.id.ll_modify_password)
    LinearLayout llModifyPassword;
    @Bind(R.id.tv_share_line)
    TextView tvShareLine;

    /**
     * Holds the last profile response from onResume; it is set on each success and is not read
     * anywhere else in this class.
     */
    MineBean mineBean;

    /**
     * Plain factory with no arguments, so nothing is passed through a Bundle.
     */
    public static FragmentMine newInstance() {
        return new FragmentMine();
    }

    /**
     * Builds a SharePopup anchored below the avatar. Its listener turns the tapped platform row
     * into that platform's share parameters and hands them, with the row id, back to the same
     * popup's shareTo.
     */
    private void showShareDialog() {
        SharePopup sharePopup = new SharePopup(activity);
        sharePopup.setClickListener(new SharePopup.ShareClickListener() {
            @Override
            public void onShareClick(View view) {
                Platform.ShareParams shareParams = null;
                // Each case fills what its platform's params use. The WeChat types take a web-page
                // share type and a url, QQ and QZone take a title url, and Weibo has the link
                // appended to its text because no url is set on it.
                switch (view.getId()) {
                    case R.id.rl_wechat:
                        Wechat.ShareParams wechatParams = new Wechat.ShareParams();
                        wechatParams.setShareType(Platform.SHARE_WEBPAGE);
                        wechatParams.setTitle(getString(R.string.share_app_title));
                        wechatParams.setText(getString(R.string.share_app_text));
                        wechatParams.setUrl("http://t.app-host.example/mappshare");
                        wechatParams.setImageUrl("");
                        shareParams = wechatParams;
                        break;
                    case R.id.rl_moment:
                        WechatMoments.ShareParams wechatMomentsParams = new WechatMoments.ShareParams();
                        wechatMomentsParams.setShareType(Platform.SHARE_WEBPAGE);
                        wechatMomentsParams.setTitle(getString(R.string.share_app_title));
                        wechatMomentsParams.setImageUrl("");
                        wechatMomentsParams.setUrl("http://t.app-host.example/mappshare");
                        shareParams = wechatMomentsParams;
                        break;
                    case R.id.rl_qq:
                        QQ.ShareParams qqParams = new QQ.ShareParams();
                        qqParams.setTitle(getString(R.string.share_app_title));
                        qqParams.setTitleUrl("http://t.app-host.example/mappshare");
                        qqParams.setImageUrl("");
                        qqParams.setText(getString(R.string.app_name));
                        shareParams = qqParams;
                        break;
                    case R.id.rl_qq_zone:
                        QZone.ShareParams qzoneParams = new QZone.ShareParams();
                        qzoneParams.setText(getString(R.string.app_name));
                        qzoneParams.setTitle(getString(R.string.share_app_title));
                        qzoneParams.setImageUrl("");
                        qzoneParams.setTitleUrl("http://t.app-host.example/mappshare");
                        shareParams = qzoneParams;
                        break;
                    case R.id.rl_sina:
                        SinaWeibo.ShareParams sinaParams = new SinaWeibo.ShareParams();
                        sinaParams.setTitle(getString(R.string.share_app_title));
                        sinaParams.setText(getString(R.string.share_app_title)
                                + "http://t.app-host.example/mappshare");
                        sinaParams.setImageUrl("");
                        shareParams = sinaParams;
                        break;
                    // An id outside the five platform rows returns before shareTo, so shareParams
                    // is never passed on while still null.
                    default:
                        return;
                }
                // The popup that caught the click also performs the share, and it receives the row
                // id so it can tell which platform was chosen.
                sharePopup.shareTo(shareParams,
                        view.getId());
            }
        }).show(profileImage, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Fills the @Bind fields through the ViewBinder; they stay null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so they are null from here until the next onCreateView.
        ButterKnife.unbind(this);
    }

    /**
     * A single handler serves every id listed; the ViewBinder routes each of these views here.
     */
    @OnClick({R.id.profile_image, R.id.ll_buy, R.id.ll_collection, R.id.ll_task, R.id.ll_feedback,
            R.id.ll_vip, R.id.ll_modify_password, R.id.ll_share, R.id.ll_currency, R.id.tv_login_out})
    public void onClick(View view) {
        // Cases that open a screen only set intent and break to the shared startActivity at the
        // end.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.profile_image:
                intent = new Intent(activity, MyInformationActivity.class);
                break;
            case R.id.ll_vip:
                intent = new Intent(activity, MyVipActivity.class);
                break;
            case R.id.ll_buy:
                intent = new Intent(activity, PurChasedListActivity.class);
                break;
            case R.id.ll_collection:
                intent = new Intent(activity, CollectionAndAttentionActivity.class);
                break;
            case R.id.ll_modify_password:
                intent = new Intent(activity, ModifyPasswordActivity.class);
                break;
            case R.id.ll_feedback:
                intent = new Intent(activity, FeedbackActivity.class);
                break;
            case R.id.ll_task:
                intent = new Intent(activity, TaskActivity.class);
                break;
            case R.id.ll_currency:
                intent = new Intent(activity, MyMbActivity.class);
                break;
            // Share and log-out open a dialog instead of a screen, so they return before the
            // startActivity call.
            case R.id.ll_share:
                showShareDialog();
                return;
            case R.id.tv_login_out:
                final CommonDialog dialog = new CommonDialog(activity);
                // Only the confirm button logs out; cancel just dismisses the dialog.
                dialog.setTitle("").setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Log-out runs in this order: drop the stored user id, clear the data
                        // manager, then switch the host to its first tab. The cast requires the
                        // host activity to be a NavigationActivity; any other host fails here with
                        // ClassCastException.
                        UserSession.getInstance().clearUserId();
                        dataManager.clear();
                        ((NavigationActivity) getActivity()).switchTab(0);
                    }
                }).show();
                return;
            default:
                // Any id without a case returns, so startActivity is never called with a null
                // intent.
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When no user is logged in, no request is sent, and the views keep whatever they showed
        // before.
        if (isNotLoggedIn()) return;
        // social logins have no password to change
        if ("login_type_social".equals(dataManager.getString("login_type"))) {
            // In this method tvShareLine is always hidden or shown together with the password row.
            llModifyPassword.setVisibility(View.GONE);
            tvShareLine.setVisibility(View.GONE);
        } else {
            // The else branch is needed because visibility persists across resumes: if a later
            // resume finds a login type that is not social, the row comes back.
            llModifyPassword.setVisibility(View.VISIBLE);
            tvShareLine.setVisibility(View.VISIBLE);
        }
        subscription = new ApiSubscriber<>(new ApiCallback<MineBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String msg) {
                // An error only shows the server message; the views keep their previous values.
                showToast(msg);
            }

            @Override
            public void onSuccess(final MineBean mineBean) {
                // The qualified this stores the response in the field rather than in the parameter
                // of the same name.
                FragmentMine.this.mineBean = mineBean;
                // The avatar is decoded to a Bitmap and set by hand in onResourceReady, so only a
                // successful load changes profileImage.
                Glide.with(activity)
                        .load(mineBean.getAvatar())
                        .asBitmap()
                        .error(R.mipmap.default_avatar1)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                profileImage.setImageBitmap(resource);
                            }
                        });
                // The balance string resource is a format pattern, and getMb fills its
                // placeholder.
                tvEvnomexCurrency.setText(String.format(getString(R.string.balance), mineBean.getMb()));
                tvNickname.setText(mineBean.getNickName());
                // A days value of -1 means no badge at all; any other value picks the badge from
                // the VIP type, which is parsed with -1 as the fallback.
                if (!(mineBean.getVipInfo().getDays() == -1)) {
                    // Example: type "1" parses to 1 and puts the platinum icon at the right of the
                    // nickname. An unparsable type gives -1 and clears the icon. A number outside
                    // -1 to 2 matches no case and leaves the earlier icon as it was.
                    switch (AppUtils.parseInt(mineBean.getVipInfo().getVipType(), -1)) {
                        case -1:
                            tvNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            break;
                        case 0:
                            tvNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_member), null);
                            break;
                        case 1:
                            tvNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.member_platinum), null);
                            break;
                        case 2:
                            tvNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.member_blckcard), null);
                            break;
                    }
                } else {
                    tvNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                // Observable.just with no scheduler runs map and the subscriber at once on this
                // thread, so tvVip is set before onSuccess returns.
                Observable.just(mineBean.getVipInfo().getDays())
                        .map(new Func1<Integer, String>() {
                            @Override
                            public String call(Integer integer) {
                                // Both -1 and 0 clear the text; any other count goes into the
                                // remain_days pattern, so 30 formats that pattern with 30.
                                if (integer == -1) return "";
                                if (integer == 0) return "";

                                return String.format
                                        (getString(R.string.remain_days), integer);
                            }
                        }).subscribe(new Action1<String>() {
                    @Override
                    public void call(String string) {
                        tvVip.setText(string);
                    }
                });
            }
        }, activity, false);
        // The result lands in the callback above; each resume sends a new request and replaces
        // subscription.
        apiService.getMine(null, subscription);
    }
}
