/*
 * Helpers for screen tests that open activities with a "bean" extra and inspect lists, dialogs and
 * danmaku layers. row and hasText search laid-out children, so they rely on the tall screen in the
 * class's qualifier. refreshing and danmaku read private fields by reflection, so they depend on
 * those fields keeping their names and types.
 */
package com.evnomex.hormones;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnomex.hormones.widget.irecycleview.IRecyclerView;
import com.evnomex.hormones.widget.irecycleview.LoadMoreFooterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Screens of the browse share, on a tall screen so that whole lists are laid out. */
@Config(qualifiers = "w360dp-h2000dp")
public abstract class ScreenTestBase extends AppTestBase {

    static <T extends Activity> ActivityController<T> open(Class<T> screen, String bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bean", bean);
        // setup() runs create, start and resume, so the controller's activity is already showing
        // when it is returned.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The data rows of an IRecyclerView (its two header rows and the footer left out). */
    static int rows(RecyclerView list) {
        // For example, an adapter reporting 8 items has 5 data rows; a list with no adapter counts
        // 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 3;
    }

    /** Whether the list's pull-to-refresh header is refreshing. */
    static boolean refreshing(RecyclerView list) throws Exception {
        Field status = IRecyclerView.class.getDeclaredField("status");
        status.setAccessible(true);
        // Reflection is needed because status is private; renaming it or changing its type makes
        // this throw instead of returning false.
        return status.getInt(list) == 2;
    }

    static LoadMoreFooterView footer(RecyclerView list) {
        // The cast means any RecyclerView that is not an IRecyclerView throws ClassCastException.
        return (LoadMoreFooterView) ((IRecyclerView) list).getLoadMoreFooterView();
    }

    /**
     * Depth-first search: a view matches only when it is a TextView whose whole text equals the
     * string exactly, and the first hit ends the search.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The child of a list (a row) that shows the text, or null. */
    static View row(ViewGroup list, String text) {
        // Only direct children are returned, so the result is the list item even when the matching
        // TextView sits deep inside it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static Intent next(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Consumes the recorded intent, so a second call returns the next started screen.
        assertNotNull("no screen started", intent);
        return intent;
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** The last shown dialog that holds a view with this id. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searching from the newest shown dialog backwards finds the most recent match even while
        // older dialogs with the same layout are still recorded.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog holds the view");
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void clickIn(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    /** The items a danmaku layer shows, one a line. */
    @SuppressWarnings("unchecked")
    static String danmaku(DanmakuView view) throws Exception {
        Field field = DanmakuView.class.getDeclaredField("lines");
        field.setAccessible(true);
        // Values are appended in the SparseArray's key order, each followed by a newline, so an
        // empty layer gives an empty string.
        SparseArray<String> lines = (SparseArray<String>) field.get(view);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            all.append(lines.valueAt(i)).append('\n');
        }
        return all.toString();
    }
}
