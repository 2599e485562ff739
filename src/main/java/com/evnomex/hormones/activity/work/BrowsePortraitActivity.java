/*
 * Shows a full-screen pager of portrait photos, with top and bottom bars that slide in and out,
 * comments that drift across two danmaku views, a comment box, sharing, and a purchase flow for
 * photos marked as paid. initData reads the portrait id and sets up the danmaku controllers before
 * starting the once-a-second comment poll, then loads the photos. Only when that request succeeds
 * does bindPortraitInfo fill the pager and titles. Turning to a page whose photo has mark 1, while
 * purchased is false, opens a purchase dialog that either asks for login or shows the wallet
 * balance. Dismissing that dialog without buying steps back one page or closes the screen. The
 * fields photos, currentPage, purchased, mbBalance and purchaseDialog are shared by the pager
 * listener, the network callbacks and onActivityResult.
 */
package com.evnomex.hormones.activity.work;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evnomex.hormones.R;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.api.LoadingApiCallback;
import com.evnomex.hormones.api.LoadingSubscriber;
import com.evnomex.hormones.activity.mine.MyMbActivity;
import com.evnomex.hormones.activity.other.BaseActivity;
import com.evnomex.hormones.adapter.PortraitPagerFragmentAdapter;
import com.evnomex.hormones.support.AppUtils;
import com.evnomex.hormones.support.DanmakuController;
import com.evnomex.hormones.support.PortraitClickListener;
import com.evnomex.hormones.support.SharePopup;
import com.evnomex.hormones.model.CommentBean;
import com.evnomex.hormones.model.CommentListBean;
import com.evnomex.hormones.model.Danmu;
import com.evnomex.hormones.model.PhotoBean;
import com.evnomex.hormones.model.PortraitPhotos;
import com.evnomex.hormones.model.ResponseBean;
import com.evnomex.hormones.model.Reward;
import com.evnomex.hormones.model.WalletBean;
import com.evnomex.hormones.widget.DanMuSwitchView;
import com.evnomex.hormones.widget.ViewPagerFixed;
import com.evnomex.hormones.widget.dialog.PurchaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.ui.widget.DanmakuView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class BrowsePortraitActivity extends BaseActivity implements TextView.OnEditorActionListener, PortraitClickListener {

    /**
     * Poll subscriber kept so onDestroy can stop it; polling also stops once every comment page
     * has been fetched.
     */
    Subscriber<Long> commentSubscriber;
    @Bind(R.id.pager) ViewPagerFixed pager;
    @Bind(R.id.tv_title_name) TextView tvTitleName;
    @Bind(R.id.tv_portrait_page) TextView tvPortraitPage;
    @Bind(R.id.rl_top) RelativeLayout rlTop;
    @Bind(R.id.tv_subject) TextView tvSubject;
    @Bind(R.id.tv_comment_number) TextView tvCommentNumber;
    @Bind(R.id.et_comment) EditText etComment;
    @Bind(R.id.ll_bottom) LinearLayout llBottom;
    @Bind(R.id.top_danmakuView) DanmakuView topDanmakuView;
    @Bind(R.id.bottom_danmakuView) DanmakuView bottomDanmakuView;
    @Bind(R.id.iv_share) ImageView ivShare;
    @Bind(R.id.dmsv) DanMuSwitchView dmsv;
    /**
     * Created lazily by showPurchaseDialog or by the wallet request's onStart, and reused
     * afterwards; null until a paid page has been reached.
     */
    PurchaseDialog purchaseDialog;
    PortraitPhotos photos;
    /**
     * Copy of photos.getList() made in initPager, read by the pager listener for titles and marks.
     */
    List<PhotoBean> photoList;
    String portraitId, title, nickName, introduction;
    /**
     * Next comment page to request, starting at 1 and advanced after each successful page; 15
     * comments are asked for per page.
     */
    int commentPage = 1, commentPageSize = 15;
    /**
     * controlsHidden mirrors whether the bars are hidden. purchased is set once a purchase
     * succeeds or a reload finds the current photo unmarked, and it stops further purchase prompts
     * and the step-back on dialog dismiss.
     */
    boolean controlsHidden = false, purchased = false;
    /**
     * currentPage follows the pager's selected position; mbBalance is the last wallet balance
     * fetched, 0 until then.
     */
    int currentPage = 0, mbBalance = 0;
    /* top and bottom danmaku variables and controllers */
    private DanmakuController topDanmaku, bottomDanmaku;
    /**
     * Running counters passed with each comment added to the matching danmaku view; each view has
     * its own.
     */
    int topDanmakuCount = 0, bottomDanmakuCount = 0;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_browse_portrait);
    }

    @Override
    protected void initData() {
        // The status bar is turned off and the window made full screen so the photos fill the
        // display.
        setStatusBarEnabled(false);
        // hide the status bar
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Without the extra, portraitId stays null and is still sent as the id in every request.
        if (getIntent().hasExtra("bean")) {
            portraitId = getIntent().getStringExtra("bean");
        }

        // set up the danmaku views and the danmaku switch
        initDanmaku();

        // swallow clicks on the top and bottom bars
        rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // do nothing here
            }
        });
        // Like the top bar's listener above, this empty listener makes the bar clickable, so taps
        // on it are consumed by the bar instead of reaching the views behind it.
        llBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // do nothing here
            }
        });

        // poll comments and show them as danmaku
        startCommentPolling();

        // ask for login before commenting
        etComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the comment box while logged out sends the user to log in.
                if (isNotLoggedIn())
                    gotoLogin();
            }
        });
        // Sending from the keyboard is handled by onEditorAction.
        etComment.setOnEditorActionListener(this);
        // get portrait photos
        loadPortraitPhotos();
        // hide the bars after 800 milliseconds
        Observable.timer(800L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            // Runs once on the main thread 800 ms after setup, so the bars show briefly and then
            // slide out. The flag is set so that the next portrait tap shows them again.
            @Override
            public void call(Long tick) {
                hideTopBar();
                hideBottomBar();
                controlsHidden = true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the state as it is.
        if (resultCode == RESULT_OK) {
            HashMap<String, String> params;
            // refresh data
            switch (requestCode) {
                // Request 0 reloads the photos and checks the photo on the current page. Mark 0
                // there means it is now owned, so purchased is set and any open dialog is closed;
                // otherwise the purchase dialog is refreshed with the wallet.
                case 0:
                    params = new HashMap<>();
                    params.put("portraitId", portraitId);
                    subscription = new ApiSubscriber<>(new ApiCallback<PortraitPhotos>() {
                        @Override
                        public void onSuccess(PortraitPhotos model) {
                            photos = model;
                            // currentPage indexes the reloaded list, so the list must still hold
                            // at least currentPage + 1 entries.
                            PhotoBean bean = photos.getList().get(currentPage);
                            if (bean.getMark() == 0) {
                                purchased = true;
                                if (purchaseDialog != null) {
                                    showToast("您已经购买过该写真集");
                                    purchaseDialog.dismiss();
                                }
                            } else {
                                showPurchaseWithBalance();
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {

                        }

                        @Override
                        public void onStart() {

                        }
                    }, activity, false);
                    apiService.getPortraitPhotos(params, subscription);
                    break;
                // Request 1 comes from the top-up screen, which is started when the balance is
                // below the price. The photos are reloaded and the dialog is refreshed with the
                // new balance.
                case 1:
                    params = new HashMap<>();
                    params.put("portraitId", portraitId);
                    subscription = new ApiSubscriber<>(new ApiCallback<PortraitPhotos>() {
                        @Override
                        public void onSuccess(PortraitPhotos model) {
                            photos = model;
                            showPurchaseWithBalance();
                        }

                        @Override
                        public void onError(int code, String msg) {

                        }

                        @Override
                        public void onStart() {

                        }
                    }, activity, false);
                    apiService.getPortraitPhotos(params, subscription);
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_share, R.id.tv_comment_number})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share:
                showShareDialog();
                break;
            case R.id.iv_back:
                finish();
                break;
            // The comment count opens the full comment list for the same portrait id.
            case R.id.tv_comment_number:
                Intent intent = new Intent(activity, CommentListActivity.class);
                intent.putExtra("bean", portraitId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Both controllers are released and the poll is stopped, so no new comment requests or
        // danmaku run after the screen is gone.
        super.onDestroy();
        bottomDanmaku.release();
        topDanmaku.release();

        if (commentSubscriber != null && !commentSubscriber.isUnsubscribed())
            commentSubscriber.unsubscribe();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the keyboard's send action is handled; any other action returns false so the system
        // handles it.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the empty check, so an empty send still closes it and
            // is consumed without a request.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
            final String content = etComment.getText().toString();
            if (isEmpty(content)) {
                return true;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("portraitId", portraitId);
            params.put("content", content);
            // content is captured in a final local, so the callback shows exactly what was sent
            // even though the field is cleared at once below.
            apiService.postComment(params, new ApiSubscriber<>(new ApiCallback<Reward>() {
                @Override
                public void onSuccess(Reward model) {
                    // The posted comment appears at once on the bottom view, added with 0 rather
                    // than with the bottom counter.
                    bottomDanmaku.addDanmu(new Danmu(content, "comment"), 0);

                    // The reward text is optional; a toast appears only when the server returns a
                    // non-empty one.
                    if (!isEmpty(model.getReward()))
                        showToast(String.format(getString(R.string.reward), "评论成功", model.getReward()));
                }

                @Override
                public void onError(int code, String msg) {

                }

                @Override
                public void onStart() {

                }
            }, activity, false));
            // Cleared right after the request is issued, without waiting for its result.
            etComment.setText("");
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Both views are paused together with the activity, so danmaku do not keep scrolling while
        // it is in the background.
        bottomDanmaku.pause();
        topDanmaku.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        bottomDanmaku.resume();
        topDanmaku.resume();
    }

    @Override
    public void portraitClick(View view) {
        // Hides or shows both bars according to the current flag and then flips it, so repeated
        // taps alternate between hide and show.
        if (!controlsHidden) {
            hideBottomBar();
            hideTopBar();
        } else {
            showBottomBar();
            showTopBar();
        }
        controlsHidden = !controlsHidden;
    }

    private void hideBottomBar() {
        // The bar is marked GONE only when the exit animation ends, so it stays visible while it
        // slides out.
        Animation outAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_browse_portrait_bottom_exit);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llBottom.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llBottom.startAnimation(outAnimation);
    }

    private void hideTopBar() {
        Animation outAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_browse_portrait_top_exit);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlTop.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlTop.startAnimation(outAnimation);
    }

    private void showBottomBar() {
        Animation inAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_browse_portrait_bottom_enter);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The bar is made VISIBLE as the enter animation starts, because a GONE view would
                // not show the animation.
                llBottom.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llBottom.startAnimation(inAnimation);
    }

    private void showTopBar() {
        Animation inAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_browse_portrait_top_enter);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rlTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlTop.startAnimation(inAnimation);
    }

    /**
     * set up the top and bottom danmaku views and restore the danmaku switch state
     */
    private void initDanmaku() {
        // Each danmaku view gets its own controller, so the top and bottom views are paused,
        // resumed and filled separately.
        bottomDanmaku = new DanmakuController(activity);
        topDanmaku = new DanmakuController(activity);
        bottomDanmaku.setDanmakuView(bottomDanmakuView);
        topDanmaku.setDanmakuView(topDanmakuView);
        // Flipping the switch saves its state under danmu_status and pauses or resumes both views.
        // The comment poll also reads the switch on every tick.
        dmsv.setOnChangeListener(new DanMuSwitchView.OnChangeListener() {
            @Override
            public void onChanged(boolean danmuOpen) {
                if (danmuOpen) {
                    appHelper.put("danmu_status", "danmu_status_open");
                    bottomDanmaku.resume();
                    topDanmaku.resume();
                } else {
                    appHelper.put("danmu_status", "danmu_status_close");
                    topDanmaku.pause();
                    bottomDanmaku.pause();
                }
            }
        });
        // The switch is open unless a close state was saved, so a first launch with nothing stored
        // starts with danmaku on.
        if (appHelper.get("danmu_status") != null && appHelper.get("danmu_status").equals("danmu_status_close")) {
            dmsv.setOpen(false);
        } else {
            dmsv.setOpen(true);
        }
    }

    /**
     * bind portrait info to layouts
     */
    private void bindPortraitInfo() {
        // Runs only after the photos request succeeds, since every call here reads photos.
        fillPortraitInfo();
        initPager();
        tvTitleName.setText(photos.getTitle());
        tvCommentNumber.setText(photos.getCommentCount());
    }

    private void initPager() {
        photoList = new ArrayList<>();
        // The list is copied into photoList, while the adapter receives the photos object itself.
        photoList.addAll(photos.getList());
        final PortraitPagerFragmentAdapter adapter = new PortraitPagerFragmentAdapter(getSupportFragmentManager(), photos, this);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // The page label is 1-based: position 0 of 10 pages is formatted with 1 and 10
                // through the page string.
                currentPage = position;
                int count = pager.getAdapter().getCount();
                tvPortraitPage.setText(String.format(getString(R.string.page), (position + 1), String.valueOf(count)));
                // Positions before the last take the photo branch. The last position, 9 when count
                // is 10, instead pauses danmaku, hides the bottom bar and shows the top bar.
                if (position < count - 1) {
                    // change the title
                    PhotoBean bean = photoList.get(position);
                    if (!isEmpty(bean.getTitle())) {
                        tvSubject.setText(bean.getTitle());
                        tvSubject.setVisibility(View.VISIBLE);
                    } else {
                        tvSubject.setVisibility(View.GONE);
                    }
                    // A marked photo that has not been purchased opens the purchase flow:
                    // logged-in users get the balance-aware dialog, others the login dialog.
                    // Swiping onto several marked pages runs this again each time.
                    if (bean.getMark() == 1 && !purchased) {
                        if (!isNotLoggedIn()) {
                            showPurchaseWithBalance();
                        } else {
                            showPurchaseDialog();
                        }
                    }
                    // Position count - 2 is where a swipe back from the last page lands, so
                    // danmaku paused there resume, as long as the switch is open.
                    if (position == count - 2 && dmsv.isOpen()) {
                        bottomDanmaku.resume();
                        topDanmaku.resume();
                    }
                } else {
                    bottomDanmaku.pause();
                    topDanmaku.pause();
                    llBottom.setVisibility(View.GONE);
                    rlTop.setVisibility(View.VISIBLE);
                }
            }

        });
        // Sets the label before any page change, since onPageSelected does not fire for the
        // initial item.
        tvPortraitPage.setText(String.format(getString(R.string.page), (pager.getCurrentItem() + 1), String.valueOf(pager.getAdapter().getCount())));
        // On first load currentPage is 0, so this keeps the first page.
        pager.setCurrentItem(currentPage);
        // Keeps up to 4 pages on each side of the current one alive, trading memory for smoother
        // swipes.
        pager.setOffscreenPageLimit(4);
        // The first photo's title is set here because onPageSelected has not run yet; this needs a
        // non-empty photo list.
        if (isEmpty(photoList.get(0).getTitle())) {
            tvSubject.setVisibility(View.GONE);
        } else {
            tvSubject.setVisibility(View.VISIBLE);
            tvSubject.setText(photoList.get(0).getTitle());
        }
    }

    /**
     * show the purchase dialog to a user who has to log in first; its button leads to the login.
     */
    private void showPurchaseDialog() {
        // Each call builds a new dialog and replaces the field. The dialog shows the price and the
        // last known balance, which is 0 if no wallet has been fetched.
        purchaseDialog = new PurchaseDialog(activity);
        purchaseDialog.setTitle(String.format(getString(R.string.purchase_need_mb), photos.getPrice()))
                .setLeftMb(String.format(getString(R.string.left_mb), String.valueOf(mbBalance)))
                .setGetListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Here the dialog's button leads to login rather than to buying.
                        gotoLogin();
                    }
                })
                .setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Closing the dialog without owning the portrait steps back a page or
                        // leaves the screen.
                        goToPreviousPhoto();
                    }
                })
                .show();
    }

    private void purchasePhoto() {
        HashMap<String, String> params = new HashMap<>();
        params.put("portraitId", portraitId);
        apiService.postPurchase(params, new ApiSubscriber<>(new ApiCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean model) {
                // Buys the whole portrait by id, with a loading indicator. On success purchased is
                // set before the dismiss, so the dismiss listener's goToPreviousPhoto does nothing
                // and the user stays on the photo.
                if (model.success()) {
                    purchased = true;
                    purchaseDialog.dismiss();
                    showToast("获取成功");
                } else {
                    // A refused purchase shows the server's message and leaves the dialog open.
                    showToast(model.getMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onStart() {

            }
        }, activity, true));
    }

    private void fillPortraitInfo() {
        // Kept for the share dialog; the share icon is made visible only once these values exist.
        title = photos.getTitle();
        nickName = photos.getNickName();
        introduction = photos.getIntroduction();
        ivShare.setVisibility(View.VISIBLE);
    }

    /**
     * show share dialog.
     */
    private void showShareDialog() {
        final SharePopup popup = new SharePopup(activity);
        popup.setClickListener(new SharePopup.ShareClickListener() {
            @Override
            public void onShareClick(View view) {
                // Each platform gets its own params type with the portraitId link. For Weibo the
                // link is appended to the text, since no URL field is set there.
                Platform.ShareParams params = null;
                switch (view.getId()) {
                    case R.id.rl_wechat:
                        params = new Wechat.ShareParams();
                        params.setShareType(Platform.SHARE_WEBPAGE);
                        params.setTitle(String.format(getString(R.string.share_portrait_title), nickName, title));
                        params.setText(introduction);
                        params.setUrl("http://t.app.example/share?portraitId=" + portraitId);
                        params.setImageUrl("http://cdn.app.example/sys/app/20170314icon_256.png");
                        break;
                    case R.id.rl_moment:
                        params = new WechatMoments.ShareParams();
                        params.setShareType(Platform.SHARE_WEBPAGE);
                        params.setTitle(String.format(getString(R.string.share_portrait_title), nickName, title));
                        params.setImageUrl("http://cdn.app.example/sys/app/20170314icon_256.png");
                        params.setUrl("http://t.app.example/share?portraitId=" + portraitId);
                        break;
                    case R.id.rl_qq:
                        params = new QQ.ShareParams();
                        params.setTitle(String.format(getString(R.string.share_portrait_title), nickName, title));
                        params.setTitleUrl("http://t.app.example/share?portraitId=" + portraitId);
                        params.setImageUrl("http://cdn.app.example/sys/app/20170314icon_256.png");
                        params.setText(introduction);
                        break;
                    case R.id.rl_qq_zone:
                        params = new QZone.ShareParams();
                        params.setText(introduction);
                        params.setTitle(String.format(getString(R.string.share_portrait_title), nickName, title));
                        params.setImageUrl("http://cdn.app.example/sys/app/20170314icon_256.png");
                        params.setTitleUrl("http://t.app.example/share?portraitId=" + portraitId);
                        break;
                    case R.id.rl_sina:
                        params = new SinaWeibo.ShareParams();
                        params.setTitle(String.format(getString(R.string.share_portrait_title), nickName, title));
                        params.setText(introduction + "http://t.app.example/share?portraitId=" + portraitId);
                        params.setImageUrl("http://cdn.app.example/sys/app/20170314icon_256.png");
                        break;
                    default:
                        // A click on any other view returns without sharing.
                        return;
                }
                // params is non-null here because every remaining case assigns it.
                popup.shareTo(params, view.getId());
            }
        }).show(tvTitleName, Gravity.BOTTOM, 0, 0);
    }

    /**
     * load portrait photos according to portraitId
     */
    private void loadPortraitPhotos() {
        HashMap<String, String> params = new HashMap<>();
        params.put("portraitId", portraitId);
        // The subscriber is stored in subscription, replacing any earlier one. Errors are ignored,
        // which leaves the pager empty.
        subscription = new ApiSubscriber<>(new ApiCallback<PortraitPhotos>() {
            @Override
            public void onSuccess(PortraitPhotos model) {
                photos = model;
                bindPortraitInfo();
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onStart() {

            }
        }, activity, false);
        apiService.getPortraitPhotos(params, subscription);
    }

    /**
     * show purchase dialog with the left MB balance.
     */
    private void showPurchaseWithBalance() {
        // Fetches the wallet behind a loading subscriber. onStart shows the dialog first, creating
        // it if needed, and onSuccess then rewrites its title, balance line and button.
        apiService.getWallet(null, new LoadingSubscriber<>(new LoadingApiCallback<WalletBean>() {
            @Override
            public void onSuccess(WalletBean model) {
                mbBalance = model.getMb();
                // privilege 1 marks a member: the balance line is hidden and the title names the
                // membership by vipType (0, 1 or 2; other values leave the title unchanged). The
                // button then buys without a price check.
                if (model.getPrivilege() == 1) {
                    purchaseDialog.getDialog().findViewById(R.id.tv_left_mb).setVisibility(View.GONE);
                    switch (model.getVipType()) {
                        case 0:
                            TextView tvPurchaseTitle = (TextView) purchaseDialog.getDialog().findViewById(R.id.tv_purchase_title);
                            tvPurchaseTitle.setText(String.format(getString(R.string.vip_infor_welfare), "包月"));
                            break;
                        case 1:
                            TextView tvPurchaseTitle2 = (TextView) purchaseDialog.getDialog().findViewById(R.id.tv_purchase_title);
                            tvPurchaseTitle2.setText(String.format(getString(R.string.vip_infor_welfare), "白金"));
                            break;
                        case 2:
                            TextView tvPurchaseTitle3 = (TextView) purchaseDialog.getDialog().findViewById(R.id.tv_purchase_title);
                            tvPurchaseTitle3.setText(String.format(getString(R.string.vip_infor_welfare), "黑卡"));
                            break;
                        default:
                            break;
                    }
                    purchaseDialog.setGetListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            purchasePhoto();
                        }
                    });
                } else {
                    TextView tvLeftMt = (TextView) purchaseDialog.getDialog().findViewById(R.id.tv_left_mb);
                    tvLeftMt.setText(String.format(getString(R.string.left_mb), String.valueOf(mbBalance)));

                    TextView tvPurchaseTitle = (TextView) purchaseDialog.getDialog().findViewById(R.id.tv_purchase_title);
                    tvPurchaseTitle.setText(String.format(getString(R.string.purchase_need_mb), photos.getPrice()));

                    purchaseDialog.setGetListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Compares the fetched balance with the price. With 30 against 50 it
                            // opens the top-up screen with request 1, whose result reloads the
                            // photos and calls this method again; with 50 against 50 it buys.
                            if (mbBalance < photos.getPrice()) {
                                startActivityForResult(new Intent(activity, MyMbActivity.class), 1);
                            } else {
                                purchasePhoto();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onStart() {
                // A dialog created here has only the dismiss listener. A dialog already shown by
                // showPurchaseDialog is reused with its listeners until onSuccess replaces the
                // button's listener.
                if (purchaseDialog == null) {
                    purchaseDialog = new PurchaseDialog(activity);
                    purchaseDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            goToPreviousPhoto();
                        }
                    });
                }
                // The dialog is shown only when not already visible, so repeated calls do not
                // stack it.
                if (!purchaseDialog.isShowing())
                    purchaseDialog.show();
            }

            @Override
            public void onCancel() {

            }
        }, activity, true));
    }

    private void goToPreviousPhoto() {
        // Does nothing once purchased. Otherwise it moves back one page, which fires
        // onPageSelected and so prompts again if that photo is also marked; on the first page it
        // closes the activity.
        if (!purchased) {
            if (currentPage > 0) {
                pager.setCurrentItem(currentPage - 1);
            } else {
                finish();
            }
        }
    }

    private void startCommentPolling() {
        // Each tick requests the next comment page, shows its comments as danmaku, then advances
        // commentPage.
        commentSubscriber = new Subscriber<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                logInfo(e.toString());
            }

            @Override
            public void onNext(Long tick) {
                HashMap<String, String> params = new HashMap<>();
                params.put("portraitId", portraitId);
                params.put("page", "" + commentPage);
                params.put("psize", "" + commentPageSize);
                apiService.getCommentList(params, new ApiSubscriber<>(
                        new ApiCallback<CommentListBean>() {
                            @Override
                            public void onSuccess(CommentListBean model) {
                                // show the comments as danmaku
                                showCommentDanmaku(model);
                                // Stops polling once the pages requested cover the total. With a
                                // total of 40, page 1 (15) and page 2 (30) continue, and page 3
                                // (45) stops after its comments are shown.
                                if ((commentPage * commentPageSize) >= AppUtils.parseInt(model.getCount(), 20)) {
                                    if (!isUnsubscribed())
                                        unsubscribe();
                                }
                                commentPage++;
                            }

                            @Override
                            public void onError(int code, String msg) {
                                // A failed page is only logged and commentPage stays the same, so
                                // a later tick asks for it again.
                                logInfo(msg);
                            }

                            @Override
                            public void onStart() {

                            }
                        }, activity, false));
            }
        };
        // Ticks every second after a one-second delay. Ticks that arrive while the switch is
        // closed are dropped before any request; the rest are delivered on the main thread, where
        // the callbacks change commentPage.
        Observable.interval(1, 1, TimeUnit.SECONDS).filter(new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long tick) {
                return dmsv.isOpen();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(commentSubscriber);
    }

    /**
     * show comment list danmaku.
     *
     * @param model comment list
     */
    private void showCommentDanmaku(CommentListBean model) {
        // show each comment on the top or the bottom danmaku view at random.
        Observable.from(model.getList()).map(new Func1<CommentBean, Danmu>() {
            @Override
            public Danmu call(CommentBean commentBean) {
                // Only the comment text is kept; each comment becomes a Danmu of type comment.
                return new Danmu(commentBean.getContent(), "comment");
            }
        }).subscribe(new Action1<Danmu>() {
            @Override
            public void call(Danmu danmu) {
                DanmakuController danmaku;
                // A fresh coin flip for each comment picks the view, and only that view's counter
                // advances, so the two counters drift apart over time.
                if (new Random().nextBoolean()) {
                    danmaku = topDanmaku;
                    danmaku.addDanmu(danmu, topDanmakuCount++);
                } else {
                    danmaku = bottomDanmaku;
                    danmaku.addDanmu(danmu, bottomDanmakuCount++);
                }
            }
        });
    }
}
