/*
 * Checks the launcher path: the package's launch intent resolves to LoadingScreenActivity, which
 * opens GuideActivity after roughly two seconds and finishes. The guide has four pages and shows
 * its go button only on the last; tapping it opens MainActivity. A second launch of the splash
 * screen then goes straight to MainActivity.
 */
package com.ex.huigou;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ex.huigou.module.main.GuideActivity;
import com.ex.huigou.module.main.LoadingScreenActivity;
import com.ex.huigou.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsTheGuideOnceThenGoesStraightToMain() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ex.huigou");
        assertEquals(LoadingScreenActivity.class.getName(), launch.getComponent().getClassName());
        LoadingScreenActivity splash = launch(LoadingScreenActivity.class, launch);
        // Nothing starts by 1900 ms but the guide has started by 2100 ms, so the splash delay lies
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent guideIntent = started(GuideActivity.class);
        assertNotNull(guideIntent);
        assertTrue(splash.isFinishing());

        GuideActivity guide = launch(GuideActivity.class, guideIntent);
        ViewPager vp = guide.findViewById(R.id.vp);
        View go = guide.findViewById(R.id.iv_go);
        assertEquals(4, vp.getAdapter().getCount());
        assertEquals(View.GONE, go.getVisibility());
        // The go button follows the current page: shown on the last, hidden again when paging
        // back.
        vp.setCurrentItem(3);
        assertEquals(View.VISIBLE, go.getVisibility());
        vp.setCurrentItem(2);
        assertEquals(View.GONE, go.getVisibility());
        vp.setCurrentItem(3);
        go.performClick();
        assertNotNull(started(MainActivity.class));

        // The same launch intent now skips the guide, since it has already been seen.
        launch(LoadingScreenActivity.class, launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(started(MainActivity.class));
    }
}
