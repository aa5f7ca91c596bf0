/*
 * Checks the e-paper screen: the issue browser, downloading an issue's pages to app storage,
 * deleting them, and the page reader. setUp sets the first-launch flag, launches the app and opens
 * the e-paper drawer row, so every test starts on the browser with the newest issue selected. A
 * download needs two steps, in this order, before the Download tap: grant the storage permission
 * through the application shadow, then call serveFileDownloader so the download service is bound.
 * Pages are saved under issueFolder and checked there and through driver.count on the image paths.
 */
package am730.legato.com.am730;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import am730.legato.com.am730.activity.SplashActivity;
import am730.legato.com.am730.utility.Pref;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** The e-paper: the issue browser, page download and delete, and the page reader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class EpaperTest {
    private AppDriver driver;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        Pref.afterFirstLaunch(AppDriver.app());
        // main is the activity reached from the splash screen, and all taps and view lookups below
        // go through it.
        main = driver.follow(driver.launch(SplashActivity.class, null));
        driver.openDrawerRow(main, main.getString(R.string.menu_epaper));
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * All text currently visible in main's window, used to check labels without knowing which view
     * shows them.
     */
    private List<String> shown() {
        return AppDriver.visibleText(main.getWindow().getDecorView());
    }

    /**
     * settle runs after each click, so responses and UI updates have finished before the next
     * assertion.
     */
    private void tap(int id) {
        main.findViewById(id).performClick();
        driver.settle();
    }

    private File issueFolder() {
        // Under the app's files directory, named after the selected issue's publish date.
        return new File(main.getFilesDir(), "2026-12-10");
    }

    /**
     * Robolectric runs no service by itself, so binding FileDownloader's download service gets
     * that service, built here; the downloads then run in it as on a device.
     */
    private static void serveFileDownloader() {
        Application app = (Application) AppDriver.app();
        // The intent names the separate-process service class, which is the one FileDownloader
        // binds.
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Creates the service and takes the binder its onBind returns for this intent.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                .create().get().onBind(intent);
        // From then on, a bindService for this intent connects to that binder instead of finding
        // no service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        // On a device the service has its own process. Here it shares the app's, and building it
        // takes over the app's download messages, which FileDownloader hands its gate only once
        // per process; they are handed back, so each test's downloads report as the first did.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    @Test
    public void browserListsTheIssuesWithTheNewestSelected() {
        // Exactly one issue-list request, made on opening the screen.
        assertEquals(1, driver.count("enewspaper/getIssue"));
        RecyclerView posters = main.findViewById(R.id.org_viewpager);
        assertEquals(3, posters.getAdapter().getItemCount());
        List<String> shown = shown();
        assertTrue(shown.toString(), shown.contains("Daily edition 2026-12-10"));
        // The month label and three day numbers show that all three issues are on screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("DEC", "08", "09", "10")));
        assertTrue(shown.toString(), shown.containsAll(List.of("Download", "Read online")));
    }

    @Test
    public void downloadSavesEveryPageAndDeleteRemovesThem() {
        // Without the storage permission the button asks for it and fetches nothing.
        tap(R.id.left_btn);
        // The first Download tap only requests the permission and fetches no page list.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, driver.count("getIssueDetail"));

        shadowOf((Application) AppDriver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        serveFileDownloader();
        tap(R.id.left_btn);
        // The second tap fetches issue 803's page list exactly once.
        assertEquals(1, driver.count("enewspaper/getIssueDetail/803"));
        // Each page is fetched from the image host and saved as <files>/<publish date>/<index>.
        assertEquals(4, issueFolder().listFiles().length);
        // File i holds page p(i + 1): files 0 to 3 match p1 to p4.
        for (int i = 0; i < 4; i++) {
            assertTrue(driver.count("/enewspaper/2026-12-10/p" + (i + 1) + ".jpg") > 0);
            assertTrue(new File(issueFolder(), String.valueOf(i)).length() > 0);
        }
        // After the download, the Download button is replaced by Delete and the read label
        // changes.
        assertEquals(View.GONE, main.findViewById(R.id.left_btn).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.left_btn_delete).getVisibility());
        assertEquals(main.getString(R.string.original_online_donwloaded),
                ((TextView) main.findViewById(R.id.readonline_word)).getText().toString());
        // The downloaded issue is read from its files; Back returns to the issues.
        tap(R.id.right_btn);
        // The count is still 1, so reading a downloaded issue makes no new page-list request.
        assertEquals(1, driver.count("enewspaper/getIssueDetail/803"));
        assertTrue(AppDriver.showsPicture(((ViewGroup) main.findViewById(R.id.pager)).getChildAt(0)));
        main.onBackPressed();
        driver.settle();

        tap(R.id.left_btn_delete);
        // Delete asks for confirmation first; only the positive button removes the folder.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertFalse(issueFolder().exists());
        assertEquals(View.VISIBLE, main.findViewById(R.id.left_btn).getVisibility());
        assertEquals("Download", ((TextView) main.findViewById(R.id.download_word)).getText().toString());
    }

    @Test
    public void downloadSavesTheIssueAskedForThoughThePostersMovedOn() {
        shadowOf((Application) AppDriver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        serveFileDownloader();
        // No settle yet, so the page-list response has not been handled when the posters move.
        main.findViewById(R.id.left_btn).performClick();
        // Before the issue's page list comes back, the user moves to the first issue.
        RecyclerView posters = main.findViewById(R.id.org_viewpager);
        posters.scrollToPosition(0);
        // Measure and layout apply the pending scroll; RecyclerView moves to the position only on
        // its next layout pass.
        posters.measure(View.MeasureSpec.makeMeasureSpec(posters.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(posters.getHeight(), View.MeasureSpec.EXACTLY));
        posters.layout(posters.getLeft(), posters.getTop(), posters.getRight(), posters.getBottom());
        driver.settle();
        // The request and the four saved files still belong to issue 803, the one tapped, not to
        // the issue now shown.
        assertEquals(1, driver.count("enewspaper/getIssueDetail/803"));
        assertEquals(4, issueFolder().listFiles().length);
    }

    @Test
    public void failedDownloadSaysSoAndLeavesTheIssuesAsTheyAre() {
        // The issue-detail route's handler returns null, so the page-list request gets no usable
        // response.
        driver.server.route("GET", BackendServer.CDN_HOST, "enewspaper/getIssueDetail", r -> null);
        shadowOf((Application) AppDriver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView posters = main.findViewById(R.id.org_viewpager);
        RecyclerView.Adapter<?> issues = posters.getAdapter();
        tap(R.id.left_btn);
        assertEquals(main.getString(R.string.download_fail), ShadowToast.getTextOfLatestToast());
        // The same adapter instance shows that the issue list was not rebuilt after the failure.
        assertSame(issues, posters.getAdapter());
    }

    @Test
    public void readerShowsPageOneOfFourAndMovesToPageTwo() {
        // Read online without downloading fetches the page list and shows the first page's image.
        tap(R.id.right_btn);
        assertEquals(1, driver.count("enewspaper/getIssueDetail/803"));
        TextView num = main.findViewById(R.id.page_num);
        // Page numbers are two-digit, current page over total.
        assertEquals("01 / 04", num.getText().toString());
        assertTrue(AppDriver.showsPicture(((ViewGroup) main.findViewById(R.id.pager)).getChildAt(0)));
        assertTrue(driver.count("/enewspaper/2026-12-10/p1.jpg") > 0);

        // The page menu lists the titled pages; picking the second one turns to page 2.
        tap(R.id.top_menu_btn);
        ListView menu = shadowOf((Application) AppDriver.app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.top_menu_list);
        // The menu lists 3 titled entries, although the issue has 4 pages.
        assertEquals(3, menu.getAdapter().getCount());
        // Entry 1 is the second titled page, which turns the reader to page 2.
        menu.performItemClick(null, 1, 1);
        driver.settle();
        assertEquals("02 / 04", num.getText().toString());
    }
}
