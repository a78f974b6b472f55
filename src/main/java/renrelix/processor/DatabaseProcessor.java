package renrelix.processor;

import com.renrelix.fsdk.ad.guide.GuideManager;

import renrelix.calllog.CallLogWriter;

/**
 * Last link: what the SDK's call log knows, else the number is shown as unknown.
 */
public final class DatabaseProcessor extends CallProcessor {

    public DatabaseProcessor(GuideManager guide) {
        super(guide);
    }

    @Override
    protected final boolean handle(String number, boolean missed) {
        showCard(number, CallLogWriter.lookup(number), missed);
        return true;
    }
}
