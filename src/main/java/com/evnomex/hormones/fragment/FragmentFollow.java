/*
 * Shows the artists the user follows in a single-column list with pull-to-refresh and load-more in
 * pages of seven. Tapping a row opens the artist's detail screen, and the follow button asks for
 * confirmation before sending an unfollow request. onRefresh fetches page 1, replaces follows and
 * sets total from the server count. onLoadMore appends later pages until follows reaches total or
 * a page is empty. An unfollow the server accepts removes the row at its position from both the
 * adapter and follows, lowers total by one, and shows the empty message once no rows remain.
 */
package com.evnomex.hormones.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.evnomex.hormones.activity.work.ArtistDetailActivity;
import com.evnomex.hormones.adapter.FollowAdapter;
import com.evnomex.hormones.model.FollowBean;
import com.evnomex.hormones.model.FollowListBean;
import com.evnomex.hormones.model.ResponseBean;
import com.evnomex.hormones.widget.dialog.CommonDialog;
import com.evnomex.hormones.widget.irecycleview.IRecyclerView;
import com.evnomex.hormones.widget.irecycleview.LoadMoreFooterView;
import com.evnomex.hormones.widget.irecycleview.OnItemClickListener;
import com.evnomex.hormones.widget.irecycleview.OnLoadMoreListener;
import com.evnomex.hormones.widget.irecycleview.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentFollow extends BaseFragment implements FollowAdapter.OnFollowClickListener<FollowBean>,
    OnItemClickListener<FollowBean>, OnLoadMoreListener, OnRefreshListener {


  /**
   * Footer of irvPortrait; onLoadMore checks canLoadMore() on it before each request and sets its
   * status to LOADING, GONE or THE_END.
   */
  private LoadMoreFooterView loadMoreFooter;
  /**
   * Last page requested: reset by onRefresh, raised before each load-more request and lowered
   * again if that request fails.
   */
  int page = 1;
  /**
   * Server count set by onRefresh and lowered by one per accepted unfollow; load-more ends once
   * follows.size() reaches it.
   */
  int total = 0;


  /**
   * Rows loaded so far, kept in the same order as the adapter so that one position indexes both.
   */
  private List<FollowBean> follows = new ArrayList<>();

  public static FragmentFollow newInstance() {
    return new FragmentFollow();
  }

  /**
   * Bound in onCreateView and nulled in onDestroyView; usable only between those calls.
   */
  @Bind(R.id.irv_list) IRecyclerView irvPortrait;
  @Bind(R.id.tv_empty) TextView tvEmpty;
  @Bind(R.id.ll_empty) LinearLayout llEmpty;
  /**
   * Runs from onViewCreated once the views are bound; this fragment also handles the follow-button
   * clicks.
   */
  private void setupRecyclerView() {
    adapter = new FollowAdapter(activity);
    irvPortrait.setLayoutManager(new LinearLayoutManager(activity));
    irvPortrait.setIAdapter(adapter);
    irvPortrait.setOnLoadMoreListener(this);
    irvPortrait.setOnRefreshListener(this);
    adapter.setOnFollowClickListener(this);
    adapter.setOnItemClickListener(this);
  }
  FollowAdapter adapter;


  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    // Uses the collection list layout, which supplies the same three ids bound here.
    final View view = inflater.inflate(R.layout.fragment_collection_list, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onItemClick(int position, FollowBean item, View view) {
    Intent intent = new Intent(activity, ArtistDetailActivity.class);
    // Only the artist id is passed, under the key "bean".
    intent.putExtra("bean", item.getArtistId());
    startActivity(intent);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    loadMoreFooter = (LoadMoreFooterView) irvPortrait.getLoadMoreFooterView();

    setupRecyclerView();
    irvPortrait.setRefreshing(true);
  }

  /**
   * Nothing is sent until the sure button is pressed, and cancel only dismisses. item and position
   * belong to the row tapped when the dialog opened.
   */
  @Override public void onFollowClick(final FollowBean item, final int position) {
    final CommonDialog dialog = new CommonDialog(activity);
    dialog.setSureText(getString(R.string.sure))
        .setTitle("确定取消关注偶像吗？")
        .setCancelText(getString(R.string.cancel))
        .setCancelListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            dialog.dismiss();
          }
        })
        .setSureListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            dialog.dismiss();
            HashMap<String, String> param = new HashMap<>();
            // Only the tapped row's artist id goes in the request.
            param.put("artistId",item.getArtistId() );
            apiService.postFollow(param, new ApiSubscriber<>(new ApiCallback<ResponseBean>() {
              @Override public void onStart() {

              }

              @Override public void onError(int code, String message) {
                showToast(message);
              }

              @Override public void onSuccess(ResponseBean responseBean) {
                // A reply that reports failure shows its message and leaves the list unchanged.
                if (responseBean.success()) {
                  // The row is removed from the adapter and from follows at the same position so
                  // the two stay aligned. total then drops by one, keeping the gap unchanged: for
                  // example, total 10 with 7 loaded becomes 9 with 6.
                  adapter.removeItem(position);
                  follows.remove(position);
                  total--;
                  // Once the last row is gone the list is hidden and the empty message shown.
                  if (follows.size() == 0) {
                    irvPortrait.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(String.format(getString(R.string.empty_data),"关注的偶像"));
                  }
                } else {
                  showToast(responseBean.getMsg());
                }
              }
            }, activity, true));

          }
        }).show();
  }

  @Override public void onLoadMore() {
    if (loadMoreFooter.canLoadMore()) {
      loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
      // Raised before the request, so the first load-more after a refresh asks for page 2.
      page++;
      HashMap<String, String> param = new HashMap<>();
      param.put("page", page + "");
      // Seven per page, the same as onRefresh, so the pages line up with page 1.
      param.put("psize", "7");
      apiService.getFollowList(param,
          new ApiSubscriber<>(new ApiCallback<FollowListBean>() {
            @Override public void onStart() {
            }

            @Override public void onError(int code, String message) {
              showToast(message);
              // The failed page is asked for again on the next load-more.
              loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
              page--;
            }

            @Override public void onSuccess(FollowListBean responseBean) {
              loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
              // The new page is appended to follows for the total check, while the adapter
              // receives only the new page.
              follows.addAll(responseBean.getList());
              adapter.setFollows(responseBean.getList());
              // For example, total 10 with psize 7 gives sizes 7, then 10, and paging ends on page
              // 2, as it does after an empty page.
              if (total <= follows.size() || responseBean.getList().isEmpty()) {
                irvPortrait.setLoadMoreEnabled(false);
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
              } else {
                // Paging stays open when more rows remain on the server.
                irvPortrait.setLoadMoreEnabled(true);
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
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
    param.put("psize", "7");
    apiService.getFollowList(param,
        new ApiSubscriber<>(new ApiCallback<FollowListBean>() {
          @Override public void onStart() {
          }

          @Override public void onError(int code, String message) {
            irvPortrait.setRefreshing(false);
            showToast(message);
          }

          @Override public void onSuccess(FollowListBean listBean) {
            irvPortrait.setRefreshing(false);
            // follows and total change only when page 1 holds at least one row; otherwise the list
            // is hidden and the empty message shown.
            if (listBean.getList() != null && listBean.getList().size() > 0) {
              follows.clear();
              follows.addAll(listBean.getList());
              adapter.clear();
              adapter.setFollows(follows);
              // The count arrives as text and must parse as an int; with count 7 and 7 rows
              // loaded, paging ends at once.
              total = Integer.parseInt(listBean.getCount());
              if (total == follows.size()) {
                irvPortrait.setLoadMoreEnabled(false);
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
              } else {
                irvPortrait.setLoadMoreEnabled(true);
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
              }
            } else {
              irvPortrait.setVisibility(View.GONE);
              llEmpty.setVisibility(View.VISIBLE);
              tvEmpty.setText(String.format(getString(R.string.empty_data),"关注的偶像"));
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
