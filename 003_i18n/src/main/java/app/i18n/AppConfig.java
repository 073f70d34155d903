package app.i18n;

import util.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class AppConfig {

    private static HashMap cache = new HashMap(10);

    static {
        put("na.dm", StringCodec.decode("aHR0cDovL2FwaS5hcmN0aW1lLmNuLw=="));
        put("na.ddm", StringCodec.decode("aHR0cDovL20uYXJjdGltZS5jbi8="));
        put("na.cfm", StringCodec.decode("aHR0cDovL2NmLmFyY3RpbWUuY24v"));
        put("na.cfmb1", StringCodec.decode("aHR0cDovL2NmLmFyY3RpbWUucHJvLw=="));
        put("na.cfmb2", StringCodec.decode("YXJjLWNmcy56aHVhbnllY2kuY29t"));
        put("na.sdm", StringCodec.decode("aHR0cHM6Ly9zdC5hcmN0aW1lLmNuLw=="));

        put("na.bt", StringCodec.decode("ODI5NDcxNjMwNWJlY2FmVCpHWUkjQkhqMjMlS3FpSVBJTzBJMWxJbDFMVFg2QDI="));
        put("na.ht", StringCodec.decode("Tj1WNSpBI3JPYy1AUHFyNG8lWDg="));
        put("na.ct", StringCodec.decode("JmcqaDRuR0BqbFAjaCFq"));
        put("na.pt", StringCodec.decode("56C06Kej44CB5oqE6KKtQXJjVGltZeiAheatu+WFqOWutg=="));
        put("rpk", "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiLdXNLn4tlHAluY58VAnS1h5XgdVf56yBC0QP3AK3vKxv5F+lO3ipOnQiEPooTbSaXlLca/vIqwgSB9a+6Ndog58INGCQDLMMAlpLJMV5mdGqQVcMyjNnIbQaYfskQsuaBqmPLscCDoRU/2eEbqSe0/lLNkjj9wO+RS6qeYrJosERL+GVTztB3AUtDh20SiUK2GH6oQ5f+rd7bFl2wDoPH7X59i2WnjfrkMw/EZ+Lpi9+cZ2DW43xlv4WyfbgT7e8zK0PrAEp7RkO68evKKBlIf3f7iVsNmJmu5GzsXDpBOMRJXOIECPz5ppq7jwSCkRhKSJvRAQYYgcVbySUS7x7QIDAQAB");
        put("ut.ss", "<SECRET_PLACEHOLDER>");

    }

    public static String get(String k) {
        return (String) cache.get(k);
    }


    public static void put(String k, String v) {
        cache.put(k, v);
    }

    public static List loadTranslations() {
        try {
            InputStream inputStream = AppConfig.class.getResourceAsStream("/cn/guoqiutech/arctime/strings/translans.txt");
            List lines = IOUtils.readLines(inputStream, "UTF-8");
            IOUtils.closeQuietly(inputStream);
            return lines;
        } catch (IOException e) {
            return null;
        }
    }
}
