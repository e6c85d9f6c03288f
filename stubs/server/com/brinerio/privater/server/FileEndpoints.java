/* Part of the backend stand-in (stubs/server), which stands in for the app's backend server: the file
 * upload (fileInfo.do?method=upLoadOnly) that NetworkConnection.post sends as multipart/form-data, the file
 * in the part named "upload". The picture is kept in the Store under a new fileId and served back under
 * /files/<fileId>.png; the answer gives fileId, src, width and height (AddTalkActivity, LoginRegisterActivity,
 * UpdateIconActivity, HttpEventHandler.upImageData read them). */
package com.brinerio.privater.server;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class FileEndpoints {

    private FileEndpoints() {
    }

    static void register(Backend backend) {
        backend.on("/fileInfo.do", "upLoadOnly", (r, s) -> {
            byte[] file = part(r, "upload");
            BufferedImage picture = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
            if (picture == null) return Json.fail("上传的不是图片");
            String fileId = "u" + (s.uploads.size() + 1);
            s.uploads.put(fileId, file);
            s.uploadSizes.put(fileId, new int[]{picture.getWidth(), picture.getHeight()});
            return Json.ok("fileId", fileId, "src", Store.FILES_URL + fileId + ".png",
                    "width", picture.getWidth(), "height", picture.getHeight());
        });
    }

    /** The bytes of the multipart part with this name, or null. */
    static byte[] part(Req r, String name) {
        int at = r.contentType.indexOf("boundary=");
        if (!r.contentType.startsWith("multipart/form-data") || at < 0) return null;
        byte[] boundary = ("--" + r.contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headersEnd < 0 || next < 0) return null;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                return Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
