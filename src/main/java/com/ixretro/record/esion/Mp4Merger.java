/*
 * Concatenates recorded MPEG-4 segments into one file with mp4parser. Each path is parsed into a
 * Movie, and its sound and video tracks are collected in list order. Each kind is joined end to
 * end with AppendTrack, and the resulting movie is built and written to outputPath.
 */
package com.ixretro.record.esion;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Mp4 合并
 */
public final class Mp4Merger {

  public static void merge(List<String> recordedFiles, String outputPath)
      throws IOException {
    List<Movie> videos = new ArrayList<Movie>();

    for (String filename : recordedFiles) {
      videos.add(MovieCreator.build(filename));
    }
    List<Track> videoTracks = new LinkedList<Track>();
    List<Track> audioTracks = new LinkedList<Track>();

    for (Movie m : videos) {
      for (Track t : m.getTracks()) {
        // Tracks whose handler is neither soun nor vide are dropped. Segments recorded by
        // RecordButton carry only sound.
        if (t.getHandler().equals("soun")) {
          audioTracks.add(t);
        }
        if (t.getHandler().equals("vide")) {
          videoTracks.add(t);
        }
      }
    }

    Movie result = new Movie();

    // With no input files both lists are empty, and the written movie has no tracks.
    if (audioTracks.size() > 0) {
      Track[] tracks = new Track[audioTracks.size()];
      result.addTrack(new AppendTrack(audioTracks.toArray(tracks)));
    }
    if (videoTracks.size() > 0) {
      Track[] tracks = new Track[videoTracks.size()];
      result.addTrack(new AppendTrack(videoTracks.toArray(tracks)));
    }

    Container out = new DefaultMp4Builder().build(result);

    // Mode rw creates the file if it is absent. The channel is closed in finally even if writing
    // fails, and the exception still propagates.
    FileChannel fc = new RandomAccessFile(String.format(outputPath), "rw")
        .getChannel();
    try {
      out.writeContainer(fc);
    } finally {
      fc.close();
    }
  }

}
