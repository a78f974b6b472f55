package renrelix.util;

import android.content.Context;
import android.media.AudioManager;

import com.renrelix.fsdk.main.RenreLixSDKHelper;

/**
 * Mutes the ringer while a blocked number rings and puts the earlier mode back afterwards.
 */
public final class RingerManager {
    private static final RingerManager instance = new RingerManager();
    /**
     * The ringer mode before muteRinger, -1 when nothing is muted.
     */
    private int savedRingerMode = -1;

    public static RingerManager getInstance() {
        return instance;
    }

    private AudioManager getAudioManager() {
        return (AudioManager) RenreLixSDKHelper.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public final void muteRinger() {
        AudioManager audioManager = getAudioManager();
        savedRingerMode = audioManager.getRingerMode();
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    public final void restoreRinger() {
        if (savedRingerMode != -1) {
            getAudioManager().setRingerMode(savedRingerMode);
            savedRingerMode = -1;
        }
    }
}
