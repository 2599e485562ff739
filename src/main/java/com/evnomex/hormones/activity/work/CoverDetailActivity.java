/*
 * Shows one portrait cover, identified by the id passed in the "bean" extra. Each time the screen
 * resumes, it requests the cover from apiService and fills in its image, texts, artist, fans,
 * related works, vote options and video from the returned CoverBean. User actions go through
 * onClick and the list click listeners; those that change server state send a request and then
 * update local status fields and views from the reply. The fields portraitId, artistId,
 * followStatus and collectStatus carry state between the load and these actions, and a successful
 * vote reloads the whole cover.
 */
package com.evnomex.hormones.activity.work;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.evnomex.hormones.R;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.activity.mine.MyMbActivity;
import com.evnomex.hormones.activity.other.BaseActivity;
import com.evnomex.hormones.adapter.CoverVoteAdapter;
import com.evnomex.hormones.adapter.CoverWorkAdapter;
import com.evnomex.hormones.support.AppUtils;
import com.evnomex.hormones.support.SharePopup;
import com.evnomex.hormones.model.CoverArtistBean;
import com.evnomex.hormones.model.CoverBean;
import com.evnomex.hormones.model.CoverTagBean;
import com.evnomex.hormones.model.FansBean;
import com.evnomex.hormones.model.ResponseBean;
import com.evnomex.hormones.model.VoteReward;
import com.evnomex.hormones.model.WalletBean;
import com.evnomex.hormones.widget.GridViewForScrollView;
import com.evnomex.hormones.widget.ListViewForScrollView;
import com.evnomex.hormones.widget.dialog.CommonDialog;
import com.evnomex.hormones.widget.dialog.VoteDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class CoverDetailActivity extends BaseActivity {

  @Bind(R.id.tv_title_name) TextView tvTitleName;
  @Bind(R.id.iv_cover) ImageView ivCover;
  @Bind(R.id.tv_title) TextView tvTitle;
  @Bind(R.id.tv_description) TextView tvDescription;
  @Bind(R.id.ci_profile) CircleImageView ciProfile;
  @Bind(R.id.tv_name) TextView tvName;
  @Bind(R.id.tv_popularity) TextView tvPopularity;
  @Bind(R.id.tv_follow) TextView tvFollow;
  @Bind(R.id.tv_line) TextView tvLine;
  @Bind(R.id.tv_vote_name) TextView tvVoteName;
  @Bind(R.id.tv_vote_numbers) TextView tvVoteNumbers;
  @Bind(R.id.lv_vote_item) ListViewForScrollView lvVoteItem;
  @Bind(R.id.ll_fans) LinearLayout llFans;
  @Bind(R.id.gv_works) GridViewForScrollView gvWorks;
  @Bind(R.id.iv_publish_collection) ImageView ivPublishCollection;
  @Bind(R.id.sv) ScrollView sv;
  @Bind(R.id.tv_fans_line) TextView tvFansLine;
  @Bind(R.id.ll_fans_title) LinearLayout llFansTitle;
  @Bind(R.id.tv_vote_line) TextView tvVoteLine;
  @Bind(R.id.ll_vote_title) LinearLayout llVoteTitle;
  @Bind(R.id.iv_share) ImageView ivShare;
  @Bind(R.id.tv_my_vote_numbers) TextView tvMyVoteNumbers;
  @Bind(R.id.ll_video) LinearLayout llVideo;
  @Bind(R.id.video_player) JCVideoPlayerStandard videoPlayer;
  @Bind(R.id.tv_vote_status) TextView tvVoteStatus;
  @Bind(R.id.tv_artist_weibo) TextView tvArtistWeibo;
  @Bind(R.id.ll_weibo) LinearLayout llWeibo;
  @Bind(R.id.rl_vote_to_visiable) RelativeLayout rlVoteToVisiable;
  @Bind(R.id.ll_work) LinearLayout llWork;
  @Bind(R.id.tv_publish_collection) TextView tvPublishCollection;

  /**
   * Id of the shown cover, read from the intent in initData. It is sent with the load, collect and
   * vote requests and also passed to the share messages and the picture browser.
   */
  String portraitId = "";
  /**
   * Set by showArtist from each loaded cover and used by the follow request and the avatar click.
   */
  String artistId = ""; // 艺人id
  /**
   * Any value other than 0 is shown as collected. toggleCollect flips it only after the server
   * reports success.
   */
  int collectStatus = 0; // 0未收藏，1已收藏
  /**
   * Mirrors the follow label: showFollowed sets it to 1 and showUnfollowed to 0. followArtist
   * reads it to pick which label to show after a successful request.
   */
  int followStatus = 0;
  /**
   * nickName, introduction, title and coverUrl are copied from the loaded cover so the share
   * dialog can build its messages later without the bean.
   */
  String nickName = "";
  String introduction = "";
  String title = "";
  String coverUrl = "";
  /**
   * True until the first onResume. loadCover hands it to ApiSubscriber as hasLoading, so only the
   * first load passes true; later resumes and the reload after a vote pass false.
   */
  boolean firstLoad = true;

  @Override protected void initLayout() {
    setContentView(R.layout.activity_cover_detail);
  }

  @Override protected void initData() {
    // Other screens, including the works grid below, open this one with the portrait id as a
    // String under the key "bean".
    if (getIntent().hasExtra("bean")) {
      portraitId = getIntent().getStringExtra("bean");
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binding looks up every required view, so the content view must already be set; ButterKnife
    // fails here if any bound id is missing from the layout.
    ButterKnife.bind(this);
  }

  @Override protected void onResume() {
    super.onResume();
    // Runs on every resume, not only the first, so returning from another screen refetches the
    // cover. firstLoad is cleared right after, so only this first call passes true.
    loadCover(portraitId, firstLoad);
    firstLoad = false;
  }

  @Override protected void onPause() {
    super.onPause();
    // Stops and frees any playing video so it does not keep running while the screen is hidden.
    JCVideoPlayer.releaseAllVideos();
  }

  @Override public void onBackPressed() {
    // When the video player consumes the back press itself, for example to leave full screen, the
    // activity stays open.
    if (JCVideoPlayer.backPress()) {
      return;
    }
    super.onBackPressed();
  }

  private void loadCover(String id, boolean hasLoading) {
    // The subscriber is kept in the inherited subscription field, and each call replaces the one
    // stored there before.
    subscription = new ApiSubscriber<CoverBean>(new ApiCallback<CoverBean>() {
      @Override public void onError(int status, String errorMessage) {
        showToast(errorMessage);
      }

      @Override public void onStart() {
      }

      // Every successful load, including the reload after a vote, redraws the whole screen from
      // the new bean.
      @Override public void onSuccess(CoverBean bean) {
        showCover(bean);
      }
    }, activity, hasLoading);
    HashMap<String, String> params = new HashMap<>();
    params.put("portraitId", id);
    apiService.getCover(params, subscription);
  }

  private void showCover(CoverBean bean) {
    // The share button appears only once a cover has loaded, because the share messages use the
    // fields filled in below.
    ivShare.setVisibility(View.VISIBLE);
    coverUrl = bean.getCover();
    Glide.with(activity)
        .load(bean.getCover())
        .placeholder(R.mipmap.place_holder)
        .error(R.mipmap.place_holder)
        .into(ivCover);
    title = bean.getTitle();
    tvTitle.setText(bean.getTitle());
    tvTitleName.setText(bean.getTitle());
    introduction = bean.getIntroduction();
    tvDescription.setText(bean.getIntroduction());
    // With no scheduler given, this one-item Observable delivers its value synchronously, before
    // the sections below are drawn. Any nonzero status picks the filled collect icon.
    Observable.just(Integer.valueOf(bean.getCollectStatus()))
        .subscribe(new Action1<Integer>() {
          @Override public void call(Integer value) {
            collectStatus = value;
            if (collectStatus == 0) {
              ivPublishCollection.setImageResource(R.mipmap.publish_collection_n);
              tvPublishCollection.setText("");
            } else {
              ivPublishCollection.setImageResource(R.mipmap.publish_collection_h);
              tvPublishCollection.setText("");
            }
          }
        });
    // Sections are filled in this order. Because showVideo runs after showVote, the llVideo
    // visibility set in showVideo is the one that remains.
    showArtist(bean);
    showFans(bean);
    showWorks(bean);
    showVote(bean);
    showVideo(bean);
  }

  // 显示视频
  private void showVideo(CoverBean bean) {
    // Without vote tags the video section is hidden outright. With tags it is shown unless the
    // cover has no video path.
    if (!hasNoTags(bean)) {
      llVideo.setVisibility(View.VISIBLE);
      if (isEmpty(bean.getVideoPath())) {
        llVideo.setVisibility(View.GONE);
        return;
      }
      // 经过投票才可以看
      if (bean.getVoteStatus() == 1) {
        rlVoteToVisiable.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);
        videoPlayer.setUp(bean.getVideoPath(), 0, "");
        videoPlayer.thumbImageView.setImageURI(Uri.parse(bean.getVideoImg()));
      } else {
        videoPlayer.setVisibility(View.GONE);
        rlVoteToVisiable.setVisibility(View.VISIBLE);
      }
    } else {
      llVideo.setVisibility(View.GONE);
    }
  }

  // 作品展示
  private void showWorks(CoverBean bean) {
    // A null list and an empty list both hide the works section.
    if (bean.getList() == null || bean.getList().size() == 0) {
      llWork.setVisibility(View.GONE);
      return;
    }
    llWork.setVisibility(View.VISIBLE);
    // The works grid and the vote list are both set unfocusable so neither claims focus inside the
    // ScrollView.
    gvWorks.setFocusable(false);
    workAdapter = new CoverWorkAdapter(activity, bean.getList());
    gvWorks.setAdapter(workAdapter);
    gvWorks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each work opens a new instance of this activity on top, passing its portrait id under
        // the same "bean" key that initData reads.
        Intent intent = new Intent(activity, CoverDetailActivity.class);
        intent.putExtra("bean", bean.getList().get(position).getPortraitId());
        startActivity(intent);
      }
    });
  }

  private void showVote(final CoverBean bean) {
    // The needed vote count is written before the tag check, so it is set even when the vote
    // section stays hidden.
    tvVoteNumbers.setText(String.format(getString(R.string.fans_vote_max), bean.getNeedNum()));
    // With no tags, none of the vote views are made visible and the list gets no click listener.
    if (hasNoTags(bean)) return;
    llVoteTitle.setVisibility(View.VISIBLE);
    tvVoteLine.setVisibility(View.VISIBLE);
    tvVoteNumbers.setVisibility(View.VISIBLE);
    lvVoteItem.setVisibility(View.VISIBLE);
    tvMyVoteNumbers.setVisibility(View.VISIBLE);
    lvVoteItem.setFocusable(false);
    tvMyVoteNumbers.setText(Html.fromHtml("" + bean.getVoteNum() + ""));
    // 投票选项
    voteAdapter = new CoverVoteAdapter(activity, bean.getTags());
    lvVoteItem.setAdapter(voteAdapter);
    // The server's vote status decides how a tap on a tag behaves. -1 only shows a warning, -2
    // sets the status texts, 0 asks for confirmation and casts a single vote, and 1 asks for an
    // amount paid from the wallet; any other value leaves the list without a listener.
    switch (bean.getVoteStatus()) {
      case -1: // 需完整观赏后才可投票
        lvVoteItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showLongToast("完整观赏后才可投票");
          }
        });
        llVideo.setVisibility(View.GONE);
        break;
      case -2:
        tvVoteName.setText("");
        tvVoteStatus.setText("");
        break;
      case 0:
        // Status 0 also shows the artist's Sina id in place of the popularity line when that id is
        // not empty; tapping it then opens Weibo through onClick.
        if (!isEmpty(bean.getArtistInfo().getSinaId())) {
          llWeibo.setVisibility(View.VISIBLE);
          tvArtistWeibo.setText(bean.getArtistInfo().getSinaId());
          tvPopularity.setVisibility(View.GONE);
        }
        lvVoteItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // bean is the cover shown when this listener was set, so position indexes that cover's
            // tag list.
            final CoverTagBean tag = bean.getTags().get(position);
            final CommonDialog dialog = new CommonDialog(activity);
            dialog.setTitle(String.format(getString(R.string.vote), tag.getTagName()))
                .setCancelText(getString(R.string.waite))
                .setCancelListener(new View.OnClickListener() {
                  @Override public void onClick(View v) {
                    dialog.dismiss();
                  }
                })
                .setSureListener(new View.OnClickListener() {
                  @Override public void onClick(View v) {
                    dialog.dismiss();
                    // A confirmed free vote always sends a count of "1".
                    vote("1", tag.getTagId());
                  }
                })
                .show();
          }
        });
        break;
      case 1:
        lvVoteItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // Each tap fetches the wallet again before the dialog opens, so the check below uses
            // the balance from that request.
            apiService.getWallet(null, new ApiSubscriber<>(new ApiCallback<WalletBean>() {
              @Override public void onError(int status, String errorMessage) {
                showToast(errorMessage);
              }

              @Override public void onStart() {
              }

              @Override public void onSuccess(final WalletBean wallet) {
                final int ratio = wallet.getRatio();
                voteDialog = new VoteDialog(activity);
                voteDialog.setListener(new VoteDialog.VoteListener() {
                  @Override public void onVote(int voteValue) {
                    // The cost is ratio times the chosen count. With ratio 10 and 3 votes the cost
                    // is 30, so a balance of 25 opens MyMbActivity, while a balance of 30 or more
                    // sends the vote.
                    if (ratio * voteValue > wallet.getMb()) {
                      // 余额不足
                      startActivity(new Intent(activity, MyMbActivity.class));
                    } else {
                      // 投票
                      vote(String.valueOf(voteValue), bean.getTags().get(position).getTagId());
                    }
                    // The dialog closes in both branches.
                    voteDialog.dismiss();
                  }
                })
                    .setMbValue(String.format(getString(R.string.mb_value),
                        wallet.getRatio(),
                        wallet.getMb()))
                    .show();
              }
            }, activity, true));
          }
        });
        break;
    }
  }

  private void showArtist(CoverBean bean) {
    CoverArtistBean artist = bean.getArtistInfo();
    artistId = artist.getArtistId();
    // profile
    Glide.with(activity)
        .load(artist.getAvatar())
        .error(R.mipmap.default_avatar1)
        .into(ciProfile);
    // name
    nickName = artist.getNickName();
    tvName.setText(artist.getNickName());
    // popularity
    tvPopularity.setText(String.format(getString(R.string.popularity), artist.getHeat()));
    // AppUtils.toInt is given 0 as its default, and only a result of 1 shows the followed label.
    if (AppUtils.toInt(artist.getFollowStatus(), 0) == 1) {
      showFollowed();
    } else {
      showUnfollowed();
    }
  }

  private void showFans(CoverBean bean) {
    // Fans are shown only for covers that have vote tags.
    if (hasNoTags(bean)) return;
    // Clearing first matters because this runs on every load; without it, each resume would append
    // the fans again.
    llFans.removeAllViews();
    // show fans
    Observable.just(bean)
        .filter(new Func1<CoverBean, Boolean>() {
          @Override public Boolean call(CoverBean listData) {
            return listData.getFans() != null && listData.getFans().size() > 0;
          }
        })
        .flatMap(new Func1<CoverBean, Observable<FansBean>>() {
          @Override public Observable<FansBean> call(CoverBean listData) {
            // The section headers are revealed inside flatMap, so they appear only when the list
            // passed the filter.
            llFans.setVisibility(View.VISIBLE);
            tvFansLine.setVisibility(View.VISIBLE);
            llFansTitle.setVisibility(View.VISIBLE);
            return Observable.from(listData.getFans());
          }
        })
        .subscribe(new Action1<FansBean>() {
          @Override public void call(FansBean data) {
            View fanLayout = LayoutInflater.from(activity)
                .inflate(R.layout.layout_cover_fan, llFans, false);
            CircleImageView ciFansProfile = (CircleImageView) fanLayout.findViewById(R.id.ci_fans_profile);
            TextView tvFansName = (TextView) fanLayout.findViewById(R.id.tv_fans_name);
            TextView tvFansVoteNumbers = (TextView) fanLayout.findViewById(R.id.tv_fans_vote_numbers);
            Glide.with(activity)
                .load(data.getAvatar())
                .error(R.mipmap.default_avatar1)
                .into(ciFansProfile);
            tvFansName.setText(data.getNickName());
            tvFansVoteNumbers.setText(String.format(activity.getString(R.string.fans_vote_numbers), data.getVoteNum()));
            // Each fan row is preceded by a divider inflated from layout_line. Two fans give four
            // child views: line, fan, line, fan.
            llFans.addView(LayoutInflater.from(activity)
                .inflate(R.layout.layout_line, llFans, false));
            llFans.addView(fanLayout);
          }
        });
  }

  /**
   * A null tag list and an empty one both count as no tags; this check gates the fans, vote and
   * video sections.
   */
  private boolean hasNoTags(CoverBean bean) {
    return bean.getTags() == null || bean.getTags().size() == 0;
  }

  /**
   * The ViewBinder attaches this method to seven views, and the clicked view's id picks the
   * action.
   */
  @OnClick({
      R.id.iv_back,
      R.id.iv_share,
      R.id.tv_follow,
      R.id.ci_profile,
      R.id.tv_view_picture,
      R.id.tv_artist_weibo,
      R.id.ll_cover_collect
  })
  public void onClick(View view) {
    Intent intent;
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.iv_share:
        showShareDialog();
        break;
      case R.id.tv_follow: // 关注
        // Following and collecting need a signed-in user, and the other actions do not check.
        if (isNotLoggedIn()) {
          gotoLogin();
          return;
        }
        followArtist();
        break;
      case R.id.ci_profile: // 艺人详情
        intent = new Intent(activity, ArtistDetailActivity.class);
        intent.putExtra("bean", artistId);
        startActivity(intent);
        break;
      case R.id.tv_view_picture: // 查看图片
        intent = new Intent(activity, BrowsePortraitActivity.class);
        intent.putExtra("bean", portraitId);
        startActivity(intent);
        break;
      case R.id.tv_artist_weibo: // 艺人微博
        // Weibo is opened only when the label holds text, which showVote sets for vote status 0.
        if (!isEmpty(tvArtistWeibo.getText().toString())) {
          AppUtils.openWeibo(activity, tvArtistWeibo.getText().toString());
        }
        break;
      case R.id.ll_cover_collect:
        if (isNotLoggedIn()) {
          gotoLogin();
          return;
        }
        toggleCollect();
        break;
    }
  }

  // 收藏或者取消收藏
  private void toggleCollect() {
    // Sends only the portrait id, and the same request both collects and uncollects. The local
    // collectStatus decides which icon to show once the server reports success.
    HashMap<String, String> params = new HashMap<>();
    params.put("portraitId", portraitId);
    apiService.postCollect(params, new ApiSubscriber<>(new ApiCallback<ResponseBean>() {
      @Override public void onError(int status, String errorMessage) {
        showToast(errorMessage);
      }

      @Override public void onStart() {
      }

      @Override public void onSuccess(ResponseBean bean) {
        // On a failed result the icon and collectStatus stay unchanged and the server message is
        // shown.
        if (bean.success()) {
          if (collectStatus == 0) {
            collectStatus = 1;
            ivPublishCollection.setImageResource(R.mipmap.publish_collection_h);
            tvPublishCollection.setText("");
          } else {
            collectStatus = 0;
            ivPublishCollection.setImageResource(R.mipmap.publish_collection_n);
            tvPublishCollection.setText("");
          }
        } else {
          showToast(bean.getMsg());
        }
      }
    }, activity, true));
  }

  // 分享
  private void showShareDialog() {
    SharePopup sharePopup = new SharePopup(activity);
    sharePopup.setClickListener(new SharePopup.ShareClickListener() {
      @Override public void onShareClick(View view) {
        // Each platform gets its own params type with the same title, built from the artist name
        // and the cover title. The other fields differ per platform: Sina, for instance, carries
        // the link inside its text.
        Platform.ShareParams sp;
        switch (view.getId()) {
          case R.id.rl_wechat:
            sp = new Wechat.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(String.format(getString(R.string.share_portrait_title), nickName, title));
            sp.setText(introduction);
            sp.setUrl("http://share.example/share?portraitId=" + portraitId);
            sp.setImageUrl(coverUrl);
            break;
          case R.id.rl_qq:
            sp = new QQ.ShareParams();
            sp.setTitle(String.format(getString(R.string.share_portrait_title), nickName, title));
            sp.setTitleUrl("http://share.example/share?portraitId=" + portraitId);
            sp.setImageUrl(coverUrl);
            sp.setText(introduction);
            break;
          case R.id.rl_qq_zone:
            sp = new QZone.ShareParams();
            sp.setText(introduction);
            sp.setTitle(String.format(getString(R.string.share_portrait_title), nickName, title));
            sp.setImageUrl(coverUrl);
            sp.setTitleUrl("http://share.example/share?portraitId=" + portraitId);
            break;
          case R.id.rl_moment:
            sp = new WechatMoments.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(String.format(getString(R.string.share_portrait_title), nickName, title));
            sp.setImageUrl(coverUrl);
            sp.setUrl("http://share.example/share?portraitId=" + portraitId);
            break;
          case R.id.rl_sina:
            sp = new SinaWeibo.ShareParams();
            sp.setTitle(String.format(getString(R.string.share_portrait_title), nickName, title));
            sp.setText(introduction + "http://share.example/share?portraitId=" + portraitId);
            sp.setImageUrl(coverUrl);
            break;
          default:
            // Clicks on any other view of the popup share nothing.
            return;
        }
        sharePopup.shareTo(sp, view.getId());
      }
    }).show(tvTitleName, Gravity.BOTTOM, 0, 0);
  }

  // 关注或者取消关注
  private void followArtist() {
    HashMap<String, String> params = new HashMap<>();
    // As with collecting, one request toggles the state, and followStatus decides which label to
    // show after success.
    params.put("artistId", artistId);
    ApiSubscriber<ResponseBean> subscriber = new ApiSubscriber<ResponseBean>(new ApiCallback<ResponseBean>() {
      @Override public void onError(int status, String errorMessage) {
        showToast(errorMessage);
      }

      @Override public void onStart() {
      }

      @Override public void onSuccess(ResponseBean bean) {
        if (bean.success()) {
          if (followStatus == 1) {
            showUnfollowed();
          } else {
            showFollowed();
          }
        } else {
          showToast(bean.getMsg());
        }
      }
    }, activity, true);
    apiService.postFollow(params, subscriber);
  }

  private void showUnfollowed() {
    followStatus = 0;
    // The label is four characters long. The span from 0 to 1 colours the plus sign, and the span
    // from 1 to 4 colours the space and the two characters after it.
    SpannableStringBuilder builder = new SpannableStringBuilder("+ 关注");
    ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.color_1));
    builder.setSpan(span1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.color_2));
    builder.setSpan(span2, 1, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvFollow.setText(builder);
  }

  private void showFollowed() {
    followStatus = 1;
    tvFollow.setText("已关注");
    // This colours the whole text. When the label switches back, the spans in showUnfollowed take
    // precedence on the characters they cover.
    tvFollow.setTextColor(getResources().getColor(R.color.color_1));
  }

  CoverVoteAdapter voteAdapter;

  /**
   * Takes the count as a String. The free vote always passes "1", and the paid vote passes the
   * amount chosen in VoteDialog.
   */
  public void vote(String voteNum, String tagId) {
    HashMap<String, String> params = new HashMap<>();
    params.put("voteNum", voteNum);
    params.put("tagId", tagId);
    params.put("portraitId", portraitId);
    apiService.getVoteReward(params, new ApiSubscriber<>(new ApiCallback<VoteReward>() {
      @Override public void onError(int status, String errorMessage) {
        showToast(errorMessage);
      }

      @Override public void onStart() {
      }

      @Override public void onSuccess(VoteReward bean) {
        // Reloading redraws every section, so the new counts and vote status appear; false is
        // passed for hasLoading.
        loadCover(portraitId, false); // 刷新封面详情
        // The reward toast appears only when the reply carries a non-empty reward.
        if (!isEmpty(bean.getReward())) {
          showToast(String.format(getString(R.string.reward), "", bean.getReward()));
        }
      }
    }, activity, true));
  }

  /**
   * Kept as a field so the vote listener can dismiss the dialog it was set on; each paid tap
   * replaces it.
   */
  VoteDialog voteDialog;
  CoverWorkAdapter workAdapter;
}
