// Stand-in for the VCamera recorder SDK (com.yixia.camera): the encoder. It joins
// the recorded parts (isoparser, on the class path) into the recording's output file; the frames
// are not scaled.
package com.yixia.camera;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.yixia.camera.model.MediaObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the video tracks of every part file that exists into one appended track, and the sound
 * tracks likewise. It writes the MP4 to tempPath and then replaces the output file with it, giving
 * false when no video track is found or any step throws; width is not read.
 */
public class FFMpegUtils {
    /** Joins the parts into tempPath, then moves it to the output path; false on failure. */
    public static boolean videoTranscoding(MediaObject media, String tempPath, int width) {
        try {
            List<Track> video = new ArrayList<>();
            List<Track> audio = new ArrayList<>();
            for (MediaObject.Part part : media.parts) {
                if (!new File(part.path).isFile()) {
                    continue;
                }
                for (Track t : MovieCreator.build(part.path).getTracks()) {
                    if ("vide".equals(t.getHandler())) {
                        video.add(t);
                    } else if ("soun".equals(t.getHandler())) {
                        audio.add(t);
                    }
                }
            }
            if (video.isEmpty()) {
                return false;
            }
            Movie movie = new Movie();
            movie.addTrack(new AppendTrack(video.toArray(new Track[0])));
            if (!audio.isEmpty()) {
                movie.addTrack(new AppendTrack(audio.toArray(new Track[0])));
            }
            Container out = new DefaultMp4Builder().build(movie);
            RandomAccessFile file = new RandomAccessFile(tempPath, "rw");
            FileChannel fc = file.getChannel();
            try {
                out.writeContainer(fc);
            } finally {
                fc.close();
                file.close();
            }
            File target = new File(media.getOutputVideoPath());
            target.delete();
            return new File(tempPath).renameTo(target);
        } catch (Exception ex) {
            return false;
        }
    }
}
