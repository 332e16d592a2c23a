/*
 * Static helpers that read and write the kabeUrl and srcUri entries of a configuration EO. The
 * getters cast the value to String, so an entry that was never set comes back as null.
 */
package leigh.esp.sdk.service.schema.v1;

import leigh.eo.EO;

/**
 * Reads and writes a microservice's configuration in an EO.
 */
public class MicroServiceCfgElementDAO {
    public static EO create() {
        return new EO();
    }

    public static String getKabeUrl(final EO eo) {
        return (String) eo.get("kabeUrl");
    }

    public static void setKabeUrl(final EO eo, final String kabeUrl) {
        eo.set("kabeUrl", kabeUrl);
    }

    public static String getSrcUri(final EO eo) {
        return (String) eo.get("srcUri");
    }

    public static void setSrcUri(final EO eo, final String srcUri) {
        eo.set("srcUri", srcUri);
    }
}
