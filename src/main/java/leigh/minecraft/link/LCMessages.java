/*
 * Holds one public static, non-final string.
 */
package leigh.minecraft.link;

public class LCMessages {
    public static String LEIGHBOY = "RelayBot 3000";
}
