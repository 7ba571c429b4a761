/*
 * Checks the app as it is launched: MainActivity is the manifest's launcher and runs under
 * MyApplicaton, with four titled tabs and their pages, the connect label, and the help PDF on the
 * fourth page. It also checks the floating button, which opens that PDF in WebViewActivity.
 */
package com.sollanex.vienacontrol;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.webkit.WebView;

import com.sollanex.vienacontrol.view.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {
    private static final String HELP = "file:///android_asset/VienaLadHelp.pdf";

    @Test
    public void startShowsFourTabsTheConnectLabelAndEachPage() {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // The launch intent resolves to the activity AppTestBase built, so the test sees what a
        // launcher would start.
        assertEquals(activity.getComponentName(), launch.getComponent());
        assertEquals(MyApplicaton.getInstance(), activity.getApplication());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tb_nav);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"实时数据", "参数设置", "报警设置", "产品资料"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            assertNotNull(page(i));
        }
        assertEquals("连接模块", text(R.id.tv_connect));
        // The fourth page loads the PDF in onCreateView, so its URL is set without the tab being
        // selected.
        assertEquals(HELP, shadowOf((WebView) page(3).findViewById(R.id.wv_product)).getLastLoadedUrl());
    }

    @Test
    public void theFloatingButtonOpensTheHelpDocument() throws Exception {
        activity.findViewById(R.id.fa_product).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is built into a real activity, so its extras go through initData as
        // they would on a device.
        WebViewActivity help = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals("说明文档", help.getTitle().toString());
        assertEquals(HELP, shadowOf((WebView) help.findViewById(R.id.wv_web)).getLastLoadedUrl());
        try (InputStream pdf = help.getAssets().open("VienaLadHelp.pdf")) {
            // A PDF file begins with '%', so this shows the asset is packaged and can be opened.
            assertEquals('%', pdf.read());
        }
    }
}
