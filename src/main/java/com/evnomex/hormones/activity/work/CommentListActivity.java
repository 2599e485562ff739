/*
 * Lists the comments on one work page by page, lets the user post a comment through the keyboard's
 * send action, and lets them like a comment once. initData reads portraitId from the "bean" extra,
 * loads the cached liked ids, wires the list and puts it into the refreshing state. onRefresh
 * replaces everything with page 1 and records the server total. onLoadMore appends later pages
 * until that total is reached or a page comes back empty. The comments field mirrors the adapter's
 * rows, so an item-click position can index it when a like updates a count.
 */
package com.evnomex.hormones.activity.work;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.evnomex.hormones.R;
import com.evnomex.hormones.api.ApiCallback;
import com.evnomex.hormones.api.ApiSubscriber;
import com.evnomex.hormones.activity.other.BaseActivity;
import com.evnomex.hormones.adapter.CommentListAdapter;
import com.evnomex.hormones.support.AppUtils;
import com.evnomex.hormones.model.CommentBean;
import com.evnomex.hormones.model.CommentListBean;
import com.evnomex.hormones.model.Reward;
import com.evnomex.hormones.widget.irecycleview.IRecyclerView;
import com.evnomex.hormones.widget.irecycleview.LoadMoreFooterView;
import com.evnomex.hormones.widget.irecycleview.OnItemClickListener;
import com.evnomex.hormones.widget.irecycleview.OnLoadMoreListener;
import com.evnomex.hormones.widget.irecycleview.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentListActivity extends BaseActivity implements TextView.OnEditorActionListener, OnItemClickListener<CommentBean>,
        OnLoadMoreListener, OnRefreshListener {
    @Bind(R.id.irv_list)
    IRecyclerView irvList;
    @Bind(R.id.et_comment)
    EditText etComment;
    @Bind(R.id.tv_empty)
    TextView tvEmpty;
    @Bind(R.id.ll_empty)
    LinearLayout llEmpty;
    private LoadMoreFooterView loadMoreFooter;

    CommentListAdapter commentAdapter;

    /**
     * Ids of comments liked on this device, read from and written back to the cache key, so a
     * second like is refused locally.
     */
    ArrayList<String> likedIds;
    /**
     * 作品编号
     */
    String portraitId;

    /**
     * 当前列表页数
     */
    int page = 1;
    /**
     * 每页数据条数
     */
    String pageSize = "7";
    /**
     * 总条数数
     */
    int totalCount = 0;

    /**
     * Kept in step with the adapter: cleared and refilled on refresh, and appended to on
     * load-more.
     */
    List<CommentBean> comments = new ArrayList<>();

    /**
     * Null-safe, although initData always sets the list before clicks can arrive.
     */
    private boolean isLiked(String commentId) {
        return likedIds != null && likedIds.contains(commentId);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_comment_list);
    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra("bean")) {
            portraitId = getIntent().getStringExtra("bean");
        }
        // If the cache has nothing under this key, an empty list is used so later add calls work.
        likedIds = (ArrayList<String>) appHelper.getCache("ACacheConstants_IS_UP");
        if (likedIds == null) {
            likedIds = new ArrayList<>();
        }

        loadMoreFooter = (LoadMoreFooterView) irvList.getLoadMoreFooterView();
        commentAdapter = new CommentListAdapter(activity);
        commentAdapter.setOnItemClickListener(this);
        irvList.setOnRefreshListener(this);
        irvList.setOnLoadMoreListener(this);
        irvList.setIAdapter(commentAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        irvList.setLayoutManager(manager);
        // Starts the list in the refreshing state straight after setup.
        irvList.setRefreshing(true);
        etComment.setOnEditorActionListener(this);
        // Tapping the box while logged out opens the login screen.
        etComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNotLoggedIn()) {
                    gotoLogin();
                }
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the send action is handled; any other action returns false and is left to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            InputMethodManager manager = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
            }
            // Empty text is consumed (returns true) without sending a request; the keyboard has
            // already been hidden.
            if (isEmpty(etComment.getText().toString())) {
                return true;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("portraitId", portraitId);
            params.put("content", etComment.getText().toString());
            apiService.postComment(params, new ApiSubscriber<>(new ApiCallback<Reward>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(int code, String msg) {
                    showToast(msg);
                }

                @Override
                public void onSuccess(Reward reward) {
                    // On success the box is cleared and the list is put back into refreshing so
                    // the new comment can appear.
                    irvList.setRefreshing(true);
                    etComment.setText("");
                    // The reward toast appears only when the response carries a non-empty reward.
                    if (!isEmpty(reward.getReward())) {
                        showToast(String.format(getString(R.string.reward), "首次评论成功", reward.getReward()));
                    }
                }
            }, activity, false));
            return true;
        }
        return false;
    }

    /**
     * A like is sent only for a logged-in user and a comment id not already in likedIds.
     */
    @Override
    public void onItemClick(final int position, final CommentBean bean, View view) {
        if (isNotLoggedIn()) {
            gotoLogin();
        } else {
            /**
             * 判断当前评论是否已经被点赞过
             */
            if (isLiked(bean.getCommentId())) {
                showToast("您已经点赞过了");
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("commentId", bean.getCommentId());
            apiService.postCommentLike(params, new ApiSubscriber<>(new ApiCallback<Reward>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onError(int code, String msg) {
                    showToast(msg);
                }

                @Override
                public void onSuccess(Reward reward) {
                    if (!isEmpty(reward.getReward())) {
                        showToast(String.format(getString(R.string.reward), "首次点赞成功", reward.getReward()));
                    }

                    /**
                     * 添加到资源，并保存
                     */
                    likedIds.add(bean.getCommentId());
                    appHelper.putCache("ACacheConstants_IS_UP", likedIds);

                    // The like count is bumped locally rather than by reloading: "4" becomes "5",
                    // and a null or non-numeric count becomes "1".
                    CommentBean likedComment = comments.get(position);
                    likedComment.setUpNum("" + (AppUtils.toInt(likedComment.getUpNum(), 0) + 1));
                    comments.set(position, likedComment);
                    // The whole list is handed back to the adapter so the changed row is redrawn.
                    commentAdapter.setComments(comments);
                }
            }, activity, false));
        }

    }

    /**
     * Runs only while the footer allows it. page is raised before the request, so after page 1
     * this asks for page 2 with psize 7.
     */
    @Override
    public void onLoadMore() {
        if (loadMoreFooter.canLoadMore()) {
            loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);

            page++;
            HashMap<String, String> params = new HashMap<>();
            params.put("portraitId", portraitId);
            params.put("page", "" + page);
            params.put("psize", pageSize);
            apiService.getCommentList(params, new ApiSubscriber<>(new ApiCallback<CommentListBean>() {
                @Override
                public void onStart() {
                    loadMoreFooter.setStatus(LoadMoreFooterView.Status.LOADING);
                }

                @Override
                public void onError(int code, String msg) {
                    loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
                    // The failed page is asked for again on the next load-more.
                    page--;
                }

                @Override
                public void onSuccess(CommentListBean model) {
                    // New rows go both to the comments mirror and to the adapter so positions stay
                    // aligned.
                    loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
                    comments.addAll(model.getList());
                    commentAdapter.appendComments(model.getList());
                    // Load-more stops once the local count reaches the server total, or a page
                    // comes back empty.
                    if (totalCount <= comments.size() || model.getList().isEmpty()) {
                        // Example with a total of 15: after page 2, 14 rows remain below the
                        // total; page 3 brings it to 15 and the list ends here.
                        irvList.setLoadMoreEnabled(false);
                        loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
                    }
                }
            }, activity, false));
        }

    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1 and replaces the rows rather than appending them.
        page = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("portraitId", portraitId);
        params.put("page", "" + page);
        params.put("psize", pageSize);
        apiService.getCommentList(params, new ApiSubscriber<>(new ApiCallback<CommentListBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String msg) {
                irvList.setRefreshing(false);
                showToast(msg);
            }

            @Override
            public void onSuccess(CommentListBean model) {
                // The refreshing state ends on both success and error.
                irvList.setRefreshing(false);
                if (model.getList() != null && model.getList().size() > 0) {
                    irvList.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                    comments.clear();
                    comments.addAll(model.getList());
                    commentAdapter.clear();
                    commentAdapter.appendComments(comments);
                    // count must parse as an integer, or parseInt throws. With a count of 15, the
                    // first 7 rows leave load-more enabled.
                    totalCount = Integer.parseInt(model.getCount());
                    if (totalCount == comments.size()) {
                        irvList.setLoadMoreEnabled(false);
                        loadMoreFooter.setStatus(LoadMoreFooterView.Status.THE_END);
                    } else {
                        irvList.setLoadMoreEnabled(true);
                        loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
                    }
                } else {
                    // An empty first page shows the empty state, with "评论" inserted into the
                    // empty_data text.
                    irvList.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText(String.format(getString(R.string.empty_data), "评论"));
                }

            }
        }, activity, false));
    }
}
