/*
 * Tests View.calculateWaveform without a window, using a View that draws into an off-screen image.
 * With the second polarizer removed and the third crossed with the first, the wave is projected
 * onto the first axis before x = 700 and is zero after it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ViewTest {

    @Test
    void polarizerProjectsOntoItsAxisAndARemovedOnePasses() {
        BufferedImage img = new BufferedImage(700, 500, BufferedImage.TYPE_INT_RGB);
        View v = new View(img.getGraphics(), img);
        v.amp = 1;
        v.incidentPAngle = 20;
        double a = 0.3;
        v.pAngle[0] = a;
        v.pState[1] = 1;
        v.pAngle[2] = a + Math.PI / 2;
        v.calculateWaveform();
        for (int x = 300; x < 1100; x++) {
            double s = Math.sin(6.28 * (x - 900) / 130);
            // incidentPAngle 20 becomes π/9 radians, so along is the dot product of the incident
            // direction and the first polarizer's axis.
            double along = (Math.sin(Math.PI / 9) * Math.sin(a) + Math.cos(Math.PI / 9) * Math.cos(a)) * s;
            double expectedY = x < 700 ? along * Math.sin(a) : 0;
            double expectedZ = x < 700 ? along * Math.cos(a) : 0;
            assertEquals(expectedY, v.waveformY[x], 1e-9, "Y at " + x);
            assertEquals(expectedZ, v.waveformZ[x], 1e-9, "Z at " + x);
        }
    }
}
