package app.util.text.format;

/**
 * Joins text pieces without the caller building a StringBuilder chain.
 */
public final class TextFormatter {
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String buildString(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
