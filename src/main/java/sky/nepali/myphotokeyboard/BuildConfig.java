package sky.nepali.myphotokeyboard;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
