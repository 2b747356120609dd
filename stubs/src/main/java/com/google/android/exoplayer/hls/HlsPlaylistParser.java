// Stand-in for ExoPlayer r1 (not served here): com.google.android.exoplayer.hls.HlsPlaylistParser.
// Own code written from the app's callers; it uses no Android class.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Parses an HLS playlist into an {@link HlsMasterPlaylist} or an {@link HlsMediaPlaylist}. */
public final class HlsPlaylistParser implements ManifestFetcher.Parser<HlsPlaylist> {

    /**
     * Reads the whole stream. A playlist with #EXT-X-STREAM-INF is a master playlist whose URI
     * lines are its variants; any other is a media playlist whose URI lines are its segments.
     *
     * @throws IOException if the first line is not #EXTM3U, or the stream cannot be read
     */
    @Override
    public HlsPlaylist parse(String connectionUrl, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line = reader.readLine();
        if (line == null || !line.trim().equals("#EXTM3U")) {
            throw new IOException("Not an HLS playlist (no #EXTM3U first line): " + connectionUrl);
        }
        boolean master = false;
        boolean ended = false;
        List<String> uris = new ArrayList<>();
        List<String> subtitles = new ArrayList<>();
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                master = true;
            } else if (line.startsWith("#EXT-X-MEDIA:")
                    && "SUBTITLES".equals(attribute(line, "TYPE"))) {
                subtitles.add(attribute(line, "URI"));
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                ended = true;
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                uris.add(line);
            }
        }
        if (master) {
            return new HlsMasterPlaylist(connectionUrl, uris, subtitles);
        }
        return new HlsMediaPlaylist(connectionUrl, uris, !ended);
    }

    /** The value of a tag attribute, without its quotes, or null when the tag has none. */
    private static String attribute(String line, String name) {
        Matcher matcher = Pattern.compile("[:,]" + name + "=(\"([^\"]*)\"|[^,]*)").matcher(line);
        if (!matcher.find()) {
            return null;
        }
        return matcher.group(2) != null ? matcher.group(2) : matcher.group(1);
    }
}
