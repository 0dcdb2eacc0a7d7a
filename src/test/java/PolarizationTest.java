/*
 * JUnit tests that build the whole program on the event thread, find the Polarization panel and
 * its View inside the frame, and then act as a user would. Each test changes a control, waits
 * until the View has painted new frames (counted by view.time), and then checks the View's fields.
 * The fields main, app and view are set again before each test, and the time base and frame are
 * closed after it. Every read of View state goes through edt, so it happens on the same thread
 * that paints.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.function.Supplier;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Drives the program as Polarization_main builds it: each control gets its new value or state,
// then the event its listener receives from AWT. The view is read on the event thread, which
// the time base repaints every 30 ms.
class PolarizationTest {
    Polarization_main main;
    Polarization app;
    View view;

    @BeforeEach
    void open() throws Exception {
        EventQueue.invokeAndWait(() -> main = new Polarization_main());
        // The panel is the first child of the content pane's first child; if the frame's layout
        // changes, these casts fail before any test runs.
        app = (Polarization) ((JPanel) main.myFrame.getContentPane().getComponent(0)).getComponent(0);
        view = app.view;
        // Waiting for two frames first proves the time base is running before a test touches
        // anything.
        frames(2);
    }

    @AfterEach
    void close() throws Exception {
        // The time base is stopped before the frame is disposed, so this test's thread can no
        // longer paint while the next test builds its own frame.
        EventQueue.invokeAndWait(() -> { app.tb.stop(); main.myFrame.dispose(); });
    }

    /**
     * The lambda cannot assign a local variable, so the result comes back through a one-element
     * array. invokeAndWait blocks until the supplier has run, which makes r[0] ready on return.
     */
    static <T> T edt(Supplier<T> s) throws Exception {
        Object[] r = new Object[1];
        EventQueue.invokeAndWait(() -> r[0] = s.get());
        @SuppressWarnings("unchecked") T t = (T) r[0];
        return t;
    }

    // Waits until the view has painted n more frames.
    void frames(int n) throws Exception {
        // The target is counted from the frame current at the call. The View is polled every 30 ms
        // and the test fails after 1000 polls, about 30 seconds.
        int end = edt(() -> view.time) + n;
        for (int i = 0; edt(() -> view.time) < end; i++) {
            assertTrue(i < 1000, "the view stopped painting");
            Thread.sleep(30);
        }
    }

    void slide(Scrollbar s, int value) throws Exception {
        EventQueue.invokeAndWait(() -> {
            // In AWT, setValue alone sends no AdjustmentEvent, so the event the listener expects
            // is dispatched by hand with the same value.
            s.setValue(value);
            s.dispatchEvent(new AdjustmentEvent(s, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                AdjustmentEvent.TRACK, value));
        });
        frames(2);
    }

    void check(Checkbox c, boolean state) throws Exception {
        EventQueue.invokeAndWait(() -> {
            // Checkbox.setState sends no ItemEvent, so SELECTED or DESELECTED is dispatched to
            // match the new state.
            c.setState(state);
            c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getLabel(),
                state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        });
        frames(2);
    }

    void choose(String item) throws Exception {
        EventQueue.invokeAndWait(() -> {
            // Choice.select fires no listener either, so the item event follows it.
            app.incidentP.select(item);
            app.incidentP.dispatchEvent(new ItemEvent(app.incidentP, ItemEvent.ITEM_STATE_CHANGED,
                item, ItemEvent.SELECTED));
        });
        frames(2);
    }

    void mouse(int id, int x, int y) throws Exception {
        // Each event has button 1 down and a click count of 1, with only the id and the point
        // changing between calls.
        EventQueue.invokeAndWait(() -> view.dispatchEvent(new MouseEvent(view, id,
            System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
            MouseEvent.BUTTON1)));
    }

    void assertRatios(double r1, double r2, double r3) throws Exception {
        // The array is cloned on the event thread so that a repaint cannot change it while it is
        // compared; each ratio may be off by at most 0.003.
        double[] r = edt(() -> view.intensityRatio.clone());
        assertArrayEquals(new double[] {r1, r2, r3}, r, 0.003);
    }

    @Test
    void startOpensTheFrameWithTheViewAboveTheControlsAndAnimates() throws Exception {
        assertTrue(main.myFrame.isShowing());
        assertTrue(main.myFrame.getTitle().startsWith("Polarizers"));
        assertSame(view, app.getComponent(0));
        Component controls = app.getComponent(1);
        // The view must have a height and end above the top edge of the controls panel.
        assertTrue(edt(() -> view.getHeight() > 0 && view.getY() + view.getHeight() <= controls.getY()));
        assertEquals(edt(main.myFrame::getPreferredSize), edt(main.myFrame::getSize));
        frames(5);
    }

    @Test
    void linearWaveFollowsMalusLaw() throws Exception {
        // With the incident angle at 0 the first ratio is 1, and each later polarizer then halves
        // it (cos² 45° = 0.5), giving 1, 0.5, 0.25.
        assertRatios(0.25, 0.125, 0.0625);
        slide(app.incidentPAngleScrollbar, 0);
        assertEquals(0, (int) edt(() -> view.incidentPAngle));
        assertRatios(1, 0.5, 0.25);
    }

    @Test
    void circularWaveGivesHalfWhateverTheFirstAngle() throws Exception {
        choose("Circularly polarized");
        assertFalse(app.incidentPAngleScrollbar.isEnabled());
        assertRatios(0.5, 0.25, 0.125);
        slide(app.rotateP1Scrollbar, 30);
        assertEquals(0.5, (double) edt(() -> view.intensityRatio[0]), 0.003);
    }

    @Test
    void unpolarizedWaveGivesAboutHalfAndLinearComesBack() throws Exception {
        choose("Unpolarized");
        assertFalse(app.incidentPAngleScrollbar.isEnabled());
        frames(100);
        assertEquals(0.5, (double) edt(() -> view.intensityRatio[0]), 0.25);
        choose("Linearly polarized");
        assertTrue(app.incidentPAngleScrollbar.isEnabled());
        assertRatios(0.25, 0.125, 0.0625);
    }

    @Test
    void amplitudeChangesTheWaveButNotTheRatios() throws Exception {
        slide(app.AmplitudeScrollbar, 40);
        assertEquals(40, (double) edt(() -> view.amp));
        assertRatios(0.25, 0.125, 0.0625);
    }

    @Test
    void rotatingEachPolarizerSetsItsAngleAndRatio() throws Exception {
        slide(app.rotateP1Scrollbar, -60);
        slide(app.rotateP2Scrollbar, -15);
        slide(app.rotateP3Scrollbar, 75);
        // The integer degrees are kept as they are, while pAngle holds radians: -60° gives -π/3
        // and 75° gives 5π/12.
        assertArrayEquals(new int[] {-60, -15, 75}, edt(() -> view.pAngleI.clone()));
        assertArrayEquals(new double[] {-Math.PI / 3, -Math.PI / 12, 5 * Math.PI / 12},
            edt(() -> view.pAngle.clone()), 1e-9);
        // The third polarizer is crossed with the second.
        assertRatios(1, 0.5, 0);
    }

    @Test
    void uncheckingAPolarizerTakesItOut() throws Exception {
        Checkbox[] boxes = {app.polarizer1, app.polarizer2, app.polarizer3};
        Scrollbar[] bars = {app.rotateP1Scrollbar, app.rotateP2Scrollbar, app.rotateP3Scrollbar};
        for (int i = 0; i < 3; i++) {
            check(boxes[i], false);
            int[] expected = new int[3];
            expected[i] = 1;
            // A value of 1 in pState marks a removed polarizer and 0 one in place; only index i
            // changes.
            assertArrayEquals(expected, edt(() -> view.pState.clone()));
            assertFalse(bars[i].isEnabled());
            if (i == 1)  // the wave passes on unchanged to the third, crossed with the first
                assertRatios(0.25, 0.25, 0);
            check(boxes[i], true);
            assertArrayEquals(new int[3], edt(() -> view.pState.clone()));
            assertTrue(bars[i].isEnabled());
        }
        // Putting all three back restores the starting ratios.
        assertRatios(0.25, 0.125, 0.0625);
    }

    @Test
    void showCheckboxesTurnTheLabelsOffAndOn() throws Exception {
        check(app.showA, false);
        assertFalse(edt(() -> view.showA));
        assertTrue(edt(() -> view.showI));
        check(app.showI, false);
        assertFalse(edt(() -> view.showI));
        check(app.showA, true);
        check(app.showI, true);
        assertTrue(edt(() -> view.showA && view.showI));
    }

    @Test
    void draggingTurnsTheViewpoint() throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, 500, 200);
        mouse(MouseEvent.MOUSE_DRAGGED, 460, 200);
        // A 40-pixel drag to the left adds π/20 to psi and leaves theta at its starting 1.2585.
        // The next 40-pixel drag downward adds π/20 to theta.
        assertEquals(0.9096 + Math.PI / 20, (double) edt(() -> view.psi), 1e-9);
        assertEquals(1.2585, (double) edt(() -> view.theta), 1e-9);
        mouse(MouseEvent.MOUSE_DRAGGED, 460, 240);
        assertEquals(1.2585 + Math.PI / 20, (double) edt(() -> view.theta), 1e-9);
        mouse(MouseEvent.MOUSE_RELEASED, 460, 240);
        // A move followed by a drag at the same point is a step of zero, so both angles stay where
        // the earlier drag left them.
        mouse(MouseEvent.MOUSE_MOVED, 100, 400);
        mouse(MouseEvent.MOUSE_DRAGGED, 100, 400);
        assertEquals(0.9096 + Math.PI / 20, (double) edt(() -> view.psi), 1e-9);
        assertEquals(1.2585 + Math.PI / 20, (double) edt(() -> view.theta), 1e-9);
    }

    @Test
    void thetaTurnsWithTheSideAndTanPsiAndStaysInBounds() throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, 300, 200);
        mouse(MouseEvent.MOUSE_DRAGGED, 300, 240);  // left of centerX, tan(psi) > 0
        // Left of centre, with tan(psi) > 0, dragging down subtracts π/20 from theta instead of
        // adding it.
        assertEquals(1.2585 - Math.PI / 20, (double) edt(() -> view.theta), 1e-9);
        mouse(MouseEvent.MOUSE_DRAGGED, 100, 240);  // psi passes pi/2
        assertTrue(edt(() -> Math.tan(view.psi) < 0));
        mouse(MouseEvent.MOUSE_DRAGGED, 100, 280);
        // Once tan(psi) < 0 the sign flips, and the same downward step adds π/20 back.
        assertEquals(1.2585, (double) edt(() -> view.theta), 1e-9);
        mouse(MouseEvent.MOUSE_DRAGGED, 100, 1000);
        // Very large drags show that theta is held between 0.8 and 1.6.
        assertEquals(1.6, (double) edt(() -> view.theta));
        mouse(MouseEvent.MOUSE_DRAGGED, 100, -1000);
        assertEquals(0.8, (double) edt(() -> view.theta));
    }

    @Test
    void appletStopEndsTheTimeBaseAndStartRestartsIt() throws Exception {
        Thread running = app.tb.anime;
        EventQueue.invokeAndWait(app::start);
        // Calling start while the thread is running keeps the same thread rather than starting a
        // second one.
        assertSame(running, app.tb.anime);
        EventQueue.invokeAndWait(app::stop);
        running.join(2000);
        assertFalse(running.isAlive());
        // After the stop, no frame is painted during a further 300 ms.
        Thread.sleep(200);
        int stopped = edt(() -> view.time);
        Thread.sleep(300);
        assertEquals(stopped, (int) edt(() -> view.time));
        EventQueue.invokeAndWait(app::start);
        frames(5);
    }
}
