/*
 * Shows the user's collected portraits in a two-column grid with pull-to-refresh and paged
 * load-more, and opens a detail screen for a tapped portrait. onViewCreated reads the footer,
 * wires the list and sets it refreshing. onRefresh fetches page 1, replaces items and sets total
 * from the server count. onLoadMore then appends later pages of four until items reaches total or
 * a page comes back empty. page, total and items are shared by both request callbacks, and the
 * footer's status is checked before each load-more request.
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
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.activity.work.CoverDetailActivity;
import com.evnomex.hormones.adapter.PortraitAdapter;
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

public class FragmentCollection extends BaseFragment implements
    OnItemClickListener<MainPortraitListBean>, OnLoadMoreListener, OnRefreshListener {


  /**
   * Footer of irvPortrait, read in onViewCreated; onLoadMore consults canLoadMore() on it before
   * each request and moves it between LOADING, GONE and THE_END.
   */
  private LoadMoreFooterView loadMoreFooter;
  /**
   * Last page requested: reset to 1 by onRefresh, raised before each load-more request and lowered
   * again when that request fails.
   */
  int page = 1;
  /**
   * Set from the server count on refresh. Load-more stops once items.size() reaches it.
   */
  int total = 0;
  /**
   * Every portrait loaded so far, in page order; its size is compared with total to end paging.
   */
  List<MainPortraitListBean> items = new ArrayList<>();

  public static FragmentCollection newInstance() {
    return new FragmentCollection();
  }

  /**
   * Set by ButterKnife.bind in onCreateView and nulled by unbind in onDestroyView, so these are
   * usable only between those two calls.
   */
  @Bind(R.id.irv_list) IRecyclerView irvPortrait;
  @Bind(R.id.tv_empty) TextView tvEmpty;
  @Bind(R.id.ll_empty) LinearLayout llEmpty;

  /**
   * Needs the bound views, so it runs from onViewCreated; this fragment receives the refresh,
   * load-more and item-click events itself.
   */
  private void setupRecyclerView() {
    adapter = new PortraitAdapter(activity);
    irvPortrait.setLayoutManager(new GridLayoutManager(activity, 2));
    irvPortrait.setIAdapter(adapter);
    irvPortrait.setOnLoadMoreListener(this);
    irvPortrait.setOnRefreshListener(this);
    adapter.setOnItemClickListener(this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework adds the returned view to container
    // itself.
    final View view = inflater.inflate(R.layout.fragment_collection_list, container, false);
    ButterKnife.bind(this, view);
    return view;
  }
  /**
   * Created in setupRecyclerView, so it is null until onViewCreated has run.
   */
  PortraitAdapter adapter;

  @Override public void onItemClick(int position, MainPortraitListBean item, View view) {
    Intent intent = new Intent(activity, CoverDetailActivity.class);
    // Only the portrait id is passed, under the key "bean", not the whole item.
    intent.putExtra("bean", item.getPortraitId());
    startActivity(intent);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Read before setupRecyclerView wires the listeners, so the load-more callbacks find it
    // already set.
    loadMoreFooter = (LoadMoreFooterView) irvPortrait.getLoadMoreFooterView();

    setupRecyclerView();
    irvPortrait.setRefreshing(true);
  }

  @Override public void onLoadMore() {
    if (loadMoreFooter.canLoadMore()) {
      loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
      // Raised before the request is built, so the first load-more after a refresh asks for page
      // 2.
      page++;
      HashMap<String, String> param = new HashMap<>();
      param.put("page", page + "");
      // Four per page, the same as onRefresh; a different size here would make later pages skip or
      // repeat items relative to page 1.
      param.put("psize", "4");
      apiService.getCollectedList(param,
          new ApiSubscriber<>(new ApiCallback<PortraitListBean>() {
            @Override public void onStart() {
            }

            @Override public void onError(int code, String message) {
              showToast(message);
              // The failed page is asked for again on the next load-more.
              loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
              page--;
            }

            @Override public void onSuccess(PortraitListBean listBean) {
              loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
              // A null page is taken as an empty one.
              List<MainPortraitListBean> list = listBean.getList() != null ? listBean.getList()
                  : new ArrayList<MainPortraitListBean>();
              // The new page goes into items for the total check, while the adapter receives only
              // the new page.
              items.addAll(list);
              adapter.setPortraits(list);
              // Reaching the total ends paging. For example, total 10 with psize 4 gives sizes 4,
              // 8, 10, so the end is reached on the third page. An empty page ends it too.
              if (total <= items.size() || list.isEmpty()) {
                irvPortrait.setLoadMoreEnabled(false);
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
              }
            }
          }, activity, false));
    }
  }

  @Override public void onRefresh() {
    // Earlier paging is discarded; the next load-more asks for page 2.
    page = 1;
    HashMap<String, String> param = new HashMap<>();
    param.put("page", page + "");
    param.put("psize", "4");
    apiService.getCollectedList(param,
        new ApiSubscriber<>(new ApiCallback<PortraitListBean>() {
          @Override public void onStart() {
          }

          @Override public void onError(int code, String message) {
            logInfo(message);
            irvPortrait.setRefreshing(false);
            showToast(message);
          }

          @Override public void onSuccess(PortraitListBean listBean) {
            irvPortrait.setRefreshing(false);
            // items and total change only when page 1 holds at least one portrait; otherwise the
            // grid is hidden and the empty message shown.
            if (listBean.getList() != null && listBean.getList().size() > 0) {
              items.clear();
              items.addAll(listBean.getList());
              // The adapter is cleared before the fresh page is given, so earlier rows are not
              // kept alongside it.
              adapter.clear();
              adapter.setPortraits(items);
              // The count arrives as text and must parse as an int; for example "10" with 4 items
              // loaded leaves load-more enabled.
              total = Integer.parseInt(listBean.getCount());
              // With count 3 and 3 items paging ends at once; with count 10 and 4 items it is
              // switched back on.
              if (total == items.size()) {
                irvPortrait.setLoadMoreEnabled(false);
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
              } else {
                irvPortrait.setLoadMoreEnabled(true);
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
              }
            } else {
              irvPortrait.setVisibility(View.GONE);
              llEmpty.setVisibility(View.VISIBLE);
              // The label is placed into the empty_data format string.
              tvEmpty.setText(String.format(getString(R.string.empty_data),"收藏的作品"));
            }
          }
        }, activity, false));
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Nulls the bound views, which are not used after this.
    ButterKnife.unbind(this);
  }
}
