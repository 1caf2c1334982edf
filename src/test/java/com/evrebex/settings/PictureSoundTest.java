/*
 * Drives the Settings activity's Picture & sound and General pages with simulated remote keys
 * under Robolectric, and checks each change twice: on the value the TV API manager returns and on
 * the text of the row. Every test first resets the TV to customer-shipping defaults, then opens a
 * page with open, moves focus with TvHost and asserts through check, which presses one key and
 * compares both sides. Rows read as "Title | value" for sliders and option lists and as "Title
 * [on]" or "Title [off]" for switches, and row and check depend on that shape.
 */
package com.evrebex.settings;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EntityResolution;
import com.evrebex.tv.api.aidl.EnumAspect;
import com.evrebex.tv.api.aidl.EnumDlcMode;
import com.evrebex.tv.api.aidl.EnumEqBand;
import com.evrebex.tv.api.aidl.EnumHdmiEdidMode;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumMemc;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.EnumNr;
import com.evrebex.tv.api.aidl.EnumPictureControlItem;
import com.evrebex.tv.api.aidl.EnumPictureHdrMode;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.EnumSoundSpdifOutMode;
import com.evrebex.tv.api.aidl.EnumTeletextCharset;
import com.evrebex.tv.api.aidl.ITvApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The picture, sound and screen rows of the Picture & sound and General pages, driven by remote
 * keys, checked on the TV stand-in and on what the rows show.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureSoundTest {
    /**
     * Title shared by the home tile and the page it opens; open asserts that the page title equals
     * it.
     */
    private static final String PICTURE_SOUND = "Picture & sound";
    /**
     * Indexed in step with EnumPictureControlItem.values(): row i is driven and read through item
     * i, so the first five enum constants must stay in this order.
     */
    private static final String[] PICTURE_ROWS = {"Brightness", "Contrast", "Color", "Tint", "Sharpness"};
    /**
     * Row titles of the sound equalizer, parallel to EQ_BANDS: entry i of one array belongs with
     * entry i of the other.
     */
    private static final String[] EQ_ROWS = {"Bass", "Treble", "Equalizer band 1", "Equalizer band 2",
            "Equalizer band 3", "Equalizer band 4", "Equalizer band 5"};
    /**
     * Bands in the same order as EQ_ROWS; the two arrays must keep equal length, since the loops
     * index both with one counter.
     */
    private static final EnumEqBand[] EQ_BANDS = {EnumEqBand.EQ_BASS, EnumEqBand.EQ_TREBLE, EnumEqBand.EQ_BAND_1,
            EnumEqBand.EQ_BAND_2, EnumEqBand.EQ_BAND_3, EnumEqBand.EQ_BAND_4, EnumEqBand.EQ_BAND_5};

    /**
     * The TV API manager the app talks to; tests seed it before opening a page and read it back
     * after key presses.
     */
    private ITvApiManager tv;

    @Before
    public void setUp() throws Exception {
        tv = TvApiSDKManager.getInstance().getTvApiManager();
        // Runs before each test, so every test starts from the same values, e.g. a picture slider
        // at 50, which one right press turns into 51.
        tv.resetAllFunction(EnumResetLevel.RESET_LEVEL_CUSTOMER_SHIPPING);
    }

    /** Starts Settings and opens the tile with the remote. */
    private static Settings open(String tile) {
        Settings activity = TvHost.start(Settings.class);
        // Presses right at most ten times until the focused home tile's text starts with the tile
        // name; if it never does, the centre press opens whatever has focus and the title
        // assertion fails.
        for (int i = 0; i < 10 && !TvHost.focusedRow(activity).startsWith(tile); i++) {
            TvHost.press(activity, KEYCODE_DPAD_RIGHT);
        }
        TvHost.press(activity, KEYCODE_DPAD_CENTER);
        assertEquals(tile, TvHost.title(activity));
        return activity;
    }

    /** The visible row whose title is the given one, or null. */
    private static String row(Activity activity, String title) {
        for (String row : TvHost.rows(activity)) {
            // The separator after the title keeps a title that is only the start of another title
            // from matching the wrong row.
            if (row.startsWith(title + " |") || row.startsWith(title + " [")) {
                return row;
            }
        }
        // Null means the row is absent, which signalAndSourceHideOrGreyOutTheirRows asserts for a
        // row the page leaves out.
        return null;
    }

    /** Focuses the row, presses the key and checks the TV's value and the row's text. */
    private static void check(Activity activity, String title, int key, Callable<?> tvValue, Object expected,
                              String shown) throws Exception {
        TvHost.focusRow(activity, title);
        TvHost.press(activity, key);
        // The title is the failure message, so a failing assertion names the row.
        assertEquals(title, expected, tvValue.call());
        // Compares only the start of the row, since a row may carry more text after its value; a
        // missing row makes row return null, and the startsWith call then throws.
        assertTrue(row(activity, title), row(activity, title).startsWith(title + shown));
    }

    /**
     * Depth-first search for a visible TextView whose text equals the given text exactly. An
     * invisible or gone view ends the search of its whole subtree, so text inside a hidden
     * container never counts; when started from the decor view, every ancestor of a match has also
     * been checked as visible.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pictureModeRereadsThePictureRows() throws Exception {
        // Values are stored per picture mode: every control is set to 70 under Vivid, then the
        // mode returns to Standard so the page opens on Standard's values.
        tv.getTVApiPictureControl().eventSetCurrentPictureMode(EnumModeOptionId.OPTION_PICTURE_MODE_VIVID);
        for (EnumPictureControlItem item : EnumPictureControlItem.values()) {
            tv.getTVApiPictureControl().eventPictureControlSetValue(item, 70);
        }
        tv.getTVApiPictureControl().eventSetCurrentPictureMode(EnumModeOptionId.OPTION_PICTURE_MODE_STANDARD);
        Settings activity = open(PICTURE_SOUND);
        // Standard still shows 50, which proves the 70s belong only to Vivid.
        assertEquals("Brightness | 50", row(activity, "Brightness"));

        // One right press moves Standard to Vivid; the loop below then shows that the page re-read
        // every picture row from the TV for the new mode.
        check(activity, "Picture mode", KEYCODE_DPAD_RIGHT, () -> tv.getTVApiPictureControl().eventGetCurrentPictureMode(),
                EnumModeOptionId.OPTION_PICTURE_MODE_VIVID, " | Vivid");
        for (String title : PICTURE_ROWS) {
            assertEquals(title + " | 70", row(activity, title));
        }
    }

    @Test
    public void pictureSlidersMoveByOneAndBacklightByTheConfiguredStepWithinRange() throws Exception {
        // The backlight duty starts at 3, so one left press with a step of 5 would cross below
        // zero.
        tv.getTVApiSystemBacklight().eventSystemBacklightDimmingPWMSetDuty(3);
        Settings activity = open(PICTURE_SOUND);
        for (int i = 0; i < PICTURE_ROWS.length; i++) {
            EnumPictureControlItem item = EnumPictureControlItem.values()[i];
            Callable<Integer> value = () -> tv.getTVApiPictureControl().eventPictureControlGetValue(item);
            // Sliders start at 50 after the reset, so one right press must give 51 both on the TV
            // and in the row.
            check(activity, PICTURE_ROWS[i], KEYCODE_DPAD_RIGHT, value, 51, " | 51");
            // Returns the slider from 51 to 50, so that check's own left press lands on 49, a
            // single step below the start.
            TvHost.press(activity, KEYCODE_DPAD_LEFT);
            check(activity, PICTURE_ROWS[i], KEYCODE_DPAD_LEFT, value, 49, " | 49");
        }
        // step="5" in the menu tree; 3 - 5 stops at the bottom of the range.
        Callable<Integer> duty = () -> tv.getTVApiSystemBacklight().eventSystemBacklightDimmingPWMGetDuty();
        check(activity, "Backlight", KEYCODE_DPAD_LEFT, duty, 0, " | 0");
        // From 0, one right press adds the whole step, 0 + 5 = 5, not 1.
        check(activity, "Backlight", KEYCODE_DPAD_RIGHT, duty, 5, " | 5");
    }

    @Test
    public void optionAndSwitchRowsSetTheTv() throws Exception {
        // Each check moves an option list or flips a switch with one key and names the
        // neighbouring value that the reset value must lead to in that key's direction.
        Settings activity = open(PICTURE_SOUND);
        check(activity, "Color temperature", KEYCODE_DPAD_RIGHT, () -> tv.getTVApiPictureColorTemp().eventGetCurrentColorTempMode(),
                EnumModeOptionId.OPTION_COLORTEMP_MODE_COOL, " | Cool");
        check(activity, "Aspect ratio", KEYCODE_DPAD_RIGHT, () -> tv.getTVApiScreenAspect().eventScreenAspectGetMode(),
                EnumAspect.ASPECT_16X9, " | 16:9");
        // The list wraps: Auto is the last noise-reduction option.
        check(activity, "Noise reduction", KEYCODE_DPAD_RIGHT, () -> tv.getTVApiPictureNr().eventPictureNrGetMode(),
                EnumNr.NR_OFF, " | Off");
        check(activity, "Dynamic contrast", KEYCODE_DPAD_RIGHT, () -> tv.getTVApiPictureDlc().eventPictureDlcGetMode(),
                EnumDlcMode.DLC_LOW, " | Low");
        check(activity, "Dynamic backlight", KEYCODE_DPAD_RIGHT, () -> tv.getTVApiPictureDbc().eventPictureDbcIsEnable(),
                true, " [on]");
        // Switch rows toggle on the centre key as well as on left or right; here centre turns the
        // 4K EDID mode on.
        check(activity, "HDMI 4K mode", KEYCODE_DPAD_CENTER, () -> tv.getTVApiFactoryHdmiEdidMode().eventPictureHdmiGetEdidMode(),
                EnumHdmiEdidMode.ENUM_HDMI_EDID_MODE_4K, " [on]");
        check(activity, "Teletext character set", KEYCODE_DPAD_LEFT, () -> tv.getTVApiTvTeletext().eventTVTeletextGetCharset(),
                EnumTeletextCharset.TELETEXT_CHARSET_ARABIC, " | Arabic");

        // The General page holds the remaining screen rows, and the same check helper works there.
        activity = open("General");
        check(activity, "Blue screen when there is no signal", KEYCODE_DPAD_CENTER,
                () -> tv.getTVApiSystemBlueScreen().eventSystemBlueScreenIsEnabled(), true, " [on]");
        check(activity, "Motion smoothing (MEMC)", KEYCODE_DPAD_LEFT, () -> tv.getTVApiScreenMemc().eventScreenMemcGetMode(),
                EnumMemc.MEMC_HIGH, " | High");
        check(activity, "Local dimming", KEYCODE_DPAD_RIGHT, () -> tv.getTVApiSystemLvdsFrc().eventSystemLvdsFrcLocalDimmingIsEnabled(),
                true, " [on]");
    }

    @Test
    public void hdrSwitchGoesOnThroughTheComparePageAndTheHdrEntryOpensItsPage() throws Exception {
        Settings activity = open(PICTURE_SOUND);
        TvHost.focusRow(activity, "HDMI HDR");
        TvHost.press(activity, KEYCODE_DPAD_RIGHT);
        // Turning HDR on does not take effect at once: the right press opens a compare page whose
        // OK button gets focus, and the TV mode stays NONE until OK is pressed.
        View ok = activity.findViewById(R.id.hdr_ok);
        assertTrue(ok != null && ok.isShown() && ok.hasFocus());
        assertEquals(EnumPictureHdrMode.HDR_MODE_NONE, tv.getTVApiPictureHdr().eventGetPictureHdrMode());

        // OK applies HDR10 and returns to the Picture & sound page, where the switch now shows on.
        TvHost.press(activity, KEYCODE_DPAD_CENTER);
        assertEquals(EnumPictureHdrMode.HDR_MODE_HDR10, tv.getTVApiPictureHdr().eventGetPictureHdrMode());
        assertEquals(PICTURE_SOUND, TvHost.title(activity));
        assertTrue(row(activity, "HDMI HDR"), row(activity, "HDMI HDR").startsWith("HDMI HDR [on]"));
        // Turning HDR off needs no confirmation: one right press sets NONE directly.
        check(activity, "HDMI HDR", KEYCODE_DPAD_RIGHT, () -> tv.getTVApiPictureHdr().eventGetPictureHdrMode(),
                EnumPictureHdrMode.HDR_MODE_NONE, " [off]");

        // "HDR |" matches the separate HDR entry row and not the "HDMI HDR" switch, whose text has
        // "[" after the title.
        TvHost.focusRow(activity, "HDR |");
        TvHost.press(activity, KEYCODE_DPAD_CENTER);
        // The entry opens a page whose description text must be visible somewhere in the window.
        assertTrue(shows(activity.getWindow().getDecorView(),
                "HDR shows a wider range of brightness and colour than standard dynamic range."));
    }

    @Test
    public void soundModeRereadsTheEqRows() throws Exception {
        // As with pictures, EQ values belong to a sound mode: 70 is set under Music, then the mode
        // goes back to Standard before the page opens.
        tv.getTVApiSoundEq().eventSetCurrentSoundMode(EnumModeOptionId.OPTION_SOUND_MODE_MUSIC);
        for (EnumEqBand band : EQ_BANDS) {
            tv.getTVApiSoundEq().eventSoundEqSetBand(band, 70);
        }
        tv.getTVApiSoundEq().eventSetCurrentSoundMode(EnumModeOptionId.OPTION_SOUND_MODE_STANDARD);
        Settings activity = open(PICTURE_SOUND);
        assertEquals("Bass | 50", row(activity, "Bass"));

        // Standard becomes Music in one right press; afterwards every equalizer row must show
        // Music's 70.
        check(activity, "Sound mode", KEYCODE_DPAD_RIGHT, () -> tv.getTVApiSoundEq().eventGetCurrentSoundMode(),
                EnumModeOptionId.OPTION_SOUND_MODE_MUSIC, " | Music");
        for (String title : EQ_ROWS) {
            assertEquals(title + " | 70", row(activity, title));
        }
    }

    @Test
    public void soundSlidersAndSwitchesSetTheTv() throws Exception {
        Settings activity = open(PICTURE_SOUND);
        for (int i = 0; i < EQ_ROWS.length; i++) {
            // Copied to a local so the lambda captures this iteration's band, since the loop
            // counter is not effectively final.
            EnumEqBand band = EQ_BANDS[i];
            check(activity, EQ_ROWS[i], KEYCODE_DPAD_RIGHT, () -> tv.getTVApiSoundEq().eventSoundEqGetBand(band).bandValue,
                    51, " | 51");
        }
        // Balance is signed: one left press from the reset value gives -1.
        check(activity, "Balance", KEYCODE_DPAD_LEFT, () -> tv.getTVApiSoundSpeakerOut().eventSoundSpeakerOutGetBalance(),
                -1, " | -1");
        check(activity, "Automatic volume control", KEYCODE_DPAD_CENTER, () -> tv.getTVApiSoundAvl().eventSoundAvlIsEnabled(),
                true, " [on]");
        check(activity, "Surround sound", KEYCODE_DPAD_RIGHT, () -> tv.getTVApiSoundSurround().eventSoundSurroundIsEnabled(),
                true, " [on]");
        // The delay row is editable here because SPDIF output is not off after the reset;
        // spdifOffGreysOutTheDelayRow shows that the row is disabled when it is.
        check(activity, "SPDIF audio delay", KEYCODE_DPAD_RIGHT, () -> tv.getTVApiSoundSpdifOut().eventSoundSpdifOutGetAudioDelay(),
                1, " | 1");
    }

    @Test
    public void spdifOffGreysOutTheDelayRow() throws Exception {
        Settings activity = open(PICTURE_SOUND);
        // Left from the reset mode reaches Off, which greys the delay row with a "(disabled)"
        // suffix; a second left reaches Auto (RAW), and the suffix goes while the delay value
        // stays 0.
        Callable<EnumSoundSpdifOutMode> mode = () -> tv.getTVApiSoundSpdifOut().eventSoundSpdifOutGetMode();
        check(activity, "Digital audio out (SPDIF)", KEYCODE_DPAD_LEFT, mode, EnumSoundSpdifOutMode.SPDIF_OUT_OFF, " | Off");
        assertEquals("SPDIF audio delay | 0 (disabled)", row(activity, "SPDIF audio delay"));
        check(activity, "Digital audio out (SPDIF)", KEYCODE_DPAD_LEFT, mode, EnumSoundSpdifOutMode.SPDIF_OUT_RAW, " | Auto (RAW)");
        assertEquals("SPDIF audio delay | 0", row(activity, "SPDIF audio delay"));
    }

    @Test
    public void keyPressSoundBootSoundAndSpeakerUnbinding() throws Exception {
        Settings activity = open(PICTURE_SOUND);
        // Key press sound is not a TV setting: it lives in the platform's SOUND_EFFECTS_ENABLED
        // system setting, read with 0 as the default when unset.
        check(activity, "Key press sound", KEYCODE_DPAD_RIGHT,
                () -> android.provider.Settings.System.getInt(activity.getContentResolver(),
                        android.provider.Settings.System.SOUND_EFFECTS_ENABLED, 0), 1, " [on]");
        // The startup sound switch maps to the booting media volume: off stores 0 and on stores
        // 30, so the second centre press restores a nonzero volume.
        Callable<Integer> bootVolume = () -> tv.getTVApiSoundSpeakerOut().eventSoundSpeakerOutGetBootingMediaVolumeValue();
        check(activity, "Startup sound", KEYCODE_DPAD_CENTER, bootVolume, 0, " [off]");
        check(activity, "Startup sound", KEYCODE_DPAD_CENTER, bootVolume, 30, " [on]");

        // Unbinding asks first: centre opens a dialog, right moves to the other button, and centre
        // confirms and closes it.
        TvHost.focusRow(activity, "Unbind the smart speaker");
        TvHost.press(activity, KEYCODE_DPAD_CENTER);
        assertNotNull(TvHost.dialog());
        TvHost.press(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertNull(TvHost.dialog());
        // Confirmation starts a service with a fixed action in another package; the shadow
        // application records the intent instead of running the service.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.evrebex.tv.record.ACTION_UNBIND_DUER_SPEAKER", sent.getAction());
        assertEquals("com.evrebex.tv.duer", sent.getPackage());
    }

    @Test
    public void signalAndSourceHideOrGreyOutTheirRows() throws Exception {
        // The fields are written straight into the objects the getters return, before the page is
        // opened and reads them.
        EntityResolution resolution = tv.getTVApiSystemSignal().eventSystemSignalGetResolution();
        resolution.horizontal = 0;
        resolution.vertical = 0;
        Settings activity = open(PICTURE_SOUND);
        // With a 0 x 0 resolution the noise-reduction row is left out entirely, while aspect ratio
        // stays editable.
        assertNull(row(activity, "Noise reduction"));
        assertEquals("Aspect ratio | Auto", row(activity, "Aspect ratio"));

        resolution.horizontal = 1920;
        resolution.vertical = 1080;
        EntityInputSource source = tv.getTVApiSystemInputSource().eventSystemInputSourceGetInputSource();
        // A 1920 x 1080 picture from a DVB-T source keeps aspect ratio editable but greys out
        // noise reduction.
        source.category = EnumInputSourceCategory.INPUTSOURCE_DVBT;
        activity = open(PICTURE_SOUND);
        assertEquals("Noise reduction | Auto (disabled)", row(activity, "Noise reduction"));
        assertEquals("Aspect ratio | Auto", row(activity, "Aspect ratio"));

        // A 3840 x 2160 HDMI signal greys out both rows.
        source.category = EnumInputSourceCategory.INPUTSOURCE_HDMI;
        resolution.horizontal = 3840;
        resolution.vertical = 2160;
        activity = open(PICTURE_SOUND);
        assertEquals("Noise reduction | Auto (disabled)", row(activity, "Noise reduction"));
        assertEquals("Aspect ratio | Auto (disabled)", row(activity, "Aspect ratio"));
    }

    @Test
    public void touchingTheSeekBarSetsTheValueUnderTheFinger() throws Exception {
        Settings activity = open(PICTURE_SOUND);
        TvHost.focusRow(activity, "Balance");
        // The progress bar inside the focused Balance row; the width check makes sure it was laid
        // out, because the touch positions are fractions of that width.
        View bar = activity.getWindow().getDecorView().findFocus().findViewById(R.id.progress_bar);
        assertTrue(bar.getWidth() > 0);
        for (float fraction : new float[]{0f, 0.75f}) {
            long now = SystemClock.uptimeMillis();
            // A touch-down at a fraction of the bar's width; balance spans -50 to 50, so 0 gives
            // -50 and 0.75 gives -50 + 0.75 x 100 = 25.
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fraction * bar.getWidth(), 1, 0);
            bar.dispatchTouchEvent(down);
            // Returns the event to the pool once it has been dispatched.
            down.recycle();
            // Runs the posted main-thread work, so the TV value and the row text are updated
            // before the assertions.
            TvHost.idle();
            int expected = fraction == 0f ? -50 : 25;
            assertEquals(expected, tv.getTVApiSoundSpeakerOut().eventSoundSpeakerOutGetBalance());
            assertTrue(TvHost.focusedRow(activity).startsWith("Balance | " + expected));
        }
    }
}
