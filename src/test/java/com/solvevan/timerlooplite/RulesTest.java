/*
 * Each test calls Utils, Loop, Timer, CustomDrawableView or ChooseColorAdapter directly and
 * compares exact strings, numbers or pixels, so a change in any format or rule shows here first.
 * Only the drawing and palette tests need Android rendering or resources.
 */
package com.solvevan.timerlooplite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

/** The rules the jobs rest on: durations, the loop file format, drawing and the free palette. */
public class RulesTest extends TimerLoopTestBase {

    @Test
    public void durationsConvertBothWays() {
        // 1 h, 2 min and 3 s give 3600 + 120 + 3 = 3723.
        assertEquals(3723, Utils.toSecondsFromUserEnteredTimerDuration("01:02:03"));
        assertEquals("01:02:03", Utils.convertSecondsLeftToString(3723, false));
        // With the short flag, 65 s reads "1:05" and zero reads just "0".
        assertEquals("1:05", Utils.convertSecondsLeftToString(65, true));
        assertEquals("0", Utils.convertSecondsLeftToString(0, true));
        // 1001 ms gives "2": a part second left counts as a whole one.
        assertEquals("2", Utils.getTimerDuration(1001L));
    }

    @Test
    public void keypadEditingShiftsDigits() {
        // Digits 000130 shift left and take 5 on the right, giving 001305; delete shifts them
        // right, giving 000013.
        assertEquals("00:13:05", Utils.manipulateTimerDurationString("00:01:30", "5"));
        assertEquals("00:00:13", Utils.manipulateTimerDurationString("00:01:30", "delete"));
        assertEquals("00:00:00", Utils.manipulateTimerDurationString("12:34:56", "deleteAll"));
    }

    @Test
    public void aLoopSurvivesTheJsonRoundTripAndItsCopyStandsApart() {
        Timer rest = new Timer("r", "Rest", 90, "device", "4", "content://x", 6, 9, 13, 90000L);
        Loop loop = new Loop("l1", "Loop");
        loop.timerLoopMode = 1;
        loop.timerLoopProgressAnimationMode = 5;
        loop.stopAfterCount = 2;
        loop.timers = new ArrayList(Arrays.asList(timer("w", "Work", 30), rest));

        Loop copy = loop.copyLoop();
        // Equal JSON shows every field survives the copy.
        assertEquals(loop.toJSONObject().toString(), copy.toJSONObject().toString());
        Timer copied = copy.getTimerById("r");
        assertEquals(90000L, (long) copied.timeLeft);
        assertEquals("content://x", copied.alarmSoundDevice);

        // Renaming the copy's timer leaves the original alone, so the timers are copied too, not
        // shared.
        copied.timerName = "Changed";
        assertEquals("Rest", loop.getTimerById("r").timerName);
        assertNull(loop.getTimerById("missing"));
    }

    @Test
    public void missingOrBadFieldsFallBack() throws Exception {
        // A non-numeric mode and a negative stop count fall back to 0; the absent animation mode
        // falls back to 1.
        Loop loop = new Loop(new JSONObject("{\"id\":\"l\",\"name\":\"L\",\"mode\":\"x\",\"stopAfterCount\":-3,"
                + "\"timers\":[{\"id\":\"t\",\"name\":\"T\",\"duration\":5,\"vibrateSetting\":2}]}"));
        assertEquals(0, loop.timerLoopMode);
        assertEquals(1, loop.timerLoopProgressAnimationMode);
        assertEquals(0, loop.stopAfterCount);

        Timer timer = loop.getTimerByIndex(0);
        // A timer with no sound fields gets type "sample", no device URI, sound "1" and colour 0.
        assertEquals("sample", timer.alarmSoundType);
        assertEquals("", timer.alarmSoundDevice);
        assertEquals("1", timer.alarmSound);
        assertEquals(0, timer.color);
        // Time left starts at the duration in milliseconds: 5 s gives 5000.
        assertEquals(5000L, (long) timer.timeLeft);

        // A numeric alarmSound is read as its string, 4 as "4".
        assertEquals("4", new Timer(new JSONObject("{\"id\":\"t\",\"name\":\"T\",\"duration\":5,\"vibrateSetting\":0,"
                + "\"alarmSound\":4}")).alarmSound);
    }

    @Test
    public void anOutOfRangeProgressColourFollowsTheBackground() {
        Timer timer = timer("t", "T", 5);
        // Text colour 20 lies outside the palette, so the progress colour follows the background:
        // 2 gives 8, 6 and 0 give 1, 10 gives 5.
        timer.fgColor = 20;
        int[] backgrounds = {2, 6, 10, 0};
        int[] expected = {8, 1, 5, 1};
        for (int i = 0; i < backgrounds.length; i++) {
            timer.color = backgrounds[i];
            assertEquals(timer.colorHex[expected[i]], timer.getProgressAnimationColorHex());
        }
    }

    /**
     * Draws a fresh view at the given fraction done onto a 200 by 200 bitmap and returns the pixel
     * at each x, y pair; 0 means nothing was painted there.
     */
    private static int[] draw(int arcMode, float done, int... xy) {
        CustomDrawableView view = new CustomDrawableView(RuntimeEnvironment.getApplication(), 0, arcMode, Color.RED, Color.BLUE,
                50, 100, 100, 10, 0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.updatePercentageComplete(done);
        view.draw(new Canvas(bitmap));
        // Coordinates come in pairs, so six numbers yield three pixels.
        int[] pixels = new int[xy.length / 2];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = bitmap.getPixel(xy[2 * i], xy[2 * i + 1]);
        }
        return pixels;
    }

    /**
     * Native graphics mode makes Robolectric rasterise for real, so pixel reads show what was
     * drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void progressModesDrawRingsPiesAndBars() {
        // Ring at 25%: the top right of the ring is drawn, the top left is not, the centre never.
        assertEquals("[" + Color.RED + ", 0, 0]", Arrays.toString(draw(1, 0.25f, 136, 64, 64, 64, 100, 100)));
        // Shrinking ring: the whole ring in the arc colour, the passed part covered by the background.
        assertEquals("[" + Color.BLUE + ", " + Color.RED + "]", Arrays.toString(draw(2, 0.25f, 136, 64, 64, 64)));
        // Pie at 25%: the top right quarter is filled up to the centre.
        assertEquals("[" + Color.RED + ", 0]", Arrays.toString(draw(3, 0.25f, 110, 90, 90, 110)));
        // Bars along the bottom, inset by the buffer: growing from the left, shrinking to the left.
        assertEquals("[" + Color.RED + ", 0]", Arrays.toString(draw(5, 0.5f, 50, 190, 150, 190)));
        // At a quarter done the shrinking bar still reaches x 140 but not 150.
        assertEquals("[" + Color.RED + ", 0]", Arrays.toString(draw(6, 0.25f, 140, 190, 150, 190)));
        // Mode 0 draws nothing.
        assertEquals("[0]", Arrays.toString(draw(0, 0.5f, 136, 64)));
    }

    @Test
    public void theFreePaletteFallsBackToWhiteWhereTheProPaletteGoesOn() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        String[] names = activity.getResources().getStringArray(R.array.timerColors);
        // Position 7 is looked up in both palettes with the same names array.
        View free = new ChooseColorAdapter(activity, 0, names, false).getView(7, null, null);
        View pro = new ChooseColorAdapter(activity, 0, names, true).getView(7, null, null);

        // Past the free palette's end the free adapter shows White on white, where the pro one
        // shows Orange.
        assertEquals("White", ((TextView) free.findViewById(R.id.text1)).getText().toString());
        assertEquals(Color.WHITE, ((ColorDrawable) free.findViewById(R.id.colorbackgrouand).getBackground()).getColor());
        assertEquals("Orange", ((TextView) pro.findViewById(R.id.text1)).getText().toString());
        assertEquals(0xFFFF9800, ((ColorDrawable) pro.findViewById(R.id.colorbackgrouand).getBackground()).getColor());
    }
}
