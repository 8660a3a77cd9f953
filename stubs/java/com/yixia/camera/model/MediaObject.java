// Stand-in for the VCamera recorder SDK (com.yixia.camera): one recording, made of
// the parts recorded between each start and stop, kept in its own folder.
package com.yixia.camera.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaObject {
    public static class Part {
        public String path;
        public long startTime;
        public int duration;
        public boolean recording;
    }

    private final String key;
    private final String outputDirectory;
    public final List<Part> parts = new ArrayList<>();

    public MediaObject(String key, String outputDirectory) {
        this.key = key;
        this.outputDirectory = outputDirectory;
    }

    /** Starts a new part file in the folder and returns it. */
    public Part newPart() {
        Part part = new Part();
        part.path = outputDirectory + File.separator + parts.size() + ".mp4";
        part.startTime = System.currentTimeMillis();
        part.recording = true;
        parts.add(part);
        return part;
    }

    /** Milliseconds recorded, the running part included. */
    public int getDuration() {
        int total = 0;
        for (Part p : parts) {
            total += p.recording ? (int) (System.currentTimeMillis() - p.startTime) : p.duration;
        }
        return total;
    }

    /** The finished recording: the folder plus the key plus ".mp4". */
    public String getOutputVideoPath() {
        return outputDirectory + key + ".mp4";
    }

    public String getOutputTempVideoPath() {
        return outputDirectory + key + "_temp.mp4";
    }

    public String getObjectFilePath() {
        return outputDirectory + key + ".obj";
    }

    /** Deletes the parts. */
    public void delete() {
        for (Part p : parts) {
            new File(p.path).delete();
        }
        parts.clear();
    }
}
