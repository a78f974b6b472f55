// Stand-in data for the two ad services (com.duapps.ad and com.facebook.ads), which cannot be had here:
// their placements are the rows of stub_placements.tsv on the class path.
package stubdata;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Placements {

    private Placements() {
    }

    /**
     * The row of the placement: id, title, body, callToAction, iconUrl, coverUrl, adChoicesIconUrl,
     * adChoicesLinkUrl (empty columns are null); null when the placement is not listed.
     */
    public static String[] find(String id) {
        InputStream in = Placements.class.getClassLoader().getResourceAsStream("stub_placements.tsv");
        if (in == null) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] row = line.split("\t", -1);
                if (row[0].equals(id)) {
                    String[] ad = new String[8];
                    for (int i = 0; i < ad.length; i++) {
                        ad[i] = i < row.length && !row[i].isEmpty() ? row[i] : null;
                    }
                    return ad;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
