package leigh.mecha.util;

public class NumberUtil {
    /**
     * A count in short form: 950, 1.5K, 2.0M.
     */
    public static String humanSize(final long n) {
        if (n < 1000)
            return Long.toString(n);
        final int exp = (int) (Math.log(n) / Math.log(1000));
        return String.format("%.1f%c", n / Math.pow(1000, exp), "KMGTPE".charAt(exp - 1));
    }
}
