/*
 * Exercises paged lists that need a signed-in user: a portrait's comment list with posting and
 * liking, and the collection and following tabs with their unfollow dialog. Data is seeded through
 * the shared RequestFactory client before the screen opens. failNext and capPages then shape the
 * server's answers, so each test can show that a failed page is asked for again on the next
 * load-more or refresh. Fragment and list lookups match tabs by class, not by position.
 */
package com.evnomex.hormones;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evnomex.hormones.activity.mine.CollectionAndAttentionActivity;
import com.evnomex.hormones.activity.work.CommentListActivity;
import com.evnomex.hormones.api.RequestFactory;
import com.evnomex.hormones.fragment.FragmentCollection;
import com.evnomex.hormones.fragment.FragmentFollow;
import com.evnomex.hormones.model.FollowListBean;
import com.evnomex.hormones.widget.irecycleview.IRecyclerView;
import com.evnomex.hormones.widget.irecycleview.LoadMoreFooterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ListsTest extends ScreenTestBase {

    /**
     * The app's own request client, used to seed comments, collects and follows directly and to
     * read the follow list back.
     */
    private static final RequestFactory CLIENT = RequestFactory.getInstance();

    @Test
    public void commentListPagesToTheEndPostsACommentAndLikesItOnce() {
        signIn();
        // Eight comments on portrait 102 are enough to spill onto a second page.
        for (int i = 1; i <= 8; i++) {
            call(CLIENT::postComment, "portraitId", "102", "content", "评论" + i);
        }
        signIn();
        // The second page fails once; the next load-more asks for it again.
        server.failNext("comment/list", "2");
        CommentListActivity screen = open(CommentListActivity.class, "102").get();
        IRecyclerView list = (IRecyclerView) screen.findViewById(R.id.irv_list);
        LoadMoreFooterView footer = footer(list);
        waitUntil(() -> server.failedAsAsked() && footer.canLoadMore());
        screen.onLoadMore();
        waitUntil(() -> footer.findViewById(R.id.load_more_the_end).getVisibility() == View.VISIBLE);
        assertTrue(rows(list) >= 8);
        // The oldest comment sits on page two, since the newest come first; finding it proves the
        // retried page arrived.
        assertNotNull("the oldest comment, on the second page", row(list, "评论1"));

        EditText box = (EditText) screen.findViewById(R.id.et_comment);
        box.setText("新评论");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The user's first comment earns the reward. The box is emptied once the new row appears.
        waitForToast("首次评论成功 奖励5 M币");
        waitUntil(() -> row(list, "新评论") != null && "".equals(box.getText().toString()));

        // The first like earns 1 Mb and sets the count to 1. A second like is refused with a toast
        // and the count stays at 1.
        click(likes(list));
        waitForToast("首次点赞成功 奖励1 M币");
        waitUntil(() -> "1".equals(likes(list).getText().toString()));
        click(likes(list));
        assertEquals("您已经点赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals("1", likes(list).getText().toString());
    }

    /**
     * Finds the like count in the row of the comment just posted.
     */
    private static TextView likes(RecyclerView list) {
        return (TextView) row(list, "新评论").findViewById(R.id.tv_like_numbers);
    }

    @Test
    public void collectedCoversAndFollowedArtistsAreListedAndUnfollowRemovesTheRightArtist() throws Exception {
        signIn();
        // Three covers collected and three artists followed, so pages of two split each list into
        // 2 + 1.
        for (String portraitId : new String[]{"101", "103", "104"}) {
            call(CLIENT::postCollect, "portraitId", portraitId);
        }
        for (String artistId : new String[]{"1", "2", "3"}) {
            call(CLIENT::postFollow, "artistId", artistId);
        }
        // Pages of two. The first pages fail once: both lists stop refreshing and say why.
        server.capPages(2);
        server.failNext("portrait/collected", "1");
        server.failNext("artist/followed", "1");
        CollectionAndAttentionActivity screen = Robolectric.buildActivity(CollectionAndAttentionActivity.class).setup().get();
        IRecyclerView covers = list(screen, FragmentCollection.class);
        IRecyclerView artists = list(screen, FragmentFollow.class);
        // Both tabs load page 1 on creation and both fail, so the wait needs both refreshes
        // stopped.
        waitUntil(() -> server.failedAsAsked() && !refreshing(covers) && !refreshing(artists));
        assertEquals("服务器繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());

        // Pulled again, the second pages fail once; the next load-more asks for them again.
        server.failNext("portrait/collected", "2");
        server.failNext("artist/followed", "2");
        covers.setRefreshing(true);
        artists.setRefreshing(true);
        // On this refresh page 1 succeeds and page 2 fails. Footers that are ready again mean the
        // next onLoadMore repeats page 2.
        waitUntil(() -> server.failedAsAsked() && footer(covers).canLoadMore() && footer(artists).canLoadMore());
        fragment(screen, FragmentCollection.class).onLoadMore();
        fragment(screen, FragmentFollow.class).onLoadMore();
        waitUntil(() -> rows(covers) == 3 && rows(artists) == 3);
        assertNotNull(row(covers, "橙色夏日"));
        assertNotNull(row(covers, "城市夜色"));
        assertNotNull(row(artists, "林小橙"));

        // A refresh after the end reaches the last page again.
        artists.setRefreshing(true);
        // Once the list has reached its end, a refresh starts again from page 1 and still ends
        // with all three rows.
        waitUntil(() -> !refreshing(artists) && rows(artists) == 3);

        // Newest first: 夏青, 苏蓝, 林小橙. After the first row goes, the next unfollow must hit its own row.
        unfollow(artists, "夏青");
        waitUntil(() -> rows(artists) == 2);
        unfollow(artists, "苏蓝");
        waitUntil(() -> rows(artists) == 1);
        // Checks the server rather than the screen: one follow is left, artist 1, the oldest. A
        // page size of 7 fits every follow on one page.
        FollowListBean left = call(CLIENT::getFollowList, "page", "1", "psize", "7");
        assertEquals(1, left.getList().size());
        assertEquals("1", left.getList().get(0).getArtistId());
    }

    /**
     * Returns the first attached fragment of the given class, and fails the test if none is
     * attached.
     */
    private static <T extends Fragment> T fragment(CollectionAndAttentionActivity screen, Class<T> tab) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return tab.cast(fragment);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private static IRecyclerView list(CollectionAndAttentionActivity screen, Class<? extends Fragment> tab) {
        return (IRecyclerView) fragment(screen, tab).getView().findViewById(R.id.irv_list);
    }

    /**
     * Each unfollow goes through a confirm dialog. The row is looked up by name at each call, so
     * rows that shift after a removal cannot make it hit another artist.
     */
    private static void unfollow(RecyclerView artists, String name) {
        click(row(artists, name).findViewById(R.id.tv_follow));
        assertEquals("确定取消关注偶像吗？", text(dialog(), R.id.tv_title));
        clickIn(dialog(), R.id.tv_sure);
    }
}
