/*
 * Shows one artist's profile with their works and fans, and lets the user follow them. initData
 * takes the artist id from the "bean" extra and calls loadArtist. Its success callback passes the
 * ArtistBean to showArtist, which fills the header and follow label and then calls showFans and
 * showWorks. A follow tap by a logged-in user goes to followArtist, which on success calls
 * loadArtist again. The follow label therefore always comes from the server's reloaded
 * followStatus, not from a local toggle.
 */
package com.evnomex.hormones.activity.work;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.evnomex.hormones.R;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.activity.other.BaseActivity;
import com.evnomex.hormones.adapter.CoverWorkAdapter;
import com.evnomex.hormones.support.AppUtils;
import com.evnomex.hormones.model.ArtistBean;
import com.evnomex.hormones.model.FansBean;
import com.evnomex.hormones.model.ResponseBean;
import com.evnomex.hormones.widget.GridViewForScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Action1;

public class ArtistDetailActivity extends BaseActivity {
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;
    @Bind(R.id.ci_artist_profile)
    CircleImageView ciArtistProfile;       //封面头像
    @Bind(R.id.tv_artist_name)
    TextView tvArtistName;               //封面昵称
    @Bind(R.id.tv_artist_popularity)
    TextView tvArtistPopularity;           //心动人气
    @Bind(R.id.tv_artist_introduction)
    TextView tvArtistIntroduction;            //封面简介
    @Bind(R.id.tv_artist_weibo)
    TextView tvArtistWeibo;            //封面微博id
    @Bind(R.id.tv_artist_follow)
    TextView tvArtistFollow;          //封面关注
    @Bind(R.id.ll_work_title)
    LinearLayout llWorkTitle;            //我的作品标题
    @Bind(R.id.gv_works)
    GridViewForScrollView gvWorks;       //封面的所有作品
    @Bind(R.id.ll_fans_title)
    LinearLayout llFansTitle;
    @Bind(R.id.ll_fans)
    LinearLayout llFans;        //粉丝列表
    CoverWorkAdapter workAdapter;

    @Bind(R.id.sv)
    ScrollView sv;

    /**
     * Stays empty when the intent has no "bean" extra, and is then sent as an empty artistId.
     */
    String artistId = "";
    String nickName = "";
    String experience = "";
    /**
     * Rewritten from followStatus on every successful load.
     */
    boolean following = false;

    /**
     * Runs on the initial load and again after each successful follow request, so every view it
     * touches is overwritten each time.
     */
    private void showArtist(ArtistBean artist) {
        nickName = artist.getNickName();
        experience = artist.getExperience();

        tvArtistName.setText(artist.getNickName());
        tvArtistIntroduction.setText(artist.getExperience());
        Glide.with(activity).load(artist.getAvatar()).error(R.mipmap.default_avatar1).into(ciArtistProfile);
        tvArtistWeibo.setText(artist.getSinaId());
        // toInt falls back to 0, so a null or non-numeric followStatus counts as not following;
        // only "1" shows the followed label.
        if (AppUtils.toInt(artist.getFollowStatus(), 0) == 1) {
            following = true;
            tvArtistFollow.setText("已关注");
        } else {
            following = false;
            tvArtistFollow.setText("+ 关注");
        }

        // The artist_popularity format string takes heat as its first argument and voteNum as its
        // second.
        tvArtistPopularity.setText(String.format(getString(R.string.artist_popularity), artist.getHeat(), artist.getVoteNum()));

        tvTitleName.setText(artist.getNickName());
        showFans(artist);
        showWorks(artist);
    }

    /**
     * Builds a new adapter from the artist's work list, or hides the grid and its title when the
     * list is null or empty.
     */
    private void showWorks(final ArtistBean artist) {
        if (artist.getList() != null && artist.getList().size() > 0) {
            // Keeps the grid from taking focus, so the enclosing ScrollView is not scrolled down
            // to it when it fills.
            gvWorks.setFocusable(false);
            workAdapter = new CoverWorkAdapter(activity, artist.getList());
            gvWorks.setAdapter(workAdapter);
            //注册监听
            gvWorks.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i indexes the same list the adapter was built from, and the tapped
                    // work's portraitId is passed under "bean", the key detail screens read their
                    // id from.
                    Intent intent = new Intent(activity, CoverDetailActivity.class);
                    intent.putExtra("bean", artist.getList().get(i).getPortraitId());
                    startActivity(intent);
                }
            });
        } else {
            gvWorks.setVisibility(View.GONE);
            llWorkTitle.setVisibility(View.GONE);
        }
    }

    /**
     * show is handed to ApiSubscriber; it is true for the first load and false for the reload
     * after a follow. The subscriber is kept in the subscription field.
     */
    private void loadArtist(boolean show) {
        subscription = new ApiSubscriber<>(new ApiCallback<ArtistBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(ArtistBean model) {
                showArtist(model);
            }
        }, activity, show);

        HashMap<String, String> params = new HashMap<>();
        params.put("artistId", artistId);
        apiService.getArtist(params, subscription);
    }

    /**
     * Rebuilds the fan rows from scratch, or hides the list and its title when there are no fans.
     */
    private void showFans(ArtistBean artist) {
        if (artist.getFans() != null && artist.getFans().size() > 0) {
            //粉丝列表
            llFans.removeAllViews();
            // Each fan adds a separator and then a row, so three fans leave six children: line,
            // row, line, row, line, row.
            Observable.from(artist.getFans())
                    .subscribe(new Action1<FansBean>() {
                        @Override
                        public void call(FansBean fan) {
                            // Inflating with attachToRoot false gives the row llFans's layout
                            // params without adding it, because it is added explicitly below.
                            View view = LayoutInflater.from(activity).inflate(R.layout.layout_cover_fan, llFans, false);
                            CircleImageView ciFansProfile = (CircleImageView) view.findViewById(R.id.ci_fans_profile); //粉丝头像
                            TextView tvFansName = (TextView) view.findViewById(R.id.tv_fans_name); //粉丝昵称
                            TextView tvFansVoteNumbers = (TextView) view.findViewById(R.id.tv_fans_vote_numbers); //粉丝投票数量

                            Glide.with(activity).load(fan.getAvatar()).error(R.mipmap.default_avatar1).into(ciFansProfile);
                            tvFansName.setText(fan.getNickName());
                            tvFansVoteNumbers.setText(String.format(activity.getString(R.string.fans_vote_numbers), fan.getVoteNum()));
                            llFans.addView(LayoutInflater.from(activity).inflate(R.layout.layout_line, llFans, false));
                            llFans.addView(view);
                        }
                    });
        } else {
            llFans.setVisibility(View.GONE);
            llFansTitle.setVisibility(View.GONE);
        }
    }

    /**
     * The request carries only artistId; what the label shows afterwards depends entirely on the
     * reload triggered on success.
     */
    private void followArtist() {
        HashMap<String, String> params = new HashMap<>();
        params.put("artistId", artistId);
        apiService.postFollow(params, new ApiSubscriber<>(new ApiCallback<ResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(ResponseBean model) {
                // A response can arrive without error yet report failure, in which case its
                // message is shown and nothing is reloaded.
                if (model.success()) {
                    loadArtist(false);
                } else {
                    showToast(model.getMsg());
                }
            }
        }, activity, true));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_artist_detail);
    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra("bean")) {
            artistId = getIntent().getStringExtra("bean");
        }

        loadArtist(true);
    }

    /**
     * The binder routes clicks from these three ids here, and the switch separates them.
     */
    @OnClick({R.id.iv_back, R.id.rl_weibo, R.id.tv_artist_follow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_weibo:
                // Copies the shown weibo id only when it is non-empty.
                if (!isEmpty(tvArtistWeibo.getText().toString())) {
                    AppUtils.copyText(activity, tvArtistWeibo.getText().toString());
                }
                break;
            case R.id.tv_artist_follow:
                // A logged-out user is sent to login instead of making the request.
                if (isNotLoggedIn()) {
                    gotoLogin();
                } else {
                    followArtist();
                }
                break;
        }
    }
}
