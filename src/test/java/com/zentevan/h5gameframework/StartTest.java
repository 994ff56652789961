package com.zentevan.h5gameframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ks.sdk.common.utils.misc.AssetUtil;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsFromManifestAndRunsInit() throws Exception {
        AppDriver driver = new AppDriver().grantPermissions();
        assertTrue(driver.app instanceof WFApplication);
        assertEquals("1001", AssetUtil.getSDKParams().get("ks_game_id"));

        driver.launch();
        assertTrue(driver.controller.get() instanceof WFWebView);
        WFWebView.WFJSInterface bridge = (WFWebView.WFJSInterface) shadowOf(driver.gameWebView())
                .getJavascriptInterface("ZenteVan");
        assertNotNull(bridge);
        // With no server the init request fails, and waiting up to 5000 ms for that log line makes
        // the login below run only after init has given up.
        assertTrue(driver.runUntil(() -> ShadowLog.getLogs().stream()
                .anyMatch(l -> l.msg.startsWith("初始化失败")), 5000));
        bridge.WFLogin();
        assertEquals("正在初始化，请稍候", ShadowToast.getTextOfLatestToast());
    }
}
