/*
 * Binds TV function models to the range, option and switch functions from FunctionBuilder. Each
 * test checks that one step on the bound function changes the TV API value and reaches the view. A
 * recording IFunctionView keeps the last shown text or switch state for the assertions. setUp
 * resets the TV to shipping defaults, so each change is measured from a value read just before it.
 * The last test swaps TvApiManager's mApi field by reflection to see models hide when their API is
 * absent, and restores it afterwards.
 */
package com.evrebex.tv.function.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;
import com.evrebex.tv.function.view.IFunctionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/** Models no row of this app binds, bound the way a caller binds them, one of each kind. */
@RunWith(RobolectricTestRunner.class)
public class UnboundModelsTest {
    /**
     * Read back after each step to confirm that the model wrote through to the TV API.
     */
    private final ITvApiManager mTv = TvApiSDKManager.getInstance().getTvApiManager();
    private String mShown;
    private boolean mChecked;

    /**
     * Records the value passed to whichever onShow the function calls; size changes are ignored.
     */
    private final IFunctionView<String> mView = new IFunctionView<String>() {
        @Override
        public void onShow(String value, int position, boolean animation) {
            mShown = value;
        }

        @Override
        public void onShow(boolean value, boolean animation) {
            mChecked = value;
        }

        @Override
        public void onSizeChanged(int min, int max) {
        }
    };

    @Before
    public void setUp() throws Exception {
        // ResourceUtils is initialised before the option test looks up display strings through it.
        ResourceUtils.init(RuntimeEnvironment.getApplication());
        mTv.resetAllFunction(EnumResetLevel.RESET_LEVEL_CUSTOMER_SHIPPING);
    }

    @Test
    public void rangeModelStepsTheVolume() throws Exception {
        int before = mTv.getTVApiSoundSpeakerOut().eventSoundSpeakerOutGetVolume();
        IFunction function = FunctionBuilder.obtainRangeFunction().bindModel(new VolumeValue());
        function.bindView(mView);
        function.onNext();
        // One onNext raises the volume by exactly one, e.g. 20 becomes 21, and the view receives
        // the new number as text.
        assertEquals(before + 1, mTv.getTVApiSoundSpeakerOut().eventSoundSpeakerOutGetVolume());
        assertEquals(String.valueOf(before + 1), mShown);
    }

    @Test
    public void optionsModelCyclesTheEcoMode() throws Exception {
        Object before = mTv.getTVApiPictureEcoMode().eventGetEcoMode();
        IFunction function = FunctionBuilder.obtainOptionFunction().bindModel(new EcoOptionModel());
        function.bindView(mView);
        function.onNext();
        Object after = mTv.getTVApiPictureEcoMode().eventGetEcoMode();
        assertNotEquals(before, after);
        // The displayed text is the string resource named after the new enum constant.
        assertEquals(ResourceUtils.getString(((Enum<?>) after).name()), mShown);
    }

    @Test
    public void switchModelLocksTheKeypad() throws Exception {
        boolean before = mTv.getTVApiSystemKeyPad().eventKeyPadIsLocked();
        IFunction function = FunctionBuilder.obtainSwitchFunction().bindModel(new KeypadLock());
        function.bindView(mView);
        // toggle flips the lock, and the new state reaches the view through onShow(boolean,
        // boolean).
        function.toggle();
        assertEquals(!before, mTv.getTVApiSystemKeyPad().eventKeyPadIsLocked());
        assertEquals(!before, mChecked);
    }

    /** Before the TV service has connected, and with a service that offers none of the sub-APIs. */
    @Test
    public void modelsWithoutTheirApiAreHidden() throws Exception {
        TvApiManager manager = TvApiManager.getInstance();
        Field field = TvApiManager.class.getDeclaredField("mApi");
        field.setAccessible(true);
        // The real API object is kept so the proxy can forward to it and the finally block can put
        // it back.
        Object connected = field.get(manager);
        Object noSubApis = Proxy.newProxyInstance(ITvApiManager.class.getClassLoader(),
                new Class<?>[] {ITvApiManager.class}, (proxy, method, args) ->
                        method.getName().startsWith("getTVApi") ? null : method.invoke(connected, args));
        try {
            // null covers a service that has not connected yet, and the proxy a service with no
            // sub-APIs; both must give the same statuses.
            for (Object api : new Object[] {null, noSubApis}) {
                field.set(manager, api);
                assertEquals(EnumStatus.HIDE, FunctionBuilder.obtainSwitchFunction().bindModel(new AudioDescription()).getStatus());
                assertEquals(EnumStatus.HIDE, FunctionBuilder.obtainSwitchFunction().bindModel(new BlueScreen()).getStatus());
                assertEquals(EnumStatus.HIDE, FunctionBuilder.obtainSwitchFunction().bindModel(new SoundAvl()).getStatus());
                assertEquals(EnumStatus.HIDE, FunctionBuilder.obtainSwitchFunction().bindModel(new PictureDbc()).getStatus());
                assertEquals(EnumStatus.HIDE, FunctionBuilder.obtainOptionFunction().bindModel(new AntennaType()).getStatus());
                assertEquals(EnumStatus.HIDE, FunctionBuilder.obtainRangeFunction().bindModel(new PictureBrightness()).getStatus());
                IFunction bass = FunctionBuilder.obtainRangeFunction().bindModel(new SoundEqBass());
                // SoundEqBass is the exception: it stays visible but disabled, and shows 0 once a
                // view is bound.
                assertEquals(EnumStatus.DISABLE, bass.getStatus());
                bass.bindView(mView);
                assertEquals("0", mShown);
            }
        } finally {
            // TvApiManager is a shared singleton, so the real API is restored even when an
            // assertion fails.
            field.set(manager, connected);
        }
    }
}
