package app.support;

/**
 * Base of the app's Application class.
 */
public class BaseApplication extends android.app.Application {
}
