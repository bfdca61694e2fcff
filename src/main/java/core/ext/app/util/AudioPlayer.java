/*
 * Plays one audio track at a time and keeps a SeekBar and its start, stop and repeat buttons in
 * step with it. play() first stops any current track. It then downloads the file on a worker
 * thread into external storage, unless the file is already there, and posts start() back to the
 * main thread. start() builds a MediaPlayer and prepares it asynchronously. All state is static
 * and shared: the current player, the repeat flag, the progress task and a generation counter that
 * lets stop() cancel work still in flight.
 */
package core.ext.app.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plays one guide audio at a time. Each file is downloaded once into
 * {@code <external storage>/Safar-e/audio/guide/<id>} and played from there; when it cannot be
 * stored it is streamed from its URL.
 */
public final class AudioPlayer {

    private static Handler handler;
    private static MediaPlayer player;
    private static boolean repeat;
    /**
     * Incremented by every stop(); work posted by play() runs only if the counter still holds the
     * value it had when that play() began.
     */
    private static int generation;
    private static Runnable progressTask;

    private AudioPlayer() {
    }

    /**
     * Returns a handler on the main looper, building a new one when none exists or the cached one
     * is bound to another looper, so posts always reach the current main thread.
     */
    private static Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    public static void play(String url, String id, Context context, SeekBar seekBar, ImageView startButton,
                            ImageView stopButton, ImageView repeatOnButton, ImageView repeatOffButton) {
        stop();
        // Captured after this play()'s own stop(), so any later play() or stop() makes it stale:
        // play A captures 1, play B raises the counter to 2, and when A's download ends its check
        // 1 == 2 fails and A never starts.
        final int current = generation;
        File file = new File(Environment.getExternalStorageDirectory(), "Safar-e/audio/guide/" + id);
        new Thread(() -> {
            String source = url;
            try {
                // A file already present is used without downloading again; a failed download
                // falls back to streaming straight from the URL.
                if (!file.exists()) download(url, file);
                source = file.getPath();
            } catch (Exception ignored) {
                // Removes a partly written file so the next play() does not take it for a finished
                // download.
                file.delete();
            }
            String dataSource = source;
            handler().post(() -> {
                if (current == generation) start(dataSource, seekBar, startButton, stopButton);
            });
        }).start();
        // The repeat buttons follow the stored flag at once, before the track is ready.
        repeatOnButton.setVisibility(repeat ? View.VISIBLE : View.GONE);
        repeatOffButton.setVisibility(repeat ? View.GONE : View.VISIBLE);
    }

    private static void start(String source, SeekBar seekBar, ImageView startButton, ImageView stopButton) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Stored before preparing so stop() can release a player that has not finished preparing
        // yet.
        player = mediaPlayer;
        try {
            mediaPlayer.setDataSource(source);
            mediaPlayer.setLooping(repeat);
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                seekBar.setMax(mp.getDuration());
                progressTask = new Runnable() {
                    @Override
                    public void run() {
                        // Ends the 500 ms polling once this player has been replaced or stopped,
                        // so an old task never moves the bar for a newer track.
                        if (player != mediaPlayer) return;
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        handler().postDelayed(this, 500);
                    }
                };
                handler().post(progressTask);
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                // stop() releases the finished player, and the bar and buttons go back to their
                // idle state.
                stop();
                seekBar.setProgress(0);
                startButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // Only drags by the user seek, and only on the player this listener was made
                    // for; progress set by the polling task arrives with fromUser false and is
                    // ignored.
                    if (fromUser && player == mediaPlayer) mediaPlayer.seekTo(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any setup failure, such as an unusable data source, releases the player and shows
            // the start button again.
            stop();
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
        }
    }

    private static void download(String url, File file) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            File parent = file.getParentFile();
            // Creates the folder tree on first use; the copy goes on if the folder already exists
            // or mkdirs succeeds.
            if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IllegalStateException("no cache folder");
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
    }

    public static void stop() {
        generation++;
        // Cancels the pending progress update so it stops rescheduling itself.
        if (progressTask != null) handler().removeCallbacks(progressTask);
        if (player != null) {
            MediaPlayer mediaPlayer = player;
            // Cleared before stop and release, so the progress task and the seek listener, which
            // compare against player, see the old player as gone.
            player = null;
            try {
                // MediaPlayer.stop throws IllegalStateException in states such as preparing;
                // release still runs afterwards.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            mediaPlayer.release();
        }
    }

    public static void setRepeat(boolean enabled) {
        repeat = enabled;
        // Applies to the track now playing as well as to every later start(), which reads the
        // flag.
        if (player != null) player.setLooping(enabled);
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void delete(File file) {
        // listFiles returns null for a plain file or an unreadable folder, so only folders are
        // walked; children go first because a folder must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
