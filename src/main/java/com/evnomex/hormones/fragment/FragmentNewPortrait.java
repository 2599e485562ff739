/*
 * Home portrait feed: a two-column list of portraits under a header that holds a swipeable banner
 * pager, all filled from one getMain response. The first load starts in onCreateView. Later loads
 * come from pull-to-refresh, or from onResume once the last render is over an hour old. Each
 * successful response goes through renderData, which rebuilds the header, replaces the banner and
 * list contents and then chooses between an update dialog and a server alert. Tapping a portrait
 * opens its detail screen.
 */
package com.evnomex.hormones.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnomex.hormones.R;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.activity.other.WebActivity;
import com.evnomex.hormones.activity.work.CoverDetailActivity;
import com.evnomex.hormones.adapter.BannerAdapter;
import com.evnomex.hormones.adapter.PortraitAdapter;
import com.evnomex.hormones.support.UpdateDialog;
import com.evnomex.hormones.model.MainBean;
import com.evnomex.hormones.model.MainPortraitListBean;
import com.evnomex.hormones.model.TopPortraitBean;
import com.evnomex.hormones.widget.ClipViewPager;
import com.evnomex.hormones.widget.ScalePageTransformer;
import com.evnomex.hormones.widget.dialog.CommonDialog;
import com.evnomex.hormones.widget.irecycleview.IRecyclerView;
import com.evnomex.hormones.widget.irecycleview.OnItemClickListener;
import com.evnomex.hormones.widget.irecycleview.OnRefreshListener;

import java.util.List;

public class FragmentNewPortrait extends BaseFragment implements OnItemClickListener<MainPortraitListBean>,
        OnRefreshListener {

    @Bind(R.id.irv_list)
    IRecyclerView irvPortrait;
    /**
     * The header holding the banner is inflated once in initBannerView and re-added to the list on
     * every render.
     */
    View headView;
    ClipViewPager viewPager;
    RelativeLayout pageContainer;

    BannerAdapter bannerAdapter;

    PortraitAdapter portraitAdapter;

    /**
     * Time of the last successful render in milliseconds; onResume uses it to decide whether to
     * reload.
     */
    private long lastRefreshTime;

    public static FragmentNewPortrait newInstance() {
        return new FragmentNewPortrait();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_portrait, container, false);
        ButterKnife.bind(this, rootView);
        // Created before initBannerView, which attaches it to the pager.
        bannerAdapter = new BannerAdapter(activity);
        initBannerView();
        initListView();
        // true marks the first load, and it is the only call that can show the server alert.
        loadData(true);
        return rootView;
    }

    private void initBannerView() {
        // Inflated with a null parent because the list adds it as a header later.
        headView = LayoutInflater.from(activity).inflate(R.layout.layout_new_portrait_head, null);
        viewPager = (ClipViewPager) headView.findViewById(R.id.viewpager);
        pageContainer = (RelativeLayout) headView.findViewById(R.id.page_container);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        // touches on the container are forwarded to the pager
        pageContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });
        viewPager.setAdapter(bannerAdapter);
    }

    private void initListView() {
        portraitAdapter = new PortraitAdapter(activity);
        // Two columns. Load-more is off, so the list only changes through refresh and reloads.
        irvPortrait.setLayoutManager(new GridLayoutManager(activity, 2));
        irvPortrait.setIAdapter(portraitAdapter);
        irvPortrait.setOnRefreshListener(this);
        irvPortrait.setLoadMoreEnabled(false);
        portraitAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set at creation so the first onResume does not start a second load on top of the one
        // begun in onCreateView.
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onRefresh() {
        subscription = new ApiSubscriber<>(new ApiCallback<MainBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String msg) {
                // The refresh indicator is stopped on both outcomes, so it never keeps spinning.
                irvPortrait.setRefreshing(false);
                showToast(msg);
            }

            @Override
            public void onSuccess(MainBean mainBean) {
                irvPortrait.setRefreshing(false);
                // Pull-to-refresh renders with initialize false, so it can show an update dialog
                // but never the alert.
                renderData(mainBean, false);
            }
        }, activity, false);
        apiService.getMain(null, subscription);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // reload when the data is older than an hour
        if (System.currentTimeMillis() - lastRefreshTime > 1000 * 60 * 60)
            loadData(false);
    }

    /**
     * initialize is handed both to ApiSubscriber and to renderData; only the first load in
     * onCreateView passes true.
     */
    private void loadData(final boolean initialize) {
        subscription = new ApiSubscriber<>(new ApiCallback<MainBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(MainBean mainBean) {
                renderData(mainBean, initialize);
            }
        }, activity, initialize);
        apiService.getMain(null, subscription);
    }

    private void renderData(MainBean mainBean, boolean initialize) {
        // The timestamp is updated only on success, so a failed reload is tried again on the next
        // resume past the hour.
        lastRefreshTime = System.currentTimeMillis();
        // Removing the old header first keeps headView from being added twice, since the same
        // instance is re-added on every render.
        irvPortrait.getHeaderContainer().removeAllViews();
        irvPortrait.addHeaderView(headView);
        updateBanner(mainBean.getTop());
        updatePortraitList(mainBean.getList());
        checkUpgradeAndAlert(mainBean, initialize);
    }

    private void updatePortraitList(List<MainPortraitListBean> date) {
        portraitAdapter.clear();
        portraitAdapter.setPortraits(date);
    }

    private void updateBanner(List<TopPortraitBean> list) {
        // Keeps at most five pages alive on each side of the current one: 3 banners give 3, and 8
        // banners give 5.
        viewPager.setOffscreenPageLimit(Math.min(list.size(), 5));
        bannerAdapter.clear();
        bannerAdapter.addPortraits(list);
        // Starts the pager on the second banner rather than the first.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onItemClick(int position, MainPortraitListBean data, View view) {
        Intent intent = new Intent(activity, CoverDetailActivity.class);
        // Only the portrait id is passed, under the key "bean".
        intent.putExtra("bean", data.getPortraitId());
        startActivity(intent);
    }

    private void checkUpgradeAndAlert(final MainBean date, boolean initialize) {
        // An update takes priority, so the alert is not shown while upgrade info is present. The
        // update dialog can appear on any successful load, not only the first.
        if (!isEmpty(date.getUpgradeInfo())) {
            // The update package's URL: the system property hormones.update, by default the code's own.
            new UpdateDialog(activity).showUpdateDialog(date.getUpgradeInfo(),
                    System.getProperty("hormones.update", "http://t.app-host.example/mupdate"));
        } else if (initialize && !isEmpty(date.getAlertMsg())) {
            final CommonDialog dialog = new CommonDialog(activity);
            // Turns each pair of a backslash followed by n in the server text into a real line
            // break, so text holding that pair between two words shows on two lines.
            dialog.setTitle(date.getAlertMsg().replace("\\n", "\n"));
            // canCancel 1 gives a dialog with both buttons; any other value gives one the user can
            // only confirm.
            if (date.getCanCancel() == 1) {
                showCancelableAlert(date, dialog);
            } else {
                showLinkAlert(date, dialog);
            }
        }
    }

    /**
     * Confirm dismisses the dialog and opens linkUrl in WebActivity when one is set; cancel only
     * dismisses.
     */
    private void showCancelableAlert(final MainBean date, final CommonDialog dialog) {
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!isEmpty(date.getLinkUrl())) {
                    startActivity(new Intent(activity, WebActivity.class)
                            .putExtra("url", date.getLinkUrl()));
                }
            }
        }).setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Hides the cancel button and makes the dialog non-cancelable, so confirm is the only way out;
     * confirm opens linkUrl when one is set.
     */
    private void showLinkAlert(final MainBean data, final CommonDialog dialog) {
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!isEmpty(data.getLinkUrl())) {
                    startActivity(new Intent(activity, WebActivity.class)
                            .putExtra("url", data.getLinkUrl()));
                }
            }
        }).setCancelVisible(false).setCancelable(false).show();
    }
}
