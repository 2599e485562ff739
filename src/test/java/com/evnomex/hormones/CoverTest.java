/*
 * Checks the cover detail and artist detail screens against the server object from ScreenTestBase.
 * The cover test is one ordered sequence: logged-out prompts, then follow and collect toggles
 * after signing in, then opening the photos to unlock the free vote, then paid votes and the
 * fall-through to top-up. Each step relies on the state the previous one left. voteDialog and the
 * inherited dialog helper read the latest shown dialog, so a dialog step waits for a new one
 * before using it.
 */
package com.evnomex.hormones;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evnomex.hormones.activity.mine.LoginActivity;
import com.evnomex.hormones.activity.mine.MyMbActivity;
import com.evnomex.hormones.activity.work.ArtistDetailActivity;
import com.evnomex.hormones.activity.work.BrowsePortraitActivity;
import com.evnomex.hormones.activity.work.CoverDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CoverTest extends ScreenTestBase {

    @Test
    public void coverFollowsCollectsAndTakesTheFreeThenThePaidVotes() {
        ActivityController<CoverDetailActivity> controller = open(CoverDetailActivity.class, "103");
        CoverDetailActivity cover = controller.get();
        // The title text is the signal that the asynchronous detail request for cover 103 has
        // answered.
        waitUntil(() -> "城市夜色".equals(text(cover, R.id.tv_title)));
        assertEquals("林小橙", text(cover, R.id.tv_name));
        assertEquals("+ 关注", text(cover, R.id.tv_follow));
        assertEquals("目标票数：200", text(cover, R.id.tv_vote_numbers));
        ListView tags = (ListView) cover.findViewById(R.id.lv_vote_item);
        // This cover comes with two vote tags; tag 0 and tag 1 are both used below.
        assertEquals(2, tags.getCount());

        // Logged out: following asks for a login, and voting waits until the photos are seen.
        click(cover.findViewById(R.id.tv_follow));
        // Following while logged out starts the login screen instead of calling the server.
        assertEquals(LoginActivity.class.getName(), next(cover).getComponent().getClassName());
        tags.performItemClick(tags.getChildAt(0), 0, 0);
        assertEquals("完整观赏后才可投票", ShadowToast.getTextOfLatestToast());

        // Signs in without reopening the screen, so the same screen now sends follow and collect
        // to the server. Each is toggled on and back off, so nothing carries into the vote steps.
        String user = signIn();
        click(cover.findViewById(R.id.tv_follow));
        waitUntil(() -> "已关注".equals(text(cover, R.id.tv_follow)));
        click(cover.findViewById(R.id.tv_follow));
        waitUntil(() -> "+ 关注".equals(text(cover, R.id.tv_follow)));
        ImageView collect = (ImageView) cover.findViewById(R.id.iv_publish_collection);
        click(cover.findViewById(R.id.ll_cover_collect));
        // The collect state is read from the resource the icon was created from, since the
        // drawable itself carries no state to compare.
        waitUntil(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.mipmap.publish_collection_h);
        click(cover.findViewById(R.id.ll_cover_collect));
        waitUntil(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.mipmap.publish_collection_n);

        // Seeing the photos opens the free vote.
        click(cover.findViewById(R.id.tv_view_picture));
        Intent browse = next(cover);
        assertEquals("103", browse.getStringExtra("bean"));
        // Building and destroying the browse screen counts as having seen the photos. The cover is
        // then paused and resumed so it reloads, and the weibo text marks that the reload has
        // landed.
        ActivityController<BrowsePortraitActivity> photos = Robolectric.buildActivity(BrowsePortraitActivity.class, browse).setup();
        waitUntil(() -> "城市夜色".equals(text(photos.get(), R.id.tv_title_name)));
        photos.pause().stop().destroy();
        controller.pause().resume();
        waitUntil(() -> "linxiaocheng".equals(text(cover, R.id.tv_artist_weibo)));
        // The free vote asks for confirmation in a plain dialog titled with the tag name, and
        // confirming grants 2 Mb.
        tags.performItemClick(tags.getChildAt(1), 1, 1);
        assertEquals("投票给温柔？", text(dialog(), R.id.tv_title));
        clickIn(dialog(), R.id.tv_sure);
        waitForToast(" 奖励2 M币");
        waitUntil(() -> "1".equals(text(cover, R.id.tv_my_vote_numbers)));

        // Then each vote costs 10 Mb; too few Mb open the top-up screen.
        server.giveMb(user, 25);
        Dialog vote = voteDialog(cover, tags);
        assertEquals("每票10 M币，余额27 M币", text(vote, R.id.tv_mb_value));
        clickIn(vote, R.id.btn_add);
        clickIn(vote, R.id.tv_vote);
        waitUntil(() -> "3".equals(text(cover, R.id.tv_my_vote_numbers)));
        assertEquals(7, server.mb(user));
        // Two votes again need 20 Mb against a balance of 7. The vote button therefore opens the
        // top-up screen, and the balance stays 7.
        vote = voteDialog(cover, tags);
        clickIn(vote, R.id.btn_add);
        clickIn(vote, R.id.tv_vote);
        assertEquals(MyMbActivity.class.getName(), next(cover).getComponent().getClassName());
        assertEquals(7, server.mb(user));
    }

    /**
     * Remembers the latest dialog before the tap and waits for a different one holding the Mb
     * text, so a dialog left from the previous step is never returned.
     */
    private static Dialog voteDialog(CoverDetailActivity cover, ListView tags) {
        Dialog before = ShadowDialog.getLatestDialog();
        tags.performItemClick(tags.getChildAt(0), 0, 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_mb_value) != null);
        return dialog();
    }

    @Test
    public void artistDetailShowsTheArtistAndItsWorksAndFollowToggles() {
        signIn();
        ArtistDetailActivity artist = open(ArtistDetailActivity.class, "2").get();
        waitUntil(() -> "苏蓝".equals(text(artist, R.id.tv_artist_name)));
        assertEquals("舞蹈演员，喜欢旅行。", text(artist, R.id.tv_artist_introduction));
        GridView works = (GridView) artist.findViewById(R.id.gv_works);
        assertEquals(1, works.getCount());

        click(artist.findViewById(R.id.tv_artist_follow));
        waitUntil(() -> "已关注".equals(text(artist, R.id.tv_artist_follow)));
        click(artist.findViewById(R.id.tv_artist_follow));
        waitUntil(() -> "+ 关注".equals(text(artist, R.id.tv_artist_follow)));
        // Artist 2 has one work, and tapping it opens cover 102 with its id in the bean extra.
        works.performItemClick(works.getChildAt(0), 0, 0);
        assertEquals("102", next(artist).getStringExtra("bean"));
    }
}
