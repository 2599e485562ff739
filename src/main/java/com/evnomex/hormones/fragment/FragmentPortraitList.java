/*
 * Shows portraits in a two-column grid, loaded from the API one page at a time, with
 * pull-to-refresh and load-more. onViewCreated reads the footer, wires the list and puts it into
 * the refreshing state. onRefresh fetches page 1, replaces both portraitList and the adapter's
 * items, and takes total from the response count. onLoadMore raises page and appends the next
 * page. Both paths share page, total and portraitList, and comparing total with
 * portraitList.size() decides when load-more is switched off. Tapping an item opens
 * CoverDetailActivity for that portrait's id.
 */
package com.evnomex.hormones.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evnomex.hormones.R;
import com.evnomex.hormones.activity.work.CoverDetailActivity;
import com.evnomex.hormones.adapter.PortraitAdapter;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.model.MainPortraitListBean;
import com.evnomex.hormones.model.PortraitListBean;
import com.evnomex.hormones.widget.irecycleview.IRecyclerView;
import com.evnomex.hormones.widget.irecycleview.LoadMoreFooterView;
import com.evnomex.hormones.widget.irecycleview.OnItemClickListener;
import com.evnomex.hormones.widget.irecycleview.OnLoadMoreListener;
import com.evnomex.hormones.widget.irecycleview.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentPortraitList extends BaseFragment implements OnItemClickListener<MainPortraitListBean>, OnLoadMoreListener, OnRefreshListener {
    @Bind(R.id.irv_list)
    IRecyclerView irvPortrait;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.ll_empty)
    LinearLayout llEmpty;
    PortraitAdapter adapter;
    private LoadMoreFooterView footerView;
    /**
     * page is the last page asked for. total is the count from the last successful non-empty
     * refresh, and stays 0 until then.
     */
    int page = 1;
    int total = 0;
    /**
     * Holds every item loaded since the last successful non-empty refresh. Its size is what gets
     * compared against total.
     */
    List<MainPortraitListBean> portraitList = new ArrayList<>();

    public static FragmentPortraitList newInstance() {
        return new FragmentPortraitList();
    }

    /**
     * Needs irvPortrait already bound, so it can only run after ButterKnife.bind in onCreateView.
     * The listeners set here route refresh, load-more and item taps back to this fragment.
     */
    private void setupRecyclerView() {
        adapter = new PortraitAdapter(activity);
        irvPortrait.setLayoutManager(new GridLayoutManager(activity, 2));
        irvPortrait.setIAdapter(adapter);
        irvPortrait.setOnLoadMoreListener(this);
        irvPortrait.setOnRefreshListener(this);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_portrait_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    //列表点击
    @Override
    public void onItemClick(int position, MainPortraitListBean data, View v) {
        // Only the portrait id goes to the detail screen, under the key "bean", not the whole
        // item.
        Intent intent = new Intent(activity, CoverDetailActivity.class);
        intent.putExtra("bean", data.getPortraitId());
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The footer is read before setup so that onLoadMore and both callbacks can change its
        // status.
        footerView = (LoadMoreFooterView) irvPortrait.getLoadMoreFooterView();
        setupRecyclerView();

        // Comes after setupRecyclerView, so the refresh listener and adapter are already attached.
        irvPortrait.setRefreshing(true);
    }

    @Override
    public void onLoadMore() {
        // Does nothing unless the footer allows loading. The status goes to LOADING before the
        // request is sent.
        if (footerView.canLoadMore()) {
            footerView.setStatus(LoadMoreFooterView.Status.LOADING);
            // page goes up before the request. For example, after a refresh page is 1 and this
            // asks for page 2; if that fails, onError sets page back to 1.
            page++;
            HashMap<String, String> loading = new HashMap<>();
            loading.put("page", page+"");
            // Page size is 7 here and in onRefresh. Page numbers only line up if the two match.
            loading.put("psize", "7");

            apiService.getPortraitList(loading, new ApiSubscriber<PortraitListBean>(new ApiCallback<PortraitListBean>() {
                @Override
                public void onStart() {
                    footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                }

                @Override
                public void onError(int status, String msg) {
                    footerView.setStatus(LoadMoreFooterView.Status.GONE);
                    // The failed page is asked for again on the next load-more.
                    page--;
                }

                @Override
                public void onSuccess(PortraitListBean portraitListMainBean) {
                    footerView.setStatus(LoadMoreFooterView.Status.GONE);
                    // The list keeps the running count used below, while only the new page goes to
                    // the adapter.
                    portraitList.addAll(portraitListMainBean.getList());
                    adapter.setPortraits(portraitListMainBean.getList());

                    // Using <= also ends paging when more has been fetched than the count. For
                    // example, a total of 20 after pages of 7, 7 and 7 gives 21, and paging stops,
                    // as it does after an empty page.
                    if (total <= portraitList.size() || portraitListMainBean.getList().isEmpty()) {
                        //禁止加载更多
                        irvPortrait.setLoadMoreEnabled(false);
                        footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                    }
                }
            }, activity, false));
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1, whatever page load-more had reached.
        page = 1;
        HashMap<String, String> refresh = new HashMap<>();
        refresh.put("page", page+"");
        refresh.put("psize", "7");

        apiService.getPortraitList(refresh, new ApiSubscriber<>(new ApiCallback<PortraitListBean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(int status, String msg) {
                // On failure the spinner stops and the message is shown. portraitList and the
                // adapter keep what they had.
                irvPortrait.setRefreshing(false);
                showToast(msg);
            }

            @Override
            public void onSuccess(PortraitListBean portraitListMainBean) {
                irvPortrait.setRefreshing(false);
                // A null or empty list shows the empty state instead. In that case portraitList
                // and total are left untouched.
                if(portraitListMainBean.getList()!=null && portraitListMainBean.getList().size()>0) {
                    portraitList.clear();
                    portraitList.addAll(portraitListMainBean.getList());
                    // The adapter is cleared first, so it ends up holding only the refreshed page
                    // 1.
                    adapter.clear();
                    adapter.setPortraits(portraitList);

                    // Integer.parseInt throws if count is null or not a whole number.
                    total = Integer.parseInt(portraitListMainBean.getCount());
                    //加载更多控制
                    if (total == portraitList.size()) {
                        irvPortrait.setLoadMoreEnabled(false);
                        footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                    } else {
                        irvPortrait.setLoadMoreEnabled(true);
                        footerView.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                }else {
                    // Hides the grid and shows the empty layout, filling the empty_data format
                    // with a fixed label.
                    llEmpty.setVisibility(View.VISIBLE);
                    irvPortrait.setVisibility(View.GONE);
                    tvEmpty.setText(String.format(getString(R.string.empty_data), "连载写真" ));
                }

            }
        }, activity, false));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound after super.onDestroyView(), so the @Bind fields are null from then on.
        ButterKnife.unbind(this);
    }
}
