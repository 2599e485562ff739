/*
 * Shows one cover, found by its portraitId. When the view is created the cover is requested, and
 * the response fills the artist header, the video, the vote list and the grid of related works.
 * How voting works depends on the cover's vote status: 0 confirms a single vote, 1 fetches the
 * wallet and prices a chosen vote count against the balance, -1 only shows a toast, and -2
 * relabels the section as ended. A successful vote requests the cover again so that every section
 * is rebuilt. When the fragment becomes visible to a logged-in user, the wallet is checked once
 * for VIP and a purchase dialog may be offered.
 */
package com.evnomex.hormones.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evnomex.hormones.R;
import com.evnomex.hormones.activity.mine.MyMbActivity;
import com.evnomex.hormones.activity.mine.MyVipActivity;
import com.evnomex.hormones.activity.work.ArtistDetailActivity;
import com.evnomex.hormones.activity.work.CoverDetailActivity;
import com.evnomex.hormones.adapter.CoverVoteAdapter;
import com.evnomex.hormones.adapter.CoverWorkAdapter;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.model.CoverArtistBean;
import com.evnomex.hormones.model.CoverBean;
import com.evnomex.hormones.model.CoverTagBean;
import com.evnomex.hormones.model.ResponseBean;
import com.evnomex.hormones.model.VoteReward;
import com.evnomex.hormones.model.WalletBean;
import com.evnomex.hormones.support.AppUtils;
import com.evnomex.hormones.support.UserSession;
import com.evnomex.hormones.widget.GridViewForScrollView;
import com.evnomex.hormones.widget.ListViewForScrollView;
import com.evnomex.hormones.widget.dialog.CommonDialog;
import com.evnomex.hormones.widget.dialog.VipPurchaseDialog;
import com.evnomex.hormones.widget.dialog.VoteDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.HashMap;

public class FragmentBrowseOver extends BaseFragment {

    @Bind(R.id.ci_profile)
    CircleImageView ciProfile;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.iv_weibo_logo)
    ImageView ivWeiboLogo;
    @Bind(R.id.tv_artist_weibo)
    TextView tvArtistWeibo;
    @Bind(R.id.ll_weibo)
    LinearLayout llWeibo;
    @Bind(R.id.tv_line)
    TextView tvLine;
    @Bind(R.id.rl_vote_to_visiable)
    RelativeLayout rlVoteToVisiable;
    @Bind(R.id.video_player)
    JCVideoPlayerStandard videoPlayer;
    @Bind(R.id.ll_video)
    LinearLayout llVideo;
    @Bind(R.id.tv_vote_line)
    TextView tvVoteLine;
    @Bind(R.id.tv_vote_name)
    TextView tvVoteName;
    @Bind(R.id.tv_vote_status)
    TextView tvVoteStatus;
    @Bind(R.id.ll_vote_title)
    LinearLayout llVoteTitle;
    @Bind(R.id.tv_vote_numbers)
    TextView tvVoteNumbers;
    @Bind(R.id.lv_vote_item)
    ListViewForScrollView lvVoteItem;
    @Bind(R.id.tv_my_vote_numbers)
    TextView tvMyVoteNumbers;
    @Bind(R.id.tv_fans_line)
    TextView tvFansLine;
    @Bind(R.id.ll_fans_title)
    LinearLayout llFansTitle;
    @Bind(R.id.ll_fans)
    LinearLayout llFans;
    @Bind(R.id.gv_works)
    GridViewForScrollView gvWorks;
    @Bind(R.id.tv_follow)
    TextView tvFollow;
    @Bind(R.id.tv_weibo_vote_visiable)
    TextView tvWeiboVoteVisiable;
    /**
     * Replaced on every wallet response in the status-1 flow and kept in a field so that the vote
     * listener can dismiss the dialog it belongs to.
     */
    VoteDialog voteDialog;
    @Bind(R.id.ll_work)
    LinearLayout llWork;
    /**
     * Set only by newInstance and sent with every cover request and every vote, so the fragment
     * must be created through that method.
     */
    String portraitId;

    CoverVoteAdapter voteAdapter;
    CoverWorkAdapter workAdapter;

    /**
     * Stays empty until showArtist runs, so an artist click before the cover loads opens the
     * detail screen with an empty id.
     */
    String artistId = "";
    /**
     * 1 means followed and 0 means not. followArtist's success handler reads it to decide which
     * way to flip the button.
     */
    int followStatus = 0;
    /**
     * Set only in promptVip's success callback, so a failed wallet request lets the next
     * visibility change try again.
     */
    private boolean vipChecked = false;

    /**
     * showArtist runs first because it sets artistId and followStatus, which the click handlers
     * read. showVote calls showVideo again, and its status -1 branch then hides the video section.
     */
    private void bindCover(final CoverBean cover) {
        showArtist(cover);
        showVideo(cover);
        showVote(cover);
        showWorks(cover);
    }

    /**
     * The four-character label "+ 关注" gets two spans: index 0 to 1 (the "+") in color_1, and 1 to
     * 4 in color_2.
     */
    private void showUnfollowed() {
        this.followStatus = 0;
        String text = "+ 关注";
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_2)), 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFollow.setText(builder);
    }

    /**
     * Unlike the unfollowed state, this sets a plain string and a single text color for the whole
     * label.
     */
    private void showFollowed() {
        this.followStatus = 1;
        tvFollow.setText("已关注");
        tvFollow.setTextColor(getResources().getColor(R.color.color_1));
    }

    /**
     * One request carrying only artistId serves both follow and unfollow. On success the button
     * flips according to the local followStatus, not according to anything in the response body.
     */
    private void followArtist() {
        HashMap<String, String> params = new HashMap<>();
        params.put("artistId", artistId);
        apiService.postFollow(params, new ApiSubscriber<>(new ApiCallback<ResponseBean>() {
            @Override
            public void onStart() {}

            @Override
            public void onError(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(ResponseBean response) {
                if (response.success()) {
                    if (followStatus == 1) {
                        showUnfollowed();
                    } else {
                        showFollowed();
                    }
                } else {
                    showToast(response.getMsg());
                }
            }
        }, activity, true));
    }

    /**
     * The wallet is requested with null params and errors are ignored. A missing isVip, or any
     * value other than "1", brings up the purchase dialog, whose button opens the VIP screen and
     * closes the dialog.
     */
    private void promptVip() {
        apiService.getWallet(null, new ApiSubscriber<>(new ApiCallback<WalletBean>() {
            @Override
            public void onStart() {}
            @Override
            public void onError(int errorCode, String errorMsg) {}

            @Override
            public void onSuccess(final WalletBean wallet) {
                if (wallet.getIsVip() == null || !wallet.getIsVip().equals("1")) {
                    final VipPurchaseDialog dialog = new VipPurchaseDialog(activity);
                    dialog.setGetListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(activity, MyVipActivity.class));
                            dialog.dismiss();
                        }
                    }).show();
                }
                vipChecked = true;
            }
        }, activity, false));
    }

    /**
     * An empty or null works list hides the whole section and no adapter is created.
     */
    private void showWorks(final CoverBean cover) {
        if (cover.getList() == null || cover.getList().size() == 0) {
            llWork.setVisibility(View.GONE);
            return;
        }
        llWork.setVisibility(View.VISIBLE);
        // The grid is made non-focusable so it does not take focus inside its scrolling parent.
        gvWorks.setFocusable(false);
        workAdapter = new CoverWorkAdapter(activity, cover.getList());
        gvWorks.setAdapter(workAdapter);
        // The adapter is built from cover.getList(), so the click position indexes that same list
        // to find the portraitId to open.
        gvWorks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(activity, CoverDetailActivity.class);
                intent.putExtra("bean", cover.getList().get(i).getPortraitId());
                startActivity(intent);
            }
        });
    }

    /**
     * The vote-count text is filled in even when the cover has no tags. With no tags, the vote
     * views' visibility is left as it was and no item listener is set.
     */
    private void showVote(final CoverBean cover) {
        tvVoteNumbers.setText(String.format(getString(R.string.fans_vote_max), cover.getNeedNum()));

        if (cover.getTags() == null || cover.getTags().size() <= 0) return;

        llVoteTitle.setVisibility(View.VISIBLE);
        tvVoteLine.setVisibility(View.VISIBLE);
        tvVoteNumbers.setVisibility(View.VISIBLE);
        lvVoteItem.setVisibility(View.VISIBLE);
        tvMyVoteNumbers.setVisibility(View.VISIBLE);

        lvVoteItem.setFocusable(false);
        // Html.fromHtml underlines the vote count the user has already cast.
        tvMyVoteNumbers.setText(Html.fromHtml("<u>我已投出：" + cover.getVoteNum() + "票</u>"));

        voteAdapter = new CoverVoteAdapter(activity, cover.getTags());
        lvVoteItem.setAdapter(voteAdapter);

        // This repeats the video setup that bindCover also runs. In the -1 branch below, llVideo
        // is hidden afterwards whatever the video path is.
        showVideo(cover);

        switch (cover.getVoteStatus()) {
            case 0:
                lvVoteItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Status 0 always casts exactly one vote, after the user confirms the
                        // chosen tag in a dialog.
                        final CoverTagBean chosenTag = cover.getTags().get(position);
                        final CommonDialog dialog = new CommonDialog(activity);
                        dialog.setTitle(String.format(getString(R.string.vote), chosenTag.getTagName())).setCancelText(getString(R.string.waite))
                                .setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                }).setSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                vote("1", chosenTag.getTagId());
                            }
                        }).show();
                    }
                });
                break;
            case 1:
                lvVoteItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                        // The wallet is fetched again on each tap, so the price check uses a fresh
                        // ratio and balance.
                        apiService.getWallet(null, new ApiSubscriber<>(new ApiCallback<WalletBean>() {
                            @Override
                            public void onStart() {}

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                showToast(errorMsg);
                            }

                            @Override
                            public void onSuccess(final WalletBean wallet) {
                                final int ratio = wallet.getRatio();
                                voteDialog = new VoteDialog(activity);
                                voteDialog.setListener(new VoteDialog.VoteListener() {
                                    @Override
                                    public void onVote(int voteNum) {
                                        // The cost is ratio times the vote count. For example,
                                        // with a ratio of 10, 3 votes cost 30: a balance of 25
                                        // opens the top-up screen and sends no vote, while a
                                        // balance of 30 sends the vote because the check is a
                                        // strict greater-than. The dialog is dismissed either way.
                                        if (ratio * voteNum > wallet.getMb()) {
                                            startActivity(new Intent(activity, MyMbActivity.class));
                                        } else {
                                            vote(String.valueOf(voteNum), cover.getTags().get(position).getTagId());
                                        }
                                        voteDialog.dismiss();
                                    }
                                }).setMbValue(String.format(getString(R.string.mb_value), wallet.getRatio(), wallet.getMb())).show();
                            }
                        }, activity, true));
                    }
                });
                break;
            // Taps only show a toast, and the video section is hidden.
            case -1:
                lvVoteItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        showLongToast("完整观赏后才可投票");
                    }
                });
                llVideo.setVisibility(View.GONE);
                break;
            // Only the title texts change here. No item listener is set in this branch.
            case -2:
                tvVoteName.setText("投票已结束");
                tvVoteStatus.setText("新作已推出");
                break;
        }
    }

    /**
     * A missing video path hides the whole section. Otherwise the player is set up only for status
     * 1, and every other status shows the prompt to vote to unlock the video.
     */
    private void showVideo(CoverBean cover) {
        if (isEmpty(cover.getVideoPath())) {
            llVideo.setVisibility(View.GONE);
        } else {
            if (cover.getVoteStatus() == 1) {
                rlVoteToVisiable.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.setUp(cover.getVideoPath(), 0, "");
                Glide.with(this).load(cover.getVideoImg()).into(videoPlayer.thumbImageView);
            } else {
                videoPlayer.setVisibility(View.GONE);
                rlVoteToVisiable.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The artist info is dereferenced without a null check. The Weibo row needs both tags and a
     * sinaId, and the handle itself is shown only for status 1; every other status shows a
     * placeholder text instead.
     */
    private void showArtist(final CoverBean cover) {
        final CoverArtistBean artist = cover.getArtistInfo();
        artistId = artist.getArtistId();

        Glide.with(activity).load(artist.getAvatar()).error(R.mipmap.default_avatar1).into(ciProfile);
        tvName.setText(artist.getNickName());

        if (cover.getTags() == null || cover.getTags().size() <= 0
                || isEmpty(artist.getSinaId())) {
            llWeibo.setVisibility(View.GONE);
        } else {
            llWeibo.setVisibility(View.VISIBLE);

            if (cover.getVoteStatus() == 1) {
                tvWeiboVoteVisiable.setVisibility(View.GONE);
                ivWeiboLogo.setVisibility(View.VISIBLE);
                tvArtistWeibo.setVisibility(View.VISIBLE);
                tvArtistWeibo.setText(artist.getSinaId());
            } else {
                tvWeiboVoteVisiable.setVisibility(View.VISIBLE);
                ivWeiboLogo.setVisibility(View.GONE);
                tvArtistWeibo.setVisibility(View.GONE);
            }
        }

        // A follow status that is null or not a number parses to the default 0 and is shown as not
        // followed.
        if (AppUtils.parseInt(artist.getFollowStatus(), 0) == 1) {
            showFollowed();
        } else {
            showUnfollowed();
        }
    }

    public static FragmentBrowseOver newInstance(String id) {
        FragmentBrowseOver fragment = new FragmentBrowseOver();
        fragment.portraitId = id;
        return fragment;
    }

    /**
     * Repeats the request made in onViewCreated and replaces the subscription field. vote uses it
     * to refresh the screen.
     */
    private void loadCover(String portraitId) {
        subscription = new ApiSubscriber<>(new ApiCallback<CoverBean>() {
            @Override
            public void onStart() {}

            @Override
            public void onError(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(CoverBean response) {
                bindCover(response);
            }
        }, activity, false);

        HashMap<String, String> params = new HashMap<>();
        params.put("portraitId", portraitId);
        apiService.getCover(params, subscription);
    }

    /**
     * The views are bound before they are returned, so the fields are set before onViewCreated
     * starts the request whose callback fills them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browse_over, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * The cover is loaded on every view creation, using the portraitId that newInstance supplied.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscription = new ApiSubscriber<>(new ApiCallback<CoverBean>() {
            @Override
            public void onStart() {}

            @Override
            public void onError(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(CoverBean response) {
                bindCover(response);
            }
        }, activity, false);

        HashMap<String, String> params = new HashMap<>();
        params.put("portraitId", portraitId);
        apiService.getCover(params, subscription);
    }

    /**
     * All three values are sent as strings. On success the cover is reloaded, and a second toast
     * with the reward follows only when the reward string is non-empty.
     */
    public void vote(String voteNum, String tagId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("voteNum", voteNum);
        params.put("tagId", tagId);
        params.put("portraitId", portraitId);

        apiService.getVoteReward(params, new ApiSubscriber<>(new ApiCallback<VoteReward>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(VoteReward response) {
                showToast("投票成功~");
                loadCover(portraitId);

                if (!isEmpty(response.getReward())) {
                    showToast(String.format(getString(R.string.reward), "投票成功", response.getReward()));
                }
            }
        }, activity, true));
    }

    /**
     * This can run before the view exists; promptVip touches only the wallet API and a dialog on
     * the activity, not the bound views. Users with no id, and fragments that already passed the
     * VIP check, skip the request.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);

        if (isVisible && !vipChecked && !isEmpty(UserSession.getInstance().getUserId())) {
            promptVip();
        }
    }

    /**
     * After unbind every bound field is null, so callbacks that arrive later would see null views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    /**
     * The handler tells the three clickable views apart by id.
     */
    @OnClick({R.id.ll_artist, R.id.tv_artist_weibo, R.id.tv_follow})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_artist:

                startActivity(new Intent(activity, ArtistDetailActivity.class).putExtra("bean", artistId));
                break;

            case R.id.tv_artist_weibo:

                // The handle is copied only when it is non-empty; showArtist fills it only when
                // the vote status is 1.
                if (!isEmpty(tvArtistWeibo.getText().toString())) {
                    AppUtils.copyText(activity, tvArtistWeibo.getText().toString());
                }
                break;

            case R.id.tv_follow:

                followArtist();
                break;
        }
    }
}
