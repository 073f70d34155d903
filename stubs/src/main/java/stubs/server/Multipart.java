// Part of the stand-in for the vendor's servers (see VendorServer): a small reader of
// multipart/form-data request bodies, as the client's httpmime builder sends them.
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

    static final class Part {
        String name;
        String filename;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    private Multipart() {
    }

    static Map<String, Part> parse(byte[] body, String contentType) {
        Map<String, Part> parts = new LinkedHashMap<>();
        Matcher b = BOUNDARY.matcher(contentType);
        if (!b.find()) {
            return parts;
        }
        byte[] delim = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= data.length || (data[start] == '-' && data[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(data, delim, start);
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            Matcher m = NAME.matcher(head);
            p.name = m.find() ? m.group(1) : "";
            m = FILENAME.matcher(head);
            p.filename = m.find() ? m.group(1) : null;
            p.data = Arrays.copyOfRange(data, headEnd + 4, next);
            parts.put(p.name, p);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
