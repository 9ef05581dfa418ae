/*
 * Tests the text art screen, whose 20 tabbed pages each hold a grid of art. page() moves to a page
 * by tapping its tab, then gets that page's fragment from the pager's adapter and returns its
 * grid. Tapping a cell opens a dialog that copies the art, shares it or sends it to WhatsApp. Some
 * pages ask for a rating until the "israted" preference is true, and the rating dialog's no-thanks
 * button goes back to the home screen.
 */
package latest.extremegedget.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.my.stylsihtext.fencyart.fencyfont.fencytext.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextArtActivityTest {

    private static TextArtActivity open() {
        return Robolectric.buildActivity(TextArtActivity.class).setup().get();
    }

    /** Moves to a page the way a user does, by tapping its tab, and returns that page's grid. */
    private static GridView page(TextArtActivity activity, int position) {
        // The tab strip is the first child of the tab host, and its child index is the page
        // number.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabHost)).getChildAt(0);
        tabs.getChildAt(position).performClick();
        // Idling lets the pager move and the page's fragment create its view before the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return (GridView) fragment.getView().findViewById(R.id.gridView1);
    }

    private static String cellText(GridView grid, int position) {
        // getChildAt counts only laid-out cells, so position is also the adapter position only
        // while the grid is scrolled to the top.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.textView)).getText().toString();
    }

    private static Dialog tapCell(GridView grid, int position) {
        // The cell's view is passed along because the click listener may read it.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void everyPageShowsItsGrid() {
        // Marking the app as rated keeps the rating dialog away on every page, which is why no
        // dialog is expected at the end.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("israted", true).commit();
        TextArtActivity activity = open();
        for (int i = 0; i < 20; i++) {
            GridView grid = page(activity, i);
            assertTrue("page " + i, grid.getChildCount() > 0);
            assertFalse("page " + i, cellText(grid, 0).isEmpty());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRevisitedPageKeepsItsArtCount() {
        TextArtActivity activity = open();
        int mood = page(activity, 1).getAdapter().getCount();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(10, false);
        assertEquals(mood, page(activity, 1).getAdapter().getCount());

        // a page whose view is made again on the same fragment (detached and attached) keeps it too
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        FragmentManager fm = activity.getSupportFragmentManager();
        for (int i = 0; i < 20; i++) {
            int count = page(activity, i).getAdapter().getCount();
            Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            // Detaching and attaching the same fragment recreates its view; the art count must
            // come out the same.
            fm.beginTransaction().detach(fragment).commitNow();
            fm.beginTransaction().attach(fragment).commitNow();
            assertEquals("page " + i, count,
                    ((GridView) fragment.getView().findViewById(R.id.gridView1)).getAdapter().getCount());
        }
    }

    @Test
    public void cellDialogCopiesSharesAndReportsMissingWhatsApp() {
        TextArtActivity activity = open();
        GridView grid = page(activity, 0);
        String art = cellText(grid, 1);
        // Page 0 shows ShareUtils.natureItems in order, so cell 1 holds item 1.
        assertEquals(ShareUtils.natureItems[1], art);

        Dialog dialog = tapCell(grid, 1);
        dialog.findViewById(R.id.btn_copy_dialog).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(art, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Coppied to clipboard", ShadowToast.getTextOfLatestToast());
        // Copying closes the dialog and shows the toast with exactly this spelling.
        assertFalse(dialog.isShowing());

        dialog = tapCell(grid, 1);
        dialog.findViewById(R.id.btn_share_dialog).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(art, send.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing opens a chooser that wraps the send intent, and the dialog stays open
        // afterwards.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_whatsapp).performClick();
        // WhatsApp is not installed here, so this shows the toast and closes the dialog.
        assertEquals("App not Installed", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pageThreeAsksForARatingUntilRated() {
        TextArtActivity activity = open();
        page(activity, 2);
        // Page 2 asks for no rating.
        assertNull(ShadowDialog.getLatestDialog());

        page(activity, 3);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertNotNull(rate);
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.btn_dialog_rate).performClick();
        // Rating records "israted", opens the market page for this package and closes the dialog.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("israted", false));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
        assertFalse(rate.isShowing());

        page(activity, 4);
        // Once rated, page 4 opens no new dialog, so the latest dialog is still the rating one.
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void noThanksReturnsHome() {
        TextArtActivity activity = open();
        page(activity, 5);
        // Page 5 shows the rating dialog, whose no-thanks button starts home and finishes this
        // activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_nothanks).performClick();
        assertEquals(StartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
