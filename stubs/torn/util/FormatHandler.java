// Stand-in for the outside torn.util library: turns values into text and back.
package torn.util;

public interface FormatHandler {
    String format(Object value);

    Object parse(String text);
}
