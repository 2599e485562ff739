/*
 * Shows the user's purchased portraits in a paged list with pull-to-refresh and load-more. A
 * refresh reloads page 1 and replaces everything, and each load-more fetches the next page of 7
 * and appends it. The page counter, server total and local purchases list are shared between the
 * two request callbacks and decide when load-more is switched off. Item taps come back through the
 * adapter's listener and open the cover-detail, download or browse screen.
 */
package com.evnomex.hormones.activity.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.evnomex.hormones.R;
import com.evnomex.hormones.activity.other.BaseActivity;
import com.evnomex.hormones.activity.work.BrowsePortraitActivity;
import com.evnomex.hormones.activity.work.CoverDetailActivity;
import com.evnomex.hormones.adapter.PurchaseAdapter;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.model.PurchaseBean;
import com.evnomex.hormones.model.PurchaseListBean;
import com.evnomex.hormones.widget.irecycleview.IRecyclerView;
import com.evnomex.hormones.widget.irecycleview.LoadMoreFooterView;
import com.evnomex.hormones.widget.irecycleview.OnLoadMoreListener;
import com.evnomex.hormones.widget.irecycleview.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PurChasedListActivity extends BaseActivity implements PurchaseAdapter.Listener, OnLoadMoreListener, OnRefreshListener {
    @Bind(R.id.irv_purchased)
    IRecyclerView irvPurchased;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * The list's footer. Its status both gates load-more through canLoadMore and shows loading or
     * end-of-list.
     */
    private LoadMoreFooterView footerView;

    PurchaseAdapter purchaseAdapter;//适配器
    /**
     * Last page asked for. Load-more raises it before its request and lowers it again on failure,
     * and refresh resets it to 1.
     */
    int page = 1;//配置分页
    /**
     * Parsed from the server's count string and compared with purchases.size() to decide when the
     * list is complete.
     */
    int totalCount = 0;//总数量
    /**
     * Every item loaded so far, kept in step with the adapter and used only for those size checks.
     */
    List<PurchaseBean> purchases = new ArrayList<>();

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_purchased_list);
    }

    @Override
    protected void initData() {
        // The footer is read here so onLoadMore and both success callbacks can drive its status.
        footerView = (LoadMoreFooterView) irvPurchased.getLoadMoreFooterView();
        initRecyclerView();
        irvPurchased.setRefreshing(true);
    }

    //初始化
    private void initRecyclerView() {
        // Passing this as the adapter's listener routes item taps to onItemClick, onDownload and
        // onView.
        purchaseAdapter = new PurchaseAdapter(activity);
        irvPurchased.setLayoutManager(new LinearLayoutManager(activity));
        irvPurchased.setIAdapter(purchaseAdapter);
        irvPurchased.setOnLoadMoreListener(this);
        irvPurchased.setOnRefreshListener(this);
        purchaseAdapter.setListener(this);
    }

    /**
     * 查看封面大图
     */
    public void openCoverDetail(PurchaseBean bean) {
        Intent intent = new Intent(activity, CoverDetailActivity.class);
        // Only the portrait id is passed under "bean", while openDownload passes the whole bean.
        intent.putExtra("bean", bean.getPortraitId());
        startActivity(intent);
    }

    /**
     * 点击封面
     */
    @Override
    public void onItemClick(Object data) {
        // The adapter must hand a PurchaseBean here, or the cast throws ClassCastException.
        PurchaseBean bean = (PurchaseBean) data;
        openCoverDetail(bean);
    }

    /**
     * 下载写真
     */
    public void openDownload(PurchaseBean bean) {
        Intent intent = new Intent(activity, DownloadPortraitActivity.class);
        // This putExtra overload needs PurchaseBean to be Serializable or Parcelable.
        intent.putExtra("bean", bean);
        startActivity(intent);
    }

    /**
     * 下载
     */
    @Override
    public void onDownload(Object data) {
        PurchaseBean bean = (PurchaseBean) data;
        openDownload(bean);
    }

    /**
     * 浏览写真
     */
    public void openBrowsePortrait(PurchaseBean bean) {
        Intent intent = new Intent(activity, BrowsePortraitActivity.class);
        intent.putExtra("bean", bean.getPortraitId());
        startActivity(intent);
    }

    /**
     * 浏览
     */
    @Override
    public void onView(Object data) {
        PurchaseBean bean = (PurchaseBean) data;
        openBrowsePortrait(bean);
    }

    @Override
    public void onLoadMore() {
        // Nothing is requested unless the footer reports it can load more.
        if (footerView.canLoadMore()) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            // Raised before the request, so the first load-more after a refresh asks for page 2.
            page++;
            HashMap<String, String> map = new HashMap<>();
            map.put("page", page + "");
            // Page size 7 matches onRefresh, so page n continues where page n-1 ended.
            map.put("psize", "7");
            apiService.getPurchaseList(map, new ApiSubscriber<>(new ApiCallback<PurchaseListBean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(int code, String msg) {
                    logInfo(msg);
                    // The failed page is asked for again on the next load-more.
                    footerView.setStatus(LoadMoreFooterView.Status.GONE);
                    page--;
                }

                @Override
                public void onSuccess(PurchaseListBean model) {
                    footerView.setStatus(LoadMoreFooterView.Status.GONE);
                    // The page goes into both purchases and the adapter so their sizes stay equal.
                    purchases.addAll(model.getList());
                    purchaseAdapter.addPurchases(model.getList());
                    // parseInt throws NumberFormatException if count is not a plain integer.
                    totalCount = Integer.parseInt(model.getCount());
                    // Example: total 15 with page size 7 gives 7, 14, then 15 after page 3, and
                    // only then is load-more turned off, as it is after an empty page.
                    if (totalCount <= purchases.size() || model.getList().isEmpty()) {
                        irvPurchased.setLoadMoreEnabled(false);
                        footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                    }
                }
            }, activity, false));
        }
    }

    @Override
    public void onRefresh() {
        // Starting again at page 1 lets later load-mores count up from there.
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("psize", "7");
        apiService.getPurchaseList(map, new ApiSubscriber<>(new ApiCallback<PurchaseListBean>() {
            @Override
            public void onStart() {
                // The spinner is hidden as soon as the request starts, and again in both outcomes.
                irvPurchased.setRefreshing(false);
            }

            @Override
            public void onError(int code, String msg) {
                irvPurchased.setRefreshing(false);
                // On failure the list shown before stays as it is.
                showToast(msg);
            }

            @Override
            public void onSuccess(PurchaseListBean model) {
                irvPurchased.setRefreshing(false);
                // A null or empty first page leads to the empty view instead of the list.
                if (model.getList() != null && model.getList().size() > 0) {
                    purchases.clear();
                    purchases.addAll(model.getList());
                    purchaseAdapter.clear();
                    purchaseAdapter.addPurchases(purchases);
                    totalCount = Integer.parseInt(model.getCount());
                    // Only an exact match ends paging. For example, a count of 15 with 7 loaded
                    // turns load-more on and clears the footer.
                    if (totalCount == purchases.size()) {
                        irvPurchased.setLoadMoreEnabled(false);
                        footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                    } else {
                        irvPurchased.setLoadMoreEnabled(true);
                        footerView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                } else {
                    // The list is hidden and the empty layout shown in its place.
                    irvPurchased.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                    // Fills the empty_data string's placeholder with the phrase for purchased
                    // portraits.
                    tvEmpty.setText(String.format(getString(R.string.empty_data), "购买的写真"));
                }
            }
        }, activity, false));
    }

}
