/*
 * Drives the game as a player would. start() builds the activity through Robolectric, hands it the
 * gl frame driver, which runs the game's create(), and keeps the listener as game. The helpers
 * turn screen points into MotionEvents on libGDX's view, and gl.frames lets the game read them and
 * render. toMenu and startGame chain those taps, with sleeps, to reach a screen, while later tests
 * set tank, shell and obstacle fields directly and check one frame or one call. Every test gets a
 * fresh launcher, gl and game from start().
 */
package pl.alvidex.blueprintanks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;
import android.view.MotionEvent;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.IntArray;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import pl.alvidex.blueprintanks.android.AndroidLauncher;
import pl.alvidex.blueprintanks.android.GLThreadStandIn;

/**
 * Starts AndroidLauncher under Robolectric on an 800x480 landscape screen and plays the game
 * with touches, one test a job of the game, then the rules that the jobs rest on. The game gates
 * taps with the wall clock, so the tests sleep past its 200 ms and 1000 ms gates.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	/**
	 * 10 ms past the 200 ms screen gate, so a tap made after this sleep is never refused by a
	 * clock that ticks coarsely.
	 */
	private static final int SCREEN_GATE = 210;
	/**
	 * Likewise 10 ms past the 1000 ms gate between shots.
	 */
	private static final int SHOT_GATE = 1010;
	private AndroidLauncher launcher;
	private GLThreadStandIn gl;
	private Blueprintanks game;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so the launcher has its
		// AndroidGraphics before gl reads it.
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		// Must follow setup(), since it reads launcher.getGraphics(); the game's assets are loaded
		// once this constructor returns.
		gl = new GLThreadStandIn(launcher);
		game = (Blueprintanks) launcher.getApplicationListener();
	}

	/**
	 * Down and event times of 0 and no meta state. Queued events reach the game only on the next
	 * gl frame, but buttonsHaveStrictEdges shows the pressed state is readable at once.
	 */
	private void touch(int action, int x, int y) {
		((AndroidGraphics) launcher.getGraphics()).getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Frames pass while the finger is down, so per-frame movement adds up; the last frame lets the
	 * game see the release.
	 */
	private void hold(int x, int y, int frames) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		gl.frames(frames);
		touch(MotionEvent.ACTION_UP, x, y);
		gl.frames(1);
	}

	private void tap(int x, int y) {
		hold(x, y, 1);
	}

	/**
	 * The first tap leaves the opening screen and the second goes on, each followed by a sleep so
	 * the next tap is not gated.
	 */
	private void toMenu() throws InterruptedException {
		tap(1, 1);
		Thread.sleep(SCREEN_GATE);
		tap(1, 1);
		Thread.sleep(SCREEN_GATE);
	}

	/**
	 * x 200 and 600 hit the left and right halves of the 800 px screen. No sleep follows, so a
	 * shot right after needs SHOT_GATE.
	 */
	private void startGame(boolean twoPlayers, boolean leftStarts) throws InterruptedException {
		toMenu();
		tap(twoPlayers ? 200 : 600, 240);
		Thread.sleep(SCREEN_GATE);
		tap(leftStarts ? 200 : 600, 240);
	}

	/**
	 * At most 400 frames 10 ms apart, about 4 s, so clock-gated steps can happen; the final assert
	 * fails instead of looping forever.
	 */
	private void framesUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			gl.frames(1);
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The libGDX sound keeps an id for each stream it plays, so a size of 1 means it played
	 * exactly once.
	 */
	private static int plays(Sound sound) {
		return ReflectionHelpers.<IntArray>getField(sound, "streamIds").size;
	}

	@Test
	public void startsTheGameOnItsAssetsAndShowsTheAd() {
		gl.frames(3);

		assertEquals(320, game.logo2.getWidth());
		assertEquals(144, game.tank1.getWidth());
		assertEquals(800, game.resX);
		assertEquals(3, game.state);
		assertEquals(3, game.batch.totalRenderCalls);
		// The ad's show() logs under this tag, so an entry means the launcher showed the
		// interstitial once loadAd's callback ran.
		assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
	}

	@Test
	public void introTapOpensCreditsThenMenuButNotWithin200ms() throws InterruptedException {
		tap(400, 240);
		assertEquals(7, game.state);
		// Within 200 ms of the change, this tap is ignored.
		tap(400, 240);
		assertEquals(7, game.state);
		Thread.sleep(SCREEN_GATE);
		tap(400, 240);
		assertEquals(5, game.state);
	}

	@Test
	public void twoPlayerModeLetsPlayerTwoStart() throws InterruptedException {
		toMenu();
		// A tap in the middle hits neither choice, and the menu stays.
		tap(400, 240);
		assertEquals(5, game.state);
		tap(200, 240);
		assertEquals(2, game.state);
		assertTrue(game.PvP);
		// The starter screen is gated like the others.
		Thread.sleep(SCREEN_GATE);
		tap(600, 240);
		assertEquals(0, game.state);
		assertFalse(game.player);
	}

	@Test
	public void onePlayerModeLetsYouStart() throws InterruptedException {
		toMenu();
		tap(600, 240);
		assertEquals(6, game.state);
		assertFalse(game.PvP);
		Thread.sleep(SCREEN_GATE);
		tap(200, 240);
		assertEquals(0, game.state);
		assertTrue(game.player);
	}

	@Test
	public void arrowsMoveTheTankWhoseTurnItIsWithinItsHalf() throws InterruptedException {
		startGame(true, true);
		// Five held frames leave Tank1.x at 25; 40 more stop it at 0, not below.
		hold(40, 240, 5);
		assertEquals(25, game.Tank1.x);
		hold(40, 240, 40);
		assertEquals(0, game.Tank1.x);
		hold(760, 240, 200);
		// 200 frames rightward stop it at 400 - 144 - 96 = 160, while Tank2, not on turn, stays at
		// 626.
		assertEquals(800 / 2 - 144 - 96, game.Tank1.x);
		assertEquals(800 - 30 - 144, game.Tank2.x);
	}

	@Test
	public void tapInTheStripFiresOneShellThatPassesTheTurn() throws InterruptedException {
		startGame(true, true);
		// shot() refuses within 1000 ms of lastShotTime, which is 0 here.
		Thread.sleep(SHOT_GATE);
		touch(MotionEvent.ACTION_DOWN, 400, 100);
		gl.frames(1);
		assertTrue(game.Tank1.bullet);
		assertEquals(game.shotPower / 12 + 1, game.Tank1.p4);
		assertEquals(game.currentTime, game.lastShotTime);
		// Releasing and tapping again fires no second shell, as fireWAV played once.
		touch(MotionEvent.ACTION_UP, 400, 100);
		tap(400, 100);
		assertEquals(1, plays(game.fireWAV));

		framesUntil(() -> !game.Tank1.bullet);
		assertFalse(game.player);
	}

	@Test
	public void shellsBreakCratesAndStopAtWallsEndingTheTurn() throws InterruptedException {
		startGame(true, true);
		// A shell placed at (400, 205) breaks crate obj[2] and passes the turn within one frame.
		game.Tank1.bullet = true;
		game.Tank1.bX = 400;
		game.Tank1.bY = 205;
		gl.frames(1);
		assertFalse(game.obj[2].isActive);
		assertFalse(game.player);

		// At (512, 120) the shell meets wall obj[1], which stays active while the shell ends.
		game.Tank2.bullet = true;
		game.Tank2.bX = 512;
		game.Tank2.bY = 120;
		gl.frames(1);
		assertTrue(game.obj[1].isActive);
		assertFalse(game.Tank2.bullet);
		assertTrue(game.player);
	}

	@Test
	public void shellThatReachesTheOtherTankTakesAStar() throws InterruptedException {
		startGame(true, true);
		game.Tank1.bullet = true;
		game.Tank1.bX = 700;
		game.Tank1.bY = 100;
		gl.frames(1);

		// One hit takes Tank2 from 5 to 4, plays its explosion and vibrates for 200 ms.
		assertEquals(4, game.Tank2.HP);
		assertEquals(5, game.Tank1.HP);
		assertEquals(1, plays(game.Tank2.explosionWAV));
		assertEquals(200, shadowOf(launcher.getSystemService(Vibrator.class)).getMilliseconds());
		assertFalse(game.player);

		// Tank1's box ends at x 174: the shell 10 px a step to the left is in it half a step on.
		game.Tank2.bullet = true;
		game.Tank2.bX = 178;
		game.Tank2.bY = 100;
		game.Tank2.dX = 80;
		gl.frames(1);
		assertEquals(4, game.Tank1.HP);
		assertTrue(game.player);
	}

	@Test
	public void computerWalksToItsTargetFiresAndHandsTheTurnBack() throws InterruptedException {
		startGame(false, false);
		framesUntil(() -> game.Tank2.bullet);
		// The computer fires only once it stands on targetX, in [592, 656), and clears
		// targetChosen.
		assertEquals(game.targetX, game.Tank2.x);
		assertTrue(game.targetX >= 592 && game.targetX < 656);
		assertFalse(game.targetChosen);
		assertEquals(1, plays(game.fireWAV));

		framesUntil(() -> !game.Tank2.bullet);
		assertTrue(game.player);
	}

	@Test
	public void gameOverNamesTheWinnerAndATapStartsARematch() throws InterruptedException {
		startGame(true, true);
		// Tank2 at 0 HP ends the game in one frame; the crate is broken first to show the rematch
		// restores it.
		game.obj[2].isActive = false;
		game.Tank1.HP = 3;
		game.Tank2.HP = 0;
		gl.frames(1);
		assertEquals(4, game.state);
		assertEquals(1, game.winner);
		Thread.sleep(SCREEN_GATE);
		tap(400, 240);
		assertEquals(5, game.state);
		assertEquals(5, game.Tank1.HP);
		assertEquals(5, game.Tank2.HP);
		assertTrue(game.obj[2].isActive);

		// With both tanks at 0, drawInterface alone sets winner to 2, with no frame.
		game.Tank1.HP = 0;
		game.Tank2.HP = 0;
		game.drawInterface();
		assertEquals(2, game.winner);
	}

	@Test
	public void shotSplitsTheAimIntoStepsAndIsGated() {
		tank tank = game.Tank1;
		// At time 1000 with lastShot 0 the gate is not yet passed; at 1001 it is, giving steps dX
		// 60, dY 20 and p1 3 from (174, 139).
		assertFalse(tank.shot(330, 239, true, 1000, 0, 3));
		assertTrue(tank.shot(330, 239, true, 1001, 0, 3));
		assertEquals(60, tank.dX);
		assertEquals(20, tank.dY);
		assertEquals(3, tank.p1);
		assertEquals(30 + 144, tank.bX);
		assertEquals(139, tank.bY);
		// Even 4 s later the same tank is refused a second shot.
		assertFalse(tank.shot(330, 239, true, 5000, 0, 3));

		// Tank2's shell starts at its own x.
		assertTrue(game.Tank2.shot(326, 0, false, 1001, 0, 1));
		assertEquals(game.Tank2.x, game.Tank2.bX);
		assertEquals(68, game.Tank2.dX);
		assertEquals(8, game.Tank2.dY);
	}

	@Test
	public void calculateKeepsTheRightTankInItsHalfAndEndsFallenOrLostShells() {
		game.Tank2.x = 0;
		// Tank2 is clamped to its half of a 1280 px screen: 640 + 96 = 736 on the left and 1280 -
		// 144 = 1136 on the right.
		game.Tank2.calculate(-0.5f, 1280, true, game.Tank1, game.Tank2);
		assertEquals(736, game.Tank2.x);
		game.Tank2.x = 2000;
		game.Tank2.calculate(-0.5f, 1280, true, game.Tank1, game.Tank2);
		assertEquals(1136, game.Tank2.x);

		tank tank = game.Tank1;
		tank.bullet = true;
		tank.bX = 300;
		tank.bY = 91;
		tank.dY = 20;
		// The shell at y 91 still flies after one step and ends on the next, clearing bullet.
		assertFalse(tank.calculate(0.5f, 1280, false, tank, game.Tank2));
		assertTrue(tank.calculate(0.5f, 1280, false, tank, game.Tank2));
		assertFalse(tank.bullet);

		tank.bullet = true;
		// One step of dX 80 takes it past the right edge at 1280, which also ends it.
		tank.bX = 1279;
		tank.bY = 200;
		tank.dX = 80;
		assertTrue(tank.calculate(0.5f, 1280, false, tank, game.Tank2));
	}

	@Test
	public void obstaclesMissOnTheirEdgesAndOnlyCratesBreak() {
		// Points on the box's edges, x 10 and y 0, miss; (15, 5) inside hits, and a wall stays
		// active.
		object wall = new object(0, 10, 20, 0, 10, false, true);
		assertFalse(wall.calculate(10, 5));
		assertFalse(wall.calculate(15, 0));
		assertTrue(wall.calculate(15, 5));
		assertTrue(wall.isActive);

		object crate = new object(1, 10, 20, 0, 10, true, true);
		// A crate hit just inside its corner is deactivated.
		assertTrue(crate.calculate(19, 9));
		assertFalse(crate.isActive);
	}

	@Test
	public void buttonsHaveStrictEdgesAndTouchedOnesNeedAFinger() {
		game.touchY = 240;
		// Centre 40 and width 64 give edges 8 and 72 that both miss, so 9 and 71 hit.
		game.touchX = 9;
		assertTrue(game.button(40, 240, 64, 128, false));
		game.touchX = 72;
		assertFalse(game.button(40, 240, 64, 128, false));
		game.touchX = 71;
		assertTrue(game.button(40, 240, 64, 128, false));
		// With touched true, a button also needs a finger down, which there is none of until the
		// next touch.
		assertFalse(game.button(40, 240, 64, 128, true));

		touch(MotionEvent.ACTION_DOWN, 71, 240);
		assertTrue(game.button(40, 240, 64, 128, true));
	}
}
