// Stand-in for the outside torn.util library: the format handlers.
package torn.util;

public class FormatHandlers {

    public static FormatHandler stringFormatHandler() {
        return new FormatHandler() {
            public String format(Object value) {
                return value == null ? "" : value.toString();
            }

            public Object parse(String text) {
                return text;
            }
        };
    }
}
