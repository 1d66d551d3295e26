package app.songs;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final MusicPlayer player;

    public AudioFocusListener(MusicPlayer player) {
        this.player = player;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int i) {
        MusicPlayer player = this.player;
        // Pauses only on loss of focus (-1 permanent, -2 transient). Other changes, including
        // regaining focus, never resume playback.
        if ((i == -2 || i == -1) && player.player.isPlaying()) {
            player.pause();
        }
    }
}
