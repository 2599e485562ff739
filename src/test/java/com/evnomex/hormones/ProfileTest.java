/*
 * Drives the profile screens under Robolectric against the stub server: saving personal details,
 * walking the three-level area picker, sending feedback and opening the user protocol page. Each
 * test builds its activity with setup(), clicks views directly, and uses the base class's
 * waitUntil and waitForToast to wait for asynchronous server answers before asserting. The
 * information test must sign in first. It then reads the saved state back twice, through a
 * reopened screen and through a direct request, so what is shown and what is stored are checked
 * separately.
 */
package com.evnomex.hormones;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnomex.hormones.activity.mine.FeedbackActivity;
import com.evnomex.hormones.activity.mine.MyInformationActivity;
import com.evnomex.hormones.activity.mine.RegisterActivity;
import com.evnomex.hormones.activity.other.AreaActivity;
import com.evnomex.hormones.activity.other.WebActivity;
import com.evnomex.hormones.api.RequestFactory;
import com.evnomex.hormones.model.MyInformationBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    @Test
    public void myInformationSavesNicknameSexAreaAndAvatar() throws Exception {
        // The screen's details arrive asynchronously after setup, hence the wait on the nickname
        // before anything is read.
        signIn();
        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        EditText nickname = (EditText) info.findViewById(R.id.et_nickname);
        TextView sex = (TextView) info.findViewById(R.id.tv_sex);
        waitUntil(() -> nickname.getText().toString().startsWith("tester"));
        assertEquals("男", sex.getText().toString());
        // The cursor is expected at the end of the loaded nickname: the selection end equals the
        // text length.
        assertEquals(nickname.length(), nickname.getSelectionEnd());

        // The server refuses a blank nickname and the screen stays open.
        nickname.setText(" ");
        info.findViewById(R.id.top_bar_right).performClick();
        waitForToast("请输入昵称");
        assertFalse(info.isFinishing());

        nickname.setText("新昵称");
        click(info.findViewById(R.id.ll_sex));
        // The sex dialog is the latest one shown; picking female changes the label at once and is
        // later stored as sex "2", checked near the end.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gender_female).performClick();
        assertEquals("女", sex.getText().toString());

        click(info.findViewById(R.id.ll_location));
        // Tapping location starts AreaActivity for a result; the test plays back the same area_id
        // and area_name extras that AreaActivity returns in
        // areaPickerGoesDownThreeLevelsAndBackUp.
        IntentForResult area = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(AreaActivity.class.getName(), area.intent.getComponent().getClassName());
        shadowOf(info).receiveResult(area.intent, Activity.RESULT_OK,
                new Intent().putExtra("area_id", "440304").putExtra("area_name", "广东省 深圳市 福田区"));
        assertEquals("广东省 深圳市 福田区", ((TextView) info.findViewById(R.id.tv_location)).getText().toString());

        // A gallery picture (no crop screen here) comes back as the avatar shown and uploaded.
        click(info.findViewById(R.id.ll_profile));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_gallery).performClick();
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/data/files/artist-2.png"));
        // The picked image is served from a MediaStore URI whose content resolver returns the PNG
        // bytes, so the screen decodes a real bitmap; the final assertion compares the uploaded
        // file with these same bytes.
        Uri picture = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadowOf(info.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png));
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        // A BitmapDrawable in the avatar view shows the picked bytes were decoded into the
        // preview.
        assertTrue(((ImageView) info.findViewById(R.id.iv_profile)).getDrawable() instanceof BitmapDrawable);

        info.findViewById(R.id.top_bar_right).performClick();
        waitForToast("保存成功");
        // Unlike the blank-nickname case, a successful save finishes the screen.
        assertTrue(info.isFinishing());

        // Reopened, the screen shows the kept area's full name, which the server reads from the app's area table.
        MyInformationActivity reopened = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        waitUntil(() -> ((EditText) reopened.findViewById(R.id.et_nickname)).getText().toString().equals("新昵称"));
        assertEquals("广东省 深圳市 福田区", ((TextView) reopened.findViewById(R.id.tv_location)).getText().toString());

        // myInformation asks the server directly, so these checks hold whatever the screen
        // displays.
        MyInformationBean saved = myInformation();
        assertEquals("新昵称", saved.getNickName());
        assertEquals("2", saved.getSex());
        assertEquals("440304", saved.getAreaId());
        // Downloading the stored avatar URL and comparing its bytes with the PNG confirms the
        // upload kept the file unchanged.
        assertArrayEquals(png, new OkHttpClient().newCall(new Request.Builder().url(saved.getAvatar()).build())
                .execute().body().bytes());
    }

    @Test
    public void areaPickerGoesDownThreeLevelsAndBackUp() {
        AreaActivity picker = Robolectric.buildActivity(AreaActivity.class).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.listview);
        // Position 1 is always the second entry, so three clicks at index 1 lead to 广东省, then 深圳市,
        // then 福田区.
        assertEquals(Arrays.asList("北京市", "广东省", "浙江省", "江苏省", "四川省"), names(list));
        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("广州市", "深圳市", "佛山市"), names(list));
        // Back on a lower level goes up one level instead of finishing.
        picker.onBackPressed();
        assertEquals(5, names(list).size());
        assertFalse(picker.isFinishing());

        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("南山区", "福田区", "罗湖区"), names(list));
        picker.onBackPressed();
        assertEquals(Arrays.asList("广州市", "深圳市", "佛山市"), names(list));
        list.performItemClick(null, 1, 1);
        // Picking a third-level entry ends the pick: the result carries the district's id and the
        // three names joined by spaces.
        list.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("440304", result.getStringExtra("area_id"));
        assertEquals("广东省 深圳市 福田区", result.getStringExtra("area_name"));

        // Back at the first level closes the picker without a pick.
        AreaActivity again = Robolectric.buildActivity(AreaActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void feedbackNeedsContentAndIsKeptByTheServer() {
        // The returned user id is matched against the id the server stored with the feedback.
        String userId = signIn();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("qq 12345");
        click(feedback.findViewById(R.id.btn_commit));
        // A contact alone is not enough; the feedback text is required.
        waitForToast("请填写反馈内容");

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("加载有点慢");
        click(feedback.findViewById(R.id.btn_commit));
        waitForToast("反馈成功");
        List<Map<String, String>> kept = server.feedback();
        // Only the newest kept entry is checked, so feedback left by other tests does not matter.
        Map<String, String> last = kept.get(kept.size() - 1);
        assertEquals(userId, last.get("userId"));
        assertEquals("加载有点慢", last.get("content"));
        assertEquals("qq 12345", last.get("contact"));
    }

    @Test
    public void userProtocolOpensTheWebPage() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register.findViewById(R.id.tv_user_protocol));
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is handed to WebActivity so it reads the extras the register screen
        // put in; the web view's last loaded URL shows which page they named.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        WebView view = (WebView) web.findViewById(R.id.web_view);
        assertEquals("http://app.example/protocol", shadowOf(view).getLastLoadedUrl());
    }

    /**
     * Builds each row through the adapter's getView and reads its tv label, so the list need not
     * be laid out; the order matches the positions used by performItemClick.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv);
            names.add(row.getText().toString());
        }
        return names;
    }

    private static MyInformationBean myInformation() {
        // Sends the request through the base class's call helper and returns the parsed bean.
        return call(RequestFactory.getInstance()::getMyInformation);
    }
}
