/*
 * Robolectric tests that run the real activity through GameDriver and check the scene flow: the
 * splash fade and hold, the menu's version label and two-way banner scroll, help and start reached
 * through the menu's timer, and back on the menu ending the activity.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.config.Constants;
import app.lobby.FadeScene;
import app.lobby.HelpScene;
import app.lobby.MainScene;
import app.lobby.MenuScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameBeanTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own activity at the
     * splash.
     */
    private final GameDriver driver = new GameDriver();

    @Test
    public void splashFadesInHoldsFiveFramesFadesOutThenMenu() throws InterruptedException {
        FadeScene splash = (FadeScene) driver.game.scene;
        driver.frames(1);
        assertTrue(splash.fadeSprite.alpha > 0 && splash.fadeSprite.alpha < 255);
        driver.until(() -> splash.fadeSprite.alpha == 255);
        driver.until(() -> splash.state == 3);
        // Five frames at full alpha pass before the fade-out state 3 begins.
        assertEquals(5, splash.frameCount);
        driver.frames(1);
        assertTrue(splash.fadeSprite.alpha < 255);
        driver.until(() -> driver.game.scene instanceof MenuScene);
        assertEquals(4, splash.fadeSprite.state);
    }

    @Test
    public void menuShowsVersionAndScrollsBannerBothWays() throws InterruptedException {
        MenuScene menu = driver.menu();
        assertEquals("v1.0", menu.versionLabel.text);
        driver.until(() -> menu.banner.state == 3);
        assertEquals(menu.banner.maxOffset, menu.banner.offset);
        // The banner must stay at its far end for these 30 frames before scrolling back.
        driver.frames(30);
        assertEquals(menu.banner.maxOffset, menu.banner.offset);
        driver.until(() -> menu.banner.state == 1);
        assertEquals(0, menu.banner.offset);
    }

    @Test
    public void helpOpensOnlyWhenTimerIdleAndTapOrBackReturns() throws InterruptedException {
        driver.until(() -> driver.game.scene instanceof MenuScene);
        MenuScene early = (MenuScene) driver.game.scene;
        // This tap lands before the menu's timer is idle, so the button must not even show as
        // pressed.
        driver.tap(Constants.HELP_BUTTON, Constants.HELP_BUTTON_AREA);
        assertFalse(early.helpButton.pressed);

        MenuScene menu = driver.menu();
        driver.tap(Constants.HELP_BUTTON, Constants.HELP_BUTTON_AREA);
        assertEquals(1, menu.timer.state);
        driver.until(() -> driver.game.scene instanceof HelpScene);
        // Any tap on the help screen goes back; the help button's spot is just a convenient point.
        driver.tap(Constants.HELP_BUTTON, Constants.HELP_BUTTON_AREA);
        driver.menu();
        driver.tap(Constants.HELP_BUTTON, Constants.HELP_BUTTON_AREA);
        driver.until(() -> driver.game.scene instanceof HelpScene);
        driver.game.onBackPressed();
        driver.menu();
    }

    @Test
    public void startRunsTimerThenOnlinePlay() throws InterruptedException {
        MenuScene menu = driver.menu();
        driver.tap(Constants.START_BUTTON, Constants.START_BUTTON_AREA);
        assertEquals(1, menu.timer.state);
        driver.until(() -> driver.game.scene instanceof MainScene);
        assertFalse(menu.startButton.pressed);
    }

    @Test
    public void backOnMenuFinishes() throws InterruptedException {
        driver.menu();
        driver.game.onBackPressed();
        // finish() happens only inside frame(), so one frame must run after back.
        driver.frames(1);
        assertTrue(driver.game.isFinishing());
    }
}
