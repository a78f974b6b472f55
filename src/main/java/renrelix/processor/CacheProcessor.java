/*
 * Looks the number up in the local store only, with no network access, before any other link runs.
 */
package renrelix.processor;

import com.renrelix.fsdk.ad.guide.GuideManager;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.renrelix.fsdk.provider.NumberInfoProvider;

/**
 * First link: numbers looked up before, from the local store.
 */
public final class CacheProcessor extends CallProcessor {

    public CacheProcessor(GuideManager guide) {
        super(guide);
    }

    @Override
    protected final boolean handle(String number, boolean missed) {
        PhoneNumberInfo info = NumberInfoProvider.query(number);
        // A number never stored yields null and passes to the next link; a stored one ends the
        // chain here.
        if (info == null) {
            return false;
        }
        showCard(number, info, missed);
        return true;
    }
}
