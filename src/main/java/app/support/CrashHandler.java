/*
 * On any uncaught exception, writes a "crashed" flag to the react-native shared preferences with a
 * synchronous commit, then passes the exception on to the application's saved default handler if
 * one is set.
 */
package app.support;

import com.lorririo.MainApplication;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
  public final MainApplication application;

  public CrashHandler(MainApplication application) {
    this.application = application;
  }

  @Override
  public final void uncaughtException(Thread t, Throwable e) {
    MainApplication instance = MainApplication.instance;
    application.getSharedPreferences("react-native", 0).edit().putString("crashed", "true").commit();
    if(application.defaultExceptionHandler != null) {
      application.defaultExceptionHandler.uncaughtException(t, e);
    }
  }
}
