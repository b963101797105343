/*
 * Drives the TorchLight5C sketch without a window. Each test gives the sketch a 540 x 960 Java2D
 * canvas, runs setup, then steps frames by hand with a chosen mouse position and press state and
 * reads pixels back from the canvas. The tests cover the menu colours, filling the window after a
 * click, the return to the menu, the cross-fade, angle() and the sound cache.
 */
package rallevo.com.TorchLight5C;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cassette.audiofiles.SoundFile;
import processing.awt.PGraphicsJava2D;

class TorchLight5CTest {
	/**
	 * Plain RGB values with no alpha byte, to match what pixel() returns.
	 */
	static final int BLACK = 0x000000, WHITE = 0xFFFFFF, RED = 0xFF0000, YELLOW = 0xFFFF00;
	static final int BLUE = 0x0000FF, GREEN = 0x00FF00, GREY = 0x808080;
	// Button centres in the 540 x 960 window: columns 108..216 and 324..432, rows of 137 from 137, 411 and 685.
	static final int LEFT = 162, RIGHT = 378, TOP = 205, MIDDLE = 480, BOTTOM = 754;
	
	/**
	 * JUnit makes a new test instance for each test by default, so every test starts from a fresh
	 * sketch.
	 */
	TorchLight5C sketch = new TorchLight5C();
	
	@BeforeEach
	void start() {
		PGraphicsJava2D g = new PGraphicsJava2D();
		g.setParent(sketch);
		g.setPrimary(false);
		g.setSize(540, 960);
		sketch.g = g;
		sketch.width = 540;
		sketch.height = 960;
		sketch.sketchPath();
		sketch.setup();
	}
	
	void frame(int x, int y, boolean pressed) {
		sketch.mouseX = x;
		sketch.mouseY = y;
		sketch.mousePressed = pressed;
		// No animation loop runs here, so each frame advances frameCount itself.
		sketch.frameCount++;
		sketch.g.beginDraw();
		sketch.draw();
		sketch.g.endDraw();
	}
	
	void click(int x, int y) {
		frame(x, y, true);
		// A click is one pressed frame followed by one released frame.
		frame(x, y, false);
	}
	
	int pixel(int x, int y) {
		// Masking drops the alpha byte, so opaque pixels compare equal to the RGB constants.
		return sketch.get(x, y) & 0xFFFFFF;
	}
	
	@Test
	void menuShowsSixButtonsOverTheBackground() {
		frame(0, 0, false);
		assertEquals(BLACK, pixel(10, 10));
		assertEquals(WHITE, pixel(LEFT, TOP));
		assertEquals(RED, pixel(RIGHT, TOP));
		assertEquals(YELLOW, pixel(LEFT, MIDDLE));
		assertEquals(BLUE, pixel(RIGHT, MIDDLE));
		assertEquals(GREEN, pixel(LEFT, BOTTOM));
		assertEquals(GREY, pixel(RIGHT, BOTTOM));
	}
	
	@Test
	void clickOnColourFillsTheWindowAndPlaysTheButtonSound() {
		frame(0, 0, false);
		click(LEFT, MIDDLE);
		// The filled colour is only read after one more frame following the release.
		frame(LEFT, MIDDLE, false);
		assertEquals(YELLOW, pixel(0, 0));
		assertEquals(YELLOW, pixel(539, 959));
		assertTrue(sketch.sounds.exist("button.mp3"));
	}
	
	@Test
	void clickOnAllCrossFades() {
		click(RIGHT, BOTTOM);
		// At this fade step, red at alpha 45 over white gives green and blue of 255 - 45 = 210.
		sketch.i = 300;
		frame(RIGHT, BOTTOM, false);
		// Red at alpha 45 over white
		int colour = pixel(270, 480);
		assertEquals(0xFF, colour >> 16);
		// The tolerance of 2 allows for rounding in the blend.
		assertEquals(210, colour >> 8 & 0xFF, 2);
		assertEquals(colour >> 8 & 0xFF, colour & 0xFF);
	}
	
	@Test
	void nextPressAndReleaseOnAColourReturnsToTheMenu() {
		click(LEFT, TOP);
		frame(LEFT, TOP, false);
		assertEquals(WHITE, pixel(10, 10));
		frame(10, 10, true);
		assertEquals(WHITE, pixel(10, 10));
		frame(10, 10, false);
		frame(10, 10, false);
		assertEquals(BLACK, pixel(10, 10));
		assertEquals(WHITE, pixel(LEFT, TOP));
	}
	
	@Test
	void pressThatLeavesTheButtonPicksNothingAndSilentButtonsPlayNoSound() {
		// The press starts on red, moves off the button while held, and is released back on red,
		// so nothing is picked.
		frame(RIGHT, TOP, true);
		frame(10, 10, true);
		frame(RIGHT, TOP, false);
		frame(RIGHT, TOP, false);
		assertEquals(BLACK, pixel(10, 10));
		
		sketch.blue.noSound();
		click(RIGHT, MIDDLE);
		frame(RIGHT, MIDDLE, false);
		assertEquals(BLUE, pixel(10, 10));
		assertFalse(sketch.sounds.exist("button.mp3"));
	}
	
	@Test
	void angleInEachBranch() {
		// Results are in degrees, and the point (0, 0) must give exactly 0.
		assertEquals(90, sketch.angle(0, 1), 0.01);
		assertEquals(270, sketch.angle(0, -1), 0.01);
		assertEquals(0, sketch.angle(0, 0));
	}
	
	@Test
	void stopSoundDropsThePlayerSoTheNextCallBuildsANewOne() {
		SoundFile first = sketch.loadSound("button.mp3");
		sketch.stopSound("button.mp3");
		assertNull(sketch.sounds.get("button.mp3"));
		SoundFile next = sketch.loadSound("button.mp3");
		assertNotNull(next);
		assertNotSame(first, next);
	}
}
