package game.CookieMadnessPro;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
