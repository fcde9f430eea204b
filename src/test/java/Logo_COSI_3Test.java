/*
 * Tests a Processing sketch by launching it in a temporary sketch folder, driving it with posted
 * key presses and reading back its fields and saved screenshots. One sketch is shared by most
 * tests and keeps whatever state earlier tests left on it. The logo test starts a second sketch
 * whose folder holds its own LOGO.png image.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;
import processing.core.PImage;
import processing.event.KeyEvent;

public class Logo_COSI_3Test {

    /**
     * Created once in startSketch and shared by all tests except the logo one, so key presses in
     * one test carry over to the rest.
     */
    static Logo_COSI_3 sketch;

    @BeforeClass
    public static void startSketch() throws Exception {
        sketch = run(Files.createTempDirectory("sketch").toFile());
    }

    static Logo_COSI_3 run(File folder) throws Exception { // starts the sketch as its main does, in the given sketch folder
        Logo_COSI_3 s = new Logo_COSI_3();
        PApplet.runSketch(new String[] { "--sketch-path=" + folder, "Logo_COSI_3" }, s);
        frames(s, 10);
        return s;
    }

    static void frames(Logo_COSI_3 s, int n) throws InterruptedException {
        // Counts frames from the current frameCount, so waiting 10 frames at frame 3 means waiting
        // until frame 13.
        int end = s.frameCount + n;
        for (int waited = 0; s.frameCount < end; waited += 10) {
            // Fails once about 10 seconds of 10 ms sleeps pass without enough frames.
            assertTrue("the sketch stopped drawing", waited < 10000);
            Thread.sleep(10);
        }
    }

    static void press(Logo_COSI_3 s, char k) throws InterruptedException {
        // The key is passed as both key and keyCode, and the three frames that follow let the
        // sketch handle it before the test reads its fields.
        s.postEvent(new KeyEvent(null, s.millis(), KeyEvent.PRESS, 0, k, k));
        frames(s, 3);
    }

    static PImage shot(Logo_COSI_3 s) throws Exception { // presses w and loads the newest screenshot
        press(s, 'w');
        String[] saved = new File(s.sketchPath()).list((dir, name) -> name.matches("Screen_\\d{6}\\.png"));
        // The six digits are fixed width, so text order matches number order and the last name is
        // the newest file. If w saved nothing, the array is empty and indexing it throws.
        Arrays.sort(saved);
        return s.loadImage(saved[saved.length - 1]);
    }

    static int max(PImage img, int shift, int from, int to) { // brightest value of one channel in columns from..to
        int m = 0;
        for (int y = 0; y < img.height; y++) {
            for (int x = from; x < to; x++) {
                // A shift of 8 reads green and 0 reads blue, so pixel 0xFF20A040 with shift 8
                // gives 0xA0, which is 160.
                m = Math.max(m, img.get(x, y) >> shift & 255);
            }
        }
        return m;
    }

    static String places() {
        StringBuilder sb = new StringBuilder();
        for (Logo_COSI_3.Runner r : sketch.ents) {
            // Builds one string from every runner's position, so two snapshots are equal only if
            // no runner moved.
            sb.append(r.x).append(',').append(r.y).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void startsRunnersOverTheLogo() {
        assertEquals(5000, sketch.ents.size());
        assertEquals(800, sketch.im.width);
        assertEquals(650, sketch.im.height);
        assertTrue(max(sketch.get(), 8, 0, 800) > 0);
    }

    @Test
    public void wSavesAScreenshot() throws Exception {
        assertEquals(800, shot(sketch).width);
    }

    @Test
    public void qPausesAndResumes() throws Exception {
        press(sketch, 'q');
        String still = places();
        frames(sketch, 5);
        assertEquals(still, places());
        press(sketch, 'q');
        assertNotEquals(still, places());
    }

    @Test
    public void oneRandomisesTheBaseColour() throws Exception {
        int[] before = { sketch.rar, sketch.gar, sketch.bar };
        press(sketch, '1');
        int[] after = { sketch.rar, sketch.gar, sketch.bar };
        assertFalse(Arrays.equals(before, after));
        for (int c : after) {
            assertTrue(c >= 0 && c < 100);
        }
    }

    @Test
    public void twoCyclesTheHighlightChannel() throws Exception {
        assertEquals(1, sketch.ch);
        // Each press moves ch 1 to 2 to 0 and back to 1, so the shared sketch ends where it
        // started.
        for (int next : new int[] { 2, 0, 1 }) {
            press(sketch, '2');
            assertEquals(next, sketch.ch);
        }
    }

    @Test
    public void threeAndFourChangeTheFade() throws Exception {
        int fade = sketch.fade;
        press(sketch, '3');
        assertEquals(fade + 1, sketch.fade);
        press(sketch, '4');
        assertEquals(fade, sketch.fade);
    }

    @Test
    public void lightPartsOfTheLogoGetTheHighlightChannel() throws Exception {
        File folder = Files.createTempDirectory("logo").toFile();
        BufferedImage logo = new BufferedImage(800, 650, BufferedImage.TYPE_INT_RGB);
        logo.getGraphics().fillRect(0, 0, 400, 650); // light left half, dark right half
        new File(folder, "data").mkdir();
        ImageIO.write(logo, "png", new File(folder, "data/LOGO.png"));
        Logo_COSI_3 s = run(folder);
        // The extra frames let the runners spread over the image before the screenshot.
        frames(s, 30);
        PImage frame = shot(s);
        // The eight columns around the split at x = 400 are left out of both ranges.
        assertTrue(max(frame, 8, 0, 396) > 150);
        assertTrue(max(frame, 8, 404, 800) <= 100);
        press(s, '2');
        frames(s, 30);
        frame = shot(s);
        assertTrue(max(frame, 0, 0, 396) > 100);
        assertEquals(0, max(frame, 0, 404, 800));
    }
}
