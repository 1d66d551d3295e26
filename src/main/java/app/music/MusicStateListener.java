package app.music;

/**
 * The name some music widgets use for app.listener.MusicStateListener.
 */
public interface MusicStateListener extends app.listener.MusicStateListener {
}
