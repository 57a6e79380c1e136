/*
 * Application entry point. The React Native host it owns lists every package whose modules and
 * views JS can use, and onCreate prepares the image pipeline after the base setup.
 */
package ixmetro.rchealth.app;

import android.app.Application;

import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.reactlibrary.sm_record.SMOSmRecordPackage;
import com.reactlibrary.sm_rongim.SMOSmRongimPackage;
import com.velrilor.chart.ChartPackage;
import com.velrilor.smc.SmcPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * Created together with the application object and returned by getReactNativeHost on every
     * call, so the whole app shares one host.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            // A package left out of this list makes its modules and views unreachable from JS.
            return Arrays.<ReactPackage>asList(
                    new SMOSmRecordPackage(),
                    new SMOSmRongimPackage(),
                    new SmcPackage(),
                    new ChartPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The image pipeline that ApiModule.clearCache empties, set up before any module needs it.
        ImagePipelineFactory.initialize(this);
    }
}
