/*
 * Part of the stand-in for the platform's server (see StandInServer): the files it serves besides
 * images — the app's installer package, contracts as PDF, web pages, and the live and replay
 * video as HLS playlists. Each is built from what it names (version, bid, page, video).
 */
package com.zaldenix.kkdapp.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Documents {

    private Documents() {
    }

    // ---- installer package ---------------------------------------------------------------------

    /** Resource ids of android:versionCode and android:versionName. */
    private static final int ATTR_VERSION_CODE = 0x0101021b;
    private static final int ATTR_VERSION_NAME = 0x0101021c;

    /**
     * An installer package whose AndroidManifest.xml (compiled to Android's binary XML) names the
     * package and its version, as the package manager reads it from a downloaded update.
     */
    static byte[] apk(String packageName, int versionCode, String versionName) {
        byte[] manifest = manifest(packageName, versionCode, versionName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            ZipEntry e = new ZipEntry("AndroidManifest.xml");
            // stored with size and CRC up front, so the entry needs no data descriptor
            e.setMethod(ZipEntry.STORED);
            e.setSize(manifest.length);
            CRC32 crc = new CRC32();
            crc.update(manifest);
            e.setCrc(crc.getValue());
            zip.putNextEntry(e);
            zip.write(manifest);
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** <manifest package=… android:versionCode=… android:versionName=…><application/></manifest> */
    private static byte[] manifest(String packageName, int versionCode, String versionName) {
        // the attribute names with resource ids come first, in the order of the resource map
        List<String> strings = Arrays.asList("versionCode", "versionName", "android",
                "http://schemas.android.com/apk/res/android", "package", "manifest", packageName,
                versionName, "application");
        ByteBuffer body = le(4096);
        stringPool(body, strings);
        // resource map
        body.putShort((short) 0x0180).putShort((short) 8).putInt(16);
        body.putInt(ATTR_VERSION_CODE).putInt(ATTR_VERSION_NAME);
        // namespace android
        node(body, 0x0100, 24);
        body.putInt(2).putInt(3);
        // <manifest>
        node(body, 0x0102, 36 + 3 * 20);
        body.putInt(-1).putInt(5).putShort((short) 20).putShort((short) 20).putShort((short) 3)
                .putShort((short) 0).putShort((short) 0).putShort((short) 0);
        attribute(body, 3, 0, -1, 0x10, versionCode);
        attribute(body, 3, 1, 7, 0x03, 7);
        attribute(body, -1, 4, 6, 0x03, 6);
        // <application/>
        node(body, 0x0102, 36);
        body.putInt(-1).putInt(8).putShort((short) 20).putShort((short) 20).putShort((short) 0)
                .putShort((short) 0).putShort((short) 0).putShort((short) 0);
        node(body, 0x0103, 24);
        body.putInt(-1).putInt(8);
        // </manifest>
        node(body, 0x0103, 24);
        body.putInt(-1).putInt(5);
        node(body, 0x0101, 24);
        body.putInt(2).putInt(3);

        ByteBuffer xml = le(body.position() + 8);
        xml.putShort((short) 0x0003).putShort((short) 8).putInt(body.position() + 8);
        xml.put(body.array(), 0, body.position());
        return xml.array();
    }

    /** A UTF-16 string pool, padded to four bytes. */
    private static void stringPool(ByteBuffer b, List<String> strings) {
        int start = b.position();
        int header = 28;
        int stringsStart = header + 4 * strings.size();
        b.putShort((short) 0x0001).putShort((short) header).putInt(0) // size, set below
                .putInt(strings.size()).putInt(0).putInt(0).putInt(stringsStart).putInt(0);
        int offset = 0;
        for (String s : strings) {
            b.putInt(offset);
            offset += 2 + s.length() * 2 + 2;
        }
        for (String s : strings) {
            b.putShort((short) s.length());
            for (char c : s.toCharArray()) {
                b.putChar(c);
            }
            b.putShort((short) 0);
        }
        while ((b.position() - start) % 4 != 0) {
            b.put((byte) 0);
        }
        b.putInt(start + 4, b.position() - start);
    }

    /** A tree node header: type, header size 16, size, line number, no comment. */
    private static void node(ByteBuffer b, int type, int size) {
        b.putShort((short) type).putShort((short) 16).putInt(size).putInt(1).putInt(-1);
    }

    private static void attribute(ByteBuffer b, int ns, int name, int raw, int type, int data) {
        b.putInt(ns).putInt(name).putInt(raw).putShort((short) 8).put((byte) 0).put((byte) type).putInt(data);
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    // ---- PDF -----------------------------------------------------------------------------------

    /**
     * A one-page PDF with the title and lines, set in the reader's built-in Chinese font
     * (STSong-Light), so nothing is embedded.
     */
    static byte[] pdf(String title, List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 18 Tf 60 780 Td ").append(hex(title)).append(" Tj ET\n");
        int y = 740;
        for (String line : lines) {
            text.append("BT /F1 11 Tf 60 ").append(y).append(" Td ").append(hex(line)).append(" Tj ET\n");
            y -= 20;
        }
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 6 0 R >>",
                "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [5 0 R] >>",
                "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        // everything above is ASCII: the text went in as hex
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A PDF string of UCS-2 codes in hex. */
    private static String hex(String s) {
        StringBuilder sb = new StringBuilder("<");
        for (char c : s.toCharArray()) {
            sb.append(String.format(Locale.US, "%04X", (int) c));
        }
        return sb.append('>').toString();
    }

    // ---- web pages -----------------------------------------------------------------------------

    /** A page with its title, text and, when onclick is given, a button that runs it. */
    static byte[] html(String title, String text, String button, String onclick) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(escape(title)).append("</title></head>\n<body><h3>").append(escape(title))
                .append("</h3>\n<p>").append(escape(text)).append("</p>\n");
        if (onclick != null && !onclick.isEmpty()) {
            sb.append("<button onclick=\"").append(escape(onclick)).append("\">").append(escape(button))
                    .append("</button>\n");
        }
        return sb.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- video ---------------------------------------------------------------------------------

    static final int SEGMENT_SECONDS = 10;

    /**
     * An HLS playlist over the video's one segment file: a replay lists it for its whole length
     * and ends; a live one lists the latest segment, numbered by the seconds since it began.
     */
    static byte[] playlist(String segment, boolean live, long secondsIn, long totalSeconds) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                .append(SEGMENT_SECONDS).append('\n');
        if (live) {
            sb.append("#EXT-X-MEDIA-SEQUENCE:").append(Math.max(0, secondsIn / SEGMENT_SECONDS)).append('\n');
            sb.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(segment).append('\n');
        } else {
            sb.append("#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (long t = 0; t < totalSeconds; t += SEGMENT_SECONDS) {
                sb.append("#EXTINF:").append(Math.min(SEGMENT_SECONDS, totalSeconds - t)).append(".0,\n")
                        .append(segment).append('\n');
            }
            sb.append("#EXT-X-ENDLIST\n");
        }
        return sb.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** An MPEG transport stream segment of null packets (the stand-in has no picture to send). */
    static byte[] segment() {
        byte[] ts = new byte[188 * 64];
        Arrays.fill(ts, (byte) 0xff);
        for (int i = 0; i < ts.length; i += 188) {
            ts[i] = 0x47;
            ts[i + 1] = 0x1f;
            ts[i + 2] = (byte) 0xff;
            ts[i + 3] = 0x10;
        }
        return ts;
    }
}
