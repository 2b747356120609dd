package app.core.common.data;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Channels saved as files under cacheDir/IPTVPro/<folder>, one file each with three lines: title,
 * image URL and stream URL. The players write them; this reads and deletes them.
 */
public class ChannelDatabase {
    private final File folder;

    /**
     * The recently played channels, in IPTVPro/Recentes.
     */
    public ChannelDatabase(Context context) {
        this(context, "Recentes");
    }

    public ChannelDatabase(Context context, String folder) {
        this.folder = new File(context.getCacheDir(), "IPTVPro/" + folder);
    }

    /**
     * Newest file first. A missing folder gives an empty list.
     */
    public List<Channel> getAll() {
        List<Channel> channels = new ArrayList<>();
        for (File file : files()) {
            channels.add(read(file));
        }
        return channels;
    }

    /**
     * Deletes every entry saved under this title.
     */
    public void delete(String title) {
        for (File file : files()) {
            if (title.equals(read(file).getTitle())) {
                file.delete();
            }
        }
    }

    public void deleteAll() {
        for (File file : files()) {
            file.delete();
        }
    }

    /**
     * A file that cannot be read gives an entry with null fields.
     */
    private Channel read(File file) {
        String[] lines = new String[3];
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            for (int i = 0; i < lines.length; i++) {
                lines[i] = reader.readLine();
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new Channel(lines[0], lines[1], lines[2]);
    }

    private File[] files() {
        File[] files = folder.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return files;
    }
}
