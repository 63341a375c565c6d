/*
 * Plays one looping background track through a MediaPlayer and short effect clips through a
 * SoundPool. The constructor preloads four clips that do not depend on the track. selectTrack
 * stops the current music, swaps in the chosen track's beat, multi-beat and bucket clips, and
 * prepares its music asynchronously; onPrepared then starts playback. playBeat, playBucket,
 * playFinish and playEvent only play clips, and most of them stay silent until a track has been
 * selected. release frees both players.
 */
package app.coloring;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import ixtafen.com.pixelcoloring.helper.MUSIC;

import java.io.IOException;

public class MusicPlayer implements MediaPlayer.OnPreparedListener{
    private Context context;
    private MediaPlayer mediaPlayer;

    private SoundPool soundPool;
    /**
     * Zero-based index into MUSIC.values(), or -1 when no track is selected; resume, playFinish
     * and playEvent do nothing while it is -1.
     */
    private int currentIndex = -1;

    // the sound
    private int oneSoundId = -1;
    private int multiSoundId = -1;
    private int bucketSoundId = -1;

    // the time of the last beat
    private long lastPlayTime = 0;

    /**
     * Earliest time at which playBeat may sound again, set to the last beat plus the track's
     * multi-beat length.
     */
    private long nextPlayTime = 0;

    /**
     * These four clips are loaded once in the constructor and kept across track changes.
     */
    private int finishSoundId = -1;
    private int music1SoundId = -1;
    private int music2SoundId = -1;
    private int music3SoundId = -1;

    public MusicPlayer(Context context) {
        this.context = context;
        this.mediaPlayer = new MediaPlayer();
        this.lastPlayTime = System.currentTimeMillis();
        this.nextPlayTime = this.lastPlayTime;
        // music
        AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        mediaPlayer.setAudioAttributes(playbackAttributes);
        // effect sound
        playbackAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // Allows up to ten effect clips to overlap.
        soundPool = new SoundPool.Builder().setMaxStreams(10)
                .setAudioAttributes(playbackAttributes).build();
        // If any asset fails to open, the clips after it are not loaded and their ids stay -1.
        try {
            music1SoundId = loadSound(context.getAssets().openFd("music/music_1.mp3"));
            music2SoundId = loadSound(context.getAssets().openFd("music/music_2.mp3"));
            music3SoundId = loadSound(context.getAssets().openFd("music/music_3.mp3"));
            finishSoundId = loadSound(context.getAssets().openFd("music/finish_music.mp3"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a clip into the pool and closes its descriptor, which the pool no longer needs.
     */
    private int loadSound(AssetFileDescriptor fd) {
        // SoundPool loads asynchronously, so the returned id is valid right away but the clip may
        // not sound until loading completes.
        int id = soundPool.load(fd, 1);
        try {
            fd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return id;
    }

    public void resume() {
        // With no track selected there is no data source, so nothing is started.
        if (currentIndex != -1) {
            mediaPlayer.start();
        }

    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void release() {
        if (music1SoundId != -1) {
            soundPool.unload(music1SoundId);
        }
        if (music2SoundId != -1) {
            soundPool.unload(music2SoundId);
        }
        if (music3SoundId != -1) {
            soundPool.unload(music3SoundId);
        }
        // This runs before mediaPlayer.release() because it calls isPlaying, stop and reset on the
        // player.
        stopAndUnload();
        mediaPlayer.release();
        soundPool.release();
    }

    public void stopAndUnload() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // reset returns the player to the idle state so that selectTrack can set a new data
        // source.
        mediaPlayer.reset();
        if (oneSoundId != -1) {
            soundPool.unload(oneSoundId);
        }
        if (multiSoundId != -1) {
            soundPool.unload(multiSoundId);
        }
        if (bucketSoundId != -1) {
            soundPool.unload(bucketSoundId);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != null) {
            mp.start();
        }
    }

    public boolean selectTrack(int trackNumber) {
        // trackNumber is 1-based, and 0 maps to index -1, meaning no track. Reselecting the
        // current track or passing a number above the enum count is rejected. For example,
        // trackNumber 2 selects values[1].
        if (trackNumber - 1 == currentIndex || trackNumber > MUSIC.values().length) {
            return false;
        }
        currentIndex = trackNumber - 1;
        MUSIC[] values = MUSIC.values();
        stopAndUnload();
        if (currentIndex == -1) {
            oneSoundId = -1;
            multiSoundId = -1;
            bucketSoundId = -1;
        } else {
            oneSoundId = loadSound(values[currentIndex].getOneAFD(context));
            multiSoundId = loadSound(values[currentIndex].getMultiAFD(context));
            bucketSoundId = loadSound(values[currentIndex].getBucketAFD(context));
            try {
                AssetFileDescriptor fd = values[currentIndex].getMusicAFD(context);
                try {
                    // From API 24 on, the AssetFileDescriptor overload is used. Older versions
                    // need the raw descriptor plus offset and length, because the asset is a slice
                    // of a larger file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        mediaPlayer.setDataSource(fd);
                    else {
                        mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    }
                } finally {
                    // The descriptor is closed whether or not setDataSource succeeds.
                    fd.close();
                }
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // On failure currentIndex and the three clip ids already refer to the new track,
                // but no music is prepared.
                return false;
            }
        }
        return true;
    }

    /**
     * this method produces dynamic sound,
     * beat or beats based on the time since the last beat
     */
    public void playBeat() {
        if (oneSoundId == -1 || multiSoundId == -1) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // A call that comes too soon makes no sound but still moves lastPlayTime forward. For
        // example, with oneLen 500 and multiLen 200, a beat at 1000 sets nextPlayTime to 1200. A
        // call at 1100 is skipped and sets lastPlayTime to 1100. A call at 1300 then measures 200
        // and plays the multi clip.
        if (currentTime < nextPlayTime) {
            lastPlayTime = currentTime;
            return;
        }
        MUSIC[] music = MUSIC.values();
        int oneLenMill = music[currentIndex].getOneLen();
        int multiLenMill = music[currentIndex].getMultiLen();
        int duration = (int) (currentTime - lastPlayTime);
        // A gap longer than the single-beat length plays the single clip. For example, after the
        // beat at 1300, a call at 2000 measures 700, which exceeds 500.
        if (duration > oneLenMill) {
            soundPool.play(oneSoundId, 1, 1, 1, 0, 1);
        } else {
            soundPool.play(multiSoundId, 1, 1, 1, 0, 1);
        }
        lastPlayTime = currentTime;
        nextPlayTime = currentTime + multiLenMill;
    }

    /**
     * bucket sound of the current track
     */
    public void playBucket() {
        if (bucketSoundId != -1)
            soundPool.play(bucketSoundId, 1, 1, 1, 0, 1);
    }


    /**
     * finish sound
     */
    public void playFinish() {
        if (currentIndex == -1) {
            return;
        }
        // finishSoundId was loaded in the constructor; it is gated here only on a track being
        // selected.
        soundPool.play(finishSoundId, 1, 1, 1, 0, 1);
    }

    /**
     * play the sound mapped to the given event code
     */
    public void playEvent(int event) {
        if (currentIndex == -1) {
            return;
        }
        // Three fixed codes map to the three preloaded music clips, and any other code plays
        // nothing.
        switch (event) {
            case 258:
                if (music2SoundId != -1)
                    soundPool.play(music2SoundId, 1, 1, 1, 0, 1);
                break;
            case 454:
                if (music1SoundId != -1)
                    soundPool.play(music1SoundId, 1, 1, 1, 0, 1);
                break;
            case 549:
                if (music3SoundId != -1)
                    soundPool.play(music3SoundId, 1, 1, 1, 0, 1);
                break;
        }
    }
}
