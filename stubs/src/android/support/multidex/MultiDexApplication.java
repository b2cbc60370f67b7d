// Stand-in for the support MultiDexApplication: on the JVM host all classes are on one class path, so there are no
// secondary dex files to install and this is a plain Application.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
