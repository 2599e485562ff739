/*
 * Drives the portrait browsing screen under Robolectric against the server object inherited from
 * ScreenTestBase. The flows covered are buying a paid set after a top-up, the purchased list and
 * its download page, the danmaku switch, a refused purchase, and comments shown as danmaku. Each
 * test signs in and opens a screen with an id passed through open. It then uses waitUntil to let
 * asynchronous requests land before asserting on view text, server balances or the next started
 * intent. Tests that open the browse screen through a controller end it with pause, stop and
 * destroy, so no live activity is left for the next test.
 */
package com.evnomex.hormones;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evnomex.hormones.activity.mine.DownloadPortraitActivity;
import com.evnomex.hormones.activity.mine.MyMbActivity;
import com.evnomex.hormones.activity.mine.PurChasedListActivity;
import com.evnomex.hormones.activity.work.BrowsePortraitActivity;
import com.evnomex.hormones.activity.work.CommentListActivity;
import com.evnomex.hormones.api.RequestFactory;
import com.evnomex.hormones.widget.DanMuSwitchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends ScreenTestBase {

    /**
     * Finds the photo pager and blocks until its adapter is set, which happens once the portrait's
     * pages have loaded. Callers can then read the page count without racing the request.
     */
    private static ViewPager photos(BrowsePortraitActivity browse) {
        ViewPager pager = (ViewPager) browse.findViewById(R.id.pager);
        waitUntil(() -> pager.getAdapter() != null);
        return pager;
    }

    /** Turns to a paid page and waits for the purchase dialog to show the balance. */
    private static Dialog purchaseDialog(ViewPager pager, int page, String balance) {
        // Turning to a paid page is what raises the dialog. Waiting on the balance text, rather
        // than on the dialog alone, makes sure the balance request has also answered.
        pager.setCurrentItem(page);
        waitUntil(() -> balance.equals(text(dialogWith(R.id.tv_get), R.id.tv_left_mb)));
        // The dialog is looked up again by the view id it contains, since the wait keeps no
        // reference to it.
        return dialogWith(R.id.tv_get);
    }

    @Test
    public void paidPhotoIsBoughtAfterATopUpAndListedWithItsDownload() {
        String user = signIn();
        ActivityController<BrowsePortraitActivity> controller = open(BrowsePortraitActivity.class, "101");
        BrowsePortraitActivity browse = controller.get();
        ViewPager pager = photos(browse);
        // Portrait 101 gives four pages, and the counter reads page one of four before any swipe.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("1/4", text(browse, R.id.tv_portrait_page));
        // The bars hide by themselves after 800 ms.
        shadowOf(browse.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, browse.findViewById(R.id.rl_top).getVisibility());
        assertEquals("海边", text(browse, R.id.tv_subject));
        // The last page, after the photos, shows the votes the cover needs.
        waitUntil(() -> browse.findViewById(R.id.tv_vote_numbers) != null
                && "目标票数：100".equals(text(browse, R.id.tv_vote_numbers)));

        // Page 1 is the first paid page. With no Mb yet the dialog shows a zero balance, so its
        // button leads to top-up instead of buying.
        Dialog dialog = purchaseDialog(pager, 1, "余额：0 M币");
        assertEquals("购买本套写真需30 M币", text(dialog, R.id.tv_purchase_title));
        clickIn(dialog, R.id.tv_get);
        // The button starts the top-up screen for a result with request code 1, while the dialog
        // stays open.
        ShadowActivity.IntentForResult topUp = shadowOf(browse).getNextStartedActivityForResult();
        assertEquals(MyMbActivity.class.getName(), topUp.intent.getComponent().getClassName());
        assertEquals(1, topUp.requestCode);
        // The server is credited before the result is delivered, so the refresh that the result
        // triggers reads the new 40 Mb balance.
        server.giveMb(user, 40);
        shadowOf(browse).receiveResult(topUp.intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> "余额：40 M币".equals(text(dialog, R.id.tv_left_mb)));
        // The second tap buys: 40 Mb minus the price of 30 leaves the 10 checked on the server
        // below.
        clickIn(dialog, R.id.tv_get);
        waitForToast("获取成功");
        assertEquals(10, server.mb(user));
        assertFalse(dialog.isShowing());
        // After buying, the pager stays on the page that asked. The next paid page no longer
        // raises the dialog, since the whole set is now owned.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        // Idles the main looper so any dialog the page change would post has already run before
        // the check.
        shadowOf(browse.getMainLooper()).idle();
        assertFalse(dialogWith(R.id.tv_get).isShowing());
        // Turned, the screen is made again with its photos.
        controller.recreate();
        assertEquals(4, photos(controller.get()).getAdapter().getCount());
        controller.pause().stop().destroy();

        // With a second purchase and pages of one, the second page fails once and is asked for again.
        server.giveMb(user, 50);
        // Buys portrait 103 straight through the API, so the purchased list holds two sets without
        // going through the dialog.
        call(RequestFactory.getInstance()::postPurchase, "portraitId", "103");
        // With one item per page, the two purchases span two pages. The failure armed for page 2
        // of the purchased list makes the first load-more come back with an error.
        server.capPages(1);
        server.failNext("portrait/purchased", "2");
        PurChasedListActivity bought = Robolectric.buildActivity(PurChasedListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) bought.findViewById(R.id.irv_purchased);
        // Waits until that failure has actually been served and the footer again allows load-more,
        // so the call below really asks for page 2 a second time.
        waitUntil(() -> server.failedAsAsked() && footer(list).canLoadMore());
        bought.onLoadMore();
        waitUntil(() -> row(list, "橙色夏日") != null);
        assertEquals(2, rows(list));
        // The row from page 2 is the set bought through the dialog, so the download screen built
        // from the intent its button started shows the link and password for 101.
        click(row(list, "橙色夏日").findViewById(R.id.btn_download));
        DownloadPortraitActivity download = Robolectric.buildActivity(DownloadPortraitActivity.class, next(bought)).setup().get();
        assertEquals("https://pan.example.invalid/s/101", text(download, R.id.tv_url));
        assertEquals("o101", text(download, R.id.tv_password));
        ClipboardManager clipboard = (ClipboardManager) download.getSystemService(Context.CLIPBOARD_SERVICE);
        click(download.findViewById(R.id.tv_copy_url));
        assertEquals("https://pan.example.invalid/s/101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已经复制到剪贴板", ShadowToast.getTextOfLatestToast());
        // Each copy button replaces the primary clip, so after the password copy the clip holds
        // only the password.
        click(download.findViewById(R.id.tv_copy_password));
        assertEquals("o101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void danmakuSwitchMadeInCodeTogglesAndForgetsAHoldTheParentCancelled() {
        // Built with the one-argument constructor, as in code rather than from a layout, and set
        // closed before any touch.
        DanMuSwitchView view = new DanMuSwitchView(RuntimeEnvironment.getApplication());
        view.setOpen(false);
        // A down followed by a cancel is what a parent sends when it takes the gesture over. This
        // hold must not count as a press.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // Advances the main looper 400 ms so any callbacks delayed during the cancelled hold have
        // run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // A plain tap after it toggles, wherever it lands.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The single tap flips the switch from closed to open, so the cancelled hold left no
        // toggle of its own.
        assertTrue(view.isOpen());
    }

    @Test
    public void purchaseTheServerRefusesShowsItsMessage() {
        String user = signIn();
        server.giveMb(user, 50);
        ActivityController<BrowsePortraitActivity> controller = open(BrowsePortraitActivity.class, "103");
        BrowsePortraitActivity browse = controller.get();
        Dialog dialog = purchaseDialog(photos(browse), 1, "余额：50 M币");
        // The dialog still shows 50, but the server now holds 20, which is less than the 30 price.
        // The purchase request goes out and the server refuses it.
        server.giveMb(user, -30);
        clickIn(dialog, R.id.tv_get);
        waitForToast("M币余额不足");
        assertTrue(dialog.isShowing());
        // The refusal keeps the dialog open and charges nothing, so the balance stays at 20.
        assertEquals(20, server.mb(user));
        controller.pause().stop().destroy();
    }

    @Test
    public void commentsFlyAsDanmakuAndTheCommentBoxPostsOne() throws Exception {
        signIn();
        // Posts a comment on portrait 104 through the API before the screen opens, so it has to
        // arrive with the screen's comment load.
        call(RequestFactory.getInstance()::postComment, "portraitId", "104", "content", "第一条弹幕");
        signIn();
        ActivityController<BrowsePortraitActivity> controller = open(BrowsePortraitActivity.class, "104");
        BrowsePortraitActivity browse = controller.get();
        DanmakuView top = (DanmakuView) browse.findViewById(R.id.top_danmakuView);
        DanmakuView bottom = (DanmakuView) browse.findViewById(R.id.bottom_danmakuView);
        // Comments are split between two danmaku views, so both are read. Matching with the
        // trailing line break matches a whole item, not a prefix of a longer one.
        waitUntil(() -> (danmaku(top) + danmaku(bottom)).contains("第一条弹幕\n"));

        EditText box = (EditText) browse.findViewById(R.id.et_comment);
        box.setText("好看");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The box is emptied synchronously on send, before the server has answered.
        assertEquals("", box.getText().toString());
        waitForToast("评论成功 奖励5 M币");
        // The posted comment is added at the start of the bottom view, not the top one.
        assertTrue(danmaku(bottom).startsWith("好看\n"));

        click(browse.findViewById(R.id.tv_comment_number));
        Intent comments = next(browse);
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        // The comment count opens the comment list for the same portrait, with its id in the bean
        // extra.
        assertEquals("104", comments.getStringExtra("bean"));
        controller.pause().stop().destroy();
    }
}
